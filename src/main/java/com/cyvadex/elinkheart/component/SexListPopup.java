/*
 * Full-width popup that shows a list of strings through SexListAdapter and reports the tapped text
 * and position through OnSexListener. The adapter is built empty at construction and filled later
 * by setArrayDate; item taps pass from the adapter's own callback to onSexListListener and then to
 * mListener. Picking an item does not dismiss the popup; only the cancel button does.
 */
package com.cyvadex.elinkheart.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.SexListAdapter;

/**
 * 描述：列表选择弹出框
 */
public class SexListPopup extends PopupWindow {

	/**
	 * 上下文内容
	 */
	private Context context;

	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;

	private MyListView my_listview;

	private Button btn_cancel;

	private SexListAdapter adapter;

	private String[] listArray;

	private OnSexListener mListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public SexListPopup(Context context) {
		super(context);

		this.context = context;
		inflater = LayoutInflater.from(context);
		View content = inflater.inflate(R.layout.dilaog_sex_list, null);

		my_listview = (MyListView) content.findViewById(R.id.my_listview);

		btn_cancel = (Button) content.findViewById(R.id.btn_cancel);

		// An empty array gives the adapter valid data before setArrayDate is called, so showing
		// the popup first yields an empty list.
		listArray = new String[0];

		adapter = new SexListAdapter(context, listArray);

		adapter.setOnSexListListener(onSexListListener);

		my_listview.setAdapter(adapter);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(content);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体不获取焦点
		setFocusable(false);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.PopupAnimation);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为透明
		// A non-null background lets touches outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 刷新状态
		update();
		// 设置外部是否可点击
		setOutsideTouchable(true);
	}

	/**
	 * Relays adapter taps; mListener is read at tap time, so it may be registered after
	 * construction.
	 */
	private SexListAdapter.OnSexListListener onSexListListener = new SexListAdapter.OnSexListListener() {

		@Override
		public void onItemClick(String text, int position) {
			if(mListener != null) {
				mListener.onCheck(text, position);
			}
		}
	};

	/**
	 * 设置显示的数据
	 *
	 * @param argsArray
	 */
	public void setArrayDate(String[] argsArray) {
		// The field is replaced and the same array reference is handed to the adapter.
		listArray = argsArray;
		adapter.setData(listArray);
	}

	/**
	 * 注册选择监听事件
	 * 
	 */
	public void setOnSexListener(OnSexListener listener) {
		mListener = listener;
	}

	public interface OnSexListener {
		void onCheck(String text, int position);
	}

}
