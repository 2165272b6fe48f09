/*
 * Builds a popup that lists county departments in a ListView; the adapter reports the tapped item,
 * and the popup passes it on to its OnCountyListener. It is three quarters of the screen wide and
 * full height, takes focus, and closes on outside touches. setData swaps the list shown through
 * the same adapter.
 */
package com.cyvadex.elinkheart.component.xigang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.xigang.ChangeCountyListAdapter;

import java.util.List;

/**
 * 首页左侧滑出的区县列表，选中一个区县后回调 OnCountyListener
 */
public class ChangeCountyPopup extends PopupWindow {

    private ChangeCountyListAdapter adapter;

    private OnCountyListener mListener;

    public ChangeCountyPopup(Context context, List<XigangDepartmentListRetInfo.DepartmentListItemInfo> departmentList) {
        super(context);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.xigang_dialog_change_county, null);
        ListView listview_county = (ListView) mContentView.findViewById(R.id.listview_county);
        adapter = new ChangeCountyListAdapter(context, departmentList);
        // The adapter callback reads mListener only when an item is tapped, so the listener can be
        // set after construction. With no listener set, taps do nothing.
        adapter.setOnCountryListListener(new ChangeCountyListAdapter.OnCountryListListener() {
            @Override
            public void onItemClick(XigangDepartmentListRetInfo.DepartmentListItemInfo itemInfo) {
                if (mListener != null) {
                    mListener.onCheck(itemInfo);
                }
            }
        });
        listview_county.setAdapter(adapter);

        setContentView(mContentView);
        // Multiplying before dividing keeps precision: a 1080-pixel-wide screen gives 810.
        setWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Sets a non-null background together with outside touchable. PopupWindow is known to
        // handle outside touches and back-key dismissal only when it has a background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setData(List<XigangDepartmentListRetInfo.DepartmentListItemInfo> departmentList) {
        adapter.setData(departmentList);
    }

    public interface OnCountyListener {
        void onCheck(XigangDepartmentListRetInfo.DepartmentListItemInfo department);
    }

    public void setOnCountyListener(OnCountyListener listener) {
        this.mListener = listener;
    }
}
