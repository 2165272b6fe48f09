/*
 * Shows one reading item's details and the list of anchors who read it, and lets the user open the
 * aloud screen, the comment list or one anchor's audition screen. The item comes in from the
 * starting intent, and getNewsDetails requests one page of details through BaseAsyncTask.
 * onAsyncTaskResult then either replaces the anchor list (pull from start) or appends to it (pull
 * from end). The refresh listener and the result and fail handlers share pageIndex and
 * stateRefresh, and the listener sets both before it sends a request. The HTML body is rendered
 * with images and folded to 10 lines behind a toggle once its line count settles.
 */
package com.cyvadex.elinkheart.activity.home.say;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.NewsDetailListItemInfo;
import com.cyvadex.common.ui.webapi.vo.NewsDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.comment.CommentListActivity;
import com.cyvadex.elinkheart.adapter.home.ReadAnchorListAdapter;
import com.cyvadex.elinkheart.common.URLImageGetter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 朗读详情页面
 */

public class ReadingDetailActivity extends BaseActivity{
    private TextView txt_title; //主题
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private LinearLayout linear_aloud;
    private RelativeLayout linear_content;
    private View content_view;
    private TextView txt_content;
    private Button btn_all;

    /**
     * Must be supplied under the "newsInfo" extra, because initData and getNewsDetails use it
     * without a null check.
     */
    private NewsItemInfo newsInfo; //从上级页面传入的基本信息
    /**
     * Replaced by every successful parse and restored to the previous value when an append fails;
     * it stays null until the first response, yet it is still passed to the aloud and audition
     * screens.
     */
    private NewsDetailRetInfo detailInfo; //获取的详细信息
    private UserVo curUser;
    private List<NewsDetailListItemInfo> anchorList;

    /**
     * One-based page sent as "pageindex". Pull from start resets it to 1 and pull from end
     * increments it; it is decremented on a short page or a failure so the next pull-up asks for
     * the same page again.
     */
    private int pageIndex = 1;
    private ScrollView scrollLayout;    //滚动容器

