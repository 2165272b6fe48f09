/*
 * Shows news in three swipeable pages under a GridView tab strip built from R.array.e_tabs. Each
 * page is its own EStageFragment, and curTab is the one index shared by tab clicks, page swipes
 * and every message sent down. Whichever control changes the tab, it re-highlights the tab adapter
 * and sends code 10 to the fragment now at curTab. Fragments register through addRequester before
 * each news request. When a reply comes back, sendMsg hands code 1 (success) or code 9 (failure)
 * to whatever requesters.poll() returns.
 */
package com.cyvadex.elinkheart.activity.home.estage;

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

/**
 * 新闻动态
 */
public class EStageActivity extends BaseFregmentActivity implements BaseFragment.CallBacks{

    /**
     * Index of the selected tab and page, always set before sendMsg runs, because sendMsg stamps
     * it into the "tab_index" extra of every message.
     */
    private int curTab = 0;

    private GridView gridview_tab;
    private ViewPager viewpager;
    private TabAdapter tabAdapter;
    /**
     * Its length sets the grid's column count, while fragmentList always holds three pages, so
     * tabs and pages only line up when e_tabs has three entries.
     */
    private String[] tabArray;

    private EStageFragment peopleFragment,experienceFragment,spaceFragment;
    private List<BaseFragment> fragmentList = null;
    private FragmentAdapter mFragmentAdapter;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see);

        initView();
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.e_stage_title);
        // Resolves the theme attribute SearchImg to a drawable resource id, so the right-hand
        // search icon follows the active theme.
        TypedValue systemSearchViewSearchIcon = new TypedValue();
        getTheme().resolveAttribute(R.attr.SearchImg, systemSearchViewSearchIcon, true);
        topBar.changeRightImgDrawable(systemSearchViewSearchIcon.resourceId);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        gridview_tab = (GridView) findViewById(R.id.gridview_tab);
        tabArray = getResources().getStringArray(R.array.e_tabs);

        gridview_tab.setNumColumns(tabArray.length);
        tabAdapter = new TabAdapter(this,tabArray,curTab);
        tabAdapter.setOnTabListListener(onTabListListener);
        gridview_tab.setAdapter(tabAdapter);

        //页面
        fragmentList = new ArrayList<>();
        peopleFragment = new EStageFragment();
        experienceFragment = new EStageFragment();
        spaceFragment = new EStageFragment();
        fragmentList.add(peopleFragment);
        fragmentList.add(experienceFragment);
        fragmentList.add(spaceFragment);
        // EStageFragment.onCreateView reads its tab from the "tab_index" argument, so this call
        // comes before the pager adapter is attached and creates any fragment view.
        putTabIndexes(fragmentList, "tab_index");
        fragmentManager = getSupportFragmentManager();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
        viewpager.setAdapter(mFragmentAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        viewpager.setCurrentItem(curTab);
        // A limit equal to the page count keeps all three fragments alive. All three therefore
        // build their views and send a first news request at startup.
        viewpager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * Builds one transaction over every fragment in fragmentList and commits it once, after the
     * loop.
     */
    private void switchFragment(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (i == position) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
        }
        fragmentTransaction.commit();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageSelected(int arg0) {
            // Guards against a second code 10. A tab click sets curTab to, say, 2 before calling
            // setCurrentItem(2). When that triggers this callback with 2, curTab already equals 2
            // and nothing is sent again.
            if(curTab != arg0) {
                curTab = arg0;
                tabAdapter.setData(tabArray, curTab);
                switchFragment(curTab);
                // Code 10 ignores "news_result", so null here and "" in the tab listener act the
                // same.
                sendMsg(null,10);
            }

        }
    };

    private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener() {
        @Override
        public void onItemClick(final String obj, final int index) {
            if(curTab != index) {
                curTab = index;
                tabAdapter.setData(tabArray, curTab);
                // curTab is updated before this call, so the onPageSelected it triggers sees no
                // change and sends nothing.
                viewpager.setCurrentItem(curTab);
                switchFragment(curTab);
                sendMsg("",10);
            }

        }
    };

    //顶部按钮的监听器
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
            // The right image is the themed search icon, and tapping it opens SearchActivity.
            doStartActivity(EStageActivity.this, SearchActivity.class);
        }
    };

    @Override
    public void onChanged(Message msg) {

    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        // Only the news-list request is forwarded, as code 1 with the raw response. It goes to
        // the fragment that asked for it.
        if("http://www.portal.example/interface/interface_public.asmx/GetNewsList".equals(url)) {
            sendMsg(result, 1);
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        // A failed news-list request is reported as code 9 with an empty result. The fragment uses
        // it to stop the refresh spinner and, after a load-more, to roll its page back.
        if("http://www.portal.example/interface/interface_public.asmx/GetNewsList".equals(url)) {
            sendMsg("", 9);
        }
    }

    private void sendMsg(String result,int type){
        Message msg = new Message();
        msg.what = type;
        Bundle bundle = new Bundle();
        bundle.putString("news_result", result);
        bundle.putInt("tab_index", curTab);
        msg.setData(bundle);
        (type == 10 ? fragmentList.get(curTab) : requesters.poll()).onStateChanged(msg);
    }
}
