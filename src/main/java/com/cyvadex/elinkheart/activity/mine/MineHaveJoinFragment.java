/*
 * Loads and shows a paged list of the user's activities, sending curTab as the request type.
 * getActivity sends a page request and registers the fragment with the hosting activity, which
 * later calls onStateChanged with a parsed reply (1), a failure (9) or a tab switch (10). Pulling
 * from the top reloads page 1 and replaces the list; pulling from the bottom asks for the next
 * page and adds it. Tapping an item opens one of two detail screens, chosen by the item's
 * areadepartid.
 */
package com.cyvadex.elinkheart.activity.mine;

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
import com.cyvadex.common.ui.webapi.vo.MineHaveActivityItemInfo;
import com.cyvadex.common.ui.webapi.vo.MineHaveActivityRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.have.HaveDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.campaign.CampaignDetailActivity;
import com.cyvadex.elinkheart.adapter.mine.MineHaveListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.base.BaseFregmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***************************************************************************
 * 描述：我的活动（参与/已发起）
 ***************************************************************************/
public class MineHaveJoinFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private MineHaveListAdapter adapter;
    private List<MineHaveActivityItemInfo> activityItemInfoList;
    private ScrollView scrollLayout;
    private UserVo curUser;
    /**
     * The 1-based page last requested. It is lowered again after a short page or a failed
     * next-page pull, so the following bottom pull repeats that page.
     */
    private int pageIndex = 1;
    /**
     * Records which end the last pull came from, so onStateChanged knows whether to replace or
     * extend the list; it starts at PULL_FROM_START, so the first load replaces.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    /**
     * Set from "REQUEST" in the fragment's argument and in a state-10 message, and sent as the
     * request type.
     */
    private int curTab = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_vote, container, false);
        // The argument bundle with "REQUEST" must be set before the view is created, because
        // curTab is read here and the first request in initView already sends it.
        curTab = getArguments().getInt("REQUEST");
        initView();
        return rootView;
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {
        curUser = eaApp.getCurUser();
        pullToRefreshLayout = rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pulls at both ends; onRefreshListener tells them apart by getCurrentMode.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);

        activityItemInfoList = new ArrayList<MineHaveActivityItemInfo>();
        adapter = new MineHaveListAdapter(mActivity.get(), activityItemInfoList, curTab);
        adapter.setOnMineHaveListListener(onHaveListListener);
        my_listview.setAdapter(adapter);

        // The first load passes isOpenProgress as true, while pull refreshes pass false.
        getActivity(true);
        // Resets the scroll view to the top after the list has been attached.
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A top pull resets to page 1, and a bottom pull advances by one; for example,
            // pageIndex 2 becomes a request for page 3.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getActivity(false);
        }
    };

    private void getActivity(boolean isOpenProgress) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // pagesize is fixed at 10, the same constant onStateChanged uses to detect a short page
        // and the partial tail of the list.
        params.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        params.add(new BasicNameValuePair("pagesize", "10"));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));
        params.add(new BasicNameValuePair("type", curTab + ""));

        ((BaseFregmentActivity) mActivity.get()).addRequester(this);
        // addRequester runs just before the task executes, so the fragment is registered with the
        // activity before its reply or failure can arrive.
        BaseAsyncTask getNum = new BaseAsyncTask(mActivity.get(), params, isOpenProgress);
        getNum.execute("http://api.example/service/EHeartService.asmx/useractivity");
    }

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            if (msg.what == 1) {
                MineHaveActivityRetInfo retInfo = (MineHaveActivityRetInfo) msg.getData().getSerializable("list");
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // A non-empty successful reply replaces the list. If it holds fewer than 10
                    // items, pageIndex is also lowered; for example, 7 items take pageIndex from 1
                    // to 0, so the next bottom pull asks for page 1 again.
                    if (retInfo != null && retInfo.isSucc()
                            && retInfo.getData().size() > 0) {
                        activityItemInfoList.clear();
                        if (retInfo.getData().size() < 10) {
                            pageIndex -= 1;
                        }
                        activityItemInfoList.addAll(retInfo.getData());
                    } else {
                        // An unsuccessful or empty reply empties the list, and the server message
                        // is shown when a reply object exists.
                        activityItemInfoList.clear();
                        if (retInfo != null) {
                            CommonUtils.showToast(mActivity.get(), retInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (retInfo != null && retInfo.isSucc()
                            && retInfo.getData().size() > 0) {
                        // 去掉上次不足一页的数据，由本次结果重新补上
                        int posOld = activityItemInfoList.size();
                        // Example: the list holds 7 items from a short page 1 and pageIndex is 0,
                        // so a bottom pull requests page 1; del is 7 % 10 = 7, so those 7 are
                        // removed from the end and the new page-1 items are added. A list of 20
                        // gives del 0, and nothing is removed.
                        int del = activityItemInfoList.size() % 10;
                        if (del > 0) {
                            for (int i = 1; i <= del; i++) {
                                activityItemInfoList.remove(posOld - i);
                            }
                        }
                        if (retInfo.getData().size() < 10) {
                            pageIndex -= 1;
                        }
                        activityItemInfoList.addAll(retInfo.getData());
                    } else {
                        // A failed or empty next-page reply undoes the increment made in
                        // onRefresh, so pageIndex points back at the last page that loaded.
                        pageIndex -= 1;
                        if (retInfo != null) {
                            CommonUtils.showToast(mActivity.get(), retInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                // After either branch, the adapter receives the list and curTab together, and then
                // the pull indicator is stopped.
                adapter.setData(activityItemInfoList, curTab);
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9) {
                // Failure stops the refresh indicator and leaves the list unchanged; a failed pull
                // for the next page is retried on the next pull.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Lowering pageIndex here keeps the failed page as the one the next bottom
                    // pull asks for.
                    pageIndex -= 1;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 10) {
                Bundle bd = msg.getData();
                // A tab switch takes curTab from the activity's value and loads only while the
                // list is still empty, so a page that already has items is not fetched again.
                curTab = bd.getInt("REQUEST");
                if (activityItemInfoList.size() == 0) {
                    getActivity(true);
                }
            }
        }
    }

    private MineHaveListAdapter.OnMineHaveListListener onHaveListListener = new MineHaveListAdapter.OnMineHaveListListener() {
        @Override
        public void onItemClick(MineHaveActivityItemInfo itemInfo, int pos) {
            // An areadepartid of 0 opens HaveDetailActivity with an ActivityInfo built from the
            // item; any other value opens CampaignDetailActivity with a campaign item carrying the
            // same id and name.
            if (itemInfo.getAreadepartid() == 0) {
                ActivityInfo info = new ActivityInfo();
                info.setActivityid(itemInfo.getActivityid());
                info.setActivityname(itemInfo.getActivityname());
                info.setActivitydate(itemInfo.getActivitydate());
                // A verify of 0 maps to state 3 and a verify of 1 to state 4; any other verify
                // value leaves setState uncalled.
                if (itemInfo.getVerify() == 0) {
                    info.setState(3);
                } else if (itemInfo.getVerify() == 1) {
                    info.setState(4);
                }
                mActivity.get().doStartActivityForResult(mActivity.get(), HaveDetailActivity.class, 100, "activity_item", info);
            } else {
                XigangCampaignListRetInfo.CampaignListItemInfo campaignListItemInfo = new XigangCampaignListRetInfo.CampaignListItemInfo();
                campaignListItemInfo.setInfoid(itemInfo.getActivityid());
                campaignListItemInfo.setTitle(itemInfo.getActivityname());
                mActivity.get().doStartActivityForResult(mActivity.get(), CampaignDetailActivity.class, 2, "itemInfo", campaignListItemInfo);
            }
        }
    };
}
