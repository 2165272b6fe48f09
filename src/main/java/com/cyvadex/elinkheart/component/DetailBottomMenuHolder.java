/*
 * Wraps the bottom action bar of a detail screen, found by its linear_bottom id in an Activity or
 * a View, and sends taps on its comment, like, collection and share buttons to one listener. Like
 * and collection state lives in each button's selected flag. A tap reports the flag as it was and
 * does not change it, so the listener flips it through the no-argument setters or sets it
 * outright. Counts above 999 show as "999+".
 */
package com.cyvadex.elinkheart.component;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;

public class DetailBottomMenuHolder {
	
	private View menuBar;
	private RelativeLayout btn_comment;
	private TextView txt_comment;
	private RelativeLayout btn_like;
	private TextView txt_like;
	private RelativeLayout btn_collection;
	private RelativeLayout btn_share;
	
	public DetailBottomMenuHolder(Activity mContent){
		menuBar = mContent.findViewById(R.id.linear_bottom);
		// When the bar is missing, the child views stay null, so callers must not use the setters
		// in that case.
		if(menuBar != null){
			initView();
		}
	}
	
	public DetailBottomMenuHolder(View view){
		menuBar = view.findViewById(R.id.linear_bottom);
		if(menuBar != null){
			initView();
		}
	}
	
	private void initView(){
		btn_comment = (RelativeLayout) menuBar.findViewById(R.id.btn_comment);
		txt_comment = (TextView) menuBar.findViewById(R.id.txt_comment);
		btn_like = (RelativeLayout) menuBar.findViewById(R.id.btn_like);
		txt_like = (TextView) menuBar.findViewById(R.id.txt_like);
		btn_collection = (RelativeLayout) menuBar.findViewById(R.id.btn_collection);
		btn_share = (RelativeLayout) menuBar.findViewById(R.id.btn_share);
		
		btn_comment.setOnClickListener(myOnClickListener);
		btn_like.setOnClickListener(myOnClickListener);
		btn_collection.setOnClickListener(myOnClickListener);
		btn_share.setOnClickListener(myOnClickListener);
	}
	
	/**
	 * Initialised as a field, so it is already set when either constructor body runs initView.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_like:
				if(menuListener != null){
					boolean isLike = btn_like.isSelected();
					menuListener.onLikeClicked(isLike);
				}
				break;
			case R.id.btn_comment:
				if(menuListener != null){
					menuListener.onCommentClicked();
				}
				break;
			case R.id.btn_collection:
				if(menuListener != null){
					boolean isCollection = btn_collection.isSelected();
					menuListener.onCollectionClicked(isCollection);
				}
				break;
			case R.id.btn_share:
				if(menuListener != null){
					menuListener.onShareClicked();
				}
				break;
			}
		}
	};
	
	/**
	 * Shows or hides the whole bar; takes a View visibility constant.
	 */
	public void setVisable(int visibility){
		menuBar.setVisibility(visibility);
	}
	
	public void setLikeState(boolean isLike){
		btn_like.setSelected(isLike);
	}
	
	public void setLikeState(){
		boolean isLike = btn_like.isSelected();
		btn_like.setSelected(!isLike);
	}
	
	public void setCollectionState(boolean isCollection){
		btn_collection.setSelected(isCollection);
	}
	
	public void setCollectionState(){
		boolean isCollection = btn_collection.isSelected();
		btn_collection.setSelected(!isCollection);
	}
	
	public void setCommentNum(int num){
		// For example, 999 shows "999" and 1000 shows "999+".
		if(num <= 999){
			txt_comment.setText(num+"");
		}else{
			txt_comment.setText("999+");
		}
	}
	
	public void setLikeNum(int num){
		if(num <= 999){
			txt_like.setText(num+"");
		}else{
			txt_like.setText("999+");
		}
	}
	
	public interface OnMenuButtonClickedListener{
		void onCommentClicked();
		void onLikeClicked(boolean isLike);
		void onCollectionClicked(boolean isCollection);
		void onShareClicked();
	}
	
	private OnMenuButtonClickedListener menuListener;
	
	public void setOnMenuButtonClickedListener(OnMenuButtonClickedListener e){
		this.menuListener = e;
	}

}
