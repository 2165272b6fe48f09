/*
 * Popup showing a version update title and an HTML-formatted message with an OK and a cancel
 * button. setValue fills the text; either button notifies OnVersionUpdateListener and then
 * dismisses, so the popup closes even when no listener is set.
 */
package com.cyvadex.elinkheart.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;

/**
 * 描述：版本更新提示框
 */
public class VersionUpdatePopup extends PopupWindow implements View.OnClickListener {

	//上下文
	private Context context;
	private TextView txt_title;
	private TextView txt_content;
	private TextView txt_cancel;
	private TextView btn_ok;

	private View mContentView;

	private OnVersionUpdateListener mListener;

	@SuppressWarnings("deprecation")
	public VersionUpdatePopup(Context context) {
		super(context);

		this.context = context;

		mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
		setContentView(mContentView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Unlike the other popups in this package this one takes focus, so it receives key input
		// while shown.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		txt_title = (TextView) mContentView.findViewById(R.id.txt_title);
		txt_content = (TextView) mContentView.findViewById(R.id.txt_content);
		txt_cancel = (TextView) mContentView.findViewById(R.id.txt_cancel);
		// The layout id text_ok is bound to btn_ok; both buttons share this class's onClick.
		btn_ok = (TextView) mContentView.findViewById(R.id.text_ok);
		btn_ok.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);

		// 实例化一个ColorDrawable颜色为透明
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 刷新状态
		update();
		// 设置外部是否可点击
		setOutsideTouchable(true);
	}

	/**
	 * 显示信息
	 *
	 */
	@SuppressWarnings("deprecation")
	public void setValue(String title, String content) {
		txt_title.setText(title);
		// Only the content is parsed as HTML, so a tag such as <br> in it becomes a line break;
		// the title is shown as plain text.
		txt_content.setText(Html.fromHtml(content));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancel:
			if (mListener != null) {
				mListener.onCancel();
			}
			// Dismissal comes after the callback, so the listener runs while the popup is still
			// showing.
			dismiss();
			break;
		case R.id.text_ok:
			if (mListener != null) {
				mListener.onOk();
			}
			dismiss();
			break;
		}
	}

	/**
	 * 注册版本更新监听事件
	 * 
	 */
	public void setOnVersionUpdateListener(OnVersionUpdateListener listener) {
		mListener = listener;
	}

	public interface OnVersionUpdateListener {
		void onOk();

		void onCancel();
	}

}
