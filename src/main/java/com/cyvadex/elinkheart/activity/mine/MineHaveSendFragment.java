/*
 * Shows the current user's activity list in pages of ten inside a pull-to-refresh scroll view, and
 * opens a detail screen for a tapped entry. initView builds the adapter around one shared item
 * list and starts the first request. onRefreshListener resets or advances pageIndex and records
 * the pull direction in stateRefresh before each later request. Results come back through
 * onStateChanged, which reads stateRefresh to choose between replacing and extending the list, and
 * may step pageIndex back. The page index, the direction and the list therefore have to be read
 * together.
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

public class MineHaveSendFragment extends BaseFragment {
    private View rootView;
    private MyListView my_listview;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MineHaveListAdapter adapter;
    private List<MineHaveActivityItemInfo> activityItemInfoList;
    private UserVo curUser;

    /**
     * One-based page number sent as pageindex. A short first page lowers it to 0, so the next
     * pull-up asks for page 1 again.
     */
    private int pageIndex = 1;
    /**
     * Direction of the last pull. It starts at PULL_FROM_START so that the initial load, which has
     * no pull, is handled as a full replace.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    /**
     * Sent as the type parameter and passed to the adapter on every data update; nothing in this
     * class changes it from 1.
     */
    private int curTab = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_vote, container, false);

        initView();

        return rootView;
    }

    @Override
    protected void initMessageHandler() {

    }

    private void initView() {
        curUser = eaApp.getCurUser();

        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);

        activityItemInfoList = new ArrayList<>();
        // The adapter gets the same list instance that onStateChanged fills in place, and setData
        // is called after each change.
        adapter = new MineHaveListAdapter(mActivity.get(), activityItemInfoList, curTab);
        adapter.setOnMineHaveListListener(onHaveListListener);
        my_listview.setAdapter(adapter);

        // The first request shows a progress dialog; requests triggered by a pull pass false.
        getActivity(true);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * Builds the paged request for the current pageIndex and curTab and starts it on a
     * BaseAsyncTask. The page size of ten here is the same ten that onStateChanged uses to spot
     * short pages and leftover items.
     */
    private void getActivity(boolean isShowDialog) {
        List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
        rawParams.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        rawParams.add(new BasicNameValuePair("pagesize", "10"));
        rawParams.add(new BasicNameValuePair("username", curUser.getUsername()));
        rawParams.add(new BasicNameValuePair("type", curTab + ""));
        ((BaseFregmentActivity) mActivity.get()).addRequester(this);
        // The cast above needs the host to be a BaseFregmentActivity, or it throws
        // ClassCastException; the fragment is registered with the host before the task is created.
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(mActivity.get(), rawParams, isShowDialog);
        baseAsyncTask.execute(new String[]{"http://api.example/service/EHeartService.asmx/useractivity"});
    }

    private MineHaveListAdapter.OnMineHaveListListener onHaveListListener = new MineHaveListAdapter.OnMineHaveListListener() {
        @Override
        public void onItemClick(MineHaveActivityItemInfo itemInfo, int curPos) {
            // An areadepartid of 0 opens HaveDetailActivity with an ActivityInfo under request
            // code 100. Any other value opens CampaignDetailActivity under request code 2, with a
            // campaign item carrying only the id and the name.
            if (itemInfo.getAreadepartid() == 0) {
                ActivityInfo activityItemInfo = new ActivityInfo();
                activityItemInfo.setActivityid(itemInfo.getActivityid());
                activityItemInfo.setActivityname(itemInfo.getActivityname());
                activityItemInfo.setActivitydate(itemInfo.getActivitydate());
                // A verify of 0 maps to state 3 and a verify of 1 to state 4; any other verify
                // value leaves the state at ActivityInfo's default.
                if (itemInfo.getVerify() == 0) {
                    activityItemInfo.setState(3);
                } else if (itemInfo.getVerify() == 1) {
                    activityItemInfo.setState(4);
                }

                mActivity.get().doStartActivityForResult(mActivity.get(), HaveDetailActivity.class, 100,
                        "activity_item", activityItemInfo);
            } else {
                XigangCampaignListRetInfo.CampaignListItemInfo campaignListItemInfo = new XigangCampaignListRetInfo.CampaignListItemInfo();
                campaignListItemInfo.setInfoid(itemInfo.getActivityid());
                campaignListItemInfo.setTitle(itemInfo.getActivityname());

                mActivity.get().doStartActivityForResult(mActivity.get(), CampaignDetailActivity.class, 2,
                        "itemInfo", campaignListItemInfo);
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A pull from the top restarts at page 1, and a pull from the bottom asks for the next
            // page. The direction is stored before the request because onStateChanged reads it
            // when the answer arrives.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;

                ++pageIndex;
            }

            getActivity(false);
        }
    };

    @Override
    public void onStateChanged(Message msg) {
        // Only message codes 1, 9 and 10 are acted on; a null message or any other code is
        // ignored.
        if (msg != null) {
            if (msg.what == 1) {
                // The response arrives as a Serializable stored under "list" in the message data,
                // and it can be null.
                MineHaveActivityRetInfo activityRetInfo = (MineHaveActivityRetInfo) msg.getData().getSerializable("list");
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // A top pull with a non-empty successful page replaces the list. Anything else
                    // empties the list and, when a response exists, shows its message.
                    if (activityRetInfo != null && activityRetInfo.isSucc() && activityRetInfo.getData().size() > 0) {
                        activityItemInfoList.clear();
                        // a short page keeps the index so the same page is fetched again next time
                        if (activityRetInfo.getData().size() < 10) {
                            // Example: a first page of 4 items moves pageIndex from 1 to 0, so the
                            // next pull-up sends page 1 again.
                            --pageIndex;
                        }
                        activityItemInfoList.addAll(activityRetInfo.getData());
                    } else {
                        activityItemInfoList.clear();
                        if (activityRetInfo != null) {
                            CommonUtils.showToast(mActivity.get(), activityRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (activityRetInfo != null && activityRetInfo.isSucc() && activityRetInfo.getData().size() > 0) {
                        // drop the items of a previously short page, they are contained in the new result
                        int currentSize = activityItemInfoList.size();
                        // Example: 23 items (two full pages plus 3 from a short page 3) give a
                        // remainder of 3, so indexes 22, 21 and 20 are removed and 20 items stay
                        // before page 3 is appended again. Removing from the end keeps each index
                        // in range.
                        int remainder = activityItemInfoList.size() % 10;
                        if (remainder > 0) {
                            for (int i = 1; i <= remainder; ++i) {
                                activityItemInfoList.remove(currentSize - i);
                            }
                        }

                        // A new page that is still shorter than ten steps back again, so the next
                        // pull-up retries it and the remainder rule trims it first.
                        if (activityRetInfo.getData().size() < 10) {
                            --pageIndex;
                        }
                        activityItemInfoList.addAll(activityRetInfo.getData());
                    } else {
                        // An empty page, an error response or an unreadable one undoes the
                        // increment from onRefresh, so the next pull-up asks for the same page.
                        --pageIndex;
                        if (activityRetInfo != null) {
                            CommonUtils.showToast(mActivity.get(), activityRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }

                // Every code-1 path reaches this call, failures included, so the adapter gets the
                // list as it now stands.
                adapter.setData(activityItemInfoList, curTab);

                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9) {
                // Message 9 ends the pull animation and leaves the list as it is; a failed pull-up
                // undoes its page step, so the next pull-up asks for the same page.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    --pageIndex;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 10) {
                // The current page is fetched again with a dialog only while the list is still
                // empty. stateRefresh is not reset here, so the answer is handled by the direction
                // that was last stored.
                if (activityItemInfoList.size() == 0) {
                    getActivity(true);
                }
            }
        }
    }
}
