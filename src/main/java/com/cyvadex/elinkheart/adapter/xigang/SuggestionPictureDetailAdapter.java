/*
 * Shows a read-only grid of picture paths. Each cell is sized from a PhotoUtil built with
 * lineCount, loads its path through Glide, and on a tap hands that path to a listener. It uses the
 * same cell layout as the editable picture adapter but has no add cell and never sets the delete
 * button, so the count is exactly the list size. The list is held by reference and swapped with
 * setData.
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

public class SuggestionPictureDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> pictureList;
    private PhotoUtil util;
    private RequestManager glideMng;
    private OnSuggestionPictureListener mListener;

    public SuggestionPictureDetailAdapter(Context context, ArrayList<String> pictureList, int lineCount){

        this.mContext = context;
        this.pictureList = pictureList;
        inflater = LayoutInflater.from(context);
        util = new PhotoUtil(context,lineCount);
        glideMng = Glide.with(context);
    }

    @Override
    public int getCount() {
        // There is no extra add cell here, so every position maps directly to a list entry.
        return pictureList.size();
    }

    @Override
    public Object getItem(int i) {
        return pictureList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Same three views as the cell layout declares; img_delete is looked up but its visibility is
     * left as inflated.
     */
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
        // Reapplied on each bind so recycled cells keep the PhotoUtil size.
        holder.linear_img.setLayoutParams(new RelativeLayout.LayoutParams(util.width,util.height));
        String url = pictureList.get(position);
        glideMng.load(url)
                .asBitmap().centerCrop().placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_item);

        // The path is read from the list when the tap happens, not when the cell was bound, so
        // after setData the tap reports whatever path sits at that position in the new list.
        holder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onItem(pictureList.get(position));
                }
            }
        });
        return view;
    }

    /**
     * Replaces the list by reference and asks the grid to redraw every cell.
     */
    public void setData(ArrayList<String> pictureList) {
        this.pictureList = pictureList;
        notifyDataSetChanged();
    }

    public interface OnSuggestionPictureListener {
        void onItem(String path);
    }

    public void setOnSuggestionPictureListener(OnSuggestionPictureListener listener) {
        mListener = listener;
    }
}
