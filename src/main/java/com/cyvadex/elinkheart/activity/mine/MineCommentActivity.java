/*
 * Shows the current user's comments as a paged list that can be reloaded from the top or extended
 * from the bottom. initView reads the current user, wires the pull-to-refresh view and the
 * adapter, then loads page 1 through getCommentList. getCommentList sends pageIndex, a page size
 * of 10 and the user's username. Replies come back through onAsyncTaskResult and onAsyncTaskFail,
 * which read stateRefresh to choose between replacing and appending and to undo page moves.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.MineCommentItemInfo;
import com.cyvadex.common.ui.webapi.vo.MineCommentRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.mine.MineCommentListAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MineCommentActivity extends BaseActivity {
    private ScrollView scrollLayout;
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private MineCommentListAdapter adapter;
    private List<MineCommentItemInfo> commentItemInfoList;
    /**
     * Read once in initView. getCommentList calls getUsername on it, so initView must set it
     * before any request is made.
     */
    private UserVo curUser;
    /**
     * Last page asked for. A reply with fewer than 10 items steps it back by one, so the next
     * bottom pull fetches that partial page again.
     */
    private int pageIndex = 1;
    private Mode stateRefresh = Mode.PULL_FROM_START;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
    }
    private void initView() {
        curUser = eaApp.getCurUser();

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mine_commend);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        pullToRefreshLayout = findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        pullToRefreshLayout.setMode(Mode.BOTH);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = findViewById(R.id.my_listview);

        commentItemInfoList = new ArrayList<>();
        adapter = new MineCommentListAdapter(this,commentItemInfoList);
        adapter.setOnMineCommentListListener(listener);
        my_listview.setAdapter(adapter);

        getCommentList(true);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }


    private MineCommentListAdapter.OnMineCommentListListener listener = new MineCommentListAdapter.OnMineCommentListListener() {
        @Override
        public void onItemClick(MineCommentItemInfo commentItemInfo, int pos) {

        }
    };

    private void getCommentList(boolean isShow) {
        List<NameValuePair> parames = new ArrayList<>();
        parames.add(new BasicNameValuePair("pageindex", "" + pageIndex));
        parames.add(new BasicNameValuePair("pagesize", "10"));
        parames.add(new BasicNameValuePair("username", curUser.getUsername()));
        BaseAsyncTask authTask = new BaseAsyncTask(MineCommentActivity.this, parames, isShow);
        authTask.execute(new String[]{"http://service.example/service/EHeartService.asmx/usercomment"});
    }


    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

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

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A top pull restarts at page 1 and a bottom pull moves one page on; either way the
            // request goes out with isShow false.
            if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                stateRefresh = Mode.PULL_FROM_START;
                pageIndex = 1;
            } else {
                stateRefresh = Mode.PULL_FROM_END;
                pageIndex++;
            }
            getCommentList(false);
        }
    };

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onAsyncTaskFail(String method, String response) {
        super.onAsyncTaskFail(method, response);
        // This does not check which request failed. Any failure during a bottom pull steps
        // pageIndex back.
        if (stateRefresh == Mode.PULL_FROM_END) {
            pageIndex--;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    @Override
    public void onAsyncTaskResult(String method, String response) {
        super.onAsyncTaskResult(method, response);
        if ("http://service.example/service/EHeartService.asmx/usercomment".equals(method)) {
            MineCommentRetInfo retInfo = JsonUtil.readObjectFromJson(response, MineCommentRetInfo.class);
            if (stateRefresh == Mode.PULL_FROM_START) //下拉刷新
            {
                // The list is replaced only by a successful, non-empty reply. A null, failed or
                // empty reply clears the list and, if a reply was parsed, shows its message. A
                // short page steps pageIndex back to 0, so the next bottom pull asks for page 1
                // again.
                if (retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0) {
                    commentItemInfoList.clear();
                    if (retInfo.getData().size() < 10) {
                        pageIndex--;
                    }
                    commentItemInfoList.addAll(retInfo.getData());
                } else {
                    commentItemInfoList.clear();
                    if (retInfo != null) {
                        CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            } else {
                if (retInfo != null && retInfo.isSucc() && retInfo.getData().size() > 0) {
                    // The trailing partial page is removed before appending, because it is the
                    // page being fetched again. Example: with 17 items pageIndex is 1, so the pull
                    // asks for page 2. 17 % 10 = 7 items are dropped and the new page 2 is
                    // appended.
                    int posItem = commentItemInfoList.size();
                    int realPageNum = commentItemInfoList.size() % 10;
                    if (realPageNum > 0) {
                        for (int i = 1; i <= realPageNum; i++) {
                            commentItemInfoList.remove(posItem - i);
                        }
                    }
                    if (retInfo.getData().size() < 10) {
                        pageIndex--;
                    }
                    commentItemInfoList.addAll(retInfo.getData());
                } else {
                    // A failed or empty reply steps pageIndex back only when a reply was parsed; a
                    // null reply leaves the increment in place.
                    if (retInfo != null) {
                        pageIndex--;
                        CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
                    }
                }
            }
            // Both branches pass the list to the adapter and end the refresh state.
            adapter.setData(commentItemInfoList);
            pullToRefreshLayout.onRefreshComplete();
        }
    }
}
