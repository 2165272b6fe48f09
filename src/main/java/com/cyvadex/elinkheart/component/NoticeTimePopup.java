/*
 * Lets the user pick a notice time of day on two cyclic wheels, hour and minute. The constructor
 * builds the labels, with hours running "01" to "24" and minutes "00" to "59", and styles the
 * wheels from the night-mode preference. setCurrValue positions the wheels from an "HH:mm:ss"
 * string. Confirming sends the listener an "HH:mm:00" string in the same format, so a picked value
 * can be fed back to setCurrValue later.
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

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.view.wheel.ArrayWheelAdapter;
import com.cyvadex.common.ui.view.wheel.WheelView;
import com.cyvadex.elinkheart.R;

public class NoticeTimePopup extends PopupWindow {


    /**
     * Index i holds hour i + 1, so index 0 is "01" and index 23 is "24". setCurrValue and the
     * confirm handler both rely on this offset.
     */
    private String hours[] = new String[24];
    private String minutes[] = new String[60];

    private int curHour;
    private int curMinute;

    private Context context;

    private LayoutInflater inflater;

    private WheelView wheel_hour;

    private WheelView wheel_minute;

    private TextView txt_cancel;

    private TextView txt_ok;

    private OnNoticeTimeListener  mListener;

    /**
     * Cancel dismisses the popup. Confirm only notifies the listener and leaves the popup open.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if(resId == R.id.txt_cancel){
                dismiss();
            }else if(resId == R.id.txt_ok){
                int hourIndex = wheel_hour.getCurrentItem();
                int minuteIndex = wheel_minute.getCurrentItem();

                    String hourValue = hours[hourIndex];
                    String minuteValue = minutes[minuteIndex];

                if(mListener != null){
                    // Seconds are always "00". For example, hour index 6 and minute index 5 give
                    // "07:05:00".
                    String value = hourValue + ":" + minuteValue + ":00";
                    mListener.onSelected(value);
                }
            }
        }
    };



    public NoticeTimePopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View mContentView = inflater.inflate(R.layout.dialog_notice_open_time,null);


        wheel_hour = (WheelView)mContentView.findViewById(R.id.wheel_hour);
        wheel_minute = (WheelView)mContentView.findViewById(R.id.wheel_minute);
        txt_cancel = (TextView)mContentView.findViewById(R.id.txt_cancel);
        txt_ok = (TextView)mContentView.findViewById(R.id.txt_ok);

        txt_cancel.setOnClickListener(myOnClickListener);
        txt_ok.setOnClickListener(myOnClickListener);

        int textsize = context.getResources().getDimensionPixelSize(R.dimen.textsize_40);
        int textsize1 = context.getResources().getDimensionPixelSize(R.dimen.textsize_46);
        int textcolor = context.getResources().getColor(R.color.text_color_b);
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


        // The loop starts at 1 and stores at i - 1, which produces the one-based labels described
        // at the field.
        for (int i = 1; i <= 24; i++) {
            String h = "";
            if (i < 10) {
                h = "0" + i;
            }else {
                h = i + "";
            }

            hours[i-1] = h;
        }

        // Minutes use single-minute steps with a leading zero below 10. For example, 7 becomes
        // "07".
        for (int i = 0; i < 60; i++) {

            String m = "";
            if (i < 10) {
                m = "0" + i;
            }else{
                m = "" + i;
            }
            minutes[i] = m;
        }



        // Both wheels show three rows and wrap around, so scrolling past "24" returns to "01".
        wheel_hour.setVisibleItems(3);
        wheel_hour.setCyclic(true);
        wheel_hour.setAdapter(new ArrayWheelAdapter<>(hours));
        // Both wheels start at "01" and "00" until setCurrValue moves them.
        wheel_hour.setCurrentItem(0);
        wheel_hour.setLineColor(linecolors);
        wheel_hour.setTextAlign(256);
        wheel_hour.setTextColor(textcolor,curTxtcolor,textsize);
        wheel_hour.setTextSize(textsize,textsize1);
        wheel_hour.setLineColor(context.getResources().getColor(R.color.bg_theme));


        wheel_minute.setVisibleItems(3);
        wheel_minute.setCyclic(true);
        wheel_minute.setAdapter(new ArrayWheelAdapter<>(minutes));
        wheel_minute.setCurrentItem(0);
        wheel_minute.setLineColor(linecolors);
        wheel_minute.setTextAlign(256);
        wheel_minute.setTextColor(textcolor,curTxtcolor,textsize);
        wheel_minute.setTextSize(textsize,textsize1);
        wheel_minute.setLineColor(context.getResources().getColor(R.color.bg_theme));



        //设置内容视图
        setContentView(mContentView);
        //设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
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
     * Only input with exactly three colon-separated parts moves the wheels; anything else is
     * ignored. Non-numeric hour or minute parts throw a NumberFormatException.
     */
    public void setCurrValue(String value){
        String tmpArray[] = value.split(":");


            if(tmpArray.length == 3){
                int hourIndex = Integer.parseInt(tmpArray[0]);
                int minuteIndex = Integer.parseInt(tmpArray[1]);


                // One is subtracted to undo the one-based hour labels. For example, "08:30:00"
                // selects index 7, which is "08", and minute index 30, which is "30".
                wheel_hour.setCurrentItem(hourIndex -1);
                wheel_minute.setCurrentItem(minuteIndex );
            }

    }


    public interface OnNoticeTimeListener{
        public void onSelected(String value);
    }

    public void setOnNoticeTimeListener(OnNoticeTimeListener listener){
        this.mListener = listener;
    }
}
