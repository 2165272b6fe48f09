/*
 * Shows three HaveFragment pages in a ViewPager under a one-row GridView of tab labels. A tab
 * click and a page swipe both end in the same steps: update curTab, redraw the tabs, run
 * switchFragment, then send message 10 to the newly current fragment. Activity-list responses from
 * the async task callbacks are parsed and passed on through sendMsg with code 1, or passed on as
 * null when the request fails. The top bar closes the screen or opens HaveCalendarActivity, and
 * the add button opens AddActivity for a result; a RESULT_OK result for request code 100 sends
 * message 11 to the current fragment.
 */
package com.cyvadex.elinkheart.activity.home.have;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.ActivityListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.FragmentAdapter;
import com.cyvadex.elinkheart.adapter.home.TabAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three tabs, each backed by its own HaveFragment. The tab strip and the pager are kept in
 * step through curTab.
 */
public class HaveActivity extends BaseFregmentActivity implements BaseFragment.CallBacks{
    private Button btn_add;
    private ViewPager viewpager;
    private FragmentManager fragmentManager;
    private FragmentAdapter mFragmentAdapter;
    private List<BaseFragment> fragmentList = null;
    private HaveFragment startFragment,beingFragment,endFragment;
    private String[] tabArray;
    /**
     * Index into both tabArray and fragmentList, so the tab labels and the pages must stay in the
     * same order; 0 selects the first tab at start.
     */
    private int curTab = 0;
    private GridView gridview_tab;
    private TabAdapter tabAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_activity);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.have_activity_title);
        // Resolves the theme attribute CalendarImg to a drawable resource id, so the right top-bar
        // icon follows whichever theme is active.
        TypedValue caleanedTyped=new TypedValue();
        getTheme().resolveAttribute(R.attr.CalendarImg,caleanedTyped,true);
        topBar.changeRightImgDrawable(caleanedTyped.resourceId);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        gridview_tab = (GridView) findViewById(R.id.gridview_tab);
        btn_add = (Button) findViewById(R.id.btn_add);
        tabArray = getResources().getStringArray(R.array.activity_tabs);
        // One column per label keeps the tabs on a single row; three labels give three columns.
        gridview_tab.setNumColumns(tabArray.length);
        tabAdapter = new TabAdapter(this, tabArray, curTab);
        tabAdapter.setOnTabListListener(onTabListListener);
        gridview_tab.setAdapter(tabAdapter);
        fragmentList = new ArrayList<BaseFragment>();
        startFragment = new HaveFragment();
        beingFragment = new HaveFragment();
        endFragment = new HaveFragment();
        fragmentList.add(startFragment);
        fragmentList.add(beingFragment);
        fragmentList.add(endFragment);
        // Uses the same "tab_index" key that sendMsg later puts into each message bundle.
        putTabIndexes(fragmentList, "tab_index");
        fragmentManager = getSupportFragmentManager();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
        viewpager.setAdapter(mFragmentAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        viewpager.setCurrentItem(curTab);
        // With the limit equal to the page count, all three fragments are kept alive by the pager
        // instead of being destroyed when swiped far away.
        viewpager.setOffscreenPageLimit(fragmentList.size());

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doStartActivity(HaveActivity.this, AddActivity.class,8209);
            }
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This check also stops repeated work after a tab click: onItemClick sets curTab
            // before calling setCurrentItem, so when this callback fires, position already equals
            // curTab and nothing runs twice.
            if(curTab != position) {
                curTab = position;
                tabAdapter.setData(tabArray, curTab);
                switchFragment(curTab);
                // The message carries no list, only the new tab index, and goes to the fragment
                // now at curTab.
                sendMsg(null, 10);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener() {
        @Override
        public void onItemClick(String data, int index) {
            // Clicking the tab that is already selected does nothing.
            if(curTab != index) {
                curTab = index;
                tabAdapter.setData(tabArray, curTab);
                // curTab must be updated before this call so the page listener sees equal values
                // and returns at once.
                viewpager.setCurrentItem(curTab);
                switchFragment(curTab);
                sendMsg(null, 10);
            }
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            HaveActivity.this.doFinish();
        }

        @Override
        public void onRightImgClicked() {
            doStartActivity(HaveActivity.this,HaveCalendarActivity.class);
        }

        @Override
        public void onRightTextClicked() {

        }
    };

    /**
     * Shows the fragment at curTab and keeps the others shown too in one transaction, so the
     * pager's neighbouring pages stay visible while swiping.
     */
    private void switchFragment(int curTab) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Each fragment, current or not, receives show, so with three pages all three are shown in
        // the same transaction.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == curTab) {
                ft.show(fragment);
            } else {
                ft.show(fragment);
            }
        }
        // commit schedules the transaction on the main thread rather than applying it before
        // returning.
        ft.commit();
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        String activitylist = "http://www.portal.example/interface/interface_public.asmx/activitylist";
        // Only answers for this URL are handled here; any other URL gets only the superclass
        // handling.
        if(activitylist.equals(url)) {
            ActivityListRetInfo ret= JsonUtil.readObjectFromJson(result,ActivityListRetInfo.class);
            sendMsg(ret, 1);
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        String activitylist = "http://www.portal.example/interface/interface_public.asmx/activitylist";
        if(activitylist.equals(url)) {
            // A null list still goes out with code 1, so the fragment waiting on the request gets
            // an answer either way.
            sendMsg(null, 1);
        }
    }

    /**
     * A response (1) goes to the fragment that asked for it, other messages to the fragment of the
     * current tab. The bundle carries the list, which may be null, and the current tab index.
     */
    private void sendMsg(ActivityListRetInfo ret, int handlerReadInfo) {
        Message msg = new Message();
        msg.what = handlerReadInfo;
        Bundle b = new Bundle();
        b.putSerializable("list", ret);
        // The index is curTab when the message is sent, which can differ from the tab of the
        // fragment receiving a code 1 reply.
        b.putInt("tab_index",curTab);
        msg.setData(b);
        BaseFragment fragment = handlerReadInfo == 1 ? requesters.poll() : fragmentList.get(curTab);
        fragment.onStateChanged(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only request code 100 leads to a message, code
        // 11, for the current tab's fragment.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    sendMsg(null, 11);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initMessageHandler() {

    }

    /**
     * Messages arriving through the BaseFragment.CallBacks interface are ignored by this screen.
     */
    @Override
    public void onChanged(Message msg) {

    }
}
