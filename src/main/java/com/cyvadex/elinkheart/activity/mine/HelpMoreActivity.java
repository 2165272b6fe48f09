/*
 * Shows a searchable, paged list of help entries that can be reloaded from the top or extended
 * from the bottom. initView wires the search box, the clear button, the pull-to-refresh view and
 * the list adapter, then loads the first page. Every load goes through getHelpList, which sends
 * the current pageIndex, searchTitle and flag. The reply arrives in onAsyncTaskResult or
 * onAsyncTaskFail, which read stateRefresh to decide whether to replace or append to helpList and
 * whether to undo a page move. pageIndex, stateRefresh and searchTitle are shared by all these
 * paths, so each trigger sets them before calling getHelpList.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.HelpListItemInfo;
import com.cyvadex.common.ui.webapi.vo.HelpListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.mine.HelpListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HelpMoreActivity extends BaseActivity {
    private ImageButton search_clear;
    private MyListView my_listview;
    private EditText edit_search;
    private ScrollView scrollLayout;
    private PullToRefreshScrollView pullToRefreshLayout;
    private List<HelpListItemInfo> helpList;
    private HelpListAdapter adapter;
    /**
     * Last page asked for, starting at 1. After a reply with fewer than 10 items it is stepped
     * back by one, so the next bottom pull asks for that partial page again.
     */
    private int pageIndex = 1;
    /**
     * Which end the pending request was started from; the result and failure handlers read it to
     * choose between replacing and appending.
     */
    private Mode stateRefresh = Mode.PULL_FROM_START;
    /**
     * Search text sent with every page request. It changes only on a search action or a clear, so
     * later pulls keep the last submitted text even if the box has been edited since.
     */
    private String searchTitle = "";
    /**
     * Passed unchanged to the adapter and as the flag request parameter; nothing here changes it.
     */
    private int flag = 0;

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_feedback_more_help);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        edit_search = findViewById(R.id.edit_search);
        search_clear = findViewById(R.id.search_clear);
        search_clear.setOnClickListener(myOnClickListener);

        pullToRefreshLayout = findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH allows pulling from the top (reload page 1) and from the bottom (next page);
        // onRefreshListener tells the two apart by the current mode.
        pullToRefreshLayout.setMode(Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = findViewById(R.id.my_listview);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box has text; INVISIBLE keeps its layout
                // space, so the box does not shift.
                if(s.length()>0){
                    search_clear.setVisibility(View.VISIBLE);
                }
                else{
                    search_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search. Returning false for other
                // actions leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    // Resetting to a first-page top load makes the result replace the list instead
                    // of being appended to the old results.
                    stateRefresh = Mode.PULL_FROM_START;
                    pageIndex =1;
                    searchTitle = edit_search.getText().toString();
                    getHelpList(true);
                    return true;
                }
                return false;
            }
        });

        // The adapter is built on this list and is handed it again through setData; the result
        // handlers edit it in place.
        helpList = new ArrayList<>();
        adapter = new HelpListAdapter(this,helpList,flag);
        adapter.setOnHelpListListener(helpListListener);
        my_listview.setAdapter(adapter);

        getHelpList(true);

        // Returns the refreshable scroll view to the top once the list is attached.
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private HelpListAdapter.OnHelpListListener helpListListener = new HelpListAdapter.OnHelpListListener() {
        @Override
        public void onItemClick(HelpListItemInfo listItem) {
            doStartActivityForResult(HelpMoreActivity.this, HelpDetailActivity.class, listItem.getId());
        }
    };

    /**
     * Builds one page request with a fixed page size of 10, the same size the result handler uses
     * to detect a short page. isShow is true for the first load and for searches, and false for
     * pulls.
     */
    private void getHelpList(boolean isShow) {
        List<NameValuePair> parames = new ArrayList<>();
        parames.add(new BasicNameValuePair("pageindex", "" + pageIndex));
        parames.add(new BasicNameValuePair("pageSize", "10"));
        parames.add(new BasicNameValuePair("titlelen", "0"));
        parames.add(new BasicNameValuePair("searchtitle",searchTitle));
        parames.add(new BasicNameValuePair("flag", "" + flag));
        BaseAsyncTask authTask = new BaseAsyncTask(HelpMoreActivity.this, parames, isShow);
        authTask.execute(new String[]{"http://portal.example/interface/interface_public.asmx/gethelplist"});
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_clear:
                    hideSoftKeyboard();
                    // The text is cleared before it is read back, so the reload uses the emptied
                    // box content as searchTitle.
                    edit_search.getText().clear();
                    stateRefresh = Mode.PULL_FROM_START;
                    pageIndex =1;
                    searchTitle = edit_search.getText().toString();
                    getHelpList(true);
                    break;
            }
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            doFinish();
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A top pull restarts at page 1 and a bottom pull moves one page on. For example,
            // after a full first page pageIndex is 1, so pulling up requests page 2.
            if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                stateRefresh = Mode.PULL_FROM_START;
                pageIndex = 1;

            } else {
                stateRefresh = Mode.PULL_FROM_END;
                pageIndex++;
            }
            getHelpList(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_more);
        initView();
    }

    @Override
    public void onAsyncTaskFail(String method, String response) {
        super.onAsyncTaskFail(method, response);
        // A failed bottom pull takes back its page increment, so the same page is asked for next
        // time. Any failure ends the refresh state.
        if ("http://portal.example/interface/interface_public.asmx/gethelplist".equals(method)
                && stateRefresh == Mode.PULL_FROM_END) {
            pageIndex--;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    @Override
    public void onAsyncTaskResult(String method, String response) {
        super.onAsyncTaskResult(method, response);
        if ("http://portal.example/interface/interface_public.asmx/gethelplist".equals(method)) {
            HelpListRetInfo retInfo = JsonUtil.readObjectFromJson(response, HelpListRetInfo.class);
            if (stateRefresh == Mode.PULL_FROM_START) //下拉刷新
            {
                // On a top refresh the reply replaces the whole list. A short first page steps
                // pageIndex back to 0, so the next bottom pull asks for page 1 again. A null or
                // failed reply leaves the list empty.
                if (retInfo != null && retInfo.isSucc()) {
                    helpList.clear();
                    if (retInfo.getData().size() < 10) {
                        pageIndex--;
                    }
                    helpList.addAll(retInfo.getData());
                } else {
                    helpList.clear();
                    if (retInfo != null) {
                        CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            } else {
                if (retInfo != null && retInfo.isSucc()) {
                    // On a bottom load the trailing partial page is dropped first, because that
                    // page is being fetched again. Example: with 23 items pageIndex was stepped
                    // back to 2, so the pull asks for page 3. 23 % 10 = 3 items are removed and
                    // the new page 3 is appended, with no duplicates.
                    int posItem = helpList.size();
                    int realPageNum = helpList.size() % 10;
                    if (realPageNum > 0) {
                        for (int i = 1; i <= realPageNum; i++) {
                            helpList.remove(posItem - i);
                        }
                    }
                    // A short page is kept, but pageIndex steps back so the next pull requests
                    // this same page again.
                    if (retInfo.getData().size() < 10) {
                        pageIndex--;
                    }
                    helpList.addAll(retInfo.getData());
                } else {
                    // Takes back the increment made in onRefreshListener, so a failed reply does
                    // not skip a page.
                    pageIndex--;
                    if (retInfo != null) {
                        CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            }
            // Every branch passes the edited list to the adapter and ends the refresh state.
            adapter.setData(helpList);
            pullToRefreshLayout.onRefreshComplete();
        }
    }
}
