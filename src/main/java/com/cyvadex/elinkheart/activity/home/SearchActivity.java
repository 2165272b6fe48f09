/*
 * Drives a news search screen that toggles between a saved-history panel and a paged result list.
 * setHistory loads the current user's stored queries into clickable chips, and search sends the
 * typed text as a paged request to the search endpoint. onAsyncTaskResult then replaces or extends
 * searchList according to stateRefresh and records the query in history. pageIndex and
 * stateRefresh are shared by the pull listener, search, and both async callbacks, so a request
 * must go out before the callback that reads them. Clicking a result opens a detail screen chosen
 * by the item's class id.
 */
package com.cyvadex.elinkheart.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.SearchHistoryVo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.db.controller.SearchController;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.NewsListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.home.say.ReadingDetailActivity;
import com.cyvadex.elinkheart.adapter.SearchAdapter;
import com.cyvadex.elinkheart.common.FlowLayout;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchActivity extends BaseActivity {

    /**
     * Paged search endpoint; search always requests pages of 10, and the paging arithmetic in
     * onAsyncTaskResult depends on that size.
     */
    private static final String URL_NEWS_LIST_SEARCH =
            "http://www.news-portal.example/interface/interface_public.asmx/SearchNewsList";

    private ImageView img_common_top_leftImg, img_delete;
    private TextView txt_common_top_right, txt_empty;
    private ImageButton search_clear;
    private EditText edit_search;
    private FlowLayout flowlayout_history;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview;
    private LinearLayout linear_history;

    /**
     * One-based page number of the last request; it can fall to 0 after a short first page, so the
     * next pull-up asks for page 1 again.
     */
    private int pageIndex = 1;
    /**
     * Direction of the last request; onAsyncTaskResult reads it to decide whether results replace
     * the list or are appended to it.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;// 默认是下拉刷新

    private LayoutInflater mInflater;
    private List<SearchHistoryVo> historyList;
    /**
     * The same list instance goes to the adapter at construction and again through setData on
     * every result.
     */
    private List<NewsItemInfo> searchList;
    private SearchAdapter adapter;
    private SearchController controller;

    /**
     * Query captured when a request is sent; the result handler passes it to the adapter and saves
     * it as history, so it must not change while a request is pending.
     */
    private String searchTxt;
    private AlertPopup popup;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        mInflater = LayoutInflater.from(this);

        img_common_top_leftImg = (ImageView) findViewById(R.id.img_common_top_leftImg);
        txt_common_top_right = (TextView) findViewById(R.id.txt_common_top_right);
        edit_search = (EditText) findViewById(R.id.edit_search);
        search_clear = (ImageButton) findViewById(R.id.search_clear);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pull-down refresh and pull-up load-more; onRefreshListener uses the
        // gesture's current mode to tell them apart.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) findViewById(R.id.my_listview);
        linear_history = (LinearLayout) findViewById(R.id.linear_history);
        flowlayout_history = (FlowLayout) findViewById(R.id.flowlayout_history);

        img_common_top_leftImg.setOnClickListener(myOnClickListener);
        txt_common_top_right.setOnClickListener(myOnClickListener);
        search_clear.setOnClickListener(myOnClickListener);
        img_delete.setOnClickListener(myOnClickListener);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field shows the clear and cancel controls. Emptying it hides them
                // and the empty-result label, but the result panel stays visible until setHistory
                // runs.
                if (s.length() > 0) {
                    search_clear.setVisibility(View.VISIBLE);
                    txt_common_top_right.setVisibility(View.VISIBLE);
                } else {
                    txt_empty.setVisibility(View.GONE);
                    search_clear.setVisibility(View.INVISIBLE);
                    txt_common_top_right.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action starts a new search from page 1; other editor
                // actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    search(true);
                    return true;
                }
                return false;
            }
        });
        popup = new AlertPopup(this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);

        historyList = new ArrayList<SearchHistoryVo>();
        searchList = new ArrayList<NewsItemInfo>();
        controller = new SearchController(this);
        adapter = new SearchAdapter(this, searchList, "");
        adapter.setOnSearchListListener(searchListListener);
        my_listview.setAdapter(adapter);
        // The screen opens in history mode, with the result panel hidden until a search is made.
        setHistory();
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * After confirmation, all stored history is deleted through the controller and the chips are
     * rebuilt, which also hides the delete icon because the list is now empty.
     */
    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {

        @Override
        public void onOk() {
            popup.dismiss();
            controller.deleteAll();
            setHistory();
        }
    };

    /**
     * Routes by class id: 14 opens the reading detail, 12 does nothing, and 13 and every other id
     * open the instant-report detail.
     */
    private SearchAdapter.OnSearchListListener searchListListener = new SearchAdapter.OnSearchListListener() {

        @Override
        public void onItemClick(NewsItemInfo info, int position) {
            int channelid = info.getClassid();

            switch (channelid) {
                case 14:
                    doStartActivity(SearchActivity.this, ReadingDetailActivity.class, "newsInfo", info);
                    break;
                case 12:
                    break;
                case 13:
                    doStartActivity(SearchActivity.this, InstantReportDetailActivity.class, "newsInfo", info);
                    break;
                default:
                    doStartActivity(SearchActivity.this, InstantReportDetailActivity.class, "newsInfo", info);
                    break;
            }
        }
    };

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_common_top_leftImg:
                    doFinish();
                    break;

                // The right-hand text acts as cancel: it clears the query and goes back to the
                // history panel. search_clear, by contrast, only empties the field.
                case R.id.txt_common_top_right:
                    hideSoftKeyboard();
                    edit_search.getText().clear();
                    txt_common_top_right.setVisibility(View.GONE);
                    setHistory();
                    break;

                case R.id.search_clear:
                    hideSoftKeyboard();
                    edit_search.getText().clear();
                    break;

                case R.id.img_delete:
                    // Dims the window before showing the confirmation popup centred on the content
                    // view.
                    setWindowAlpha(0.5f);
                    popup.setValue(getResources().getString(R.string.search_history_hint));
                    popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    break;
            }
        }

    };

    /**
     * Rebuilds the history panel from the database. It hides the result list and the empty label,
     * so calling it always switches the screen back to history mode.
     */
    private void setHistory() {
        txt_empty.setVisibility(View.GONE);
        pullToRefreshLayout.setVisibility(View.GONE);
        linear_history.setVisibility(View.VISIBLE);
        flowlayout_history.removeAllViews();

        // 获取查询历史记录
        historyList = controller.getSearchList(eaApp.getCurUser().getUserid());
        img_delete.setVisibility(View.GONE);
        if (historyList.size() > 0) {
            img_delete.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < historyList.size(); i++) {
            // 动态的将查询历史里面放入到Flowlayout里面
            final TextView searchHis = (TextView) mInflater.inflate(R.layout.search_label_tv, flowlayout_history, false);
            // Captured as final so each chip's click handler searches its own title.
            final String searchHistory = historyList.get(i).getTitle();
            searchHis.setText(searchHistory);
            searchHis.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    linear_history.setVisibility(View.GONE);
                    edit_search.setText(searchHistory);

                    // Putting the title into the field first matters because search reads the
                    // query from edit_search, not from the chip.
                    search(true);
                }
            });
            flowlayout_history.addView(searchHis);
        }
    }

    /**
     * Sends one page request for the current field text. showWaitDialog is true only for fresh
     * searches (keyboard action or history chip) and then resets paging to page 1. Pull gestures
     * pass false because onRefreshListener has already set pageIndex and stateRefresh.
     */
    private void search(boolean showWaitDialog) {
        searchTxt = edit_search.getText().toString();
        // For an empty query, completing the refresh stops a pull gesture's spinner, which would
        // otherwise keep running with no request sent.
        if (TextUtils.isEmpty(searchTxt)) {
            CommonUtils.showToast(this, getResources().getString(R.string.search_empty_error), Toast.LENGTH_LONG);
            pullToRefreshLayout.onRefreshComplete();
            return;
        }
        if (showWaitDialog) {
            stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
            pageIndex = 1;
        }
        linear_history.setVisibility(View.GONE);
        pullToRefreshLayout.setVisibility(View.VISIBLE);
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        // The page size sent here must match the 10 used by the short-page and trimming arithmetic
        // in onAsyncTaskResult.
        p.add(new BasicNameValuePair("pageSize", "10"));
        p.add(new BasicNameValuePair("title", searchTxt));
        p.add(new BasicNameValuePair("titlelen", "0"));
        p.add(new BasicNameValuePair("Introlen", "1"));
        p.add(new BasicNameValuePair("time1", ""));
        p.add(new BasicNameValuePair("time2", ""));
        p.add(new BasicNameValuePair("adddatetype", "20"));
        p.add(new BasicNameValuePair("adddatelen", "10"));

        BaseAsyncTask newsAsyncTask =
                new BaseAsyncTask(this, p, showWaitDialog);
        newsAsyncTask.execute(new String[]{URL_NEWS_LIST_SEARCH});
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            search(false);
        }
    };

    /**
     * Merges a search response into searchList. A page of fewer than 10 items decrements
     * pageIndex, so the next pull-up fetches that same page again. Before the refetched page is
     * appended, the partial tail (size % 10) is removed so items are not duplicated.
     */
    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);

        if (URL_NEWS_LIST_SEARCH.equals(url)) {
            NewsListRetInfo info = JsonUtil.readObjectFromJson(result, NewsListRetInfo.class);

            if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                if (info != null && info.isSucc()) {
                    txt_empty.setVisibility(View.GONE);
                    searchList.clear();
                    // Example: page 1 returns 7 items, so pageIndex goes from 1 to 0. A pull-up
                    // raises it back to 1 and refetches page 1.
                    if (info.getData().size() < 10) {
                        pageIndex--;
                    }
                    searchList.addAll(info.getData());
                } else {
                    searchList.clear();
                    txt_empty.setVisibility(View.VISIBLE);
                    if (info != null) {
                        CommonUtils.showToast(SearchActivity.this, info.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            } else {
                if (info != null && info.isSucc()) {
                    // Continuing the example: the list holds 7, and 7 % 10 = 7, so indices 6 down
                    // to 0 are removed before page 1's fresh data is appended. A full list of 20
                    // has remainder 0 and is kept.
                    int currentSize = searchList.size();
                    int remainer = searchList.size() % 10;
                    if (remainer > 0) {
                        for (int i = 1; i <= remainer; i++) {
                            searchList.remove((currentSize - i));
                        }
                    }

                    if (info.getData().size() < 10) {
                        pageIndex--;
                    }
                    searchList.addAll(info.getData());
                } else {
                    // A failed load-more reverts the increment made by the pull-up, so the same
                    // page is requested next time.
                    pageIndex--;
                    if (info != null) {
                        CommonUtils.showToast(SearchActivity.this, info.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            }

            adapter.setData(searchList, searchTxt);
            pullToRefreshLayout.onRefreshComplete();
            // 添加查询历史数据库
            SearchHistoryVo vo = new SearchHistoryVo();
            vo.setTitle(searchTxt);
            vo.setUserid(eaApp.getCurUser().getUserid());
            controller.insertOrUpdateInfo(vo);
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        // A transport failure on load-more reverts the page step. A failed refresh leaves
        // pageIndex at 1, and either way the spinner is stopped.
        if (URL_NEWS_LIST_SEARCH.equals(url) && stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageIndex--;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void initMessageHandler() {

    }
}
