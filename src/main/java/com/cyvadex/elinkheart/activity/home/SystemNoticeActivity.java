/*
 * Shows the current user's system notices as a paged list with pull-down refresh and pull-up
 * load-more, using the same page-of-10 merging as the search screen. A successful first-page load
 * clears the stored system-notice counter, broadcasts the cleared count, and updates the launcher
 * badge. Tapping a notice routes by channel id, class id, or table name to a personal screen. For
 * one channel, it first asks a second endpoint whether the user has joined a department and
 * navigates when that reply arrives. Both requests share the async callbacks, which branch on the
 * request URL.
 */
package com.cyvadex.elinkheart.activity.home;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.SystemNoticeListItemInfo;
import com.cyvadex.common.ui.webapi.vo.SystemNoticeListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangFellowhipJoinRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.ask.AskListActivity;
import com.cyvadex.elinkheart.activity.mine.MineCommentActivity;
import com.cyvadex.elinkheart.activity.mine.MineHaveActivity;
import com.cyvadex.elinkheart.activity.mine.MineReadingActivity;
import com.cyvadex.elinkheart.activity.mine.MineSuggestionActivity;
import com.cyvadex.elinkheart.activity.mine.PersonalActivity;
import com.cyvadex.elinkheart.activity.mine.VersionDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipIntroduceActivity;
import com.cyvadex.elinkheart.activity.xigang.fellowship.FellowshipListActivity;
import com.cyvadex.elinkheart.adapter.home.SystemNoticeAdapter;
import com.cyvadex.elinkheart.common.BadgeUtil;
import com.cyvadex.elinkheart.listener.ListenerManager;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SystemNoticeActivity extends BaseActivity {

    /**
     * Paged notice list for the current user, always requested in pages of 10.
     */
    private static final String URL_SYSTEM_NOTICE_LIST =
            "http://www.news-portal.example/interface/interface_public.asmx/getmsglist";
    /**
     * Department-membership query; its reply decides which fellowship screen opens.
     */
    private static final String URL_XIGANG_DEPARTMENT_JOIN =
            "http://service.app-vendor.example/service/EHeartService.asmx/news_isjoin";

    private MyListView my_listview;
    private SystemNoticeAdapter adapter;
    private List<SystemNoticeListItemInfo> noticeList;

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    /**
     * One-based page number; a short page decrements it so the next pull-up refetches that page.
     */
    private int pageIndex = 1;
    /**
     * Set by the pull listener; it decides whether results replace or extend noticeList.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;// 默认是下拉刷新

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.system_notice_title);
        topBar.setOnTopButtonClickedListener(topBarListener);

        my_listview = (MyListView) findViewById(R.id.my_listview);
        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        noticeList = new ArrayList<SystemNoticeListItemInfo>();
        adapter = new SystemNoticeAdapter(SystemNoticeActivity.this, noticeList);
        adapter.setOnNoticeListListener(noticeListListener);
        my_listview.setAdapter(adapter);

        // The first page loads as soon as the view is built, with the wait dialog shown.
        getNoticeList(true);
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private SystemNoticeAdapter.OnNoticeListListener noticeListListener = new SystemNoticeAdapter.OnNoticeListListener() {
        @Override
        public void onItemClick(final SystemNoticeListItemInfo info) {
            // 这里根据点击信息来确定跳转类型
            if (info.getChannelid() == 5000) {
                doStartActivity(SystemNoticeActivity.this, MineHaveActivity.class);
            } else if (info.getChannelid() == 20000) {
                doStartActivity(SystemNoticeActivity.this, PersonalActivity.class);
            } else if (info.getChannelid() == 8000) {
                doStartActivity(SystemNoticeActivity.this, AskListActivity.class);
            } else if (info.getChannelid() == 1111) {
                doStartActivity(SystemNoticeActivity.this, VersionDetailActivity.class);
            } else if (info.getChannelid() == 9) {
                if (info.getTablename().equals("KS_Comment")) {
                    doStartActivity(SystemNoticeActivity.this, MineCommentActivity.class);
                } else {
                    // Within channel 9, only class ids 12 and 14 navigate; any other class id
                    // leaves the tap without effect.
                    if (info.getClassid() == 12) {
                        doStartActivity(SystemNoticeActivity.this, MineSuggestionActivity.class);
                    } else if (info.getClassid() == 14) {
                        doStartActivity(SystemNoticeActivity.this, MineReadingActivity.class);
                    }
                }
            } else if (info.getChannelid() == 1000004) {
                doStartActivity(SystemNoticeActivity.this, MineSuggestionActivity.class);
            } else if (info.getChannelid() == 1000006) {
                doStartActivity(SystemNoticeActivity.this, MineHaveActivity.class);
            } else if (info.getChannelid() == 1000009) {
                // A department id of "0" makes the tap do nothing. Otherwise the department is
                // stored on the application object before the membership query, so the fellowship
                // screens opened from the reply can read it.
                if (!info.getAreadepartid().equals("0")) {
                    XigangDepartmentListRetInfo.DepartmentListItemInfo departmentInfo = new XigangDepartmentListRetInfo.DepartmentListItemInfo();
                    departmentInfo.setAreadepartid(info.getAreadepartid());
                    eaApp.setDepartmentInfo(departmentInfo);
                    isJoin(info.getAreadepartid());
                }
            } else {
                doStartActivity(SystemNoticeActivity.this, MineCommentActivity.class);
            }
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener topBarListener = new TopBarViewHolder.OnTopButtonClickedListener() {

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

    /**
     * Builds one page request for the current user using the shared pageIndex; callers set
     * pageIndex and stateRefresh before calling.
     */
    private void getNoticeList(boolean showWaitDialog) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        p.add(new BasicNameValuePair("pageSize", "10"));
        p.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        p.add(new BasicNameValuePair("introlen", "0"));
        p.add(new BasicNameValuePair("adddatetype", "20"));
        p.add(new BasicNameValuePair("adddatelen", "16"));

        BaseAsyncTask messageAsyncTask =
                new BaseAsyncTask(this, p, showWaitDialog);
        messageAsyncTask.execute(new String[]{URL_SYSTEM_NOTICE_LIST});
    }

    /**
     * Asks whether the current user belongs to the given department; the navigation decision is
     * made in onAsyncTaskResult.
     */
    private void isJoin(String id) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();

        BaseAsyncTask departmentAsynTask = new BaseAsyncTask(this, p, true);
        p.add(new BasicNameValuePair("areadepartid", id));
        p.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        departmentAsynTask.execute(new String[]{URL_XIGANG_DEPARTMENT_JOIN});
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pull-down resets to page 1; pull-up advances one page, and that step is undone on
            // failure.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getNoticeList(false);
        }
    };


    /**
     * Handles both endpoints. Notice-list replies are merged as on the search screen, and
     * membership replies trigger navigation.
     */
    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);

        if (URL_SYSTEM_NOTICE_LIST.equals(url)) {
            SystemNoticeListRetInfo info = JsonUtil.readObjectFromJson(result, SystemNoticeListRetInfo.class);

            if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                if (info != null && info.isSucc()) {
                    noticeList.clear();
                    // Example: a first page of 4 notices takes pageIndex from 1 to 0, so a later
                    // pull-up requests page 1 again.
                    if (info.getData().size() < 10) {
                        pageIndex--;
                    }
                    noticeList.addAll(info.getData());
                    // 新消息统计
                    util.saveIntegerInfo("system_num", 0);
                    ListenerManager.getInstance().sendSystemBroadCast("0");
                    BadgeUtil.setBadgeCount(
                            getApplicationContext(),
                            util.getBadgeNum(), R.mipmap.ic_launcher);
                } else {
                    // On a failed refresh the list is emptied, and the server message is shown
                    // only if the reply could be parsed.
                    noticeList.clear();
                    if (info != null) {
                        CommonUtils.showToast(SystemNoticeActivity.this, info.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            } else {
                if (info != null && info.isSucc()) {
                    // Drops the partial last page (size % 10 items) before appending its refetched
                    // copy. For example, with 14 notices, 4 are removed and the page is appended
                    // again.
                    int currentSize = noticeList.size();
                    int remainer = noticeList.size() % 10;
                    if (remainer > 0) {
                        for (int i = 1; i <= remainer; i++) {
                            noticeList.remove((currentSize - i));
                        }
                    }

                    if (info.getData().size() < 10) {
                        pageIndex--;
                    }
                    noticeList.addAll(info.getData());
                } else {
                    // A failed load-more reverts the page increment so the same page is retried.
                    pageIndex--;
                    if (info != null) {
                        CommonUtils.showToast(SystemNoticeActivity.this, info.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            }
            adapter.setData(noticeList);
            pullToRefreshLayout.onRefreshComplete();
        } else if (URL_XIGANG_DEPARTMENT_JOIN.equals(url)) {
            XigangFellowhipJoinRetInfo info =
                    JsonUtil.readObjectFromJson(result, XigangFellowhipJoinRetInfo.class);
            // An unsuccessful or unparsable membership reply leaves the user on this screen.
            // Verify 1 opens the list, 0 opens the introduction for a result with request code 1,
            // and any other value opens the introduction plainly.
            if (info != null && info.isSucc()) {
                if (info.getVerify() == 1) {//已加入
                    doStartActivity(SystemNoticeActivity.this, FellowshipListActivity.class);
                } else if (info.getVerify() == 0) {//待审核
                    doStartActivityForResult(SystemNoticeActivity.this, FellowshipIntroduceActivity.class, 1);
                } else {
                    doStartActivity(SystemNoticeActivity.this, FellowshipIntroduceActivity.class);
                }
            }
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        // Only notice-list failures adjust paging and stop the spinner; a failed membership query
        // is left to the base class.
        if (URL_SYSTEM_NOTICE_LIST.equals(url)) {
            if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                pageIndex--;
            }
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    protected void initMessageHandler() {

    }
}
