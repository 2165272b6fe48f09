/*
 * Runs the friend circle screen. It loads a paged list of posts, sets a background image, and
 * sends like, favorite, comment and delete requests through BaseAsyncTask. Replies come back to
 * onAsyncTaskResult or onAsyncTaskFail, which tell requests apart by comparing the full URL
 * string. Every successful action reloads page 1. The field pageIndex is shared by
 * pull-to-refresh, the result handler and the fail handler, and is rolled back whenever a later
 * page fails or comes back empty. Posting a video goes through the camera, a thumbnail and a send
 * screen, and videoFile has to survive activity recreation in between.
 */
package com.cyvadex.elinkheart.activity.friend;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.GetFriendCircleListItemInfo;
import com.cyvadex.common.ui.webapi.vo.GetFriendCircleListRetInfo;
import com.cyvadex.common.ui.webapi.vo.GetFriendCommentItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.friend.FriendCircleAdapter;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.elinkheart.component.FriendCommentPopup;
import com.cyvadex.elinkheart.component.FriendMorePopup;
import com.cyvadex.elinkheart.component.SexListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.ui.activity.PlayVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 朋友圈：背景图、动态列表（点赞、评论、收藏、删除自己的动态）、发表入口与新评论提示。
 * 带 "REQUEST"（动态 id，新评论列表和收藏打开时传入）时只显示这一条动态。
 */
public class FriendCircleActivity extends BaseActivity {

	/**
	 * The base address; each request appends a WebMethodUtil method name, and the same
	 * concatenation is used again to match the URL returned in callbacks, so both sides must build
	 * it the same way.
	 */
	private static final String URL = "http://www.portal.example/interface/interface_public.asmx/";
	/**
	 * Prefixed to relative server paths, namely the background picture and video paths.
	 */
	private static final String HOST = "http://www.circle-host.example";
	/**
	 * The text, video and link send screens all share this code, and any OK result from it reloads
	 * the list.
	 */
	private static final int REQUEST_SEND = 101;
	private static final int REQUEST_VIDEO = 102;
	private static final int REQUEST_BG = 103;

