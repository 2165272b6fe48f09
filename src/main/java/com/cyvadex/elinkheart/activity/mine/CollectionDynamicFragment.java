/*
 * Shows the user's favorited friend-circle posts in a pull-to-refresh list, ten per page. A pull
 * from the top resets to page 1 and a pull from the bottom asks for the next page;
 * getCollectionList posts the request, and the host activity passes the reply back through
 * onStateChanged. stateRefresh records which pull started the request, so the reply either
 * replaces the list or is appended to it. pageIndex is moved back when a page comes back short or
 * fails, so the next bottom pull asks for the same page again. Type 10 from the activity triggers
 * a load only while the list is empty.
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
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.CollectionDynamicItemInfo;
import com.cyvadex.common.ui.webapi.vo.CollectionDynamicRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.FriendCircleActivity;
import com.cyvadex.elinkheart.adapter.mine.CollectionDynamicListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectionDynamicFragment extends BaseFragment {
    private View rootView;
    /**
     * Page number sent as pageindex, starting at 1; pulls reset it to 1 or advance it, and short
     * or failed replies decrement it.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private CollectionDynamicListAdapter adapter;
    private List<CollectionDynamicItemInfo> collectionList;

    private ScrollView scrollLayout;
    /**
     * Direction of the refresh in progress; onStateChanged reads it to choose between replacing
     * and appending.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_vote, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables both the pull-down refresh path and the pull-up load-more path in
        // onRefreshListener.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        collectionList = new ArrayList<>();
        adapter = new CollectionDynamicListAdapter(mActivity.get(), collectionList);
        adapter.setOnCollectionDynamicListListener(mListener);
        my_listview.setAdapter(adapter);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    private CollectionDynamicListAdapter.OnCollectionDynamicListListener mListener = new CollectionDynamicListAdapter.OnCollectionDynamicListListener() {
        @Override
        public void onItemClick(CollectionDynamicItemInfo itemInfo, int position) {
            // Opens FriendCircleActivity for the id of the clicked favorite, launched for a result
            // through the host activity.
            mActivity.get().doStartActivityForResult(mActivity.get(), FriendCircleActivity.class, itemInfo.getId()) ;
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // For example, a pull-up while on page 2 sets pageIndex to 3 before the request goes
            // out.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex += 1;
            }
            // Passes isShow as false here, while the first load triggered by type 10 passes true.
            getCollectionList(false);
        }
    };

    private void getCollectionList(boolean isShow) {
        List<NameValuePair> postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        // A page size of 10 matches the short-page checks in onStateChanged.
        postParameters.add(new BasicNameValuePair("pageSize", "10"));
        postParameters.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        postParameters.add(new BasicNameValuePair("adddatetype", "20"));
        postParameters.add(new BasicNameValuePair("adddatelen", "10"));
        // 异步加载数据
        String url = "http://www.portal.example/interface/interface_public.asmx/getfriendcirclechoucanglist";
        BaseAsyncTask asyncTask = new BaseAsyncTask(mActivity.get(), postParameters, isShow);
        asyncTask.execute(url);
    }

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            if (msg.what == 1) {
                Bundle data = msg.getData();
                String result = data.getString("news_result");
                CollectionDynamicRetInfo mCollectionDynamicRetInfo = JsonUtil.readObjectFromJson(result, CollectionDynamicRetInfo.class);
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (null != mCollectionDynamicRetInfo && mCollectionDynamicRetInfo.isSucc()) {
                        collectionList.clear();
                        // A page with fewer than 10 items is the last one, and lowering pageIndex
                        // makes the next pull-up fetch that same page again: page 1 with 7 items
                        // sets pageIndex to 0, and a pull-up then asks for page 1.
                        if (mCollectionDynamicRetInfo.getData().size() < 10) {
                            pageIndex -= 1;
                        }
                        collectionList.addAll(mCollectionDynamicRetInfo.getData());
                    } else {
                        collectionList.clear();
                        if (mCollectionDynamicRetInfo != null) {
                            CommonUtils.showToast(mActivity.get(), mCollectionDynamicRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (null != mCollectionDynamicRetInfo && mCollectionDynamicRetInfo.isSucc()) {
                        int oldListSize = collectionList.size();
                        // mould counts the items from a trailing partial page, which are removed
                        // because the fetched page contains them again; with 17 items mould is 7,
                        // so indices 16 down to 10 are dropped before the new page is appended.
                        int mould = collectionList.size() % 10;
                        if (mould > 0) {
                            for (int i = 1; i <= mould; i++) {
                                collectionList.remove(oldListSize - i);
                            }
                        }

                        if (mCollectionDynamicRetInfo.getData().size() < 10) {
                            pageIndex -= 1;
                        }

                        collectionList.addAll(mCollectionDynamicRetInfo.getData());

                    } else {
                        if (mCollectionDynamicRetInfo != null) {
                            // When a reply parses but reports failure, only pageIndex is rolled
                            // back, so the list stays as it was and the next pull-up retries the
                            // same page.
                            pageIndex -= 1;
                            CommonUtils.showToast(mActivity.get(), mCollectionDynamicRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                // Runs for every type 1 reply, so the adapter and the refresh indicator are reset
                // whichever branch was taken.
                adapter.setData(collectionList);
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9) {
                // A failed pull-up undoes its increment, while a failed pull-down keeps pageIndex
                // at 1.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    pageIndex -= 1;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 10) {
                // Loads only when nothing is shown yet, so switching back to this tab does not
                // fetch a list that is already filled.
                if (collectionList.size() == 0) {
                    getCollectionList(true);
                }
            }
        }
    }

    @Override
    protected void initMessageHandler() {

    }
}
