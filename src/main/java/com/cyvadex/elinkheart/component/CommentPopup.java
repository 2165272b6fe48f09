/*
 * Bottom popup with one text field for writing a comment on a news item or replying to a comment.
 * show() records the item, parent comment and child comment being answered, then clears the text,
 * picks a hint and raises the keyboard. The send button passes the trimmed, non-empty text with
 * those three stored objects to the listener. Cancel dismisses; send leaves the popup open with
 * its text in place.
 */
package com.cyvadex.elinkheart.component;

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
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;

public class CommentPopup extends PopupWindow {

	private View mContentView;
	private EditText edit_commend;
	private ImageView img_cancel;
	private ImageView img_send;
	
	private Context context;
	private LayoutInflater inflater;
	
	private OnCommendListener mListener;
	
	/**
	 * These three are set by each show() call and passed back unchanged on send; a later show()
	 * replaces them, and commentChildInfo may be null.
	 */
	private NewsItemInfo item;
	private CommentItemInfo commentItem;
	private CommentChlidItemInfo commentChildInfo;
	
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_send:
				String input = edit_commend.getText().toString().trim();
				// Whitespace-only input is dropped silently, with no feedback.
				if(!TextUtils.isEmpty(input)){
					if(mListener != null){
						mListener.onCommend(item, commentItem, input, commentChildInfo);
					}
				}
				break;
			case R.id.img_cancel:
				dismiss();
				break;
			}
		}
	};
	
	public CommentPopup(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		mContentView = inflater.inflate(R.layout.dialog_add_commend, null);
		
		edit_commend = (EditText) mContentView.findViewById(R.id.edit_commend);
		img_cancel = (ImageView) mContentView.findViewById(R.id.img_cancel);
		img_send = (ImageView) mContentView.findViewById(R.id.img_send);
		
		img_cancel.setOnClickListener(myOnClickListener);
		img_send.setOnClickListener(myOnClickListener);
		
        this.setContentView(mContentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable so that the EditText can take keyboard input.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the previous one, so the resize mode is the one that
        // applies.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.update();
        this.setOutsideTouchable(false);
    }
	
	public void show(NewsItemInfo item, CommentItemInfo commentItem, CommentChlidItemInfo commentChildInfo){
		this.item = item;
		this.commentItem = commentItem;
		this.commentChildInfo = commentChildInfo;
		
		edit_commend.setText("");
		if(commentChildInfo != null){
			// Replying to a child comment: the "%%" marker in the hint string is replaced with
			// that person's real name.
			String hint = context.getResources().getString(R.string.add_comment_hint2).replace("%%", commentChildInfo.getRealname());
			edit_commend.setHint(hint);
		}else{
			String hint = context.getResources().getString(R.string.add_comment_hint);
			edit_commend.setHint(hint);
		}
		
		edit_commend.setFocusable(true);
		edit_commend.setFocusableInTouchMode(true);
		// Focus is placed on the field before the keyboard is toggled so that typing lands in it.
		edit_commend.requestFocus();
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips keyboard visibility, so the keyboard opens only if it is currently
        // hidden.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public interface OnCommendListener{
		void onCommend(NewsItemInfo item,CommentItemInfo commentItem, String input, CommentChlidItemInfo commentChildInfo);
	}
	
	public void setOnCommendListener(OnCommendListener e){
		this.mListener = e;
	}

}
