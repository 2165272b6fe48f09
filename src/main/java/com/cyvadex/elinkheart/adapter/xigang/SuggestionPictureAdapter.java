/*
 * Drives an editable picture grid, with one cell per picture path plus a trailing add cell while
 * there are fewer than allCount pictures. Every cell takes its width and height from a PhotoUtil
 * built with lineCount. Picture cells load their path through Glide and show a delete button,
 * while the add cell shows the add image without one. Image taps report onAdd with the cell
 * position and delete taps report onDelete, so the caller edits the list and calls setData.
 */
package com.cyvadex.elinkheart.adapter.xigang;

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
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PhotoUtil;

import java.util.ArrayList;

public class SuggestionPictureAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> pictureList;
    private PhotoUtil util;
    private RequestManager glideMng;
    private OnAddSuggestionPictureListener mListener;
    /**
     * The most pictures allowed; once the list reaches this size the add cell is no longer
     * counted.
     */
    private int allCount;

    public SuggestionPictureAdapter(Context context, ArrayList<String> pictureList, int allCount, int lineCount){

        this.mContext = context;
        this.pictureList = pictureList;
        inflater = LayoutInflater.from(context);
        util = new PhotoUtil(context,lineCount);
        glideMng = Glide.with(context);
        this.allCount = allCount;
    }

    @Override
    public int getCount() {
        // With allCount 3, two pictures give a count of 3 (two pictures plus the add cell), and
        // three pictures also give 3, now with no add cell.
        int size = pictureList.size();
        if (size < allCount) {
            size++;
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        // Only valid for positions below pictureList.size(); the add cell's position has no list
        // entry, so get throws IndexOutOfBoundsException there.
        return pictureList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        RelativeLayout linear_img;
        XCRoundRectImageView img_item;
        ImageView img_delete;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.xigang_suggestion_picture_item,viewGroup,false);
            holder.linear_img = (RelativeLayout) view.findViewById(R.id.linear_img);
            holder.img_item = (XCRoundRectImageView) view.findViewById(R.id.img_item);
            holder.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind so that new and recycled cells alike take PhotoUtil's size.
        holder.linear_img.setLayoutParams(new RelativeLayout.LayoutParams(util.width,util.height));
        // The position one past the last picture is the add cell, which exists only when getCount
        // appended it.
        if (position == pictureList.size()){
            // Content is bound only when the parent's current child count equals this position,
            // that is, while the grid is adding this cell as its next child; binds at other times
            // keep the cell's previous image and delete state.
            if (viewGroup.getChildCount() == position) {
                holder.img_delete.setVisibility(View.GONE);
                holder.img_item.setImageResource(R.mipmap.xigang_suggestion_add_img);
            }
        }else{
            if (viewGroup.getChildCount() == position) {
                holder.img_delete.setVisibility(View.VISIBLE);
                glideMng.load(pictureList.get(position))
                        .asBitmap().centerCrop().placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_item);
            }
        }

        // A tap on any image, picture or add cell, reports onAdd; the position equals the list
        // size only for the add cell.
        holder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onAdd(position);
                }
            }
        });

        // Reports the cell position to onDelete; the button is set visible only on picture cells.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (mListener != null){
                        mListener.onDelete(position);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Replaces the list by reference and redraws, which also recomputes whether the add cell is
     * shown.
     */
    public void setData(ArrayList<String> pictureList) {
        this.pictureList = pictureList;
        notifyDataSetChanged();
    }

    public interface OnAddSuggestionPictureListener {
        void onAdd(int position);
        void onDelete(int position);
    }

    public void setOnAddSuggestionPictureListener(OnAddSuggestionPictureListener listener) {
        mListener = listener;
    }
}
