/*
 * Shows the signed-in user's favorited items as a paged list, 10 per page, with pull-to-refresh
 * from both ends. A pull down reloads page 1 and a pull up asks for the next page. Each request
 * goes out through BaseAsyncTask, and its result comes back as a Message to onStateChanged. The
 * shared fields stateRefresh and pageIndex tell that handler whether to replace the list or append
 * to it. Tapping an item opens one of two detail screens, chosen by the item's areadepartid.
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
import com.cyvadex.common.ui.webapi.vo.CollectionItemInfo;
import com.cyvadex.common.ui.webapi.vo.CollectionRetInfo;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsDetailActivity;
import com.cyvadex.elinkheart.adapter.mine.CollectionListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectionNewsFragment extends BaseFragment{
    private PullToRefreshScrollView pullToRefreshLayout;
    private View rootView;
    /**
     * One-based page to request next; goes up on a pull up, resets to 1 on a pull down, and is
     * stepped back after a short page or a failed load-more.
     */
    private int pageIndex = 1;
    /**
     * Starts as PULL_FROM_START so the first load, made from initView, replaces the list instead
     * of appending.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    private MyListView my_listview;
    private List<CollectionItemInfo> collectionList;
    private CollectionListAdapter adapter;
    private ScrollView scrollLayout;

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
        pullToRefreshLayout = rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pull-down refresh and pull-up load-more on the same view.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = rootView.findViewById(R.id.my_listview);
        collectionList = new ArrayList<>();
        // The adapter is built around collectionList, and onStateChanged hands it that same list
        // again after each change.
        adapter = new CollectionListAdapter(mActivity.get(),collectionList);
        adapter.setOnCollectionListListener(onCollectionListListener);
        my_listview.setAdapter(adapter);
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
        // The first load shows a progress dialog; gesture-triggered loads pass false because the
        // pull indicator already shows progress.
        getCollectionList(true);
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // The gesture direction is stored so the asynchronous result can later be merged the
            // right way.
            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {           /* 下拉刷新 */
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {    /* 上拉加载更多 */
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex++;
            }
            getCollectionList(false);
        }
    };

    /**
     * 获取收藏
     */
    private void getCollectionList(boolean isShowDialog) {
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        // The page size of 10 must match the literal 10 used in onStateChanged to detect short
        // pages and trim partial ones.
        pairList.add(new BasicNameValuePair("pagesize", 10 + ""));
        pairList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        pairList.add(new BasicNameValuePair("adddatetype", 20 + ""));
        pairList.add(new BasicNameValuePair("adddatelen", 10 + ""));
        BaseAsyncTask task = new BaseAsyncTask(mActivity.get(), pairList, isShowDialog);
        task.execute("http://xg.service.example/service/EHeartService.asmx/getfavoritelistxg");
    }

    @Override
    public void onStateChanged(Message msg) {
        if (msg != null) {
            // Message 1 carries the response JSON under "news_result"; 9 reports a network
            // failure; 10 triggers a reload only while the list is empty.
            if (msg.what == 1) {
                String jsonStr = msg.getData().getString("news_result");
                CollectionRetInfo newsListInfo = JsonUtil.readObjectFromJson(jsonStr, CollectionRetInfo.class);
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (newsListInfo != null && newsListInfo.isSucc()) {
                        collectionList.clear();
                        // A short page steps pageIndex back so the next pull up asks for the same
                        // page again; for example, page 1 with 4 items sets it to 0, and a pull up
                        // requests page 1 again.
                        if (newsListInfo.getData().size() < 10) {
                            pageIndex--;
                        }
                        collectionList.addAll(newsListInfo.getData());
                    } else {
                        // A failed refresh leaves the list empty; the toast appears only when a
                        // response could be parsed.
                        collectionList.clear();
                        if (newsListInfo != null) {
                            CommonUtils.showToast(mActivity.get(), newsListInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    if (newsListInfo != null && newsListInfo.isSucc()) {
                        // Before appending, the trailing partial page is removed because it is
                        // being fetched again; with 24 items, countPage is 4, so indices 23, 22,
                        // 21 and 20 are removed and 20 remain.
                        int mListSize = collectionList.size();
                        int countPage = collectionList.size() % 10;
                        if (countPage > 0) {
                            for (int i = 1; i <= countPage; i++) {
                                collectionList.remove(mListSize - i);
                            }
                        }
                        if (newsListInfo.getData().size() < 10) {
                            pageIndex--;
                        }
                        collectionList.addAll(newsListInfo.getData());
                    } else {
                        if (newsListInfo != null) {
                            // A rejected load-more undoes the increment from onRefresh so the same
                            // page is asked for next time.
                            pageIndex--;
                            CommonUtils.showToast(mActivity.get(), newsListInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                adapter.setData(collectionList);
                // Stops the pull indicator whether the load succeeded or not.
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 9) { /* 请求网络数据失败 */
                // Only a load-more advanced pageIndex, so only that case is rolled back.
                if (stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END) {
                    pageIndex--;
                }
                pullToRefreshLayout.onRefreshComplete();
            } else if (msg.what == 10) {
                if (collectionList.size() == 0) {
                    getCollectionList(true);
                }
            }
        }
    }
    private CollectionListAdapter.OnCollectionListListener onCollectionListListener = new CollectionListAdapter.OnCollectionListListener() {
        @Override
        public void onItemClick(CollectionItemInfo item, int position) {
            // An areadepartid of 0 opens InstantReportDetailActivity with a NewsItemInfo; any
            // other value opens NewsDetailActivity with a string-typed item.
            if (item.getAreadepartid() == 0) {
                NewsItemInfo newsInfo = new NewsItemInfo();
                newsInfo.setInfoid(item.getInfoid());
                newsInfo.setChannelid(item.getChannelid());
                newsInfo.setClassid(item.getClassid());
                newsInfo.setTablename(item.getTablename());
                newsInfo.setTitle(item.getTitle());
                newsInfo.setHits(item.getHits());
                newsInfo.setDefaultpic(item.getDefaultpic());
                newsInfo.setAdddate(item.getAdddate());
                newsInfo.setAuthor(item.getAuthor());
                newsInfo.setCopyfrom(item.getCopyfrom());
                newsInfo.setTurnurl(item.getTurnurl());
                newsInfo.setPinglunshuliang(item.getPinglunshuliang());
                mActivity.get().doStartActivity(mActivity.get(), InstantReportDetailActivity.class, "newsInfo", newsInfo);
            } else {
                XigangNewsListRetInfo.NewsListItemInfo publicNewsInfo = new XigangNewsListRetInfo.NewsListItemInfo();
                // The numeric ids and hit count are turned into strings by concatenation, because
                // this item type stores them as text.
                publicNewsInfo.setInfoid(item.getInfoid()+"");
                publicNewsInfo.setChannelid(item.getChannelid() + "");
                publicNewsInfo.setClassid(item.getClassid() + "");
                publicNewsInfo.setTitle(item.getTitle());
                publicNewsInfo.setHits(item.getHits() + "");
                publicNewsInfo.setPic(item.getDefaultpic());
                publicNewsInfo.setSource(item.getCopyfrom());
                publicNewsInfo.setFlag(1);
                mActivity.get().doStartActivity(mActivity.get(), NewsDetailActivity.class, "xigang_newsInfo", publicNewsInfo);
            }
        }
    };


}