    /**
     * Tells the result handler which direction the pending request was for; the initial value
     * makes the first load replace the list.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

    private ReadAnchorListAdapter adapter;

    /**
     * isAll is true while the text is fully expanded, isCount turns true once the line count has
     * settled, and contentCount holds the line count seen on the previous pre-draw pass.
     */
    private boolean isAll = false;
    private boolean isCount = false;
    private int contentCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_detail);

        initView();
        initData();
    }

    private void initView(){
        curUser = eaApp.getCurUser();
        newsInfo = (NewsItemInfo)getIntent().getSerializableExtra("newsInfo");

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.reading_btn_add);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        txt_title = (TextView)findViewById(R.id.txt_title);
        content_view = findViewById(R.id.content_view);

        pullToRefreshLayout = (PullToRefreshScrollView)findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);

        scrollLayout = pullToRefreshLayout.getRefreshableView();
        linear_aloud = (LinearLayout)findViewById(R.id.linear_aloud);
        my_listview = (MyListView)findViewById(R.id.my_listview);
        linear_content = (RelativeLayout)findViewById(R.id.linear_content);
        txt_content = (TextView)findViewById(R.id.txt_content);

        btn_all = (Button) findViewById(R.id.btn_all);
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing restores the 10-line limit and shows content_view over the text;
                // expanding lifts the limit and hides content_view. requestLayout makes the new
                // limit take effect at once.
                if(isAll){
                    btn_all.setSelected(false);
                    txt_content.setMaxLines(10);
                    txt_content.requestLayout();
                    content_view.setVisibility(View.VISIBLE);
                }else{
                    btn_all.setSelected(true);
                    txt_content.setMaxLines(Integer.MAX_VALUE);
                    txt_content.requestLayout();
                    content_view.setVisibility(View.GONE);
                }
                isAll = !isAll;
            }
        });

        linear_aloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailInfo is null here if no details response has arrived yet.
                doStartActivity(ReadingDetailActivity.this, ReadingAloudActivity.class,"detailInfo",detailInfo);
            }
        });

        anchorList = new ArrayList<>();
        adapter = new ReadAnchorListAdapter(this, anchorList);
        adapter.setOnAnchorListListener(anchorListListener);
        my_listview.setAdapter(adapter);

        if(scrollLayout != null){
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private void initData(){
        txt_title.setText(newsInfo.getTitle());
        topBar.setRightTxtVisibility(View.VISIBLE);
        // Comment count shows 0 until the details response supplies the real count.
        topBar.setRightTextContent(getResources().getString(R.string.instant_comment)+"0");

        getNewsDetails(true);
    }

    @Override
    protected void initMessageHandler() {

    }

    //获取新闻详情
    private void getNewsDetails(boolean isNewTask){
        // The page size of 10 must match the 10 that onAsyncTaskResult uses to spot a short page
        // and to trim a partial tail.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageSize", "10"));
        params.add(new BasicNameValuePair("pageindex", ""+pageIndex));
        params.add(new BasicNameValuePair("adddatetype", ""+20));
        params.add(new BasicNameValuePair("adddatelen", ""+10));
        params.add(new BasicNameValuePair("tablename", newsInfo.getTablename()));
        params.add(new BasicNameValuePair("ChannelID", ""+newsInfo.getChannelid()));
        params.add(new BasicNameValuePair("ClassID", ""+newsInfo.getClassid()));
        params.add(new BasicNameValuePair("InfoID", ""+newsInfo.getInfoid()));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));

        // isNewTask is true only for the first load from initData; pull refreshes pass false.
        BaseAsyncTask reqTask = new BaseAsyncTask(this, params, isNewTask);
        String requestUrl = "http://news.example/interface/interface_public.asmx/GetNewsDetailsTSNew";
        reqTask.execute(requestUrl);
    }

    @Override
    public void onAsyncTaskResult(String requestUrl, String result) {
        super.onAsyncTaskResult(requestUrl, result);
        if ("http://news.example/interface/interface_public.asmx/GetNewsDetailsTSNew".equals(requestUrl)){
            // Kept so a failed append can put back the details already on screen.
            NewsDetailRetInfo lastInfo = detailInfo;
            detailInfo = JsonUtil.readObjectFromJson(result, NewsDetailRetInfo.class);
            if(stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START){
                if(detailInfo != null && detailInfo.isSucc()){
                    anchorList.clear();
                    // A short page means no further data, so pageIndex is stepped back. Example:
                    // page 1 returns 7 rows, pageIndex becomes 0, and the next pull-up increments
                    // it back to 1 and fetches page 1 again in append mode.
                    if(detailInfo.getData().size() < 10){ //获取的数据不够10条
                        pageIndex--;
                    }
                    anchorList.addAll(detailInfo.getData());
                    // Relative upload paths in the HTML are prefixed with the server base so the
                    // image getter can fetch them.
                    String content = detailInfo.getContent().replace("/UploadFiles", "http://news.example/UploadFiles");
                    // Added before setText so it sees the new text's layout. Returning false
                    // cancels each draw pass until the listener removes itself. Example: pass 1
                    // sees 25 lines against contentCount 0 and only stores 25. Pass 2 sees 25
                    // again, so isCount becomes true, the button is shown and the text is clipped
                    // to 10 lines. Pass 3 removes the listener and gives content_view the clipped
                    // text's height.
                    txt_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            int lineCount = txt_content.getLineCount();
                            if(isCount){
                                txt_content.getViewTreeObserver().removeOnPreDrawListener(this);
                                if(btn_all.getVisibility() == View.VISIBLE){
                                    int height = txt_content.getHeight();
                                    content_view.setVisibility(View.VISIBLE);
                                    content_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                                }
                            }else{
                                if (contentCount >= lineCount){
                                    isCount = true;
                                    if(lineCount > 10){ //当大于10行时显示问题展开
                                        btn_all.setVisibility(View.VISIBLE);
                                        //默认显示10行内容
                                        isAll = false;
                                        btn_all.setSelected(false);
                                        txt_content.setMaxLines(10);
                                        txt_content.requestLayout();
                                    }else{
                                        btn_all.setVisibility(View.GONE);
                                    }
                                }
                                contentCount = txt_content.getLineCount();
                            }
                            return false;
                        }
                    });

                    // The HTML is parsed with URLImageGetter for img tags and no tag handler.
                    txt_content.setText(Html.fromHtml(content,new URLImageGetter(this,txt_content),null));

                    topBar.setRightTextContent(getResources().getString(R.string.instant_comment)+detailInfo.getCommentcount());
                    txt_title.setText(detailInfo.getTitle());
                }else{
                    anchorList.clear();
                    if(detailInfo != null) {
                        CommonUtils.showToast(this, detailInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
                // Every refresh result returns the scroll view to the top, whether it succeeded or
                // not.
                if(scrollLayout != null){
                    scrollLayout.scrollTo(0, 0);
                    scrollLayout.smoothScrollTo(0, 0);
                }
            }else{
                if(detailInfo != null && detailInfo.isSucc()){
                    // Removes the trailing partial page before appending, because that page is
                    // being fetched again. Example: 27 rows gives 27 % 10 = 7, so indices 26 down
                    // to 20 are removed, leaving 20 before the new data is added.
                    int totalSize = anchorList.size();
                    int delCount = anchorList.size() % 10;
                    if(delCount > 0){
                        for(int i = 1; i <= delCount; i++){
                            anchorList.remove(totalSize - i);
                        }
                    }
                    if(detailInfo.getData().size() < 10){ //追加请求时获取的数据不够10条
                        pageIndex--;
                    }
                    anchorList.addAll(detailInfo.getData());
                }else{
                    // A failed append undoes the increment and restores lastInfo, so the previous
                    // details stay in use by the aloud and audition screens.
                    pageIndex--;
                    if(detailInfo != null) {
                        CommonUtils.showToast(this, detailInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                    detailInfo = lastInfo;
                }
            }
            // Reached after every result for this URL, so the adapter and the refresh spinner are
            // always updated.
            adapter.setData(anchorList);

            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onAsyncTaskFail(String requestUrl, String result) {
        super.onAsyncTaskFail(requestUrl, result);
        if ("http://news.example/interface/interface_public.asmx/GetNewsDetailsTSNew".equals(requestUrl)) {
            // Only an append undoes the page step; pull from start has already set pageIndex to 1.
            if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                pageIndex--;
            }
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    /***********************事件**********************************************************************************************/
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {
            // Opens the comment list with the item received from the intent, not with the fetched
            // details.
            doStartActivity(ReadingDetailActivity.this, CommentListActivity.class, "newsInfo", newsInfo);
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // The pull direction decides whether the next result replaces or extends anchorList.
            if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            }else{
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }

            getNewsDetails(false);
        }
    };

    private ReadAnchorListAdapter.OnAnchorListListener anchorListListener = new ReadAnchorListAdapter.OnAnchorListListener() {
        @Override
        public void onReadingAnchorClick(String requestCode, NewsDetailListItemInfo data, int position) {
            // The row position is used as the request code so onActivityResult can find the same
            // anchor again.
            Intent intent = new Intent(ReadingDetailActivity.this,AuditionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("REQUEST", requestCode);
            bundle.putSerializable("newsInfo",detailInfo);
            bundle.putSerializable("anchor", data);
            bundle.putBoolean("flag", true);
            intent.putExtras(bundle);
            startActivityForResult(intent,position);
            setAnim(8194);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // On RESULT_OK the play count of the row at requestCode is raised by one locally,
            // without a new request; data1 and anchorList.get(requestCode) are the same element.
            NewsDetailListItemInfo data1 = anchorList.get(requestCode);
            anchorList.get(requestCode).setPlaynum(data1.getPlaynum() + 1);
            adapter.setData(anchorList);
        }
    }
}
