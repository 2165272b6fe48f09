/*
 * Shows the paged comments of one news item passed in the intent, and lets the user like or unlike
 * a comment and post a comment or reply through a bottom popup. The list fetch, the like toggle
 * and the comment post all go through BaseAsyncTask, and each response returns to
 * onAsyncTaskResult or onAsyncTaskFail, which tell them apart by the request URL. Paging state is
 * shared between pageIndex and commentList: a pull from the bottom raises pageIndex and fetches
 * that page, and the result handler merges it into the list. The like response carries no row
 * position, so the handler relies on likeIndex being set before the request goes out.
 */
package com.cyvadex.elinkheart.activity.xigang.news;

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
import com.cyvadex.common.ui.webapi.vo.CommentChlidItemInfo;
import com.cyvadex.common.ui.webapi.vo.CommentItemInfo;
import com.cyvadex.common.ui.webapi.vo.CommentListRetInfo;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangUpvoteRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.CommentListAdapter;
import com.cyvadex.elinkheart.component.xigang.XigangCommentPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @comment 评论列表
 */
public class XigangCommentListActivity extends BaseActivity {

    private ScrollView scrollLayout;
    private PullToRefreshScrollView pullToRefreshLayout;
    private MyListView my_listview;
    private RelativeLayout linear_bottom;

    private CommentListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, changed in place by the result handlers,
     * then passed back through setData.
     */
    private List<CommentItemInfo> commentList;
    private XigangCommentPopup commentPopup;
    private UserVo curUser;
    private XigangNewsListRetInfo.NewsListItemInfo newsInfo;

