/*
 * Shows a paged list of comments for the news item passed in the intent, and lets the user like
 * comments, post new comments and reply to them. Every server call goes through BaseAsyncTask, and
 * its response comes back in onAsyncTaskResult or onAsyncTaskFail, which pick the handler by
 * comparing the request URL. The list is loaded ten comments at a time, and pulling past the end
 * fetches the next page. The activity keeps commentList, pageIndex and likeIndex between the
 * request and its response, so each response is applied to the row or page that started it. A
 * successful post clears the list and reloads it from page one.
 */
package com.cyvadex.elinkheart.activity.home.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.AddFavoriteRetInfo;
import com.cyvadex.common.ui.webapi.vo.CommentChlidItemInfo;
import com.cyvadex.common.ui.webapi.vo.CommentItemInfo;
import com.cyvadex.common.ui.webapi.vo.CommentListRetInfo;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.CommentListAdapter;
import com.cyvadex.elinkheart.component.CommentPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentListActivity extends BaseActivity {

    private RelativeLayout linear_bottom;
    private MyListView my_listview;
    private PullToRefreshScrollView pullToRefreshLayout;
    private ScrollView scrollLayout;
    private CommentListAdapter adapter;
    private List<CommentItemInfo> commentList;
    private CommentPopup commentPopup;
    private UserVo curUser;

    private NewsItemInfo newsInfo;
    /**
     * The 1-based page to request next; the result handler moves it back after a short or failed
     * page, so the next pull fetches that page again.
     */
    private int pageIndex = 1;

    /**
     * Row position of the last liked comment, stored before the request so the response updates
     * the same row in commentList.
     */
    private int likeIndex = 0;
    private int commentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
    }

    private void initView() {
        curUser = eaApp.getCurUser();
        // The rest of the screen reads newsInfo for its ids, so the intent must carry a "newsInfo"
        // extra.
        newsInfo = (NewsItemInfo) getIntent().getSerializableExtra("newsInfo");

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.instant_comment);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Only pulling up from the bottom is enabled; it loads the next page and never refreshes
        // from the top.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollLayout = pullToRefreshLayout.getRefreshableView();

        my_listview = (MyListView) findViewById(R.id.my_listview);
        linear_bottom = (RelativeLayout) findViewById(R.id.linear_bottom);

        commentList = new ArrayList<CommentItemInfo>();
        // The adapter is built on the same list instance that the result handler later trims,
        // appends to and clears.
        adapter = new CommentListAdapter(this, commentList);
        adapter.setOnCommentLikeListener(onCommentLikeListener);
        my_listview.setAdapter(adapter);

        linear_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user with getIsuser() of 0 gets a hint toast instead of the comment box when
                // the item's class id is 13; the same check guards both reply paths below.
                if (curUser.getIsuser() == 0 && newsInfo.getClassid() == 13) {
                    CommonUtils.showToast(CommentListActivity.this, getResources().getString(R.string.company_role_hint), Toast.LENGTH_SHORT);
                } else {
                    setWindowAlpha(0.5f);
                    commentPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                    // Passing null for both comment arguments makes saveComment send a top-level
                    // comment with an empty fromid.
                    commentPopup.show(newsInfo, null, null);
                }
            }
        });

        // The popup is created after the click listener is attached, which works because the
        // listener only reads commentPopup when the user taps.
        commentPopup = new CommentPopup(this);
        commentPopup.setOnCommendListener(commendListener);
        commentPopup.setOnDismissListener(onDismissListener);

        // Scrolls back to the top, so the view does not open partway down the list.
        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the list only while it is empty, so coming back to this screen keeps the comments
        // already loaded and the current page.
        if (commentList.size() == 0)
            getCommentList(true);
    }

    /**
     * Builds a request for one page of ten comments on this news item; isVisible is passed to
     * BaseAsyncTask and is true for the first load and false for pull-to-refresh.
     */
    private void getCommentList(boolean isVisible) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        params.add(new BasicNameValuePair("pagesize", "10"));
        params.add(new BasicNameValuePair("tabname", "KS_Comment"));
        params.add(new BasicNameValuePair("channelid", newsInfo.getChannelid() + ""));
        params.add(new BasicNameValuePair("classid", newsInfo.getClassid() + ""));
        params.add(new BasicNameValuePair("infoid", newsInfo.getInfoid() + ""));
        params.add(new BasicNameValuePair("order", ""));
        params.add(new BasicNameValuePair("adddatetype", "20"));
        params.add(new BasicNameValuePair("adddatelen", "10"));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));
        BaseAsyncTask httpAsyncTask = new BaseAsyncTask(this, params, isVisible);
        httpAsyncTask.execute(new String[]{"http://portal.example/interface/interface_public.asmx/newgetnewscomment"});
    }

    /**
     * 点赞
     *
     * @param commentInfo
     */
    private void addCommentRoval(CommentItemInfo commentInfo, String runType) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fathertab", "KS_Comment"));
        params.add(new BasicNameValuePair("fatherID", commentInfo.getId() + ""));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));
        params.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        params.add(new BasicNameValuePair("UserIP", eaApp.getPhoneInfo().getmMacAddress()));
        // runType is "add" or "del", chosen in onLikeClick from the comment's current like state.
        params.add(new BasicNameValuePair("runtype", runType));
        params.add(new BasicNameValuePair("Content", ""));
        BaseAsyncTask httpAsyncTask = new BaseAsyncTask(this, params, true);
        httpAsyncTask.execute(new String[]{"http://portal.example/interface/interface_public.asmx/addapprovalchild"});
    }

    /**
     * 评论回复
     *
     * @param content
     * @param commentInfo
     */
    private void saveComment(String content, CommentItemInfo commentInfo, CommentChlidItemInfo commentChlidInfo) {
        // The defaults describe a top-level comment: no parent id, no target user, childid "1".
        String fromid = "";
        String tousername = "";
        String childid = "1";
        if (commentInfo != null) {
            fromid = commentInfo.getId() + "";
            tousername = commentInfo.getUsername();
        }
        // A reply to a child comment keeps the parent comment's id as fromid but targets the
        // child's author, and sets childid to "0"; a reply to a top-level comment keeps childid
        // "1".
        if (commentChlidInfo != null) {
            tousername = commentChlidInfo.getUsername();
            childid = "0";
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tabname", "KS_Comment"));
        params.add(new BasicNameValuePair("channelid", newsInfo.getChannelid() + ""));
        params.add(new BasicNameValuePair("classid", newsInfo.getClassid() + ""));
        params.add(new BasicNameValuePair("infoid", newsInfo.getInfoid() + ""));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));
        params.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        params.add(new BasicNameValuePair("userip", eaApp.getPhoneInfo().getmMacAddress()));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("fromid", fromid));
        params.add(new BasicNameValuePair("tousername", tousername));
        params.add(new BasicNameValuePair("childid", childid));
        BaseAsyncTask httpAsyncTask = new BaseAsyncTask(this, params, true);
        httpAsyncTask.execute(new String[]{"http://portal.example/interface/interface_public.asmx/newaddcomment"});
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener
            = new TopBarViewHolder.OnTopButtonClickedListener() {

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
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener
            = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Moves to the next page before the request; the result and failure handlers move it
            // back when that page is short, empty or failed.
            pageIndex++;
            getCommentList(false);
        }
    };

    private CommentListAdapter.OnCommentLikeListener onCommentLikeListener
            = new CommentListAdapter.OnCommentLikeListener() {
        @Override
        public void onLikeClick(CommentItemInfo commentInfo, int likeIndex) {
            CommentListActivity.this.likeIndex = likeIndex;
            String runType = "";
            // An iszan of 0 means the user has not liked the comment yet, so the request adds a
            // like; any other value removes it.
            if (commentInfo.getIszan() == 0)
                runType = "add";
            else
                runType = "del";
            addCommentRoval(commentInfo, runType);
        }

        @Override
        public void onCommentClick(CommentItemInfo commentInfo, int commentIndex) {
            if (curUser.getIsuser() == 0 && newsInfo.getClassid() == 13) {
                CommonUtils.showToast(CommentListActivity.this, getResources().getString(R.string.company_role_hint), Toast.LENGTH_SHORT);
            } else {
                CommentListActivity.this.commentIndex = commentIndex;
                setWindowAlpha(0.5f);
                commentPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                commentPopup.show(newsInfo, commentInfo, null);
            }
        }

        @Override
        public void onCommentChildClick(CommentItemInfo commentInfo, int commentIndex, CommentChlidItemInfo commentChlidInfo) {
            // Tapping one of your own replies does nothing, so users never open a reply box
            // addressed to themselves.
            if (!commentChlidInfo.getUsername().equals(curUser.getUsername())) {
                if (curUser.getIsuser() == 0 && newsInfo.getClassid() == 13) {
                    CommonUtils.showToast(CommentListActivity.this, getResources().getString(R.string.company_role_hint), Toast.LENGTH_SHORT);
                } else {
                    CommentListActivity.this.commentIndex = commentIndex;
                    setWindowAlpha(0.5f);
                    commentPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                    commentPopup.show(newsInfo, commentInfo, commentChlidInfo);
                }
            }
        }
    };

    private CommentPopup.OnCommendListener commendListener
            = new CommentPopup.OnCommendListener() {
        @Override
        public void onCommend(NewsItemInfo newsInfo, CommentItemInfo commentInfo, String content, CommentChlidItemInfo commentChlidInfo) {
            // Empty text is never sent, but the popup is still dismissed.
            if (!TextUtils.isEmpty(content)) {
                saveComment(content, commentInfo, commentChlidInfo);
            }
            commentPopup.dismiss();
        }
    };

    @Override
    public void onAsyncTaskResult(String url, String ret) {
        super.onAsyncTaskResult(url, ret);
        if ("http://portal.example/interface/interface_public.asmx/newgetnewscomment".equals(url)) {
            CommentListRetInfo retInfo = JsonUtil.readObjectFromJson(ret, CommentListRetInfo.class);
            // An empty data list counts as a failure, which moves the page back so the same page
            // is asked for again on the next pull.
            if (retInfo != null && retInfo.isSucc()
                    && retInfo.getData().size() > 0) {
                // drop the incomplete last page before appending the refetched one
                int count = commentList.size();
                // A count that is not a multiple of ten means the last page was short when it
                // loaded; it was fetched again, so its old rows are removed before the new copy is
                // added. For example, with 23 rows, size is 3, so indices 22, 21 and 20 are
                // removed, and the new page is appended to the remaining 20.
                int size = commentList.size() % 10;
                if (size > 0) {
                    for (int i = 1; i <= size; i++) {
                        commentList.remove(count - i);
                    }
                }
                // A page with fewer than ten rows is not yet full, so pageIndex is moved back; the
                // next pull increments it and fetches the same page again to pick up newer
                // comments.
                if (retInfo.getData().size() < 10) pageIndex--;
                commentList.addAll(retInfo.getData());
                adapter.setData(commentList);
            } else {
                if (retInfo != null) {
                    // A parsed failure always moves the page back and shows the server message; an
                    // unparsable reply moves it back only above page one, so pageIndex never goes
                    // below 1 on that path.
                    pageIndex--;
                    CommonUtils.showToast(CommentListActivity.this, retInfo.getMsg(), Toast.LENGTH_LONG);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
            }
            // Runs on both paths so the pull indicator always stops after a list response.
            pullToRefreshLayout.onRefreshComplete();
        } else if ("http://portal.example/interface/interface_public.asmx/addapprovalchild".equals(url)) {
            AddFavoriteRetInfo retInfo = JsonUtil.readObjectFromJson(ret, AddFavoriteRetInfo.class);
            if (retInfo != null && retInfo.isSucc()) {
                int iszan = 1;
                // Flips the stored like state: a comment with iszan 0 becomes 1, and any other
                // value becomes 0. The count is taken from the server's returnint rather than
                // worked out on the device.
                if (commentList.get(likeIndex).getIszan() != 0) iszan = 0;
                commentList.get(likeIndex).setNumber(retInfo.getReturnint());
                commentList.get(likeIndex).setIszan(iszan);
                adapter.setData(commentList);
            } else if (retInfo != null) {
                CommonUtils.showToast(CommentListActivity.this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
        } else if ("http://portal.example/interface/interface_public.asmx/newaddcomment".equals(url)) {
            CommonAsyncTaskRetInfoVO retInfo = JsonUtil.readObjectFromJson(ret, CommonAsyncTaskRetInfoVO.class);
            if (retInfo != null && retInfo.isSucc()) {
                CommonUtils.showToast(CommentListActivity.this, retInfo.getMsg(), Toast.LENGTH_LONG);
                // After posting, the whole list is reloaded from page one, so the new comment
                // appears wherever the server places it.
                commentList.clear();
                adapter.setData(commentList);
                pageIndex = 1;
                getCommentList(true);
            } else if (retInfo != null) {
                CommonUtils.showToast(CommentListActivity.this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onAsyncTaskFail(String url, String ret) {
        super.onAsyncTaskFail(url, ret);
        // Only a failed list fetch moves the page back, and only above page one, so a failed first
        // load retries page one; failed like or comment requests leave paging alone.
        if ("http://portal.example/interface/interface_public.asmx/newgetnewscomment".equals(url) && pageIndex > 1) {
            pageIndex--;
        }
        // Stops the pull indicator after every failure, including like and comment requests that
        // never started it.
        pullToRefreshLayout.onRefreshComplete();
    }

    @Override
    protected void initMessageHandler() {

    }

}
