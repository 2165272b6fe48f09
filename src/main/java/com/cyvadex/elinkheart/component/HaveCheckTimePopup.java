/*
 * Lets the user pick an appointment date and time on three wheels: one of the next 100 days, an
 * hour, and a minute in 5-minute steps. The constructor fills parallel arrays once: readable
 * labels with Chinese date and unit characters, and plain values for sending on. It then sets up
 * each wheel with colors chosen by the stored night-mode preference. On confirm, the same three
 * wheel indexes select from both array sets, and the listener receives a display string and a
 * "date HH:mm:00" service string.
 */
package com.cyvadex.elinkheart.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.view.wheel.ArrayWheelAdapter;
import com.cyvadex.common.ui.view.wheel.WheelView;
import com.cyvadex.elinkheart.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HaveCheckTimePopup extends PopupWindow {


    /**
     * datas and serviceDates are parallel: index i in both refers to the same day, counted from
     * the moment the popup was constructed.
     */
    private String datas[] = new String[100];

    private String serviceDates[] = new String[100];

    private String hours[] = new String[24];

    /**
     * hours/serviceHours and minutes/serviceMinutes are parallel in the same way: the label arrays
     * add a unit character, and the service arrays hold only the zero-padded digits.
     */
    private String serviceHours[] = new String[24];

    private String minutes[] = new String[12];

    private String serviceMinutes[] = new String[12];

    /**
     * The pattern writes the month and day with Chinese characters. The formatter is static, so
     * every instance shares it.
     */
    public static final DateFormat dateformat = new SimpleDateFormat("MM月dd日", Locale.CANADA);

    private Context context;

    private LayoutInflater inflater;

    private WheelView wheel_data;

    private WheelView wheel_hour;

    private WheelView wheel_minute;

    private TextView txt_cancel;

    private TextView txt_ok;

    private OnCheckTimeListener mListener;

    /**
     * Cancel dismisses the popup. Confirm only notifies the listener and leaves the popup open.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.txt_cancel:
                dismiss();
                    break;
                case R.id.txt_ok:
                    int curDateIndex = wheel_data.getCurrentItem();
                    int curHourIndex = wheel_hour.getCurrentItem();
                    int curMinuteIndex = wheel_minute.getCurrentItem();
                    // The display string is the three labels joined with no separators. For
                    // example, indexes 2, 9 and 6 give the third date label followed by "09点30分".
                    String date = datas[curDateIndex] + hours[curHourIndex] + minutes[curMinuteIndex];


                    // For the same indexes, this gives serviceDates[2] + " 09:30:00". Seconds are
                    // always ":00", and the date part comes from DateUtil.getFormatTime2.
                    String serviceDate = "" +  serviceDates[curDateIndex]  + " " + serviceHours[curHourIndex] + ":" + serviceMinutes[curMinuteIndex] + ":00";


                    if(mListener != null){
                        mListener.onSelected(date,serviceDate);
                    }
                    break;
            }
        }
    };


    public HaveCheckTimePopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View mContentView = inflater.inflate(R.layout.dialog_have_check_time,null);

        txt_cancel = (TextView)mContentView.findViewById(R.id.txt_cancel);
        txt_ok = (TextView) mContentView .findViewById(R.id.txt_ok);
        wheel_data = (WheelView) mContentView.findViewById(R.id.wheel_data);
        wheel_hour = (WheelView)mContentView.findViewById(R.id.wheel_hour);
        wheel_minute = (WheelView)mContentView.findViewById(R.id.wheel_minute);
        txt_cancel.setOnClickListener(onClickListener);
        txt_ok.setOnClickListener(onClickListener);


        // Row i is built from DateUtil.addDay on the current time with offset i, so row 0 is the
        // construction day. The list is not rebuilt later, so a popup kept past midnight still
        // starts from that day.
        for (int i = 0; i < 100; i++) {
            Date date = DateUtil.addDay(new Date(),i);
            String week = DateUtil.getWeek(date);
            datas[i] = dateformat.format(date) + week;
            serviceDates[i] = DateUtil.getFormatTime2(date);
        }

        // Hour labels run from "00" to "23", so index = hour. For example, index 9 is "09".
        for (int i = 0; i < 24; i++) {
            String h = "";
            if (i < 10) {
                h = "0" + i;
            }else {
                h = i + "";
            }

            hours[i] = h + "点";
            serviceHours[i] = h;
        }

        // 分钟以 5 分钟为间隔
        for (int i = 0; i < 12; i++) {
            // i runs from 0 to 11, so tmp runs from 0 to 55 in steps of 5. Values under 10 get a
            // leading zero, for example 5 becomes "05".
            int tmp = i * 5;
            String m = "";
            if (tmp < 10) {
                m = "0" + tmp;
            }else{
                m = "" + tmp;
            }

            minutes[i] = m + "分";
            serviceMinutes[i] = m;
        }

        Calendar calendar = Calendar.getInstance();
        // Read once, so the hour wheel opens at the hour when the popup was created, not when it
        // is shown.
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);


        int textsize = context.getResources().getDimensionPixelSize(R.dimen.textsize_40);
        int textsize1 = context.getResources().getDimensionPixelSize(R.dimen.textsize_46);
        int textcolor = context.getResources().getColor(R.color.text_color_b);
        // The night-mode preference picks both the wheel line colors and the highlighted text
        // color. The normal text color and both text sizes are the same in either mode.
        int linecolors[] = null;
        int curTxtcolor = 0;
        PreferenceUtil pre = new PreferenceUtil(context);
        if(pre.getBooleanValue("night_model")){
            linecolors = new int[]{0xff2e2e2e, 0xff2e2e2e, 0xff2e2e2e};
            curTxtcolor = context.getResources().getColor(R.color.night_text_color_a);
        }else{
            linecolors = new int[]{0xffffffff, 0x00ffffff, 0x00ffffff};
            curTxtcolor = context.getResources().getColor(R.color.text_color_a);
        }


        wheel_hour.setVisibleItems(5);
        wheel_hour.setCyclic(true);
        wheel_hour.setAdapter(new ArrayWheelAdapter<>(hours));
        // The index is the current hour of day. Because labels start at "00", 09:xx selects "09点".
        wheel_hour.setCurrentItem(curHour);
        wheel_hour.setLineColor(linecolors);
        wheel_hour.setTextAlign(256);
        wheel_hour.setTextColor(textcolor,curTxtcolor,textsize);
        wheel_hour.setTextSize(textsize,textsize1);


        wheel_minute.setVisibleItems(5);
        // Unlike the hour wheel, the minute and date wheels do not wrap around. Scrolling stops at
        // "55分" and at the 100th day.
        wheel_minute.setCyclic(false);
        wheel_minute.setAdapter(new ArrayWheelAdapter<>(minutes));
        // Minutes always start at "00分" whatever the current minute, and the date wheel starts at
        // the construction day.
        wheel_minute.setCurrentItem(0);
        wheel_minute.setLineColor(linecolors);
        wheel_minute.setTextAlign(256);
        wheel_minute.setTextColor(textcolor,curTxtcolor,textsize);
        wheel_minute.setTextSize(textsize,textsize1);


        wheel_data.setVisibleItems(5);
        wheel_data.setCyclic(false);
        wheel_data.setAdapter(new ArrayWheelAdapter<>(datas));
        wheel_data.setCurrentItem(0);
        wheel_data.setLineColor(linecolors);
        wheel_data.setTextAlign(256);
        wheel_data.setTextColor(textcolor,curTxtcolor,textsize);
        wheel_data.setTextSize(textsize,textsize1);

        //设置内容视图
        setContentView(mContentView);
        //设置弹出窗体的宽和高
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        //设置弹出窗体不获取焦点
        setFocusable(false);

        //设置弹出窗体的动画
        setAnimationStyle(R.style.PopupAnimation);

        //设置软键盘模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个透明的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //更新窗体状态
        update();


        //设置触摸外面时消失
        setOutsideTouchable(true);
    }


    /**
     * Receives the display string and the service string built from the same wheel positions.
     */
    public interface OnCheckTimeListener{
        public void onSelected(String value, String serviceValue);
    }

    public void setOnCheckTimeListener(OnCheckTimeListener listener){
        this.mListener = listener;
    }

}
