/*
 * Shows notices ten per page in a pull-to-refresh list and opens a tapped notice in the
 * instant-report detail screen. Pulling down reloads page 1 and pulling up asks for the next page;
 * both go through getNoticeList, which posts pageindex and pageSize with BaseAsyncTask. The answer
 * arrives in onAsyncTaskResult or onAsyncTaskFail. These read stateRefresh and pageIndex, set by
 * the refresh listener, to decide whether noticeList is replaced or extended. They also move
 * pageIndex back when a page comes back short or fails.
 */
package com.cyvadex.elinkheart.activity.home.notice;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.GetNoticeItemInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.adapter.home.NoticeListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页公告列表：分页显示公告，点击打开公告详情。
 */
public class NoticeListActivity extends BaseActivity {

    private static final String URL_NOTICE_LIST =
            "http://www.portal.example/interface/interface_public.asmx/" + WebMethodUtil.getnotice;

    /** 公告列表的返回数据 */
    public static class NoticeListRetInfo extends CommonAsyncTaskRetInfoVO {
        /**
         * getData never returns null: a missing data field becomes an empty list, so callers can
         * check its size and call addAll directly.
         */
        private List<GetNoticeItemInfo> data;

        public List<GetNoticeItemInfo> getData() {
            if (data == null) {
                data = new ArrayList<GetNoticeItemInfo>();
            }
            return data;
        }
    }

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private NoticeListAdapter adapter;
    private List<GetNoticeItemInfo> noticeList;
    /**
     * Page last requested, starting at 1. It is moved back by one after a short, failed or error
     * page, so the next pull-up asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Direction of the pending request; it is read when the answer arrives to choose between
     * replacing and appending.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.notice_list_title);
        topBar.setOnTopButtonClickedListener(new TopBarViewHolder.OnTopButtonClickedListener() {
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
        });

        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                    pageIndex = 1;
                } else {
                    stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                    pageIndex++;
                }
                getNoticeList(false);
            }
        });
        // BOTH enables pull-down refresh and pull-up loading of more items.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        noticeList = new ArrayList<GetNoticeItemInfo>();
        adapter = new NoticeListAdapter(this, noticeList);
        adapter.setOnNoticeListListener(new NoticeListAdapter.OnNoticeListListener() {
            @Override
            public void onItemClick(GetNoticeItemInfo notice, int position) {
                // Copies the notice fields into a NewsItemInfo, the type the detail screen takes
                // under its NEWSINFO key.
                NewsItemInfo newsInfo = new NewsItemInfo();
                newsInfo.setInfoid(notice.getInfoid());
                newsInfo.setChannelid(notice.getChannelid());
                newsInfo.setClassid(notice.getClassid());
                newsInfo.setTitle(notice.getTitle());
                newsInfo.setCopyfrom(notice.getCopyfrom());
                newsInfo.setDefaultpic(notice.getDefaultpic());
                newsInfo.setAdddate(notice.getAdddate());
                doStartActivity(NoticeListActivity.this, InstantReportDetailActivity.class,
                        InstantReportDetailActivity.NEWSINFO, newsInfo);
            }
        });
        ((MyListView) findViewById(R.id.my_listview)).setAdapter(adapter);

        // Only the first load shows the wait dialog; pull refreshes show the pull indicator
        // instead.
        getNoticeList(true);
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
        }
    }

    private void getNoticeList(boolean showWaitDialog) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        // The page size of 10 must match the 10 used in onAsyncTaskResult to detect short pages
        // and to trim the list.
        p.add(new BasicNameValuePair("pageSize", "10"));
        new BaseAsyncTask(this, p, showWaitDialog).execute(URL_NOTICE_LIST);
    }

    @Override
    public void onAsyncTaskResult(String url, String result) {
        super.onAsyncTaskResult(url, result);
        if (URL_NOTICE_LIST.equals(url)) {
            NoticeListRetInfo info = JsonUtil.readObjectFromJson(result, NoticeListRetInfo.class);
            if (info != null && info.isSucc()) {
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    noticeList.clear();
                } else {
                    // 去掉上一页未满的部分，避免重复
                    int size = noticeList.size();
                    // Drops the size % 10 items of a short last page, because that page is being
                    // fetched again. For example, with 23 items the last 3 are removed before page
                    // 3 is added anew.
                    for (int i = 1; i <= size % 10; i++) {
                        noticeList.remove(size - i);
                    }
                }
                // A page with fewer than 10 items is the last one so far. Stepping pageIndex back
                // makes the next pull-up request that page again and pick up new notices. After a
                // pull-down that returns 7 items, pageIndex becomes 0, and the next pull-up raises
                // it to 1.
                if (info.getData().size() < 10) {
                    pageIndex--;
                }
                noticeList.addAll(info.getData());
            } else if (info != null) {
                // A server-side failure while loading more undoes the increment; after a
                // pull-down, pageIndex is already 1.
                if (stateRefresh != PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageIndex--;
                }
                CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);
            }
            // Runs for every answer on this URL, including one that cannot be parsed, so the pull
            // indicator always stops.
            adapter.setData(noticeList);
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String result) {
        super.onAsyncTaskFail(url, result);
        // A failed load-more undoes its increment; the indicator is stopped for any failed
        // request.
        if (URL_NOTICE_LIST.equals(url) && stateRefresh != PullToRefreshBase.Mode.PULL_FROM_START) {
            pageIndex--;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void initMessageHandler() {

    }
}
