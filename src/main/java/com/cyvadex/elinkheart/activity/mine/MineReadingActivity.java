/*
 * Shows the current user's reading list in pages of ten inside a pull-to-refresh scroll view, and
 * opens the reading detail for a tapped entry. initView sets up the views and an adapter over one
 * shared list, then starts the first request. onRefreshListener resets or advances pageIndex and
 * stores the pull direction in stateRefresh. onAsyncTaskResult and onAsyncTaskFail read that
 * direction to replace or extend the list and to step pageIndex back. All of these rely on the
 * same page size of ten.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.MineReadingItemInfo;
import com.cyvadex.common.ui.webapi.vo.MineReadingRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.say.ReadingDetailActivity;
import com.cyvadex.elinkheart.adapter.mine.MineReadingListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MineReadingActivity extends BaseActivity {
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview;

    private MineReadingListAdapter adapter;
    private List<MineReadingItemInfo> readingItemInfoList;

    /**
     * One-based page number sent as pageindex. A short first page lowers it to 0, so the following
     * pull-up fetches page 1 again.
     */
    private int pageIndex = 1;
    /**
     * Last pull direction. It starts at PULL_FROM_START so the first load from initView replaces
     * the list.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    private UserVo curUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        initView();
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {
        curUser = eaApp.getCurUser();

        topBar = new TopBarViewHolder(MineReadingActivity.this);
        topBar.setTitleContent(R.string.mine_reading);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) findViewById(R.id.my_listview);

        // The adapter is given this same list instance, which the result handler clears and
        // refills in place.
        readingItemInfoList = new ArrayList<>();
        adapter = new MineReadingListAdapter(MineReadingActivity.this, readingItemInfoList);
        adapter.setOnMineReadingListListener(listListener);
        my_listview.setAdapter(adapter);

        // The first load shows a progress dialog; loads triggered by a pull pass false.
        getReadingList(true);

        // An immediate and an animated scroll to 0,0 are both issued so the scroll view is left at
        // its top after setup.
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * Requests page pageIndex with ten items for the current user; adddatetype and adddatelen are
     * sent with the same fixed values on every call.
     */
    private void getReadingList(boolean isShowDialog) {
        List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
        rawParams.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        rawParams.add(new BasicNameValuePair("pagesize", "10"));
        rawParams.add(new BasicNameValuePair("username", curUser.getUsername()));
        rawParams.add(new BasicNameValuePair("adddatetype", "20"));
        rawParams.add(new BasicNameValuePair("adddatelen", "10"));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(MineReadingActivity.this, rawParams, isShowDialog);
        baseAsyncTask.execute(new String[]{"http://interface.example/interface/interface_public.asmx/userread"});
    }

    @Override
    public void onAsyncTaskResult(String url_route, String jsonData) {
        super.onAsyncTaskResult(url_route, jsonData);
        // Results of any task arrive here. Only the reading-list route is handled; for other
        // routes everything below is skipped, including ending the pull animation.
        if("http://interface.example/interface/interface_public.asmx/userread".equals(url_route)){
            MineReadingRetInfo readingRetInfo = JsonUtil.readObjectFromJson(jsonData, MineReadingRetInfo.class);
            if(stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START){
                // A top pull with a non-empty successful page replaces the list. An empty, failed
                // or unreadable answer empties the list and, when a response exists, shows its
                // message.
                if (readingRetInfo != null && readingRetInfo.isSucc() && readingRetInfo.getData().size() > 0) {
                    readingItemInfoList.clear();
                    // a short page keeps the index so the same page is fetched again next time
                    if(readingRetInfo.getData().size() < 10) {
                        // Example: 6 items on page 1 turn pageIndex from 1 into 0.
                        --pageIndex;
                    }
                    readingItemInfoList.addAll(readingRetInfo.getData());
                } else {
                    readingItemInfoList.clear();
                    if (readingRetInfo != null) {
                        CommonUtils.showToast(MineReadingActivity.this, readingRetInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            } else {
                if (readingRetInfo != null && readingRetInfo.isSucc() && readingRetInfo.getData().size() > 0) {
                    // drop the items of a previously short page, they are contained in the new result
                    int currentSize = readingItemInfoList.size();
                    // Example: 17 items (page 1 full and 7 from a short page 2) give a remainder
                    // of 7. Indexes 16 down to 10 are removed, and the fresh page 2 is appended.
                    // Removing from the end keeps each index in range.
                    int remainder = readingItemInfoList.size() % 10;
                    if(remainder > 0){
                        for(int i = 1; i <= remainder; ++i){
                            readingItemInfoList.remove(currentSize - i);
                        }
                    }

                    // A fresh page still shorter than ten steps back again, so the next pull-up
                    // retries this page and the remainder rule trims it first.
                    if(readingRetInfo.getData().size() < 10) {
                        --pageIndex;
                    }
                    readingItemInfoList.addAll(readingRetInfo.getData());
                } else {
                    // An empty page, an error response or an unreadable one steps pageIndex back to
                    // undo the increment from onRefresh.
                    --pageIndex;
                    if(readingRetInfo != null){
                        CommonUtils.showToast(MineReadingActivity.this, readingRetInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            }

            // setData runs after every handled result, success or not, so the adapter shows the
            // list as it now stands.
            adapter.setData(readingItemInfoList);

            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onAsyncTaskFail(String url_route, String jsonData) {
        super.onAsyncTaskFail(url_route, jsonData);
        // A failed request still ends the pull animation and leaves the list unchanged; a failed
        // pull-up steps pageIndex back, so the next pull-up asks for the same page.
        if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
            --pageIndex;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    private MineReadingListAdapter.OnMineReadingListListener listListener = new MineReadingListAdapter.OnMineReadingListListener() {
        @Override
        public void onItemClick(MineReadingItemInfo itemInfo, int curPos) {
            // The detail screen receives a NewsItemInfo copied from the tapped entry, plus a fixed
            // table name and a channel id of 9 parsed from text.
            NewsItemInfo newsItemInfo = new NewsItemInfo();
            newsItemInfo.setTablename("KS_U_tns");
            newsItemInfo.setTitle(itemInfo.getTitle());
            newsItemInfo.setInfoid(itemInfo.getInfoid());
            newsItemInfo.setClassid(itemInfo.getClassid());
            newsItemInfo.setCopyfrom(itemInfo.getCopyfrom());
            newsItemInfo.setChannelid(Integer.parseInt("9"));
            doStartActivity(MineReadingActivity.this, ReadingDetailActivity.class, "newsInfo", newsItemInfo);
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A pull from the top resets to page 1, and a pull from the bottom advances one page.
            // The direction is stored before the request so the result and failure handlers can
            // read it.
            if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

                pageIndex = 1;
            }else{
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;

                ++pageIndex;
            }

            getReadingList(false);
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

        @Override
        public void onLeftImgClicked() {
            // The top bar's left button closes the screen; the two right-side callbacks do
            // nothing.
            doFinish();
        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onRightTextClicked() {

        }
    };
}
