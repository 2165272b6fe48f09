/*
 * Lists question topics in a pull-to-refresh scroll view, ten per page, and opens a topic's detail
 * screen or the new-question screen. Requests go through BaseAsyncTask, and their outcomes arrive
 * as messages in onStateChanged: 1 carries the result, 9 reports failure, and 2 starts the first
 * load when the list is empty. The refresh listener sets pageIndex and stateRefresh before each
 * request, and onStateChanged reads stateRefresh to decide whether to replace the list or append
 * to it. The adapter shares the same list object the fragment edits.
 */
package com.cyvadex.elinkheart.activity.home.ask;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.AskOrdinaryListItemInfo;
import com.cyvadex.common.ui.webapi.vo.AskOrdinaryListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.AskListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 问答常规 */
public class AskOrdinaryFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview; // ListView
    private Button btn_add; // 增加按钮

    /**
     * One-based page to request next; reset to 1 by a pull from the top and raised by a pull from
     * the bottom.
     */
    private int pageIndex = 1;
    private List<AskOrdinaryListItemInfo> ordinaryListItemInfoList; // Adapter数据
    private AskListAdapter adapter; // Adapter
    /**
     * Direction of the latest pull, read when the response arrives; it starts as PULL_FROM_START,
     * so the first load replaces the list.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START; // 刷新状态

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_ask_list, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Both gestures are enabled: pulling from the top reloads page 1, and pulling from the
        // bottom loads the next page.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        btn_add = (Button) rootView.findViewById(R.id.btn_add);

        ordinaryListItemInfoList = new ArrayList<AskOrdinaryListItemInfo>();
        // The adapter shares this list, so the later clear, remove and addAll calls change what it
        // shows.
        adapter = new AskListAdapter(mActivity.get(), ordinaryListItemInfoList);
        adapter.setOnAskListListener(onAskListListener);
        my_listview.setAdapter(adapter);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the new-question screen with request value 0.
                mActivity.get().doStartActivityForResult(mActivity.get(), AskPostActivity.class, 0);
            }
        });

        if (null != scrollLayout) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * Requests page pageIndex with a fixed page size of ten; the result is not returned here but
     * comes back later as message 1 or 9.
     */
    private void getOrdimaryAsk(boolean bShowProgress) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        list.add(new BasicNameValuePair("pagesize", "10"));
        list.add(new BasicNameValuePair("order", ""));
        list.add(new BasicNameValuePair("adddatetype", "20"));
        list.add(new BasicNameValuePair("adddatelen", "10"));
        list.add(new BasicNameValuePair("getwhat", "0"));

        BaseAsyncTask bat = new BaseAsyncTask(mActivity.get(), list, bShowProgress);
        bat.execute("http://www.portal.example/interface/interface_public.asmx/getasktopiclist");
    }

    @Override
    protected void initMessageHandler() {
    }

    /**
     * Message codes: 1 delivers the parsed list in the Bundle under "list", 9 signals a failed
     * request, and 2 asks for a first load.
     */
    @Override
    public void onStateChanged(Message message) {
        if (message != null) {
            if (message.what == 1) {
                Bundle b = message.getData();
                AskOrdinaryListRetInfo ordinaryListRetInfo = (AskOrdinaryListRetInfo) b.getSerializable("list");

                // A top pull replaces everything: on data the list is cleared and refilled, and on
                // no data it is cleared and any server message is shown.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) { // 下拉刷新
                    if (null != ordinaryListRetInfo && ordinaryListRetInfo.isSucc() && ordinaryListRetInfo.getData().size() > 0) { // 返回数据
                        ordinaryListItemInfoList.clear();
                        // Fewer than ten rows on page 1 lowers pageIndex to 0, so the next bottom
                        // pull asks for page 1 again rather than page 2.
                        if (ordinaryListRetInfo.getData().size() < 10) {
                            pageIndex--;
                        }
                        ordinaryListItemInfoList.addAll(ordinaryListRetInfo.getData());
                    } else { // 0 条数据
                        // The list is emptied even when the server gives no data or the response
                        // is null, so old rows do not stay after a top pull.
                        ordinaryListItemInfoList.clear();
                        if (null != ordinaryListRetInfo) {
                            CommonUtils.showToast(mActivity.get(), ordinaryListRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else { // 上拉刷新
                    if (null != ordinaryListRetInfo && ordinaryListRetInfo.isSucc() && ordinaryListRetInfo.getData().size() > 0) { // 返回数据
                        // Removes the trailing partial page before appending, so a page requested
                        // again is not shown twice: 17 rows gives 17 % 10 = 7 removed, leaving 10,
                        // then the fresh page is added.
                        int size = ordinaryListItemInfoList.size();
                        int mSize = ordinaryListItemInfoList.size() % 10;
                        if (mSize > 0) {
                            for (int i = 1; i <= mSize; i++) {
                                ordinaryListItemInfoList.remove(size - i);
                            }
                        }

                        if (ordinaryListRetInfo.getData().size() < 10) {
                            pageIndex--;
                        }
                        ordinaryListItemInfoList.addAll(ordinaryListRetInfo.getData());
                    } else { // 0 条数据
                        // A bottom pull with nothing new undoes its page increment, so the same
                        // page is asked for next time.
                        pageIndex--;
                        if (null != ordinaryListRetInfo) {
                            CommonUtils.showToast(mActivity.get(), ordinaryListRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }

                adapter.setData(ordinaryListItemInfoList);

                pullToRefreshLayout.onRefreshComplete();
            } else if (message.what == 9) {
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    pageIndex--;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (message.what == 2) {
                if (ordinaryListItemInfoList.size() == 0) {
                    getOrdimaryAsk(true);
                }
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // The current mode tells which edge was pulled; stateRefresh records it so
            // onStateChanged can handle the response that arrives later.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { // 下拉刷新
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else { // 上拉刷新
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getOrdimaryAsk(false);
        }
    };

    private AskListAdapter.OnAskListListener onAskListListener = new AskListAdapter.OnAskListListener() {
        @Override
        public void onItemClick(AskOrdinaryListItemInfo itemInfo, int position) {
            // Passes the whole tapped item under INFO; the detail screen reads its topic id from
            // it.
            mActivity.get().doStartActivity(mActivity.get(), AskOrdinaryDetailActivity.class, AskOrdinaryDetailActivity.INFO, itemInfo);
        }
    };
}
