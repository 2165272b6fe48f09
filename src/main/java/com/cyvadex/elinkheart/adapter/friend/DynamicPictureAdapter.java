/*
 * Shows the pictures chosen for a new post in a grid, followed by an add tile while fewer than
 * allCount pictures are present. Cells are sized by a PhotoUtil built with the given column count,
 * and images are loaded by Glide. Taps and long presses are forwarded to the OnAddPictureListener
 * by position only. The position equals the list size only for the add tile.
 */
package com.cyvadex.elinkheart.adapter.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PhotoUtil;

import java.util.ArrayList;

/**
 * 功能描述：发布动态图片
 */
public class DynamicPictureAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> pictureList;
    private int allCount;
    private PhotoUtil util;
    private RequestManager glideMng;
    private OnAddPictureListener mListener;

    public DynamicPictureAdapter(Context mContext, ArrayList<String> pictureList, int allCount, int columnCount){
        this.mContext = mContext;
        this.pictureList = pictureList;
        this.inflater = LayoutInflater.from(mContext);
        this.util = new PhotoUtil(mContext, columnCount);
        this.glideMng = Glide.with(mContext);
        this.allCount = allCount;
    }

    @Override
    public int getCount() {
        // The add tile appears only below the limit. With allCount 9, 3 pictures give 4 cells,
        // while 9 pictures give 9 cells and no add tile.
        int count = pictureList.size();
        if(count < allCount){
            return count+1;
        } else {
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        // The position is used directly as a list index, so it is valid for picture cells but not
        // for the add tile at index size.
        return pictureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if(convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.dynamic_list_item, parent, false);
            holder.linear_img = (RelativeLayout) view.findViewById(R.id.linear_img);
            holder.img_item = (ImageView) view.findViewById(R.id.img_item);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //重设高度
        holder.linear_img.setLayoutParams(new RelativeLayout.LayoutParams(util.width, util.height));

        // The cell at index size is the add tile, which exists only when getCount added one.
        if(position == pictureList.size()){
            // The image is set only when the parent's child count equals this position. For
            // example, position 3 is drawn only while the parent holds three children; other calls
            // leave the ImageView unchanged.
            if(parent.getChildCount() == position){
                holder.img_item.setImageResource(R.mipmap.dynamic_add_img);
            }
        } else {
            if(parent.getChildCount() == position){
                glideMng.load(pictureList.get(position)).asBitmap().centerCrop()
                        .placeholder(R.mipmap.news_default_img ).diskCacheStrategy(
                        DiskCacheStrategy.SOURCE).into(holder.img_item);
            }
        }

        holder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // The add tile and the pictures both report here, so the listener can tell
                    // them apart only by comparing the position with the list size.
                    mListener.onAdd(position);
                }
            }
        });

        holder.img_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mListener != null){
                    if(mListener != null){
                        // A long press reports the position to onDelete, on the add tile too.
                        // Returning true consumes the event, so no click follows it.
                        mListener.onDelete(position);
                    }
                }
                return true;
            }
        });

        return view;
    }

    private class ViewHolder{
        private RelativeLayout linear_img;
        private ImageView img_item;
    }

    /**
     * 数据源
     */
    public void setData(ArrayList<String> pictureList){
        // The caller's list is stored by reference and getCount is recomputed from it, so the add
        // tile shows or hides to match the new size.
        this.pictureList = pictureList;
        notifyDataSetChanged();
    }

    public interface OnAddPictureListener {
        void onAdd(int position);
        void onDelete(int position);
    }

    public void setOnAddPictureListener(OnAddPictureListener listener) {
        this.mListener = listener;
    }
}
