/*
 * Loads a paged news list for one content type into a pull-to-refresh list, and opens a detail
 * screen when an item is tapped. NewsInfoManager sends each request and takes each reply, working
 * on the same adapter and newsList the view shows. The host activity delivers replies as message
 * 1, failures as message 9 and tab changes as message 10. pageIndex and stateRefresh record the
 * page and direction of the pending request, so the reply handler and the failure rollback act on
 * that page.
 */
package com.cyvadex.elinkheart.activity.home.micro;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.home.instant.NewsInfoManager;
import com.cyvadex.elinkheart.adapter.home.InstantListAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 微·画面/音频/视频
 *
 */
public class MicroFragment extends BaseFragment {
    /**
     * One instance serves each tab of MicroMuActivity. curTab is the tab the activity gives it as
     * its argument and in message 10, and it picks the content type of every request.
     */
    private View rootView;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview;

    private List<NewsItemInfo> newsList;
    private InstantListAdapter adapter;
    private NewsInfoManager manager;

    /**
     * Page of the latest request, starting at 1: a top pull resets it to 1, and a bottom pull adds
     * one before the request is sent.
     */
    private int pageIndex = 1;
    /**
     * Direction of the latest pull; it is passed to the manager with each reply and checked when a
     * request fails.
     */
    private Mode stateRefresh = Mode.PULL_FROM_START;
    private int curTab = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_vote, container, false);
        // The tab index comes only from the fragment arguments, so a page built without arguments
        // fails here.
        curTab = getArguments().getInt("tab_index");

        initView();
        return rootView;
    }

    @Override
    protected void initMessageHandler() {

    }

    /**
     * 初始化View
     */
    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        //新闻列表
        newsList = new ArrayList<NewsItemInfo>();
        adapter = new InstantListAdapter(mActivity.get(), newsList, false);
        adapter.setOnInstantListListener(onInstantListListener);
        my_listview.setAdapter(adapter);

        // The manager holds the same adapter and list, so the entries it writes show up in this
        // page's list.
        manager = new NewsInfoManager(mActivity.get(), adapter, newsList);

        // The first page loads as soon as the view is built, using the tab index the activity
        // gave this fragment.
        getNewsList(true);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private void getNewsList(boolean withProgress) {
        // Tab 0 requests type 6, tab 1 type 7 and tab 2 type 58; any other index sends 0.
        int ctype = 0;
        if (curTab == 0) {
            ctype = 6;
        } else if (curTab == 1) {
            ctype = 7;
        } else if (curTab == 2) {
            ctype = 58;
        }
        ((BaseFregmentActivity) mActivity.get()).addRequester(this);
        // The table name and the value 7 stay the same for all tabs; only the page and the content
        // type vary.
        manager.getNewsList(withProgress, pageIndex, "KS_U_wmk", "7", ctype);
    }

    private InstantListAdapter.OnInstantListListener onInstantListListener = new InstantListAdapter.OnInstantListListener() {

        @Override
        public void onItemClick(NewsItemInfo newsItemInfo, int pos) {
            // The item is given the same table name the list was requested with before it is
            // passed to the detail screen.
            newsItemInfo.setTablename("KS_U_wmk");
            mActivity.get().doStartActivity(mActivity.get(), InstantReportDetailActivity.class, "newsInfo", newsItemInfo);
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // The pull direction decides the page: a top pull starts over at page 1, and a bottom
            // pull asks for the next page.
            if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                stateRefresh = Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = Mode.PULL_FROM_END;
                pageIndex++;
            }
            getNewsList(false);
        }

    };

    @Override
    public void onStateChanged(Message message) {
        if (message == null)
            return;
        if (message.what == 1) {//请求成功的消息处理
            String newsResult = message.getData().getString("news_result");
            // The manager gets the direction and page that belong to this reply, since both were
            // set before the request went out.
            manager.getNewsListSuccess(newsResult, stateRefresh, pageIndex);
            pullToRefreshLayout.onRefreshComplete();

        } else if (message.what == 9) {//请求失败，结束刷新
            // A failed next-page load steps the page back, for example from 3 to 2, so the next
            // bottom pull asks for page 3 again; a failed top pull keeps page 1.
            if (stateRefresh == Mode.PULL_FROM_END && pageIndex > 1) {
                pageIndex--;
            }
            pullToRefreshLayout.onRefreshComplete();
        } else if (message.what == 10) {//切换tab
            // Message 10 carries the host's current tab; the list is fetched only while it is
            // empty, so coming back to a loaded tab sends no request.
            curTab = message.getData().getInt("tab_index");
            if (newsList.size() == 0) {
                getNewsList(true);
            }
        }
    }
}