	private PullToRefreshScrollView pullToRefreshLayout;
	private ImageView img_bg;
	private TextView txt_new_comment;
	private List<GetFriendCircleListItemInfo> friendCircleList;
	private FriendCircleAdapter adapter;
	private FriendMorePopup morePopup;
	private FriendCommentPopup commentPopup;
	private AlertPopup deletePopup;
	private SexListPopup sendPopup;
	private PermissionsChecker mPermissionsChecker;
	/**
	 * Set when the delete prompt opens and read when the user confirms, so it refers to whichever
	 * post was chosen last.
	 */
	private GetFriendCircleListItemInfo deleteItem;
	/**
	 * Kept in the saved state, so that onActivityResult can still find the recorded file if the
	 * activity was recreated while the camera was open.
	 */
	private File videoFile;
	/**
	 * Zero when the intent has no INTENT_REQUEST extra; sent as the id parameter of each list
	 * request.
	 */
	private int circleId;
	/**
	 * One-based page of the list, raised by pull-up and reset to 1 by pull-down or refresh.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending video path before any result can arrive; without it, the
		// REQUEST_VIDEO branch would call getPath on null.
		if (savedInstanceState != null && savedInstanceState.getString("videoFile") != null) {
			videoFile = new File(savedInstanceState.getString("videoFile"));
		}
		setContentView(R.layout.activity_friend_circle);
		initView();
		// The first load passes true for the show flag, while later pull and refresh loads pass
		// false.
		getFriendCircleList(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (videoFile != null) {
			outState.putString("videoFile", videoFile.getPath());
		}
	}

	@Override
	protected void initMessageHandler() {

	}

	private void initView() {
		circleId = getIntent().getIntExtra(INTENT_REQUEST, 0);

		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.circle_friend_title);
		topBar.changeRightImgDrawable(R.mipmap.add_more_img);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

		pullToRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
		// BOTH lets pull-down reload page 1 and pull-up load the next page, as decided in
		// onRefreshListener.
		pullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);

		// Final so the header click listener can read the username.
		final UserVo user = eaApp.getCurUser();
		img_bg = (ImageView) findViewById(R.id.img_bg);
		ImageView img_header = (ImageView) findViewById(R.id.img_header);
		((TextView) findViewById(R.id.txt_name)).setText(user.getRealname());
		Glide.with(this).load(PictureDivisionUtil.getPictureHeaderDir(user.getUserface())).asBitmap().centerCrop()
				.placeholder(R.mipmap.header_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_header);
		txt_new_comment = (TextView) findViewById(R.id.txt_new_comment);

		img_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doStartActivityForResult(FriendCircleActivity.this, AlbumActivity.class, REQUEST_BG, "1");
			}
		});
		img_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the adapter listener, so tapping the user's own avatar opens the same
				// personal screen as tapping a post author.
				listener.onPersonalDynamic(user.getUsername());
			}
		});
		txt_new_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doStartActivity(FriendCircleActivity.this, FriendNewCommentActivity.class);
			}
		});

		// This list object is shared with the adapter; the result handler clears or appends to it
		// and then passes it back through setData.
		friendCircleList = new ArrayList<>();
		adapter = new FriendCircleAdapter(this, eaApp, friendCircleList);
		adapter.setOnFriendListListener(listener);
		((MyListView) findViewById(R.id.my_listview)).setAdapter(adapter);

		morePopup = new FriendMorePopup(this);
		morePopup.setOnFriendMoreListener(moreListener);
		commentPopup = new FriendCommentPopup(this);
		commentPopup.setOnFriendCommendListener(new FriendCommentPopup.OnFriendCommendListener() {
			@Override
			public void onCommend(GetFriendCircleListItemInfo item, GetFriendCommentItemInfo curCommentItem, String value) {
				// A comment sends the post id, the username and msg; the comment being replied to
				// is not added to the parameters.
				List<NameValuePair> params = circleParams(item);
				params.add(new BasicNameValuePair("msg", value));
				new BaseAsyncTask(FriendCircleActivity.this, params, true).execute(URL + WebMethodUtil.addfriendcirclecomment);
			}
		});
		deletePopup = new AlertPopup(this);
		// Both popups are shown after setWindowAlpha dims the window, and they share
		// onDismissListener.
		deletePopup.setOnDismissListener(onDismissListener);
		deletePopup.setOnAlertListener(new AlertPopup.OnAlertListener() {
			@Override
			public void onOk() {
				// Relies on deleteItem having been set by onDeleteDynamic just before the prompt
				// was shown.
				new BaseAsyncTask(FriendCircleActivity.this, circleParams(deleteItem), true)
						.execute(URL + WebMethodUtil.deletefriendcircle);
			}
		});
		sendPopup = new SexListPopup(this);
		sendPopup.setOnDismissListener(onDismissListener);
		// Array order matters: onCheck maps position 0 to a text post, 1 to a video, and any other
		// position to a link share.
		sendPopup.setArrayDate(getResources().getStringArray(R.array.circle_friend_send_array));
		sendPopup.setOnSexListener(new SexListPopup.OnSexListener() {
			@Override
			public void onCheck(String text, int position) {
				// The menu is dismissed before any screen is started, whichever option was picked.
				sendPopup.dismiss();
				if (position == 0) {
					doStartActivityForResult(FriendCircleActivity.this, DynamicSendActivity.class, REQUEST_SEND);
				} else if (position == 1) {
					takeVideo();
				} else {
					doStartActivityForResult(FriendCircleActivity.this, ShareLinkActivity.class, REQUEST_SEND);
				}
			}
		});
		mPermissionsChecker = new PermissionsChecker(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 推送来的新评论数，点开新评论列表后清零
		int num = util.getIntegerValue("friend_comment_num");
		txt_new_comment.setText(getResources().getString(R.string.circle_friend_new_comment).replace("%%", "" + num));
		txt_new_comment.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Requests the current pageIndex with a fixed page size of 10, under the user's name and
	 * circleId.
	 */
	private void getFriendCircleList(boolean isShow) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
		params.add(new BasicNameValuePair("id", "" + circleId));
		params.add(new BasicNameValuePair("pageindex", "" + pageIndex));
		params.add(new BasicNameValuePair("pagesize", "10"));
		new BaseAsyncTask(this, params, isShow).execute(URL + WebMethodUtil.getfriendcricleandcomment);
	}

	/**
	 * Builds the id and username pair used by the comment, delete, favorite and like requests.
	 */
	private List<NameValuePair> circleParams(GetFriendCircleListItemInfo item) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("id", "" + item.getId()));
		params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
		return params;
	}

	/**
	 * Resets to page 1 without the show flag, so any later pages already loaded are dropped when
	 * the reply replaces the list.
	 */
	private void refresh() {
		pageIndex = 1;
		getFriendCircleList(false);
	}

	private void showBg(String bgpic) {
		// A null or empty background path leaves the current image as it is.
		if (bgpic != null && bgpic.length() > 0) {
			Glide.with(this).load(HOST + bgpic).asBitmap().centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_bg);
		}
	}

	/**
	 * 拍一段视频，存入视频目录，回来后做缩略图交给发表视频界面
	 */
	private void takeVideo() {
		String[] permissions = {Manifest.permission.CAMERA};
		// Without the camera permission it only asks for it and returns, so the user must choose
		// video again once it is granted.
		if (mPermissionsChecker.lacksPermissions(permissions)) {
			startPermissionsActivity(permissions);
			return;
		}
		// The file name comes from the current time plus .mp4, inside the app's video folder.
		videoFile = new File(eaApp.getVideoDir(), DateUtil.getFormatTime1(new Date()) + ".mp4");
		// From Android N onward a file URI cannot be passed to another app, so a FileProvider
		// content URI is used; its authority has to match the provider the app declares, or
		// getUriForFile throws.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, "com.cyvadex.elinkheart.FileProvider", videoFile)
				: Uri.fromFile(videoFile);
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Lets the camera app write into the content URI.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_SEND) {
			refresh();
		} else if (requestCode == REQUEST_VIDEO) {
			// If no thumbnail can be made, or saving it fails and gives null, thumbPath stays null
			// and the send screen is not opened.
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
			// The thumbnail reuses the video name with .jpg, so 20xx.mp4 becomes 20xx.jpg in the
			// image folder.
			String thumbPath = thumb == null ? null : PictureUtil.saveFile(thumb, eaApp.getImgDir(), videoFile.getName().replace(".mp4", ".jpg"));
			if (thumbPath != null) {
				Intent intent = new Intent(this, SendVideoActivity.class);
				intent.putExtra("video", videoFile.getPath());
				intent.putExtra("thumb", thumbPath);
				startActivityForResult(intent, REQUEST_SEND);
				setAnim(8194);
			}
		} else if (requestCode == REQUEST_BG) {
			// Only the first selected path is uploaded as the background.
			ArrayList<String> list = data.getStringArrayListExtra("selected");
			if (list != null && list.size() > 0) {
				List<File> files = new ArrayList<>();
				files.add(new File(list.get(0)));
				new PostFileAsyncTask(this, files).execute();
			}
		}
	}

	@Override
	public void onAsyncTaskFail(String url, String msg) {
		super.onAsyncTaskFail(url, msg);
		// On a failed list request past page 1, the page is stepped back so the next pull-up asks
		// for the same page again; for example, a failure on page 3 leaves pageIndex at 2.
		if ((URL + WebMethodUtil.getfriendcricleandcomment).equals(url) && pageIndex > 1) {
			pageIndex -= 1;
		}
		// The spinner is stopped for any failed request, not only list loads.
		pullToRefreshLayout.onRefreshComplete();
	}

	@Override
	public void onAsyncTaskResult(String url, String result) {
		super.onAsyncTaskResult(url, result);
		if ((URL + WebMethodUtil.getfriendcricleandcomment).equals(url)) {
			pullToRefreshLayout.onRefreshComplete();
			GetFriendCircleListRetInfo info = JsonUtil.readObjectFromJson(result, GetFriendCircleListRetInfo.class);
			if (info != null && info.isSucc()) {
				// Page 1 replaces the list. A later page is appended, and if it comes back empty
				// the index is stepped back, so after page 4 returns nothing pageIndex is 3 and
				// the next pull-up asks for 4 again.
				if (pageIndex == 1) {
					friendCircleList.clear();
				} else if (info.getData().size() == 0) {
					// 没有更多了，下次上拉仍取这一页
					pageIndex -= 1;
				}
				friendCircleList.addAll(info.getData());
				adapter.setData(friendCircleList);
				// The background is reapplied from each successful list reply.
				showBg(info.getBgpic());
			} else if (info != null) {
				CommonUtils.showToast(this, info.getMsg(), Toast.LENGTH_LONG);
			}
			return;
		}
		// Every other reply is parsed as the common result; if parsing fails, the progress dialog
		// is closed with an empty message.
		CommonAsyncTaskRetInfoVO vo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
		if (vo == null) {
			dismissProgressDialog("");
			return;
		}
		// The background change takes two requests: the file upload first, then
		// uploadfriendcirclebg, which sends the upload reply's message as the pic value.
		if (PostFileAsyncTask.ADDRESS.equals(url)) {
			// 背景图已上传，再设为朋友圈背景
			if (vo.isSucc()) {
				List<NameValuePair> params = new ArrayList<>();
				params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
				params.add(new BasicNameValuePair("pic", vo.getMsg()));
				new BaseAsyncTask(this, params, true).execute(URL + WebMethodUtil.uploadfriendcirclebg);
			} else {
				dismissProgressDialog(vo.getMsg());
			}
		} else if ((URL + WebMethodUtil.uploadfriendcirclebg).equals(url)) {
			CommonUtils.showToast(this, vo.getMsg(), Toast.LENGTH_LONG);
			if (vo.isSucc()) {
				refresh();
			}
		} else if ((URL + WebMethodUtil.addfriendcircleapproval).equals(url)
				|| (URL + WebMethodUtil.addfriendcirclefavourite).equals(url)
				|| (URL + WebMethodUtil.addfriendcirclecomment).equals(url)
				|| (URL + WebMethodUtil.deletefriendcircle).equals(url)) {
			CommonUtils.showToast(this, vo.getMsg(), Toast.LENGTH_LONG);
			if (vo.isSucc()) {
				commentPopup.dismiss();
				hideSoftKeyboard();
				refresh();
			}
		}
	}

	private FriendCircleAdapter.OnFriendListListener listener = new FriendCircleAdapter.OnFriendListListener() {
		@Override
		public void onItemClick(int pos, GetFriendCircleListItemInfo info) {
			// The tapped position is used as the request code and the post goes in as the "item"
			// extra.
			doStartActivityForResult(FriendCircleActivity.this, ScanPictureActivity.class, pos, "item", info);
		}

		@Override
		public void onCommendClick(View root, int position, GetFriendCircleListItemInfo info) {
			morePopup.setCurItem(info);
			// The popup is shown offset from the anchor by its own width and height.
			morePopup.showAsDropDown(root, morePopup.getWidth(), morePopup.getHeight());
		}

		@Override
		public void onReplay(int parentPostion, GetFriendCircleListItemInfo parentItemInfo, GetFriendCommentItemInfo itemInfo) {
			// Replying to a comment passes that comment to the popup, while onComment passes null
			// for a top-level comment.
			showCommentPopup(parentItemInfo, itemInfo);
		}

		@Override
		public void onLinkClick(GetFriendCircleListItemInfo info) {
			// If no app can open the link, the exception is only printed and the user sees
			// nothing.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onVideoClick(GetFriendCircleListItemInfo info) {
			// The video path from the server is relative, so HOST is prefixed before it is handed
			// to the player.
			doStartActivity(FriendCircleActivity.this, PlayVideoActivity.class, INTENT_REQUEST, HOST + info.getVideo());
		}

		@Override
		public void onPersonalDynamic(String UserCode) {
			doStartActivityForResult(FriendCircleActivity.this, PersonalDynamicActivity.class, 66, UserCode);
		}

		@Override
		public void onDeleteDynamic(int postion, GetFriendCircleListItemInfo itemInfo) {
			// The post is stored before the prompt opens, because onOk reads deleteItem rather
			// than taking it as an argument.
			deleteItem = itemInfo;
			setWindowAlpha(0.5f);
			deletePopup.setValue(getResources().getString(R.string.circle_friend_delete_hint));
			deletePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
		}
	};

	private void showCommentPopup(GetFriendCircleListItemInfo item, GetFriendCommentItemInfo commentItem) {
		commentPopup.show(item, commentItem);
		commentPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
	}

	private FriendMorePopup.OnFriendMoreListener moreListener = new FriendMorePopup.OnFriendMoreListener() {
		@Override
		public void onCollection(GetFriendCircleListItemInfo item) {
			morePopup.dismiss();
			new BaseAsyncTask(FriendCircleActivity.this, circleParams(item), true).execute(URL + WebMethodUtil.addfriendcirclefavourite);
		}

		@Override
		public void onUp(GetFriendCircleListItemInfo item) {
			morePopup.dismiss();
			new BaseAsyncTask(FriendCircleActivity.this, circleParams(item), true).execute(URL + WebMethodUtil.addfriendcircleapproval);
		}

		@Override
		public void onComment(GetFriendCircleListItemInfo item) {
			morePopup.dismiss();
			showCommentPopup(item, null);
		}
	};

	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Pull-down restarts at page 1 and pull-up moves to the next page; replies and
			// failures may step it back again.
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				pageIndex = 1;
			} else {
				pageIndex += 1;
			}
			getFriendCircleList(false);
		}
	};

	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onLeftImgClicked() {
			doFinish();
		}

		@Override
		public void onRightImgClicked() {
			// The window is dimmed before the send menu opens, matching the delete prompt.
			setWindowAlpha(0.5f);
			sendPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
		}

		@Override
		public void onRightTextClicked() {

		}
	};
}
