/*
 * Shows the vote list ten items per page inside a pull-to-refresh scroll view and opens
 * VoteDetailActivity for a tapped vote. Pulling down reloads page 1 and pulling up asks for the
 * next page; onRefresh records the direction in stateRefresh and moves pageIndex before
 * getVoteList sends the request. Replies and other events reach onStateChanged as Message codes,
 * where stateRefresh decides whether the page replaces the list or is appended to it. pageIndex is
 * stepped back whenever a page comes back short or empty, so the next pull-up asks for the same
 * page again.
 */
package com.cyvadex.elinkheart.activity.home.see;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.VoteListItemInfo;
import com.cyvadex.common.ui.webapi.vo.VoteListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.VoteListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 投票列表fragment
 */
public class VoteFragment extends BaseFragment
{
    private View rootView;
    private MyListView my_listview;
    private VoteListAdapter adapter;
    private UserVo curUser;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private RelativeLayout linear_top;
    private ImageView img_picture;
    private TextView txt_top;
    /**
     * The page last requested; it is one below the next page to fetch while the last page held
     * fewer than 10 items.
     */
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.activity_space, container, false);
        initView();
        return rootView;
    }

    private void initView()
    {
        curUser = eaApp.getCurUser();
        /**
         * 初始化下拉刷新
         */
        pullToRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // BOTH enables pulling from the top (reload) and from the bottom (next page).
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) rootView.findViewById(R.id.my_listview);
        linear_top = (RelativeLayout) rootView.findViewById(R.id.linear_top);
        img_picture = (ImageView) rootView.findViewById(R.id.img_picture);
        txt_top = (TextView) rootView.findViewById(R.id.txt_top);

        //设置图片按照20:9比例铺满屏幕宽度
        Display display = ((WindowManager) mActivity.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();//屏幕宽度
        // Integer division runs first, e.g. width 1080 gives 1080 / 20 * 9 = 486 pixels.
        int height = width / 20 * 9;

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
        linear_top.setLayoutParams(imageParams);

        img_picture.setImageResource(R.mipmap.vote_top_img);
        txt_top.setVisibility(View.GONE);

        // The list is declared further down; the adapter keeps this list and is refreshed with it
        // through setData.
        voteListItemInfoList = new ArrayList<>();
        adapter = new VoteListAdapter(mActivity.get(), voteListItemInfoList);
        adapter.setOnVoteListListener(onVoteListListener);
        my_listview.setAdapter(adapter);
        /**
         * scrollview 置顶显示
         */
        if(scrollLayout!=null)
        {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    /**
     * Which pull started the last request; it starts at PULL_FROM_START so the first load through
     * codes 11 or 2 replaces the list.
     */
    private PullToRefreshBase.Mode stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener()
    {
        @Override
        public void onRefresh(PullToRefreshBase refreshView)
        {
            if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
            {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_START;
                pageIndex = 1;
            }
            else
            {
                stateRefresh = PullToRefreshBase.Mode.PULL_FROM_END;
                pageIndex ++;
            }
            // No progress bar here, since the pull header already shows activity.
            getVoteList(false);
        }
    };

    /**
     * 获取投票列表
     */
    private void getVoteList(boolean isNeedProgressBar)
    {
        String url = "http://www.portal.example/interface/interface_public.asmx/getvotelist";

        List<NameValuePair> valuePairList = new ArrayList<>();
        valuePairList.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        // The page size of 10 must match the 10 used in onStateChanged to detect a short page and
        // to trim a partial tail.
        valuePairList.add(new BasicNameValuePair("pagesize", "10"));
        valuePairList.add(new BasicNameValuePair("order", ""));
        valuePairList.add(new BasicNameValuePair("adddatetype", "20"));
        valuePairList.add(new BasicNameValuePair("adddatelen", "10"));
        valuePairList.add(new BasicNameValuePair("username", curUser.getUsername()));

        BaseAsyncTask task = new BaseAsyncTask(mActivity.get(), valuePairList, isNeedProgressBar);
        task.execute(url);
    }

    private List<VoteListItemInfo> voteListItemInfoList;

    @Override
    public void onStateChanged(Message message)
    {
        if (null != message)
        {
            // Code 1 carries the parsed reply under the "list" key.
            if (message.what == 1)// 成功加载数据
            {
                VoteListRetInfo voteListRetInfo = (VoteListRetInfo) message.getData().getSerializable("list");
                if(stateRefresh == PullToRefreshBase.Mode.PULL_FROM_START)
                {
                    if (voteListRetInfo != null && voteListRetInfo.isSucc() && voteListRetInfo.getData().size() > 0)
                    {
                        voteListItemInfoList.clear();
                        // A short first page sets pageIndex back to 0, so the next pull-up asks
                        // for page 1 again.
                        if(voteListRetInfo.getData().size() < 10)
                        {
                            pageIndex = pageIndex - 1;
                        }
                        voteListItemInfoList.addAll(voteListRetInfo.getData());
                    }
                    else
                    {
                        // A failed or empty reload clears the list; the server message is shown
                        // only when a reply was parsed.
                        voteListItemInfoList.clear();
                        if(voteListRetInfo != null)
                        {
                            CommonUtils.showToast(mActivity.get(), voteListRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                else
                {
                    if (voteListRetInfo != null && voteListRetInfo.isSucc() && voteListRetInfo.getData().size() > 0)
                    {
                        // A partial last page is removed before appending, because the pull-up
                        // refetches that same page, e.g. 23 items give r = 3, leaving 20 before
                        // the page is added.
                        int size = voteListItemInfoList.size();
                        int r = voteListItemInfoList.size() % 10;
                        if(r > 0)
                        {
                            for(int i = 1 ; i <= r ; i ++)
                            {
                                voteListItemInfoList.remove(size - i);
                            }
                        }
                        if(voteListRetInfo.getData().size() < 10)
                        {
                            pageIndex = pageIndex - 1;
                        }
                        voteListItemInfoList.addAll(voteListRetInfo.getData());
                    }
                    else
                    {
                        // An empty or failed page undoes the increment from onRefresh.
                        pageIndex = pageIndex - 1;
                        if(voteListRetInfo != null)
                        {
                            CommonUtils.showToast(mActivity.get(), voteListRetInfo.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                }
                // Every code-1 reply redraws the list and closes the pull header, whatever the
                // outcome.
                adapter.setData(voteListItemInfoList);
                pullToRefreshLayout.onRefreshComplete();
            }
            else if (message.what == 11)
            {
                // Code 11 restarts from page 1 with a progress bar, keeping stateRefresh as it is.
                voteListItemInfoList.clear();
                pageIndex = 1;
                getVoteList(true);
            }
            else if (message.what == 2)
            {
                // Code 2 loads only when nothing is shown yet, so a list that is already filled is
                // kept.
                if (voteListItemInfoList.size() == 0)
                {
                    getVoteList(true);
                }
            }
            else if(message.what == 9)
            {
                // Code 9 undoes a pull-up's page increment and closes the pull header.
                if(stateRefresh == PullToRefreshBase.Mode.PULL_FROM_END)
                {
                    pageIndex = pageIndex - 1;
                }
                pullToRefreshLayout.onRefreshComplete();
            }
        }
    }

    @Override
    protected void initMessageHandler()
    {

    }

    private VoteListAdapter.OnVoteListListener onVoteListListener = new VoteListAdapter.OnVoteListListener()
    {
        @Override
        public void onItemClick(VoteListItemInfo itemInfo, int position)
        {
            // Opens the detail screen with request code 103, passing the tapped item under
            // VoteDetailActivity.VOTEINFO; the detail screen sets RESULT_OK after a successful
            // vote.
            mActivity.get().doStartActivityForResult(mActivity.get(), VoteDetailActivity.class, 103, VoteDetailActivity.VOTEINFO, itemInfo);
        }
    };
}
