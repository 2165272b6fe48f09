/*
 * Shows the latest comments on friend-circle posts for the current user. initView creates an empty
 * list that the adapter shares, then requests the comment list. When a successful reply arrives,
 * the list contents are replaced, the stored "friend_comment_num" count is set to 0 and the
 * launcher badge is refreshed. Tapping a comment opens FriendCircleActivity for the post that
 * comment belongs to. The top bar's only action is the left button, which finishes the screen.
 */
package com.cyvadex.elinkheart.activity.friend;

import android.os.Bundle;

import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.webapi.vo.FriendCommentItemInfo;
import com.cyvadex.common.ui.webapi.vo.FriendCommentRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.friend.FriendNewCommentAdapter;
import com.cyvadex.elinkheart.common.BadgeUtil;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 朋友圈最新评论列表
 */
public class FriendNewCommentActivity extends BaseActivity {

	private MyListView my_listview;
	/**
	 * The same list object the adapter holds; it is refilled in place rather than swapped.
	 */
	private List<FriendCommentItemInfo> commentList;
	private FriendNewCommentAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_friend_comment);
		initView();
	}

	@Override
	protected void initMessageHandler(){

	}

	private void initView(){

		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.friend_comment_title);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		my_listview = (MyListView)findViewById(R.id.my_listview);
		commentList = new ArrayList<>();
		adapter = new FriendNewCommentAdapter(this, commentList);
		adapter.setOnFriendNewCommentListener(listener);
		my_listview.setAdapter(adapter);

		getFriendCommentList();
	}

	private void getFriendCommentList(){

		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
		params.add(new BasicNameValuePair("adddatetype", "20"));
		params.add(new BasicNameValuePair("adddatelen", "18"));
		BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this,params,true);
		baseAsyncTask.execute("http://www.server.example/interface/interface_public.asmx/getfriendcirclecommentlist");
	}

	private FriendNewCommentAdapter.OnFriendNewCommentListener listener
			= new FriendNewCommentAdapter.OnFriendNewCommentListener() {
		@Override
		public void onItemClick(int position, FriendCommentItemInfo info) {
			// Opens the post the comment belongs to, identified by its friendcircleid.
			doStartActivityForResult(FriendNewCommentActivity.this, FriendCircleActivity.class, info.getFriendcircleid());
		}
	};

	@Override
	public void onAsyncTaskResult(String apiURL, String str) {
		super.onAsyncTaskResult(apiURL, str);

		if ("http://www.server.example/interface/interface_public.asmx/getfriendcirclecommentlist".equals(apiURL)){
			FriendCommentRetInfo info = JsonUtil.readObjectFromJson(str, FriendCommentRetInfo.class);
			if (info != null && info.isSucc()){
				// Replaces the entries rather than appending, so the screen mirrors the latest
				// reply. On failure or unparsable JSON the current list stays unchanged and no
				// message is shown.
				commentList.clear();
				commentList.addAll(info.getData());
				adapter.setData(commentList);

				// The stored unread comment count is cleared first, and only then is the launcher
				// badge set from util.getBadgeNum().
				util.saveIntegerInfo("friend_comment_num", 0);
				BadgeUtil.setBadgeCount(getApplicationContext(), util.getBadgeNum(), R.mipmap.ic_launcher);
			}
		}

	}

	private TopBarViewHolder.OnTopButtonClickedListener
			onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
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
}
