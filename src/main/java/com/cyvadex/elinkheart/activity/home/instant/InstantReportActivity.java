/*
 * Hosts a pager of three InstantFragment pages with a row of tabs above it, and keeps the
 * highlighted tab, the pager page and curTab in step. Swiping, or tapping a tab, updates curTab
 * and sends message 10 to the page now selected, which decides whether it needs to load. News-list
 * replies and failures arrive in onAsyncTaskResult and onAsyncTaskFail. They are forwarded as
 * messages 1 and 9 through sendMsg, which takes the receiving fragment from requesters.
 */
package com.cyvadex.elinkheart.activity.home.instant;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.GridView;

import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.SearchActivity;
import com.cyvadex.elinkheart.adapter.FragmentAdapter;
import com.cyvadex.elinkheart.adapter.home.TabAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

public class InstantReportActivity extends BaseFregmentActivity implements BaseFragment.CallBacks {
    private GridView gridview_tab;
    private ViewPager viewpager;
    private TabAdapter tabAdapter;
    private String[] tabArray;
    private FragmentManager fragmentManager;

    private FragmentAdapter mFragmentAdapter;

    /**
     * Index of the selected tab and pager page. It starts at 0, follows the order of fragmentList,
     * and is put into every message that sendMsg builds.
     */
    private int curTab=0;

    private List<BaseFragment> fragmentList = null;
    private InstantFragment provincialFragment;
    private InstantFragment cityFragment;
    private InstantFragment areaFragment;
    
    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onChanged(Message msg) {

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.instant_report_title);
        TypedValue rightTypedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.SearchImg, rightTypedValue,true);
        topBar.changeRightImgDrawable(rightTypedValue.resourceId);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        gridview_tab = (GridView) findViewById(R.id.gridview_tab);
        tabArray = getResources().getStringArray(R.array.instant_tabs);
        // One column per tab name, so all the tabs sit in a single row.
        gridview_tab.setNumColumns(tabArray.length);
        tabAdapter = new TabAdapter(this, tabArray, curTab);
        tabAdapter.setOnTabListListener(onTabListListener);
        gridview_tab.setAdapter(tabAdapter);

        fragmentList = new ArrayList<>();
        provincialFragment = new InstantFragment();
        cityFragment = new InstantFragment();
        areaFragment = new InstantFragment();

        fragmentList.add(provincialFragment);
        fragmentList.add(cityFragment);
        fragmentList.add(areaFragment);
        // The key given here is the one each InstantFragment reads from its arguments in
        // onCreateView to pick its category, so the two must stay the same string.
        putTabIndexes(fragmentList, "tab_index");
        
        fragmentManager = getSupportFragmentManager();

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mFragmentAdapter = new FragmentAdapter(fragmentManager,fragmentList);
        viewpager.setAdapter(mFragmentAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        viewpager.setCurrentItem(curTab);
        // With a limit equal to the page count, the pager keeps all three pages alive, so message
        // 10 reaches a fragment whose views and list already exist.
        viewpager.setOffscreenPageLimit(fragmentList.size());
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reacts only to a real change of page. It updates the tab highlight and tells the
            // page now selected to load if it needs to.
            if (curTab != position) {
                curTab = position;
                tabAdapter.setData(tabArray, curTab);
                switchFragment(curTab);
                sendMsg("",10);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener() {
        @Override
        public void onItemClick(String item, int position) {
            // The tap sets curTab before calling setCurrentItem. When the pager then fires
            // onPageSelected, that method finds curTab already equal to the position and sends no
            // second message 10.
            if (curTab != position) {
                curTab = position;
                tabAdapter.setData(tabArray, curTab);
                viewpager.setCurrentItem(curTab);
                switchFragment(curTab);
                sendMsg("",10);
            }
        }
    };

    private void switchFragment(int currentShow) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for(int i=0; i<fragmentList.size(); i++){
            Fragment fragment = fragmentList.get(i);
            if(i == currentShow){
                ft.show(fragment);
            }else{
                ft.show(fragment);
            }
        }
        ft.commit();
    }
    
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {
            doStartActivity(InstantReportActivity.this, SearchActivity.class);
        }
    };
    
    @Override
    public void onAsyncTaskResult(String url, String result) {
        // The base handling runs first. Only the news-list address is forwarded, as message 1
        // carrying the reply text.
        super.onAsyncTaskResult(url, result);
        // Replies are sent to the fragment that made the request.
        if ("http://www.portal.example/interface/interface_public.asmx/GetNewsList".equals(url)) {
        	sendMsg(result,1);
        }
    }
    
    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        if ("http://www.portal.example/interface/interface_public.asmx/GetNewsList".equals(url)) {
        	// A failed news-list request is forwarded as message 9 with empty text, so the
        	// requesting fragment can stop its refresh and undo a next-page step.
        	sendMsg("",9);
        }
    }

    /**
     * Builds a message with the reply text under "news_result" and curTab under "tab_index".
     * Message 10 goes to the fragment at curTab. Every other code goes to the next entry that poll
     * takes from requesters, which InstantFragment.getNewsList fills through addRequester before
     * each request.
     */
    private void sendMsg(String result, int commond){
        Message msg = new Message();
        msg.what = commond;
        Bundle bundle = new Bundle();
        bundle.putString("news_result", result);
        bundle.putInt("tab_index", curTab);
        msg.setData(bundle);
        (commond == 10 ? fragmentList.get(curTab) : requesters.poll()).onStateChanged(msg);
    }
}
