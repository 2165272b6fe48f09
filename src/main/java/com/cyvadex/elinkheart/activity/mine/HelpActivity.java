/*
 * Shows a help list loaded from the server, refreshed by pulling down, with links to feedback,
 * more items and item details. getHelpList posts a fixed first-page query, and onAsyncTaskResult
 * replaces helpList with the reply and stops the refresh animation; onAsyncTaskFail stops it too.
 * Taps on items come from HelpListAdapter: a null item opens HelpMoreActivity, and any other opens
 * HelpDetailActivity with the item id.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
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

/**帮助
 * 
 *
 */
public class HelpActivity extends BaseActivity {

    private MyListView my_listview;

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private Button btn_feedback;

    private List<HelpListItemInfo> helpList;
    private HelpListAdapter adapter;

    /**
     * Passed both to the adapter and as the flag request parameter, so both always carry the same
     * value.
     */
    private int flag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_feedback_help);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        btn_feedback = (Button)findViewById(R.id.btn_feedback);
        btn_feedback.setOnClickListener(myOnClickListener);

        pullToRefreshLayout = (PullToRefreshScrollView)findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Only pulling from the top triggers a refresh.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView)findViewById(R.id.my_listview);
        helpList = new ArrayList<HelpListItemInfo>();
        adapter = new HelpListAdapter(this, helpList,flag);
        adapter.setOnHelpListListener(helpListListener);
        my_listview.setAdapter(adapter);

        // The first load shows the loading indicator; pull refreshes pass false because the pull
        // view shows its own progress.
        getHelpList(true);

        if (scrollLayout != null) {
            // Scrolls back to the top after setup so the page opens at its start.
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    //按钮监听
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_feedback) {
                //意见反馈
                doStartActivity(HelpActivity.this, FeedbackActivity.class);
            }

        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            getHelpList(false);
        }
    };

    //帮助监听
    private HelpListAdapter.OnHelpListListener helpListListener = new HelpListAdapter.OnHelpListListener() {
        @Override
        public void onItemClick(HelpListItemInfo itemInfo) {
            if (itemInfo == null) {
                //更多
                doStartActivity(HelpActivity.this, HelpMoreActivity.class);
            } else {
                // The item id is handed to doStartActivityForResult as its extra value.
                doStartActivityForResult(HelpActivity.this, HelpDetailActivity.class, itemInfo.getId());
            }
        }
    };

    /** 顶部监听事件 */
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

        }
    };

    //帮助列表
    private void getHelpList(boolean isShowLoading) {
        List<NameValuePair> valuePairList = new ArrayList<NameValuePair>();
        // Always asks for page 1 with 10 items, titlelen 0 and no search text, so a refresh
        // reloads the same first page.
        valuePairList.add(new BasicNameValuePair("pageindex", 1 + ""));
        valuePairList.add(new BasicNameValuePair("pageSize", 10 + ""));
        valuePairList.add(new BasicNameValuePair("titlelen", 0 + ""));
        valuePairList.add(new BasicNameValuePair("searchtitle", ""));
        valuePairList.add(new BasicNameValuePair("flag", flag + ""));
        new BaseAsyncTask(this, valuePairList, isShowLoading).execute(new String[]{"http://www.server.example/interface/interface_public.asmx/gethelplist"});
    }

    @Override
    public void onAsyncTaskResult(String url, String jsonResult) {
        super.onAsyncTaskResult(url, jsonResult);
        if ("http://www.server.example/interface/interface_public.asmx/gethelplist".equals(url)) {

            HelpListRetInfo retInfo = JsonUtil.readObjectFromJson(jsonResult, HelpListRetInfo.class);

            if (retInfo != null && retInfo.isSucc()) {

                // Clearing before adding replaces the list, so repeated refreshes don't duplicate
                // items.
                helpList.clear();
                helpList.addAll(retInfo.getData());
                adapter.setData(helpList);
            } else if (retInfo != null) {
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
            // Runs whether or not the reply parsed, so the pull indicator stops after every
            // help-list reply.
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String message) {
        super.onAsyncTaskFail(url, message);
        // Stops the pull indicator on a failed request for any URL.
        pullToRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void initMessageHandler() {

    }

}
