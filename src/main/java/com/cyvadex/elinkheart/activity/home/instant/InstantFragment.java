/*
 * Shows one page of news items in a pull-to-refresh list and pages through them from a server news
 * list. A request starts in getNewsList, which registers this fragment with the host activity and
 * asks NewsInfoManager for page pageIndex of the category picked by curTab. The host then calls
 * onStateChanged with message 1 on success or 9 on failure. pageIndex and stateRefresh are shared
 * by the refresh listener, getNewsList and onStateChanged, and the reply handling reads them as
 * they stand when the message arrives.
 */
package com.cyvadex.elinkheart.activity.home.instant;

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
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.InstantListAdapter;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One news list page inside the instant report pager. curTab comes from the host activity, as the
 * fragment's argument and in message 10, and it picks the category used in every request.
 */
public class InstantFragment extends BaseFragment{
    private View rootView;
    private ScrollView scrollLayout;
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private InstantListAdapter adapter;
    private List<NewsItemInfo> newsList;
    private NewsInfoManager manager;
    /**
     * Page number sent with each request, starting at 1. A pull from the top or a tab message
     * resets it to 1, a pull from the bottom raises it, and a failed bottom pull lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Direction of the last refresh, which message handling uses to tell a first-page reload from
     * a next-page load.
     */
    private Mode stateRefresh = Mode.PULL_FROM_START;

    private int curTab=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_vote, container, false);
        // The arguments must be set before the view is created, since getArguments() is read with
        // no null check. An absent "tab_index" key reads as 0.
        curTab = getArguments().getInt("tab_index");
        initView();
        return rootView;
    }

    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH lets the user pull from the top to reload and from the bottom to load the next
        // page; onRefreshListener tells the two apart by the current mode.
        pullToRefreshLayout.setMode(Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);

        newsList = new ArrayList<>();
        adapter = new InstantListAdapter(mActivity.get(), newsList, false);
        adapter.setOnInstantListListener(onInstantListListener);
        my_listview.setAdapter(adapter);

        // The manager gets the same adapter and newsList that this fragment holds, and
        // onStateChanged checks newsList.size() to decide whether a tab message must load.
        manager = new NewsInfoManager(mActivity.get(), adapter, newsList);
        // Only the first tab loads at once; the others load when message 10 picks them.
        if (curTab == 0) {
            getNewsList(true);
        }
        // Scrolls the refreshable view to the top, both at once and smoothly, so the page opens at
        // its first item.
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * Maps curTab to the category sent to the server: tab 0 gives 2, tab 1 gives 3, tab 2 gives 4,
     * and any other tab leaves it at 0. addRequester must run before the request so that the host
     * can hand the reply back to this fragment. Example: a bottom pull on tab 1 after page 1 asks
     * for page 2 of category 3 with no dialog.
     */
    private void getNewsList(boolean showDialog) {
        int category_id = 0;
        if(curTab == 0){
        	category_id = 2;	//省
        }else if(curTab == 1){
        	category_id = 3;	//市
        }else if(curTab == 2){
        	category_id = 4;	//区县
        }
        ((BaseFregmentActivity) mActivity.get()).addRequester(this);
        manager.getNewsList(showDialog, pageIndex, "KS_U_jsb", "6", category_id );
    }

    private InstantListAdapter.OnInstantListListener onInstantListListener = new InstantListAdapter.OnInstantListListener() {
        @Override
        public void onItemClick(NewsItemInfo newsItemInfo, int tabIndex) {
            // The detail screen gets the item under the key "newsInfo", with its table name set to
            // the same "KS_U_jsb" used in list requests.
            newsItemInfo.setTablename("KS_U_jsb");

            mActivity.get().doStartActivity(mActivity.get(), InstantReportDetailActivity.class, "newsInfo", newsItemInfo);
        }
    };
    
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Example: on page 3, a bottom pull asks for page 4, while a top pull goes back to
            // page 1 and reloads from the start.
            Mode mode = refreshView.getCurrentMode();
            if (mode == Mode.PULL_FROM_START) {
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
    protected void initMessageHandler() {

    }

    @Override
    public void onStateChanged(Message msg) {
        if(msg != null){
            if(msg.what == 1){
                Bundle bundle = msg.getData();
                String returnStr = bundle.getString("news_result");
                // Hands the raw reply text, read from the "news_result" key the host fills, to the
                // manager together with the current mode and page, then stops the refresh
                // indicator.
                manager.getNewsListSuccess(returnStr, stateRefresh, pageIndex);
                pullToRefreshLayout.onRefreshComplete();
            }else if(msg.what == 9){
                // On failure the refresh indicator is stopped, and pageIndex goes back to the
                // page before a pull for the next page.
                if (stateRefresh == Mode.PULL_FROM_END && pageIndex > 1) {
                    pageIndex--;
                }
                pullToRefreshLayout.onRefreshComplete();
            }else if(msg.what == 10){
                Bundle bundle = msg.getData();
                int newTab = bundle.getInt("tab_index");
                // A tab message reloads when nothing is shown yet or the tab differs, so lists
                // already loaded for the same tab are kept.
                if (newsList.size() == 0 || newTab != curTab) {
                    // Switching category resets paging, so the new tab starts from page 1 with a
                    // loading dialog.
                    curTab = newTab;
                    stateRefresh = Mode.PULL_FROM_START;
                    pageIndex = 1;
                    getNewsList(true);
                }
            }
        }
    }
}
