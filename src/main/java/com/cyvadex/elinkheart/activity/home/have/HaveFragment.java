/*
 * Shows a paged list of events for one tab state, loaded 10 at a time from the server, with
 * pull-down to refresh and pull-up to load more. onRefresh sets pageIndex and stateRefresh, and
 * getStartActivityList sends the request. onStateChanged then either replaces the list or appends
 * to it, according to stateRefresh. Messages 10 and 11 let the host switch the tab state or force
 * a reload. Tapping an item opens HaveDetailActivity with request code 100.
 */
package com.cyvadex.elinkheart.activity.home.have;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.ActivityInfo;
import com.cyvadex.common.ui.webapi.vo.ActivityListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.HaveActivityListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HaveFragment extends BaseFragment {
    private View rootView;
    /**
     * 1-based page number. After a short page it is decremented, so the next pull-up fetches that
     * same page again.
     */
    private int pageIndex = 1;
    /**
     * Records which gesture started the pending request; onStateChanged uses it to choose between
     * replacing and appending.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    private MyListView my_listview;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private HaveActivityListAdapter haveActivityListAdapter;
    private UserVo curUser;
    private List<ActivityInfo> activityInfoList;
    /**
     * Sent as the "state" request parameter. Set from the fragment arguments, then from message
     * 10.
     */
    private int curTab = 0;
    private HaveActivityListAdapter.OnHaveListListener onHaveListListener = new HaveActivityListAdapter.OnHaveListListener() {
        @Override
        public void onItemClick(ActivityInfo activityInfo, int position) {
            mActivity.get().doStartActivityForResult(mActivity.get(), HaveDetailActivity.class,
                    100, HaveDetailActivity.ACTIVITY_ITEM, activityInfo);
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pull-down goes back to page 1 and pull-up moves on one page. Both reload without the
            // progress dialog.
            if (refreshView.getCurrentMode() ==
                    PullToRefreshBase.Mode.PULL_FROM_START) {// 下拉刷新
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {// 上拉加载
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getStartActivityList(false);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_vote, container, false);
        // Requires arguments carrying "tab_index"; with no arguments Bundle, getArguments()
        // returns null and this throws.
        curTab = getArguments().getInt("tab_index");
        initView();
        return rootView;
    }

    private void initView() {
        curUser = eaApp.getCurUser();
        pullToRefreshLayout = rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pull-down and pull-up on the same view.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = rootView.findViewById(R.id.my_listview);
        activityInfoList = new ArrayList<>();
        haveActivityListAdapter = new HaveActivityListAdapter(mActivity.get(), activityInfoList);
        haveActivityListAdapter.setOnHaveListListener(onHaveListListener);
        my_listview.setAdapter(haveActivityListAdapter);
        getStartActivityList(true);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private void getStartActivityList(boolean mDialog) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tabname", "KS_Activity"));
        // The page size of 10 must match the literal 10s in onStateChanged, which detect a short
        // page and trim a partial last page.
        params.add(new BasicNameValuePair("pageSize", "10"));
        params.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        params.add(new BasicNameValuePair("order", ""));
        params.add(new BasicNameValuePair("adddatetype", "20"));
        params.add(new BasicNameValuePair("adddatelen", "16"));
        params.add(new BasicNameValuePair("state", curTab + ""));
        params.add(new BasicNameValuePair("nowdate", ""));
        params.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));

        ((BaseFregmentActivity) mActivity.get()).addRequester(this);
        BaseAsyncTask task = new BaseAsyncTask(mActivity.get(), params, mDialog);
        task.execute(new String[]{"http://www.portal.example/interface/interface_public.asmx/activitylist",});
    }

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            if (msg.what == 1) {//从网络获取数据
                ActivityListRetInfo retInfo = (ActivityListRetInfo) msg.getData().getSerializable("list");
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0) {
                        activityInfoList.clear();
                        // If the first page has fewer than 10 items, pageIndex drops from 1 to 0,
                        // so the next pull-up asks for page 1 again.
                        if (retInfo.getData().size() < 10) {
                            pageIndex--;
                        }
                        activityInfoList.addAll(retInfo.getData());
                    } else {
                        activityInfoList.clear();
                        if (retInfo != null) {
                            CommonUtils.showToast(mActivity.get(), retInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0) {
                        // Removes the partial last page before appending its fresh copy. Example:
                        // 23 items with pageIndex 2 after a short page 3; pull-up sets it to 3, yu
                        // is 3, the last 3 items are removed and the new page 3 is appended. With
                        // 20 items yu is 0 and nothing is removed.
                        int start = activityInfoList.size();
                        int yu = activityInfoList.size() % 10;
                        if (yu > 0) {
                            for (int i = 1; i <= yu; i++) {
                                activityInfoList.remove(start - i);
                            }
                        }
                        if (retInfo.getData().size() < 10) {
                            pageIndex--;
                        }
                        activityInfoList.addAll(retInfo.getData());
                    } else {
                        // An empty or failed load-more undoes the increment from onRefresh and
                        // leaves the list as it was.
                        pageIndex--;
                        if (retInfo != null) {
                            CommonUtils.showToast(mActivity.get(), retInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                haveActivityListAdapter.setData(activityInfoList);
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9) {
                // Undoes the pull-up increment; a pull-down leaves pageIndex at 1.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    pageIndex--;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 10) {
                Bundle bd = msg.getData();
                curTab = bd.getInt("tab_index");
                // A tab switch reloads only when the list is empty; otherwise the items already
                // shown stay.
                if (activityInfoList.size() == 0) {
                    getStartActivityList(true);
                }
            } else if (msg.what == 11) {
                // stateRefresh keeps its last value, but because the list is emptied first, even
                // the append branch ends up holding just the new page.
                activityInfoList.clear();
                pageIndex = 1;
                getStartActivityList(true);
            }
        }
    }

    @Override
    protected void initMessageHandler() {

    }
}
