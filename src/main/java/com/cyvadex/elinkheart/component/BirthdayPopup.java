/*
 * Bottom popup for picking a birth date on three cyclic wheels: year, month and day. The
 * constructor builds the label arrays and styles the wheels, using darker colours when the stored
 * night_model flag is on. It starts the wheels on today's date, and setData can then move them to
 * a saved date. OK reads the wheel positions back through the same arrays, strips the unit suffix
 * and clamps the day to the month's length before calling the listener. Cancel only dismisses.
 */
package com.cyvadex.elinkheart.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.view.wheel.ArrayWheelAdapter;
import com.cyvadex.common.ui.view.wheel.WheelView;
import com.cyvadex.elinkheart.R;

import java.util.Calendar;

public class BirthdayPopup extends PopupWindow {

	/**
	 * Index 0 is the current year and index i is i years earlier, so a year's index is curYear
	 * minus that year; setData relies on this.
	 */
	private String[] years = new String[100];// 年
	private String[] months = new String[12];// 月
	/**
	 * Always 31 entries whatever the month; the OK handler trims to the real month length.
	 */
	private String[] days = new String[31];// 日

	private Context context;
	private LayoutInflater inflater;

	private TextView txt_title;
	private TextView txt_cancel;
	private TextView txt_ok;
	private WheelView wheel_year;
	private WheelView wheel_month;
	private WheelView wheel_day;
	
	/**
	 * Kept so setData can turn a year into its wheel index.
	 */
	private int curYear;
	/**
	 * Zero-based like Calendar.MONTH, so it is already the month wheel's index.
	 */
	private int curMonth;
	/**
	 * Day of month minus one, so it indexes days directly.
	 */
	private int curDay;
	
	private OnBirthdayListener mListener;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.txt_ok:
				// The suffix is stripped so that only digits reach parseInt and the listener;
				// month and day keep their leading zero, e.g. "03".
				String year = years[wheel_year.getCurrentItem()].replace("年", "");
				String month = months[wheel_month.getCurrentItem()].replace("月", "");
				Calendar cal = Calendar.getInstance();
				cal.clear();
				// The month wheel index is zero-based, as Calendar expects; day 1 is used only to
				// learn the month's length.
				cal.set(Integer.parseInt(year), wheel_month.getCurrentItem(), 1);
				int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				// Clamp to the last valid day. In a non-leap February maxDay is 28, so a wheel
				// left on 31 (index 30) gives index 27, which is "28".
				String day = days[Math.min(wheel_day.getCurrentItem(), maxDay - 1)].replace("日", "");
				// OK does not dismiss; the listener must close the popup if needed.
				if(mListener != null){
					mListener.onSelected(year, month, day);
				}
				break;
			case R.id.txt_cancel:
				dismiss();
				break;
			}
		}
	};

	public BirthdayPopup(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.dialog_have_check_time, null);

		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_ok = (TextView) view.findViewById(R.id.txt_ok);
		wheel_year = (WheelView) view.findViewById(R.id.wheel_data);
		wheel_month = (WheelView) view.findViewById(R.id.wheel_hour);
		wheel_day = (WheelView) view.findViewById(R.id.wheel_minute);
		
		txt_title.setText(R.string.personal_birthday);
		txt_cancel.setOnClickListener(onClickListener);
		txt_ok.setOnClickListener(onClickListener);
		
		Calendar c = Calendar.getInstance(); 
		curYear = c.get(Calendar.YEAR); 
		curMonth = c.get(Calendar.MONTH);
		curDay = c.get(Calendar.DAY_OF_MONTH) - 1;
		
		// Labels carry a unit suffix that the OK handler removes; months and days below 10 are
		// zero-padded, so index 8 becomes "09".
		for (int i = 0; i < 100; i++) {
			years[i] = "" + (curYear - i) + "年";
		}
		for (int i = 0; i < 12; i++) {
			months[i] = i < 9 ? "0" + (i + 1) + "月" : i + 1 + "月";
		}
		for (int i = 0; i < 31; i++) {
			days[i] = i < 9 ? "0" + (i + 1) + "日" : i + 1 + "日";
		}
		
		int small_textSize = context.getResources().getDimensionPixelSize(R.dimen.textsize_40);//字号
		int max_textSize = context.getResources().getDimensionPixelSize(R.dimen.textsize_46);//字号
		int textColorOut = context.getResources().getColor(R.color.text_color_b);//字体颜色
		
		int center_textColor = context.getResources().getColor(R.color.text_color_a);//字体颜色
		int[] line_color = new int[]{0xffffffff, 0x00ffffff, 0x00ffffff};
		// The night_model preference swaps the centre text colour and all three line colours to
		// the night set.
		PreferenceUtil mPreferenceUtil = new PreferenceUtil(context);
		boolean night_model = mPreferenceUtil.getBooleanValue("night_model");
		if(night_model){
			center_textColor = context.getResources().getColor(R.color.night_text_color_a);//字体颜色
			line_color = new int[]{0xff2e2e2e, 0xff2e2e2e, 0xff2e2e2e};
		}
		
		wheel_year.setVisibleItems(5);
		wheel_year.setCyclic(true);
		wheel_year.setAdapter(new ArrayWheelAdapter<>(years));// 设置"年"的显示数据
		wheel_year.setCurrentItem(0);// 初始化时显示的数据
		wheel_year.setLineColor(line_color);
		wheel_year.setTextAlign(256);
		wheel_year.setTextColor(textColorOut, center_textColor, small_textSize);
		wheel_year.setTextSize(small_textSize, max_textSize);
		
		wheel_month.setVisibleItems(5);
		wheel_month.setCyclic(true);
		wheel_month.setAdapter(new ArrayWheelAdapter<>(months));// 设置"月"的显示数据
		wheel_month.setCurrentItem(curMonth);// 初始化时显示的数据
		wheel_month.setLineColor(line_color);
		wheel_month.setTextAlign(256);
		wheel_month.setTextColor(textColorOut, center_textColor, small_textSize);
		wheel_month.setTextSize(small_textSize, max_textSize);

		wheel_day.setVisibleItems(5);
		wheel_day.setCyclic(true);
		wheel_day.setAdapter(new ArrayWheelAdapter<>(days));// 设置"天"的显示数据
		wheel_day.setCurrentItem(curDay);// 初始化时显示的数据
		wheel_day.setLineColor(line_color);
		wheel_day.setTextAlign(256);
		wheel_day.setTextColor(textColorOut, center_textColor, small_textSize);
		wheel_day.setTextSize(small_textSize, max_textSize);
		
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(false);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.update();
		this.setOutsideTouchable(true);
	}
	
	/**
	 * Expects three dash-separated integers in the order year, month, day. For example, a year 30
	 * before the current one with month 3 and day 7 selects year index 30, month index 2 and day
	 * index 6. Fewer than three parts, or non-numeric parts, throw before any wheel moves.
	 */
	public void setData(String data){
		String[] dataArray = data.split("-");
		int year = Integer.parseInt(dataArray[0]);
		int month = Integer.parseInt(dataArray[1]);
		int day = Integer.parseInt(dataArray[2]);
		
		wheel_day.setCurrentItem(day - 1);// 初始化时显示的数据
		wheel_month.setCurrentItem(month - 1);// 初始化时显示的数据
		wheel_year.setCurrentItem(curYear - year);// 初始化时显示的数据
	}

	public interface OnBirthdayListener {
		void onSelected(String year, String month, String day);
	}

	public void setOnBirthdayListener(OnBirthdayListener e) {
		this.mListener = e;
	}

}
