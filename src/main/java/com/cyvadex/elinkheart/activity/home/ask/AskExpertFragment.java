/*
 * Lists experts ten at a time, with pull-down refresh and pull-up load-more. Requests go out
 * through BaseAsyncTask bound to the host activity. The activity parses the getexpertslist reply
 * and passes it back as a Message to onStateChanged: what 1 carries a result, 9 reports a failure,
 * and 2 means the tab became visible. stateRefresh records which pull started the last request, so
 * the reply either replaces the list or extends it. Tapping a row opens AskDetailActivity with
 * that expert.
 */
package com.cyvadex.elinkheart.activity.home.ask;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.AskExpertListItemInfo;
import com.cyvadex.common.ui.webapi.vo.AskExpertListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.AskExpertListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskExpertFragment extends BaseFragment {

    private View rootView;//缓存Fragment view

    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private MyListView my_listview;

    private int pageIndex = 1;
    /**
     * This starts as PULL_FROM_START so the first load, made from initView, replaces the list
     * rather than appending to it.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;


    private AskExpertListAdapter adapter;
    private List<AskExpertListItemInfo> expertListItemInfoList;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_vote, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);

        expertListItemInfoList = new ArrayList<AskExpertListItemInfo>();
        adapter = new AskExpertListAdapter(mActivity.get(), expertListItemInfoList);
        adapter.setOnAskExpertListListener(onAskExpertListListener);
        my_listview.setAdapter(adapter);

        // This is the initial load of page 1 with a progress dialog.
        getExpertAsk(true);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A top pull always restarts at page 1. A bottom pull asks for the next page.
            if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            }else{
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex ++;
            }
            getExpertAsk(false);
        }
    };

    private AskExpertListAdapter.OnAskExpertListListener onAskExpertListListener = new AskExpertListAdapter.OnAskExpertListListener() {
        @Override
        public void onItemClick(AskExpertListItemInfo itemInfo, int postion) {
            // The tapped expert is passed under AskDetailActivity.INFO, which is the extra that
            // AskDetailActivity.initData reads.
            mActivity.get().doStartActivity(mActivity.get(), AskDetailActivity.class, AskDetailActivity.INFO ,itemInfo);
        }
    };

    private void getExpertAsk(boolean isShowDialog) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        params.add(new BasicNameValuePair("pagesize", "10"));
        params.add(new BasicNameValuePair("order", ""));
        params.add(new BasicNameValuePair("introlen", "100"));
        // The result is not delivered to this fragment directly. The task reports to the host
        // activity, which forwards it to onStateChanged.
        new BaseAsyncTask(this.mActivity.get(), params, isShowDialog).execute("http://www.portal.example/interface/interface_public.asmx/getexpertslist");
    }

    @Override
    protected void initMessageHandler() {
    }

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null){
            if (msg.what == 1){
                AskExpertListRetInfo expertListRetInfo = (AskExpertListRetInfo) msg.getData().getSerializable("list");
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START){
                    // A successful non-empty refresh replaces the whole list. If it has fewer than
                    // ten rows, pageIndex drops from 1 to 0, so the next bottom pull requests page
                    // 1 again.
                    if (expertListRetInfo != null && expertListRetInfo.isSucc() && expertListRetInfo.getData().size() >0){
                        expertListItemInfoList.clear();
                        //最后一页不满10个时回退页数，下次重新加载该页
                        if( expertListRetInfo.getData().size() < 10){
                            pageIndex --;
                        }
                        expertListItemInfoList.addAll(expertListRetInfo.getData());
                    } else{
                        // A failed or empty refresh empties the list, and the server message is
                        // shown when a reply object exists.
                        expertListItemInfoList.clear();
                        if (expertListRetInfo != null)
                            CommonUtils.showToast(mActivity.get(), expertListRetInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }else{
                    if (expertListRetInfo != null && expertListRetInfo.isSucc() && expertListRetInfo.getData().size() > 0){
                        // The trailing partial page is trimmed before appending. Example: 25 rows
                        // gives temp 5, which removes indexes 24 to 20. A reply of 8 rows then
                        // makes 28 and moves pageIndex back so that page is requested again.
                        int count = expertListItemInfoList.size();
                        int temp = expertListItemInfoList.size() % 10;
                        if(temp >0){//去掉最后不满10个的一页，由本次结果重新补上
                            for(int i=1;i<=temp;i++){
                                expertListItemInfoList.remove(count - i);
                            }
                        }

                        if(expertListRetInfo.getData().size() < 10){
                            pageIndex --;
                        }

                        expertListItemInfoList.addAll(expertListRetInfo.getData());
                    } else {
                        // The increment from the bottom pull is undone so the same page is
                        // retried.
                        pageIndex --;
                        if (expertListRetInfo != null)
                            CommonUtils.showToast(mActivity.get(), expertListRetInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
                adapter.setData(expertListItemInfoList);
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9){
                // Only a failed load-more rolls the counter back. A failed refresh leaves
                // pageIndex at 1.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END){
                    pageIndex --;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 2){
                // When the tab is shown, this fetches data only if the list is still empty.
                if (expertListItemInfoList.size() == 0){
                    getExpertAsk(true);
                }
            }
        }
    }
}
