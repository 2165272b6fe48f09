/*
 * Shows a paged list of fellowship entries from a web service and lets the user pull down to
 * reload the first page or pull up to load the next one. The refresh listener sets stateRefresh
 * and pageIndex before each request, and onAsyncTaskResult reads stateRefresh to decide whether to
 * replace or extend fellowshipList. Pages hold 10 items, and when a page comes back short,
 * pageIndex is stepped back so the next pull-up asks for the same page again. Tapping an item
 * opens its detail screen, and an OK result from there reloads page one.
 */
package com.cyvadex.elinkheart.activity.xigang.fellowship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowshipListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.FellowshipListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 西岗区工委-爱心招待所-列表
 */
public class FellowshipListActivity extends BaseActivity {

    /**
     * One-based page number sent as currentsize. It is stepped back after a short, empty or failed
     * load-more so that the same page is requested again.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView pullToRefreshLayout;
    /**
     * Direction of the last refresh, which decides replace versus append when the response
     * arrives. It starts as PULL_FROM_START because the first load in initView is a first-page
     * load.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    private ScrollView scrollLayout;
    private ImageView img_more;
    private MyListView my_listview;

    private FellowshipListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and then handed back through
     * setData.
     */
    private List<XigangFellowshipListRetInfo.FellowshipListItemInfo> fellowshipList;

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_fellowship_list);
        initView();
    }

    private void initView() {
        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_fellowship_title);
        xigangTopBar.setOnXigangTopButtonClickedListener(onTopButtonClickedListener);

        img_more = (ImageView) findViewById(R.id.img_more);
        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pull-down reload and pull-up load-more; onRefreshListener tells them apart
        // by the current mode.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) findViewById(R.id.my_listview);

        img_more.setOnClickListener(myOnClickListener);

        fellowshipList = new ArrayList<>();
        adapter = new FellowshipListAdapter(this, fellowshipList);
        adapter.setOnFellowshipListListener(listListener);
        my_listview.setAdapter(adapter);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }

        getFellowshipList();
    }

    private void getFellowshipList() {
        List<NameValuePair> nameValues = new ArrayList<>();
        nameValues.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        nameValues.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        // currentsize carries the page number, not an item count; pagesize 10 matches the size
        // checks in onAsyncTaskResult.
        nameValues.add(new BasicNameValuePair("currentsize", pageIndex + ""));
        nameValues.add(new BasicNameValuePair("pagesize", "10"));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValues, true);
        baseAsyncTask.execute("http://service.example/service/EHeartService.asmx/member_getlist");
    }

    @Override
    public void onAsyncTaskResult(String url, String json) {
        super.onAsyncTaskResult(url, json);
        if ("http://service.example/service/EHeartService.asmx/member_getlist".equals(url)) {
            XigangFellowshipListRetInfo fellowshipListRetInfo = JsonUtil.readObjectFromJson(json, XigangFellowshipListRetInfo.class);
            // For a first-page load, the list is replaced, or emptied when the call fails or
            // returns nothing.
            if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                if (fellowshipListRetInfo != null && fellowshipListRetInfo.isSucc() && fellowshipListRetInfo.getData().size() > 0) {
                    fellowshipList.clear();
                    // A short first page leaves pageIndex at 0, so the next pull-up increments it
                    // back to 1 and requests page one again, picking up any items added since.
                    if (fellowshipListRetInfo.getData().size() < 10) {
                        pageIndex--;
                    }
                    fellowshipList.addAll(fellowshipListRetInfo.getData());
                } else {
                    fellowshipList.clear();
                    if (fellowshipListRetInfo != null) {
                        CommonUtils.showToast(this, fellowshipListRetInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            } else {
                // For a load-more, the trailing partial page is dropped and replaced by the fresh
                // copy so its items are not duplicated. Example: the list holds 23 items with
                // pageIndex stepped back to 2, so the pull-up asks for page 3 again; rest is 3,
                // the last 3 items are removed, and 5 returned items make 25.
                if (fellowshipListRetInfo != null && fellowshipListRetInfo.isSucc() && fellowshipListRetInfo.getData().size() > 0) {
                    int size = fellowshipList.size();
                    int rest = fellowshipList.size() % 10;
                    if (rest > 0) {
                        for (int i = 1; i <= rest; i++) {
                            fellowshipList.remove(size - i);
                        }
                    }
                    if (fellowshipListRetInfo.getData().size() < 10) {
                        pageIndex--;
                    }
                    fellowshipList.addAll(fellowshipListRetInfo.getData());
                } else {
                    // Nothing new came back, so the counter returns to the last page that was
                    // loaded.
                    pageIndex--;
                    if (fellowshipListRetInfo != null) {
                        CommonUtils.showToast(this, fellowshipListRetInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            }
            // Runs for every outcome of this request, so the list and the pull indicator are
            // always updated.
            adapter.setData(fellowshipList);
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String json) {
        super.onAsyncTaskFail(url, json);
        // Only a failed load-more moves the counter back; a failed first-page load leaves
        // pageIndex at 1.
        if ("http://service.example/service/EHeartService.asmx/member_getlist".equals(url)
                && stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageIndex--;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, such as from the detail screen started below, resets to page one and
        // reloads it.
        if (resultCode == RESULT_OK) {
            stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
            pageIndex = 1;
            getFellowshipList();
        }
    }

    /**
     * View点击事件
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_more) {
                //爱心内容列表
                doStartActivity(FellowshipListActivity.this, FellowshipIntroduceActivity.class);
            }
        }
    };

    private FellowshipListAdapter.OnFellowshipListListener listListener = new FellowshipListAdapter.OnFellowshipListListener() {
        @Override
        public void onItemClick(XigangFellowshipListRetInfo.FellowshipListItemInfo itemInfo) {
            //详情
            doStartActivityForResult(FellowshipListActivity.this, FellowshipDetailActivity.class, 0, "itemInfo", itemInfo);
        }
    };

    /**
     * 刷新监听
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts from page 1 and pull-up advances one page. Both set stateRefresh
            // before the request so the response is handled in the matching mode.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getFellowshipList();
        }
    };

    /**
     * 顶部点击事件
     */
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

}
