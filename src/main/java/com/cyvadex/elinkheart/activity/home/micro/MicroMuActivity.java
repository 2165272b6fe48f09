/*
 * Joins a tab grid and a ViewPager of three MicroFragment pages, with a search button on the top
 * bar. A tab tap and a swipe take the same path: update curTab, redraw the grid, show the
 * fragments and send message 10 to the selected page so it can load if it is empty. News-list
 * results and failures from the async tasks are forwarded as message 1 or 9, each to a fragment
 * taken from requesters.
 */
package com.cyvadex.elinkheart.activity.home.micro;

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
 * 微·画面/音频/视频
 *
 */
public class MicroMuActivity extends BaseFregmentActivity implements BaseFragment.CallBacks {
    /**
     * Hosts three MicroFragment pages in a ViewPager with a matching tab grid. The grid, the pager
     * and curTab are kept in step, and list results go to the fragment that asked for them.
     */
    private GridView gridview_tab;

    private TabAdapter tabAdapter;
    private String[] tabArray;

    /**
     * Index into tabArray and fragmentList alike; every change of tab goes through this value
     * before the grid and the pages are updated.
     */
    private int curTab = 0;//当前tab下标
    private List<BaseFragment> fragmentList = null;
    private ViewPager viewpager;

    private FragmentManager fragmentManager;
    private FragmentAdapter mFragmentAdapter;

    private MicroFragment videoFragment;
    private MicroFragment pictureFragment;
    /**
     * The pages are added in the order 0, 1, 2, which is both their pager position and the tab
     * index each one maps to a content type.
     */
    private MicroFragment autioFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see);

        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.micro_mu_title);

        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.SearchImg, value, true);
        topBar.changeRightImgDrawable(value.resourceId);
       topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        gridview_tab = (GridView) findViewById(R.id.gridview_tab);
        tabArray = getResources().getStringArray(R.array.micro_tabs);
        // One column per label puts all tabs in a single row; the label count must not exceed the
        // three pages, because a tab position indexes fragmentList.
        gridview_tab.setNumColumns(tabArray.length);
        tabAdapter = new TabAdapter(this, tabArray, curTab);
        tabAdapter.setOnTabListListener(onTabListListener);
        gridview_tab.setAdapter(tabAdapter);

        fragmentList = new ArrayList<>();

        videoFragment = new MicroFragment();
        pictureFragment = new MicroFragment();
        autioFragment = new MicroFragment();

        fragmentList.add(videoFragment);
        fragmentList.add(pictureFragment);
        fragmentList.add(autioFragment);
        putTabIndexes(fragmentList, "tab_index");

        fragmentManager = getSupportFragmentManager();

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mFragmentAdapter = new FragmentAdapter(fragmentManager, fragmentList);
        viewpager.setAdapter(mFragmentAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        viewpager.setCurrentItem(curTab);
        // The limit equals the page count, so all three pages stay alive once created and keep
        // their loaded lists when the user swipes away.
        viewpager.setOffscreenPageLimit(fragmentList.size());
     }

    private TabAdapter.OnTabListListener onTabListListener = new TabAdapter.OnTabListListener() {
        @Override
        public void onItemClick(String tabName, int pos) {
            // Tapping the tab that is already selected does nothing.
            if (curTab != pos) {
                curTab = pos;
                tabAdapter.setData(tabArray, curTab);

                //ViewPager绑定
                viewpager.setCurrentItem(curTab);
                switchFragment(curTab);
                // Message 10 goes to fragmentList.get(curTab), with a null result.
                sendMsg(null, 10);
            }
        }
    };
    /**
     * viewpager滑动事件处理
     **/
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // A swipe runs the tap's steps except moving the pager, which has already moved.
            if (curTab != pos) {
                curTab = pos;
                tabAdapter.setData(tabArray, curTab);

                switchFragment(curTab);
                sendMsg(null, 10);
            }
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {
            doStartActivity(MicroMuActivity.this, SearchActivity.class);//跳转到搜索
        }

        @Override
        public void onLeftImgClicked() {
            doFinish();
        }
    };

    /**
     * Shows the fragment at index and keeps every other one shown too in a single transaction, so
     * the pager's neighbouring pages stay visible while swiping.
     */
    private void switchFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment item = fragmentList.get(i);
            if (i == index) {
                ft.show(item);
            } else {
                ft.show(item);
            }
        }
        ft.commit();
    }
    @Override
    public void onAsyncTaskResult(String url, String result) {
        // The base class handles the result first; only the news-list reply is forwarded from
        // here.
        super.onAsyncTaskResult(url, result);
        // Only the news-list reply is handled. It goes to the fragment that asked for it.
        if ("http://www.portal.example/interface/interface_public.asmx/GetNewsList".equals(url)) {//新闻发布列表
            // The raw reply text goes out as message 1, under news_result.
            sendMsg(result, 1);
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String message) {
        super.onAsyncTaskFail(url, message);
        if ("http://www.portal.example/interface/interface_public.asmx/GetNewsList".equals(url)) {//新闻发布列表
            // A failed news-list request becomes message 9, so the requesting page can roll back
            // its page index and end its refresh.
            sendMsg(null, 9);
        }
    }

    private void sendMsg(String result, int msgType) {
        // Every message carries both news_result and tab_index, and each receiver reads only the
        // key it needs.
        Message message = new Message();
        message.what = msgType;
        Bundle bundle = new Bundle();
        bundle.putString("news_result", result);
        bundle.putInt("tab_index", curTab);
        message.setData(bundle);
        // A tab change goes to the current tab's fragment, a reply to the fragment that asked.
        (msgType == 10 ? fragmentList.get(curTab) : requesters.poll()).onStateChanged(message);
    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onChanged(Message message) {

    }
}
