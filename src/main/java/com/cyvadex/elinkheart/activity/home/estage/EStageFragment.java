/*
 * Shows one tab's news as a paged list inside a pull-to-refresh scroll view. The items go into
 * newsList, which is shared with InstantListAdapter and NewsInfoManager. Before each request the
 * fragment registers with the host through addRequester, and the host answers through
 * onStateChanged: code 1 carries the raw response, 9 reports a failure, and 10 reports a tab
 * change. Pulling from the start reloads page 1, and pulling from the end asks for the next page.
 * A failed load-more rolls the page number back, so the next pull asks for the same page again.
 */
package com.cyvadex.elinkheart.activity.home.estage;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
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
 * 新闻动态
 */
public class EStageFragment extends BaseFragment {

    private View rootView;

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview;
    private RelativeLayout linear_top;
    private ImageView img_picture;
    private TextView txt_top;
    private List<NewsItemInfo> newsList;
    private InstantListAdapter adapter;

    private NewsInfoManager manager;
    /**
     * Page to request, 1-based. Reset to 1 on pull-down and on tab change, raised by one on
     * pull-up, and lowered by one when a pull-up fails.
     */
    private int pageIndex = 1;
    /**
     * Direction of the latest request. It is passed to getNewsListSuccess with pageIndex, and code
     * 9 checks it to decide whether to roll pageIndex back.
     */
    private PullToRefreshBase.Mode state_refresh = PullToRefreshBase.Mode.PULL_FROM_START;
    /**
     * The fragment's tab, from its argument and code 10 messages; the first load uses its news type.
     */
    private int curTab = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_space,container,false);
        // Must run before initView, because the first getNewsList picks its news type from curTab.
        curTab = getArguments().getInt("tab_index");
        initView();
        return rootView;
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {

        pullToRefreshLayout = (PullToRefreshScrollView)rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView)rootView.findViewById(R.id.my_listview);
        linear_top = (RelativeLayout)rootView.findViewById(R.id.linear_top);
        img_picture = (ImageView)rootView.findViewById(R.id.img_picture);
        txt_top = (TextView)rootView.findViewById(R.id.txt_top);

        WindowManager wm = (WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division makes the banner about 20:9. A width of 1080 gives 1080/20 = 54, times
        // 9 = 486 px. A width of 1079 gives 53 × 9 = 477 px.
        int height = width / 20 * 9;
        linear_top.setLayoutParams(new LinearLayout.LayoutParams(width,height));

        img_picture.setImageResource(R.mipmap.say_space_banner_img);
        txt_top.setVisibility(View.GONE);
        // The banner starts hidden. getNewsList makes it visible only for tab 2.
        linear_top.setVisibility(View.GONE);

        newsList = new ArrayList<>();
        adapter = new InstantListAdapter(mActivity.get(),newsList,false);
        adapter.setOnInstantListListener(onInstantListListener);
        my_listview.setAdapter(adapter);
        // The same newsList and adapter instances are handed to the manager, which fills the list
        // shown by my_listview.
        manager = new NewsInfoManager(mActivity.get(),adapter,newsList);

        getNewsList(true);

        if(scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private InstantListAdapter.OnInstantListListener onInstantListListener = new InstantListAdapter.OnInstantListListener() {
        @Override
        public void onItemClick(NewsItemInfo newsInfo, int index) {
            // Stamps the same table name used in the list request onto the item before it is
            // passed to the detail page.
            newsInfo.setTablename("KS_U_ewt");
            mActivity.get().doStartActivity(mActivity.get(), InstantReportDetailActivity.class, "newsInfo", newsInfo);
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pulling from the start reloads page 1. Pulling from the end asks for the next page:
            // on page 3 a pull-up requests page 4, and a pull-down requests page 1.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                state_refresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                state_refresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getNewsList(false);
        }
    };

    private void getNewsList(boolean showDialog) {
        // Maps the tab to a news type: tab 0 gives 9, tab 1 gives 10, tab 2 gives 57. Any other
        // tab sends 0.
        int news_type = 0;
        if(curTab == 0){
            news_type = 9;
        }else  if(curTab == 1){
            news_type = 10;
        }else  if(curTab == 2){
            news_type = 57;
            linear_top.setVisibility(View.VISIBLE);
        }
        ((BaseFregmentActivity) mActivity.get()).addRequester(this);
        manager.getNewsList(showDialog,pageIndex,"KS_U_ewt","8",news_type);
    }

    @Override
    public void onStateChanged(Message msg) {
        if(msg != null) {
            if (msg.what == 1) {//获取新闻列表
                String result = msg.getData().getString("news_result");
                manager.getNewsListSuccess(result,state_refresh,pageIndex);
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9) {
                if (state_refresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Only a failed pull-up undoes its increment. If page 4 fails, pageIndex goes
                    // back to 3 and the next pull-up asks for 4 again.
                    pageIndex--;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 10) {
                int tabIndex = msg.getData().getInt("tab_index");
                boolean tabChanged = tabIndex != curTab;
                curTab = tabIndex;
                // A tab loads page 1 of its news when it is empty or still holds another tab's news.
                if(tabChanged || newsList.size() == 0 ){
                    // The list is cleared only when the tab changed. An empty list on the same tab
                    // just reloads.
                    if(tabChanged) {
                        newsList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex = 1;
                    state_refresh = PullToRefreshBase.Mode.PULL_FROM_START;
                    getNewsList(true);
                }
            }
        }
    }

}
