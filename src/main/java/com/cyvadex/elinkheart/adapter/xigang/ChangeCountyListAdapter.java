/*
 * Shows departments as tappable rows with a map image and a name, and passes the tapped item to a
 * registered OnCountryListListener. Each row is inflated once and its views are kept in a
 * ViewHolder. Every getView call rebinds the name, the image and the click handler for that
 * position. setData replaces the list and triggers a refresh.
 */
package com.cyvadex.elinkheart.adapter.xigang;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 切换市县列表适配器
 */
public class ChangeCountyListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;

    private OnCountryListListener mListener;
    private List<XigangDepartmentListRetInfo.DepartmentListItemInfo> departmentList;

    public ChangeCountyListAdapter(Context context,List<XigangDepartmentListRetInfo.DepartmentListItemInfo> departmentList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.glideMng = Glide.with(mContext);

        this.departmentList = departmentList;
    }

    @Override
    public int getCount() {
        return departmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return departmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A fresh row is inflated only when none is being recycled; its views are cached in the
        // tag so later binds skip the lookups.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xigang_dialog_county_list_item,parent,false);
            vh.img_map = (ImageView) convertView.findViewById(R.id.img_map);
            vh.txt_country = (TextView)convertView.findViewById(R.id.txt_country);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        final XigangDepartmentListRetInfo.DepartmentListItemInfo itemInfo = departmentList.get(position);
        vh.txt_country.setText(itemInfo.getName());

        String pathImage = itemInfo.getPic();
        // Paths that start with /UploadFiles get the file host prepended; empty or absolute values
        // are loaded unchanged.
        if(!TextUtils.isEmpty(pathImage)&&pathImage.indexOf("/UploadFiles")==0){
            pathImage = "http://files.example"+pathImage;
        }

        // fitCenter scales the whole map into the view without cropping, and the map icon stands
        // in while the image loads or is cached from source.
        glideMng.load(pathImage).asBitmap().fitCenter().placeholder(R.mipmap.xigang_map_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(vh.img_map);
        // The handler is replaced on each bind so a reused row reports its current item; mListener
        // is checked at tap time, so without a listener a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemInfo);
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the new list reference and notifies the list view to re-query counts and rows.
     */
    public void setData(List<XigangDepartmentListRetInfo.DepartmentListItemInfo> departmentList){
        this.departmentList = departmentList;
        notifyDataSetChanged();
    }

    private class ViewHolder{
        private ImageView img_map;
        private TextView txt_country;
    }

    /**
     * Can be called at any time, because the listener is read on each click rather than captured
     * at bind time.
     */
    public void setOnCountryListListener(OnCountryListListener listener) {
        this.mListener = listener;
    }

    public interface OnCountryListListener{
        void onItemClick(XigangDepartmentListRetInfo.DepartmentListItemInfo itemInfo);
    }
}
