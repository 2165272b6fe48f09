/*
 * Shows the current user's submitted suggestions as a paged list that loads 10 rows per request,
 * refreshing from page 1 on pull-down and loading further pages on pull-up. initView builds the
 * views and starts the first load. Each gesture sets stateRefresh and pageIndex and then calls
 * getSuggestionList. onAsyncTaskResult uses stateRefresh to decide whether to replace the shared
 * suggestionList or trim and extend it. Short, empty or failed pages lower pageIndex again, so the
 * next pull-up asks for the same page once more.
 */
package com.cyvadex.elinkheart.activity.xigang.suggestion;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangSuggestionListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.CommitRecordListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的上报列表Activity
 */
public class CommitRecordListActivity extends BaseActivity {

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview;

    /**
     * The one list the adapter shows; responses clear, trim or append to it in place, and it is
     * then passed back through setData.
     */
    private List<XigangSuggestionListRetInfo.SuggestionListItemInfo> suggestionList;
    private CommitRecordListAdapter adapter;

    /**
     * Page number, starting at 1, sent as "currentsize". It is lowered after a short or failed
     * load so the next pull-up asks for that page again.
     */
    private int pageIndex = 1;
    /**
     * Which gesture started the pending request; it starts as PULL_FROM_START so the first load
     * from initView is handled as a full refresh.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;//刷新状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_commit_record_list);

        initView();
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {

        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_commit_record_title);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);

        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        //设置下拉刷新监听
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        //设置上拉下拉都可刷新
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) findViewById(R.id.my_listview);

        suggestionList = new ArrayList<XigangSuggestionListRetInfo.SuggestionListItemInfo>();
        adapter = new CommitRecordListAdapter(this, suggestionList);
        adapter.setOnCommitRecordListListener(listListener);
        my_listview.setAdapter(adapter);

        // First load; it runs with pageIndex 1 and the initial PULL_FROM_START state.
        getSuggestionList();
    }

    private void getSuggestionList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        params.add(new BasicNameValuePair("currentsize", "" + pageIndex));
        // This page size must match the 10 that onAsyncTaskResult uses to detect a short page and
        // to work out how many rows to trim.
        params.add(new BasicNameValuePair("pagesize", "10"));
        params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));

        // The response comes back through onAsyncTaskResult or onAsyncTaskFail, which match it by
        // this same URL.
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, params, true);
        baseAsyncTask.execute("http://suggestions.example/service/EHeartService.asmx/state_getlist");
    }

    /**
     * list点击
     */
    private CommitRecordListAdapter.OnCommitRecordListListener listListener = new CommitRecordListAdapter.OnCommitRecordListListener() {
        @Override
        public void onItemClick(XigangSuggestionListRetInfo.SuggestionListItemInfo itemInfo) {
            // Passes the item under "itemInfo", the key SuggestionDetailActivity reads, with
            // request code 0.
            doStartActivityForResult(CommitRecordListActivity.this, SuggestionDetailActivity.class, 0, "itemInfo", itemInfo);
        }
    };

    /**
     * 下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

        //刷新响应
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts at page 1; pull-up moves one page forward, e.g. from 2 to 3.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }

            getSuggestionList();

        }

    };

    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {

        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }
    };

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);

        if ("http://suggestions.example/service/EHeartService.asmx/state_getlist".equals(url)) {
            XigangSuggestionListRetInfo suggestionListRetInfo = JsonUtil.readObjectFromJson(result, XigangSuggestionListRetInfo.class);

            // Refresh branch: the list is rebuilt from the response.
            if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {

                if (suggestionListRetInfo != null && suggestionListRetInfo.isSucc() && suggestionListRetInfo.getData().size() > 0) {
                    suggestionList.clear();
                    // A short first page, e.g. 7 rows, drops pageIndex from 1 to 0. The next
                    // pull-up then asks for page 1 again, and the trimming in the load-more branch
                    // replaces those 7 rows.
                    if (suggestionListRetInfo.getData().size() < 10) {
                        pageIndex--;
                    }
                    suggestionList.addAll(suggestionListRetInfo.getData());

                } else {
                    // An unsuccessful or empty refresh leaves the list empty; the server message
                    // is shown only when the response parsed.
                    suggestionList.clear();
                    if (suggestionListRetInfo != null) {
                        CommonUtils.showToast(CommitRecordListActivity.this, suggestionListRetInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            } else {
                if (suggestionListRetInfo != null && suggestionListRetInfo.isSucc() && suggestionListRetInfo.getData().size() > 0) {
                    // drop the trailing items of the last partial page before re-adding it
                    int size = suggestionList.size();
                    // Full pages shown give 0, so nothing is removed. If the last page shown
                    // had 7 rows, those 7 are removed before that page comes again.
                    int a = suggestionList.size() % 10;
                    if (a > 0) {
                        for (int i = 1; i <= a; i++) {
                            suggestionList.remove(size - i);
                        }
                    }

                    // Same short-page rule as in the refresh branch, so a partial last page is
                    // fetched again on the next pull-up.
                    if (suggestionListRetInfo.getData().size() < 10) {
                        pageIndex--;
                    }
                    suggestionList.addAll(suggestionListRetInfo.getData());

                } else {
                    // Undoes the increment from onRefresh, e.g. from 3 back to 2, so the same page
                    // is tried again.
                    pageIndex--;
                    if (suggestionListRetInfo != null) {
                        CommonUtils.showToast(CommitRecordListActivity.this, suggestionListRetInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }

            }
            // Runs in both branches and in every outcome, so the list and the pull indicator are
            // always reset after a response for this URL.
            adapter.setData(suggestionList);	//刷新列表数据
            pullToRefreshLayout.onRefreshComplete();	//刷新完成
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);

        // Only a pull-up had raised pageIndex, so only that gesture is rolled back; a refresh
        // stays on page 1.
        if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageIndex--;
        }

        //刷新完成
        pullToRefreshLayout.onRefreshComplete();
    }
}
