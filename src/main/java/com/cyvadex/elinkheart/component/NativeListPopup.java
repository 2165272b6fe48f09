/*
 * Shows a titled list popup that reports which string the user tapped. The constructor builds a
 * SexListAdapter over an empty array, so nothing is listed until setArrayDate supplies items, and
 * setTitle sets the heading. A tap in the adapter is forwarded as the value and its position to
 * the OnMativeListener, if one is set. The popup never dismisses itself on a tap.
 */
package com.cyvadex.elinkheart.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.SexListAdapter;

public class NativeListPopup extends PopupWindow {

    private Context context;

    private LayoutInflater inflater;

    private TextView txt_title;

    private ListView my_listview;

    private String[] listArray;

    private SexListAdapter adapter;

    private OnMativeListener mListener;

    /**
     * Bridges the adapter's item callback to this popup's listener. When no listener is set, the
     * tap is dropped.
     */
    private SexListAdapter.OnSexListListener onSexListListener = new SexListAdapter.OnSexListListener() {
        @Override
        public void onItemClick(String value,int pos) {
            if(mListener != null){
                mListener.onCheck(value,pos);
            }
        }
    };

    public NativeListPopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View mContentView = inflater.inflate(R.layout.dilaog_native_list,null);
        txt_title = (TextView)mContentView.findViewById(R.id.txt_title);
        my_listview = (ListView)mContentView.findViewById(R.id.my_listview);

        // Starting with an empty array lets the adapter be created and attached before any data
        // exists.
        listArray = new String[0];
        adapter = new SexListAdapter(context,listArray);
        adapter.setOnSexListListener(onSexListListener);

        my_listview.setAdapter(adapter);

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
     * Hands the new array to the existing adapter rather than making a new one, so the listener
     * wiring made in the constructor stays in place.
     */
    public void setArrayDate(String[] lists){
        this.listArray = lists;
        adapter.setData(this.listArray);
    }

    public void setTitle(String title){
        txt_title.setText(title);
    }

    /**
     * pos is the index the adapter reports for the tapped value.
     */
    public interface OnMativeListener{
        void onCheck(String value,int pos);
    }

    public void setOnMativeListener(OnMativeListener listener){
        this.mListener = listener;
    }
}
