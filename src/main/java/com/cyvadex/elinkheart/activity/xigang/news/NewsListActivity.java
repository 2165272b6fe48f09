/*
 * Shows a paged list of news items for one channel, or the user's own classroom list, with
 * pull-down refresh and pull-up load-more. The REQUEST extra decides both the title bar and which
 * endpoint getEClassroom calls. The refresh listener sets stateRefresh and pageIndex before each
 * call, and onAsyncTaskResult and onAsyncTaskFail read them back to replace or extend newsList and
 * to undo the page step. Pages hold ten items, and a short page is fetched again on the next
 * load-more instead of being counted as done.
 */
package com.cyvadex.elinkheart.activity.xigang.news;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.NewsListAdpater;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsListActivity extends BaseActivity{
    private ScrollView scrollLayout;
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private NewsListAdpater adpater;
    /**
     * Backing list shared with the adapter; replies clear, trim or extend it and then hand it back
     * through setData.
     */
    private List<XigangNewsListRetInfo.NewsListItemInfo> newsList;

    /**
     * requestCode is the PARAM extra, passed on to each opened item as its flag; pageIndex is the
     * 1-based page sent as currentsize.
     */
    private int requestCode,pageIndex=1;
    private String flag;
    /**
     * Direction of the request in flight, set in onRefresh; the first load counts as a pull-down,
     * so its reply replaces the list.
     */
    private PullToRefreshBase.Mode stateRefresh= PullToRefreshBase.Mode.PULL_FROM_START;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_news_list);
        initView();
    }

    /**
     * 初始化方法
     */
    private void initView(){
        requestCode=getIntent().getIntExtra("PARAM",0);
        // flag must not be null, since equals is called on it right away. Each of the three
        // channel ids gets the image bar with its own title picture, 1100000 gets the plain bar,
        // and any other value creates no bar here.
        flag = getIntent().getStringExtra("REQUEST");

        if (flag.equals("1000003")){
            xigangTopBar = new XigangTopBarViewHolder(NewsListActivity.this);
            xigangTopBar.show();
            xigangTopBar.setTitleImg(R.mipmap.xigang_news_e_title);
        }else if (flag.equals("1000002")){
            xigangTopBar = new XigangTopBarViewHolder(NewsListActivity.this);
            xigangTopBar.show();
            xigangTopBar.setTitleImg(R.mipmap.xigang_news_graceful_title);
        }else if (flag.equals("1000001")){
            xigangTopBar = new XigangTopBarViewHolder(NewsListActivity.this);
            xigangTopBar.show();
            xigangTopBar.setTitleImg(R.mipmap.xigang_news_notice_title);
        }else if(flag.equals("1100000")){
            topBar = new TopBarViewHolder(this);
            topBar.show();
            topBar.setTitleContent(R.string.mine_study);
        }
        // Listeners are attached only to whichever bar exists, hence the null checks.
        if (xigangTopBar != null) {
            xigangTopBar.setOnXigangTopButtonClickedListener(onXigangTopButtonClickedListener);
        }

        if (topBar != null) {
            topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        }

        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pull-down refresh and pull-up load-more, and onRefreshListener tells them
        // apart by the current mode.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview=(MyListView)findViewById(R.id.my_listview);
        newsList=new ArrayList<>();
        adpater=new NewsListAdpater(NewsListActivity.this,newsList,flag);
        adpater.setOnNewsListListener(listListener);
        my_listview.setAdapter(adpater);
        // The first page loads at once, with pageIndex 1 and the pull-down state.
        getEClassroom();
    }


    /**
     * 获取新闻列表
     */
    private void getEClassroom(){
        // 1100000 loads the user's own list without a department or channel, and every other flag
        // is sent as channelid to the channel list endpoint. Both ask for pages of ten, the size
        // the reply handling assumes.
        if (flag.equals("1100000")){
            List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            paramsList.add(new BasicNameValuePair("currentsize", pageIndex + ""));
            paramsList.add(new BasicNameValuePair("pagesize","10"));
            paramsList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
            BaseAsyncTask task = new BaseAsyncTask(NewsListActivity.this, paramsList, true);
            task.execute("http://eheart.example/service/EHeartService.asmx/myclassroom_getlist");
        }else {
            List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            paramsList.add(new BasicNameValuePair("areadepartid",eaApp.getDepartmentInfo().getAreadepartid()));
            paramsList.add(new BasicNameValuePair("currentsize", pageIndex + ""));
            paramsList.add(new BasicNameValuePair("channelid",flag));
            paramsList.add(new BasicNameValuePair("pagesize","10"));
            paramsList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
            BaseAsyncTask task = new BaseAsyncTask(NewsListActivity.this, paramsList, true);
            task.execute("http://eheart.example/service/EHeartService.asmx/quji_getlist");
        }
    }

    @Override
    public void onAsyncTaskResult(String returnFlag, String strRet) {
        super.onAsyncTaskResult(returnFlag, strRet);
        // Both list endpoints share one handler, matched by the endpoint string each task was
        // executed with.
        if ("http://eheart.example/service/EHeartService.asmx/quji_getlist".equals(returnFlag)
                || "http://eheart.example/service/EHeartService.asmx/myclassroom_getlist".equals(returnFlag)){
            XigangNewsListRetInfo newsListRetInfo = JsonUtil.readObjectFromJson(strRet,
                    XigangNewsListRetInfo.class);
            if (stateRefresh== PullToRefreshBase.Mode.PULL_FROM_START){
                if (newsListRetInfo!=null && newsListRetInfo.isSucc() && newsListRetInfo.getData().size()>0){
                    // A refresh replaces the list. A first page of fewer than ten items lowers
                    // pageIndex from 1 to 0, so the next pull-up asks for page 1 again.
                    newsList.clear();
                    if(newsListRetInfo.getData().size()<10){
                        pageIndex--;
                    }
                    newsList.addAll(newsListRetInfo.getData());
                }else {
                    // A failed or empty refresh clears the list; a reply that was parsed also
                    // shows its message.
                    newsList.clear();
                    if (newsListRetInfo!=null)
                        CommonUtils.showToast(NewsListActivity.this,newsListRetInfo.getMsg(),Toast.LENGTH_LONG);
                }
            }else {
                if (newsListRetInfo!=null && newsListRetInfo.isSucc() && newsListRetInfo.getData().size()>0){
                    // 去掉上一页不足10条的部分，再追加本次数据
                    int start=newsList.size();
                    // A length that is not a multiple of ten means the last page was short and
                    // pageIndex was stepped back, so this reply repeats that page. Example: 23
                    // items are shown and page 3 had 3; the pull-up asks for page 3 again,
                    // newCount is 3, the last 3 are removed and the fresh page 3 is appended.
                    int newCount=newsList.size()%10;
                    if(newCount>0){
                        for (int i = 1; i <= newCount; i++) {
                            newsList.remove(start-i);
                        }
                    }
                    // A short page is kept, but pageIndex steps back so the next pull-up fetches
                    // it again.
                    if (newsListRetInfo.getData().size()<10){
                        pageIndex--;
                    }
                    newsList.addAll(newsListRetInfo.getData());
                }else {
                    // An empty or failed load-more undoes the increment from onRefresh, so the
                    // same page is asked for next time.
                    pageIndex--;
                    if (newsListRetInfo!=null){
                        CommonUtils.showToast(NewsListActivity.this,newsListRetInfo.getMsg(),Toast.LENGTH_LONG);
                    }
                }
            }
            // The adapter and the pull view are updated on every outcome, which ends the spinner.
            adpater.setData(newsList);
            pullToRefreshLayout.onRefreshComplete();
        }

    }

    @Override
    public void onAsyncTaskFail(String returnFlag, String strRet) {
        super.onAsyncTaskFail(returnFlag, strRet);
        // A failed load-more request undoes the page increment; a failed refresh needs no undo
        // because onRefresh resets pageIndex to 1.
        if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END
                && ("http://eheart.example/service/EHeartService.asmx/quji_getlist".equals(returnFlag)
                || "http://eheart.example/service/EHeartService.asmx/myclassroom_getlist".equals(returnFlag))){
            pageIndex--;
        }
        // Runs for any failing request, so the spinner stops either way.
        pullToRefreshLayout.onRefreshComplete();
    }

    /**
     * listView 监听
     */
    private NewsListAdpater.OnNewsListListener listListener=new NewsListAdpater.OnNewsListListener() {
        @Override
        public void onItemClick(XigangNewsListRetInfo.NewsListItemInfo newsListItemInfo) {
            // The tapped item gets the PARAM value as its flag, which NewsDetailActivity uses to
            // choose its title bar; the item in the list is changed in place.
            newsListItemInfo.setFlag(requestCode);
            doStartActivity(NewsListActivity.this, NewsDetailActivity.class, NewsDetailActivity.NEWSINFO, newsListItemInfo);
        }

    };

    /**
     * 刷新页面
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener= new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A pull-down restarts at page 1; a pull-up moves on one page, which the reply
            // handlers may step back.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            }else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getEClassroom();
        }
    };

    /**
     * 退出页面
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onXigangTopButtonClickedListener=new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {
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

    /**
     * 退出页面
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener=new TopBarViewHolder.OnTopButtonClickedListener() {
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
    protected void initMessageHandler() {

    }
}
