/*
 * Edits a daily do-not-disturb window that RongIM keeps as a start time plus a length in minutes.
 * onCreate loads the window, fills the start and end fields and calls showState. Tapping either
 * field opens NoticeTimePopup for it. A chosen time, or switching the toggle on, saves through
 * saveQuietHours; switching the toggle off removes the window. toMinutes and toTime convert
 * between "HH:mm:ss" text and minutes of the day.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.component.NoticeTimePopup;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 免打扰时段（消息通知页 linear_notice 打开，无参数）：开关和开始、结束时间，
 * 保存为融云的免打扰时段（开始时间 + 时长分钟）。
 */
public class NoticeToggleActivity extends BaseActivity {

	private ToggleButton mTogBtn_notice;
	private LinearLayout linear_time;
	private TextView txt_start, txt_end;
	/**
	 * The field whose popup is open. The click listener sets it before showing the popup, so
	 * onSelected knows which field to update.
	 */
	private TextView editingTime;
	private NoticeTimePopup timePopup;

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
		setContentView(R.layout.activity_notice_toggle);
		topBar = new TopBarViewHolder(this);
		topBar.setTitleContent(R.string.mine_notice);
		topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
		mTogBtn_notice = (ToggleButton) findViewById(R.id.mTogBtn_notice);
		linear_time = (LinearLayout) findViewById(R.id.linear_time);
		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_end = (TextView) findViewById(R.id.txt_end);

		timePopup = new NoticeTimePopup(this);
		timePopup.setOnDismissListener(onDismissListener);
		timePopup.setOnNoticeTimeListener(new NoticeTimePopup.OnNoticeTimeListener() {
			@Override
			public void onSelected(String value) {
				timePopup.dismiss();
				editingTime.setText(value);
				saveQuietHours();
			}
		});
		OnClickListener timeClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				editingTime = (TextView) v;
				timePopup.setCurrValue(editingTime.getText().toString());
				setWindowAlpha(0.5f);
				timePopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
			}
		};
		txt_start.setOnClickListener(timeClick);
		txt_end.setOnClickListener(timeClick);

		RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
			@Override
			public void onSuccess(String startTime, int spanMinutes) {
				// 全天免打扰（时长 1439 及以上）是消息通知页的“关闭推送”，不算时段
				boolean on = spanMinutes > 0 && spanMinutes < 1439;
				// When the window is off, the fields show a default of 22:00:00 to 08:00:00 as a
				// starting point.
				txt_start.setText(on ? startTime : "22:00:00");
				// The end is the start plus the span, wrapped past midnight. For example, 22:00
				// with 600 minutes gives 1920 % 1440 = 480, which is 08:00:00.
				txt_end.setText(on ? toTime(toMinutes(startTime) + spanMinutes) : "08:00:00");
				showState(on);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				txt_start.setText("22:00:00");
				txt_end.setText("08:00:00");
				showState(false);
			}
		});
	}

	private void showState(boolean on) {
		// Detaches the listener while setting the state, so this change in code neither saves nor
		// removes the window.
		mTogBtn_notice.setOnCheckedChangeListener(null);
		mTogBtn_notice.setChecked(on);
		linear_time.setVisibility(on ? View.VISIBLE : View.GONE);
		mTogBtn_notice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				linear_time.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				if (isChecked) {
					saveQuietHours();
				} else {
					RongIM.getInstance().removeNotificationQuietHours(null);
				}
			}
		});
	}

	private void saveQuietHours() {
		String start = txt_start.getText().toString();
		// Adding 1440 before the modulo keeps windows that cross midnight positive: 22:00 to 08:00
		// gives (480 - 1320 + 1440) % 1440 = 600. Equal start and end times give 0, which loading
		// reads as off.
		int span = (toMinutes(txt_end.getText().toString()) - toMinutes(start) + 1440) % 1440;
		RongIM.getInstance().setNotificationQuietHours(start, span, null);
	}

	/** "HH:mm:ss" 转为当天的分钟数 */
	private static int toMinutes(String time) {
		String[] parts = time.split(":");
		// Expects at least hours and minutes as digits and ignores seconds; for example, 22:30:00
		// gives 1350.
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	private static String toTime(int minutes) {
		// For input that is not negative, wraps sums past midnight back into a single day.
		minutes = minutes % 1440;
		return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
	}

	@Override
	protected void initMessageHandler() {
	}
}
