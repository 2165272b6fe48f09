/*
 * Shows service wall entries as rows of text only, holding a title, a domain and a creator name,
 * and reports row taps to a listener. No images are loaded, so unlike the image adapters beside it
 * this adapter keeps no Glide manager. The list is held by reference and read by getCount, getItem
 * and getView, so it must be non-null. setData replaces it and redraws the rows.
 */
package com.cyvadex.elinkheart.adapter.xigang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.xigang.XigangServiceWallListRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class ServiceWallListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<XigangServiceWallListRetInfo.ServiceWallListItemInfo> serviceWallList;
    private OnServiceWallListListener mListener;


    public ServiceWallListAdapter(Context context, List<XigangServiceWallListRetInfo.ServiceWallListItemInfo> serviceWallList){

        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.serviceWallList = serviceWallList;
    }

    @Override
    public int getCount() {
        return serviceWallList.size();
    }

    @Override
    public Object getItem(int i) {
        return serviceWallList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the row's three text views so each lookup happens once per inflated row, not on every
     * scroll.
     */
    private class ViewHolder {
        private TextView txt_title;
        private TextView txt_field;
        private TextView txt_user;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a new row is inflated and its holder saved in the tag; otherwise the
        // tagged holder is reused.
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.xigang_service_wall_list_item,viewGroup,false);
            holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
            holder.txt_field = (TextView) view.findViewById(R.id.txt_field);
            holder.txt_user = (TextView) view.findViewById(R.id.txt_user);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        final XigangServiceWallListRetInfo.ServiceWallListItemInfo itemInfo = serviceWallList.get(i);
        holder.txt_title.setText(itemInfo.getTitle());
        // The view named txt_field shows the item's domain value.
        holder.txt_field.setText(itemInfo.getDomain());
        holder.txt_user.setText(itemInfo.getCreatename());
        // Each bind replaces the click listener so that taps on a recycled row report the item now
        // bound to it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(itemInfo);
                }
            }
        });
        return view;
    }

    /**
     * Swaps the backing list by reference and tells the attached view to rebuild its rows.
     */
    public void setData(List<XigangServiceWallListRetInfo.ServiceWallListItemInfo> serviceWallList) {
        this.serviceWallList = serviceWallList;
        notifyDataSetChanged();
    }

    public interface OnServiceWallListListener {
        void onItemClick(XigangServiceWallListRetInfo.ServiceWallListItemInfo itemInfo);
    }

    public void setOnServiceWallListListener(OnServiceWallListListener listener) {
        mListener = listener;
    }
}
