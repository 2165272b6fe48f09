/*
 * Holds the text views of a detail screen's top bar (linear_top) and fills them, adding localized
 * strings read through the stored Activity. Two views are each shared by two setters: setUnit and
 * setUnitHit both write txt_unit, and setScan and setSignUp both write txt_scan, so the last call
 * wins.
 */
package com.cyvadex.elinkheart.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;

public class DetailTitleHolder {
	
	private Activity mContent;
	private View titleBar;
	private TextView txt_title;
	private TextView txt_unit;
	private TextView txt_time;
	private TextView txt_scan;
	
	public DetailTitleHolder(Activity mContent){
		this.mContent = mContent;
		titleBar = mContent.findViewById(R.id.linear_top);
		if(titleBar != null){
			initView();
		}
	}
	
	/**
	 * Searches the given view for the bar but still reads strings through the Activity.
	 */
	public DetailTitleHolder(Activity mContent, View view){
		this.mContent = mContent;
		titleBar = view.findViewById(R.id.linear_top);
		if(titleBar != null){
			initView();
		}
	}
	
	private void initView(){
		txt_title = (TextView) titleBar.findViewById(R.id.txt_title);
		txt_unit = (TextView) titleBar.findViewById(R.id.txt_unit);
		txt_time = (TextView) titleBar.findViewById(R.id.txt_time);
		txt_scan = (TextView) titleBar.findViewById(R.id.txt_scan);
	}
	
	public void setTitle(String title){
		txt_title.setText(title);
	}
	
	public void setUnit(String unit){
		txt_unit.setText(mContent.getResources().getString(R.string.instant_from) + unit);
	}
	
	public void setUnitVisable(int visibility){
		txt_unit.setVisibility(visibility);
	}
	
	/**
	 * Overwrites any unit text with a count followed by the instant_scan string.
	 */
	public void setUnitHit(int hit){
		txt_unit.setText(hit + mContent.getResources().getString(R.string.instant_scan));
	}
	
	public void setTime(String time){
		txt_time.setText(time);
	}
	
	public void setScan(String scan){
		txt_scan.setText(scan + mContent.getResources().getString(R.string.instant_scan));
	}
	
	/**
	 * Reuses txt_scan for a count followed by the activity_detail_num string.
	 */
	public void setSignUp(int num){
		txt_scan.setText(num + mContent.getResources().getString(R.string.activity_detail_num));
	}
	
	public void setScanVisable(int visibility){
		txt_scan.setVisibility(visibility);
	}

}
