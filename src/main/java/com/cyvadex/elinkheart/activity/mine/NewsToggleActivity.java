/*
 * Lets the user turn push notifications on or off, keeping three things in step: RongIM quiet
 * hours, a server-side flag and the stored user's tuisongflag. On open, it reads quiet hours from
 * RongIM and treats a span of 1439 or more as off. If that differs from the stored flag it posts
 * it to the server; otherwise it only updates the view. Flipping the toggle first changes RongIM
 * quiet hours, and only after RongIM succeeds posts the flag. A successful server reply then saves
 * the flag on the user, in the database and on screen.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.cyvadex.common.ui.db.controller.UserController;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsToggleActivity extends BaseActivity {

	private ToggleButton mTogBtn_news;
	private RelativeLayout linear_notice;
	private UserController controller;
	/**
	 * The flag last posted. onAsyncTaskResult reads it back because the result callback receives
	 * only the url and the response body.
	 */
	private int sentFlag;

	private OnTopButtonClickedListener onTopButtonClickedListener = new OnTopButtonClickedListener() {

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_toggle);
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.mine_news);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		mTogBtn_news = (ToggleButton) findViewById(R.id.mTogBtn_news);
		linear_notice = (RelativeLayout) findViewById(R.id.linear_notice);

		linear_notice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doStartActivity(NewsToggleActivity.this, NoticeToggleActivity.class);
			}
		});

		controller = new UserController(this);
		mTogBtn_news.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int flag = isChecked ? 1 : 0;
				// Comparing with the stored flag means setNewsState setting the toggle to the
				// stored value does not start another update.
				if (flag != eaApp.getCurUser().getTuisongflag()) {
					setSealNewsFlag(isChecked ? 1 : 0);
				}
			}
		});

		RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
			@Override
			public void onSuccess(String s, int i) {
				// A quiet span of 1439 or more maps to 0 (off), anything shorter to 1 (on); a
				// mismatch with the stored flag is sent to the server.
				int flag = (i >= 1439) ? 0 : 1;
				if (flag != eaApp.getCurUser().getTuisongflag()) {
					setNewsFlag(flag);
				}else{
					setNewsState(flag);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// If RongIM cannot report quiet hours, notifications are treated as on.
				if (1 != eaApp.getCurUser().getTuisongflag()) {
					setNewsFlag(1);
				}else{
					setNewsState(1);
				}
			}
		});
	}

	private void setNewsState(int flag) {
		// 1 checks the toggle and shows the notice settings row; any other value unchecks it and
		// hides the row.
		if (flag == 1) {
			mTogBtn_news.setChecked(true);
			linear_notice.setVisibility(View.VISIBLE);
		} else {
			mTogBtn_news.setChecked(false);
			linear_notice.setVisibility(View.GONE);
		}
	}

	/**
	 * flag 1:开启推送 0：关闭推送
	 * */
	private void setNewsFlag(final int flag) {
		sentFlag = flag;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
		params.add(new BasicNameValuePair("flag", flag + ""));
		new BaseAsyncTask(this, params, true).execute("http://notices.example/interface/interface_public.asmx/msgflag");
	}

	private void setSealNewsFlag(final int flag) {
		if (flag == 1) {
			RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
				@Override
				public void onSuccess() {
					setNewsFlag(flag);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					// RongIM refused the change, so the toggle goes back to the stored flag and
					// nothing is sent to the server.
					setNewsState(eaApp.getCurUser().getTuisongflag());
				}
			});
		} else {
			// Turning notifications off sets quiet hours from "00:00:00" for 1439, the same span
			// onCreate reads as off.
			RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
				@Override
				public void onSuccess() {
					setNewsFlag(flag);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					setNewsState(eaApp.getCurUser().getTuisongflag());
				}
			});
		}
	}

	// 关联业务Handler

	@Override
	protected void initMessageHandler() {
	}

	@Override
	public void onAsyncTaskResult(String url, String result) {
		super.onAsyncTaskResult(url, result);
		if ("http://notices.example/interface/interface_public.asmx/msgflag"
				.equals(url)) {
			CommonAsyncTaskRetInfoVO object = JsonUtil.readObjectFromJson(
					result, CommonAsyncTaskRetInfoVO.class);
			if (object != null && object.isSucc() ) {
				int state = sentFlag;
				eaApp.getCurUser().setTuisongflag(state);
				// Saves the updated user so the new flag is kept beyond this screen.
				controller.insertOrUpdateInfo(eaApp.getCurUser());
				CommonUtils.showToast(this, object.getMsg(), Toast.LENGTH_LONG);
				setNewsState(state);
			} else {
				// The server rejected the flag, so the toggle is flipped back to its previous
				// position.
				mTogBtn_news.setChecked(!mTogBtn_news.isChecked());
				if (object != null) {
					CommonUtils.showToast(this, object.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}
	}
}
