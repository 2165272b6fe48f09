/*
 * Input popup for commenting on a county news item, or for replying to a comment or one of its
 * child replies. show records the targets, clears the text, picks a hint and raises the keyboard;
 * the caller then displays the popup. The send button trims the input and, if anything is left,
 * passes the stored targets and the text to OnXigangCommendListener. Sending neither dismisses the
 * popup nor clears the text.
 */
package com.cyvadex.elinkheart.component.xigang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyvadex.common.ui.webapi.vo.CommentChlidItemInfo;
import com.cyvadex.common.ui.webapi.vo.CommentItemInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.elinkheart.R;

/**
 * 区县新闻的评论输入框：评论新闻，或回复一条评论及其下的回复
 */
public class XigangCommentPopup extends PopupWindow {

	private EditText edit_commend;

	private Context context;

	private OnXigangCommendListener mListener;

	/**
	 * These targets stay until the next show, so a send always uses whatever show last recorded.
	 */
	private XigangNewsListRetInfo.NewsListItemInfo item;
	private CommentItemInfo commentItem;
	private CommentChlidItemInfo commentChildInfo;

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_send:
				String input = edit_commend.getText().toString().trim();
				// Input that is empty or only whitespace is ignored. With no listener set, the tap
				// does nothing.
				if (!TextUtils.isEmpty(input) && mListener != null) {
					mListener.onCommend(item, commentItem, input, commentChildInfo);
				}
				break;
			case R.id.img_cancel:
				dismiss();
				break;
			}
		}
	};

	public XigangCommentPopup(Context context) {
		this.context = context;
		View mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_commend, null);

		edit_commend = (EditText) mContentView.findViewById(R.id.edit_commend);
		ImageView img_cancel = (ImageView) mContentView.findViewById(R.id.img_cancel);
		ImageView img_send = (ImageView) mContentView.findViewById(R.id.img_send);
		img_cancel.setOnClickListener(myOnClickListener);
		img_send.setOnClickListener(myOnClickListener);

		this.setContentView(mContentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// ADJUST_RESIZE shrinks the window above the keyboard, so the input row stays visible.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside do not close the popup; the cancel button calls dismiss.
		this.setOutsideTouchable(false);
	}

	/**
	 * 记下评论的对象并清空输入框；弹出由调用方 showAtLocation
	 */
	public void show(XigangNewsListRetInfo.NewsListItemInfo item, CommentItemInfo commentItem, CommentChlidItemInfo commentChildInfo) {
		this.item = item;
		this.commentItem = commentItem;
		this.commentChildInfo = commentChildInfo;

		edit_commend.setText("");
		String hint;
		// When both are set, the child reply takes priority over the comment. The hint names the
		// person being replied to by putting that real name in place of '%%' in add_comment_hint2;
		// with neither set, the plain hint is used.
		if (commentChildInfo != null) {
			hint = context.getResources().getString(R.string.add_comment_hint2).replace("%%", commentChildInfo.getRealname());
		} else if (commentItem != null) {
			hint = context.getResources().getString(R.string.add_comment_hint2).replace("%%", commentItem.getRealname());
		} else {
			hint = context.getResources().getString(R.string.add_comment_hint);
		}
		edit_commend.setHint(hint);

		edit_commend.setFocusable(true);
		edit_commend.setFocusableInTouchMode(true);
		edit_commend.requestFocus();
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so this relies on the keyboard being hidden
		// when show is called.
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public interface OnXigangCommendListener {
		void onCommend(XigangNewsListRetInfo.NewsListItemInfo newsInfo, CommentItemInfo commentInfo, String comment, CommentChlidItemInfo childInfo);
	}

	public void setOnCommendListener(OnXigangCommendListener e) {
		this.mListener = e;
	}
}
