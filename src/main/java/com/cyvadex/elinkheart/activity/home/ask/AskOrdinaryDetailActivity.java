/*
 * Shows one question topic with its replies, loading the replies ten at a time from the web API
 * and letting the user open a reply screen. The topic arrives as a serialized list item in the
 * intent; its topic id drives every request and is passed on to QuestionActivity.
 * getOrdinaryDetail starts a BaseAsyncTask, and the base class reports back through
 * onAsyncTaskResult or onAsyncTaskFail. Both callbacks filter on the request URL and share
 * pageIndex and the adapter list with the pull-up refresh listener, which must raise pageIndex
 * before each request.
 */
package com.cyvadex.elinkheart.activity.home.ask;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.AskOrdinaryListItemInfo;
import com.cyvadex.common.ui.webapi.vo.OrdinaryDetailItemInfo;
import com.cyvadex.common.ui.webapi.vo.OrdinaryDetailRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.OrdinaryDetailAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 问答常规详情 */
public class AskOrdinaryDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the AskOrdinaryListItemInfo for the topic to show.
     */
    public static final String INFO = "info";
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview; // ListView
    private TextView txt_title, txt_content, txt_num, txt_problem_time; // 标题, 内容, 回复数, 提问时间
    private Button btn_add; // 增加按钮

    private List<OrdinaryDetailItemInfo> ordinaryDetailItemInfoList; // Adapter数据
    private OrdinaryDetailAdapter adapter; // Adapter
    /**
     * Topic taken from the INFO extra in initView; it must be non-null before any request, since
     * its topic id is read without a check.
     */
    private AskOrdinaryListItemInfo itemInfo; // 数据

    /**
     * One-based page number of the next request; the pull listener raises it, and a short, empty
     * or failed page lowers it again.
     */
    private int pageIndex = 1;

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_ordinary_detail);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.ask_tabs_two);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Only the pull-from-bottom gesture is enabled, so the one refresh path loads the next
        // page and never reloads from the start.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) findViewById(R.id.my_listview);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_num = (TextView) findViewById(R.id.txt_num);
        btn_add = (Button) findViewById(R.id.btn_add);
        txt_problem_time = (TextView) findViewById(R.id.txt_problem_time);

        itemInfo = (AskOrdinaryListItemInfo) getIntent().getSerializableExtra(INFO);

        ordinaryDetailItemInfoList = new ArrayList<OrdinaryDetailItemInfo>();
        adapter = new OrdinaryDetailAdapter(this, ordinaryDetailItemInfoList);
        my_listview.setAdapter(adapter);

        // Initial load of page 1 with a progress indicator; later page loads run without one.
        getOrdinaryDetail(true);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reply screen for this topic, passing the topic id.
                doStartActivityForResult(AskOrdinaryDetailActivity.this, QuestionActivity.class, itemInfo.getTopicid());
            }
        });

        // Resets the scroll position to the top once the views and adapter are set up.
        if (null != scrollLayout) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * Fixed query of ten replies per page; pageIndex must already hold the wanted page, and the
     * response comes back asynchronously.
     */
    private void getOrdinaryDetail(boolean bShowProgress) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        list.add(new BasicNameValuePair("pagesize", "10"));
        list.add(new BasicNameValuePair("order", ""));
        list.add(new BasicNameValuePair("adddatetype", "20"));
        list.add(new BasicNameValuePair("adddatelen", "0"));
        list.add(new BasicNameValuePair("topicid", itemInfo.getTopicid() + ""));

        BaseAsyncTask bat = new BaseAsyncTask(this, list, bShowProgress);
        bat.execute("http://www.api.example/interface/interface_public.asmx/getasktopicinfo");
    }

    /**
     * The URL check keeps responses from other requests made through the base class from being
     * parsed as topic details.
     */
    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if ("http://www.api.example/interface/interface_public.asmx/getasktopicinfo".equals(url)) {
            OrdinaryDetailRetInfo ordinaryDetailRetInfo = JsonUtil.readObjectFromJson(result, OrdinaryDetailRetInfo.class);
            if (null != ordinaryDetailRetInfo) {
                txt_title.setText(ordinaryDetailRetInfo.getTitle());
                // The question body is HTML, so it is rendered as styled text rather than shown
                // raw.
                txt_content.setText(Html.fromHtml(ordinaryDetailRetInfo.getAskcontent()));
                txt_num.setText(ordinaryDetailRetInfo.getPostnum() + getResources().getString(R.string.ask_detail_txt));
                txt_problem_time.setText(ordinaryDetailRetInfo.getAskadddate());

                // Drops the trailing partial page before appending, so a partial page fetched
                // again causes no duplicates: with 23 rows, 23 % 10 = 3, the last three are
                // removed, leaving 20 before the new page is added.
                int size = ordinaryDetailItemInfoList.size();
                int mSize = ordinaryDetailItemInfoList.size() % 10;
                if (mSize > 0) {
                    for (int i = 1; i <= mSize; i++) {
                        ordinaryDetailItemInfoList.remove(size - i);
                    }
                }

                // A page shorter than ten means the end was reached; pageIndex moves back so the
                // next pull fetches the same page again and picks up new replies.
                if (ordinaryDetailRetInfo.getData().size() < 10) {
                    pageIndex--;
                }
                ordinaryDetailItemInfoList.addAll(ordinaryDetailRetInfo.getData());
            } else {
                // An unreadable response undoes the increment made by the pull listener.
                pageIndex--;
            }

            // The adapter holds the same list object, so this mainly triggers a redraw of the
            // changed rows.
            adapter.setData(ordinaryDetailItemInfoList);

            pullToRefreshLayout.onRefreshComplete();
        }
    }

    /**
     * Undoes the page increment only for this request's URL, but always stops the refresh spinner.
     */
    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        if ("http://www.api.example/interface/interface_public.asmx/getasktopicinfo".equals(url)) {
            pageIndex--;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Advances to the next page before requesting it, which is what the result and fail
            // callbacks undo.
            pageIndex++;
            getOrdinaryDetail(false);
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            // The back image closes the screen; the two right-side callbacks are left empty.
            doFinish();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }
    };
}
