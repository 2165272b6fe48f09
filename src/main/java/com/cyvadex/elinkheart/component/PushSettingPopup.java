/*
 * Full-width popup offering open, close and cancel items for push notification settings. Open and
 * close are forwarded to OnPushListener and leave the popup showing, so the listener decides when
 * to dismiss it; cancel only dismisses and reports nothing.
 */
package com.cyvadex.elinkheart.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;

/**
 * 描述：推送设置弹出框
 */
public class PushSettingPopup extends PopupWindow {

	/**
	 * 上下文内容
	 */
	private Context context;

	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;

	private TextView txt_open;

	private TextView txt_close;

	private TextView txt_cancel;

	private OnPushListener mListener;

	/**
	 * 构造方法
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public PushSettingPopup(Context context) {
		super(context);

		this.context = context;
		inflater = LayoutInflater.from(context);
		View content = inflater.inflate(R.layout.dialog_push_setting, null);

		txt_open = (TextView) content.findViewById(R.id.txt_open);
		txt_close= (TextView) content.findViewById(R.id.txt_close);
		txt_cancel= (TextView) content.findViewById(R.id.txt_cancel);
		txt_open.setOnClickListener(myOnClickListener);
		txt_close.setOnClickListener(myOnClickListener);
		txt_cancel.setOnClickListener(myOnClickListener);

		setContentView(content);
		// Spans the screen width while the height follows the inflated layout.
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体不获取焦点
		setFocusable(false);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.PopupAnimation);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为透明
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 刷新状态
		update();
		// 设置外部是否可点击
		setOutsideTouchable(true);
	}

	/**
	 * One shared handler tells the three items apart by view id; an id outside these cases does
	 * nothing.
	 */
	private View.OnClickListener myOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.txt_open:
					// With no listener registered, tapping open or close has no effect at all.
					if(mListener != null) {
						mListener.onOpen();
					}
					break;
				case R.id.txt_close:
					if(mListener != null) {
						mListener.onClose();
					}
					break;
				case R.id.txt_cancel:
					dismiss();
					break;
			}
		}
	};

	/**
	 * 注册推送设置监听事件
	 *
	 */
	public void setOnPushListener(OnPushListener listener) {
		mListener = listener;
	}

	public interface OnPushListener {
		void onOpen();

		void onClose();
	}

}