    /**
     * One-based number of the page last requested; it is raised before each load-more and lowered
     * again when that page comes back short or fails.
     */
    private int pageIndex = 1;
    /**
     * Row of the comment whose like request is in flight, read when the upvote response arrives.
     */
    private int likeIndex = 0;
    private int commentIndex = 0;//点击评论时的索引位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
    }

    @Override
    protected void initMessageHandler() {
    }

    private void initView() {
        curUser = eaApp.getCurUser();
        // Every list and comment request reads the channel, class and info ids from this item, so
        // the intent must carry it.
        newsInfo = (XigangNewsListRetInfo.NewsListItemInfo) getIntent().getSerializableExtra("xigang_newsInfo");
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.instant_comment);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Only pulling up from the end triggers a refresh, which here means loading the next page.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollLayout = pullToRefreshLayout.getRefreshableView();
        my_listview = (MyListView) findViewById(R.id.my_listview);
        linear_bottom = (RelativeLayout) findViewById(R.id.linear_bottom);
        commentList = new ArrayList<CommentItemInfo>();
        adapter = new CommentListAdapter(this, commentList);
        adapter.setOnCommentLikeListener(onCommentLikeListener);
        my_listview.setAdapter(adapter);
        linear_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWindowAlpha(0.5f);
                // Passing null for both the comment and the child makes the popup write a
                // top-level comment on the news item.
                commentPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                commentPopup.show(newsInfo, null, null);
            }
        });
        // Built after the click listener is set; that is fine because the listener only reads the
        // field when tapped.
        commentPopup = new XigangCommentPopup(this);
        commentPopup.setOnCommendListener(commendListener);
        commentPopup.setOnDismissListener(onDismissListener);

        if (scrollLayout != null) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.smoothScrollTo(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the first page only while the list is empty, so coming back to the screen does not
        // fetch again or duplicate rows.
        if (commentList.size() == 0) {
            getCommentList(true);
        }
    }

    /**
     * 获取评论列表
     */
    private void getCommentList(boolean isProgress) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        // This page size must match the literal 10 used by the result handler to trim and detect a
        // short page.
        params.add(new BasicNameValuePair("pagesize", "10"));
        params.add(new BasicNameValuePair("channelid", newsInfo.getChannelid() + ""));
        params.add(new BasicNameValuePair("classid", newsInfo.getClassid() + ""));
        params.add(new BasicNameValuePair("infoid", newsInfo.getInfoid() + ""));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));
        new BaseAsyncTask(this, params, isProgress).execute(new String[]{"http://service.example/service/EHeartService.asmx/newgetnewscommentxg"});
    }

    /**
     * 点赞功能
     *
     * @param commentInfo
     */
    private void addCommentRoval(CommentItemInfo commentInfo, String runtype) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        // Likes use fixed channel and class values and the comment's own id as infoid, not the
        // news item's ids.
        params.add(new BasicNameValuePair("channelid", "1000014"));
        params.add(new BasicNameValuePair("classid", "15"));
        params.add(new BasicNameValuePair("infoid", commentInfo.getId() + ""));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));
        params.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        // Sent empty here, while saveComment sends the device MAC address in this field.
        params.add(new BasicNameValuePair("userip", ""));
        params.add(new BasicNameValuePair("runtype", runtype));
        new BaseAsyncTask(this, params, true).execute(new String[]{"http://service.example/service/EHeartService.asmx/upvote_setinfo"});
    }

    /**
     * 评论
     *
     * @param content
     * @param commentInfo
     * @param childInfo
     */
    private void saveComment(String content, CommentItemInfo commentInfo, CommentChlidItemInfo childInfo) {
        // fromid "0" and an empty target name mean a top-level comment on the news item.
        String fromId = "0";
        String tousername = "";
        if (null != commentInfo) {
            fromId = commentInfo.getId() + "";
            tousername = commentInfo.getUsername();
        }
        // When replying to a child comment, its author replaces the parent's author as target,
        // while fromid stays the parent's id.
        if (null != childInfo) {
            tousername = childInfo.getUsername();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        params.add(new BasicNameValuePair("channelid", newsInfo.getChannelid() + ""));
        params.add(new BasicNameValuePair("classid", newsInfo.getClassid() + ""));
        params.add(new BasicNameValuePair("infoid", newsInfo.getInfoid() + ""));
        params.add(new BasicNameValuePair("username", curUser.getUsername()));
        params.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        params.add(new BasicNameValuePair("userip", eaApp.getPhoneInfo().getmMacAddress()));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("fromid", fromId));
        params.add(new BasicNameValuePair("tousername", tousername));
        new BaseAsyncTask(this, params, true).execute(new String[]{"http://service.example/service/EHeartService.asmx/comment_setinfo"});
    }

    @Override
    public void onAsyncTaskResult(String actionUrl, String result) {
        super.onAsyncTaskResult(actionUrl, result);
        if ("http://service.example/service/EHeartService.asmx/newgetnewscommentxg".equals(actionUrl)) {
            CommentListRetInfo retInfo = JsonUtil.readObjectFromJson(result, CommentListRetInfo.class);

            // A non-empty success merges the page; an empty success falls to the next branch and
            // lowers pageIndex.
            if (null != retInfo && retInfo.isSucc() && retInfo.getData().size() > 0) {
                int count = commentList.size();
                // Drops the rows of a partial last page before appending, because that page is
                // fetched again. Example: 23 rows, yu is 3, rows 22, 21 and 20 are removed leaving
                // 20, and page 3's fresh rows are appended.
                int yu = commentList.size() % 10;
                if (yu > 0) {
                    for (int i = 1; i <= yu; i++) {
                        commentList.remove(count - i);
                    }
                }
                // A short page is the end of the data, so pageIndex goes back one and the next
                // pull asks for the same page again, catching any comments added since.
                if (retInfo.getData().size() < 10) {
                    pageIndex--;
                }
                commentList.addAll(retInfo.getData());
                adapter.setData(commentList);
            } else if (retInfo != null) {
                // Failed or empty result: undo the increment made by the pull and show the
                // server's message.
                pageIndex--;
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }

            // Stops the pull indicator in every case, including when the JSON could not be parsed.
            pullToRefreshLayout.onRefreshComplete();
        } else if ("http://service.example/service/EHeartService.asmx/upvote_setinfo".equals(actionUrl)) {
            XigangUpvoteRetInfo retInfo = JsonUtil.readObjectFromJson(result, XigangUpvoteRetInfo.class);
            if (retInfo != null && retInfo.isSucc()) {
                // Flips the liked flag of the row saved in likeIndex and takes the like count from
                // the server rather than counting locally.
                int count = (commentList.get(likeIndex).getIszan() == 0) ? 1 : 0;
                commentList.get(likeIndex).setNumber(retInfo.getUpvotenum());
                commentList.get(likeIndex).setIszan(count);
                adapter.setData(commentList);
            } else if (retInfo != null) {
                CommonUtils.showToast(this, retInfo.getMsg(), Toast.LENGTH_LONG);
            }
        } else if ("http://service.example/service/EHeartService.asmx/comment_setinfo".equals(actionUrl)) {
            CommonAsyncTaskRetInfoVO commentInfo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            // Success and failure both just show the server's message; the list is not reloaded
            // here, so a new comment appears only after a later fetch.
            if (commentInfo != null && commentInfo.isSucc()) {
                CommonUtils.showToast(this, commentInfo.getMsg(), Toast.LENGTH_LONG);
            } else if (commentInfo != null) {
                CommonUtils.showToast(this, commentInfo.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onAsyncTaskFail(String actionUrl, String errorMsg) {
        super.onAsyncTaskFail(actionUrl, errorMsg);
        // Rolls back the increment from a failed load-more but never lets the page drop below 1.
        if ("http://service.example/service/EHeartService.asmx/newgetnewscommentxg".equals(actionUrl) && pageIndex > 1) {
            pageIndex--;
        }
        pullToRefreshLayout.onRefreshComplete();
    }

    //评论点赞事件
    private CommentListAdapter.OnCommentLikeListener onCommentLikeListener = new CommentListAdapter.OnCommentLikeListener() {
        @Override
        public void onLikeClick(CommentItemInfo itemInfo, int position) {
            // Stored before sending because the result handler finds the row only through this
            // index.
            likeIndex = position;
            // iszan 0 means not yet liked, so the request adds a like; any other value removes it.
            if (itemInfo.getIszan() == 0) {
                addCommentRoval(itemInfo, "add");
            } else {
                addCommentRoval(itemInfo, "del");
            }
        }

        @Override
        public void onCommentClick(CommentItemInfo itemInfo, int position) {
            commentIndex = position;
            setWindowAlpha(0.5f);
            commentPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
            commentPopup.show(newsInfo, itemInfo, null);
        }

        @Override
        public void onCommentChildClick(CommentItemInfo itemInfo, int position, CommentChlidItemInfo childInfo) {
            // Tapping a child comment written by the current user opens no reply popup.
            if (!childInfo.getUsername().equals(curUser.getUsername())) {
                commentIndex = position;
                setWindowAlpha(0.5f);
                commentPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                commentPopup.show(newsInfo, itemInfo, childInfo);
            }
        }
    };

    //添加评论事件
    private XigangCommentPopup.OnXigangCommendListener commendListener = new XigangCommentPopup.OnXigangCommendListener() {
        @Override
        public void onCommend(XigangNewsListRetInfo.NewsListItemInfo newsInfo, CommentItemInfo commentInfo, String comment, CommentChlidItemInfo childInfo) {
            // An empty comment sends nothing, but the popup is still dismissed.
            if (!TextUtils.isEmpty(comment)) {
                saveComment(comment, commentInfo, childInfo);
            }
            commentPopup.dismiss();
        }
    };

    //上拉加载更多
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Raised before the request; the result and failure handlers lower it again when the
            // page is short or the call fails.
            pageIndex++;
            getCommentList(false);
        }
    };

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            // The left top-bar button closes the screen; the right button and text do nothing.
            doFinish();
        }

        @Override
        public void onRightImgClicked() {
        }

        @Override
        public void onRightTextClicked() {
        }
    };
}
