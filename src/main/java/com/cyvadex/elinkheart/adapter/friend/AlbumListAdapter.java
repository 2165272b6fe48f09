/*
 * Backs a photo picker grid where cell 0 is a take-picture tile and every later cell shows one
 * local image path loaded with Glide. Grid position p maps to locallist index p-1. The caller owns
 * the selection list: the adapter only ticks images whose path is in it, and never changes it
 * itself. On a tap, the adapter either shows a toast when the limit is reached or passes the path
 * and its list index to the listener. setData swaps in a new selection list and redraws.
 */
package com.cyvadex.elinkheart.adapter.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：相册列表图片适配器
 */
public class AlbumListAdapter extends BaseAdapter {

    /**
     * 常规变量
     */
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> locallist;
    private PhotoUtil util;
    private OnSelectedAdapterListener mListener;
    /**
     * 选中列表
     */
    private ArrayList<String> selectedDir;
    private int maxCount;
    private RequestManager glideMng;


    public AlbumListAdapter(Context mContext, List<String> locallist, ArrayList<String> selectedDir, int maxCount) {
        this.mContext = mContext;
        this.locallist = locallist;
        this.util = new PhotoUtil(mContext, 4);
        this.inflater = LayoutInflater.from(mContext);
        this.selectedDir = selectedDir;
        this.maxCount = maxCount;
        glideMng = Glide.with(mContext);
    }

    @Override
    public int getCount() {
        // The extra cell is the take-picture tile at position 0, so 5 paths give 6 cells, with
        // path i at position i+1.
        return locallist.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.album_list_item, viewGroup, false);
            holder.linear_img = (RelativeLayout) view.findViewById(R.id.linear_img);
            holder.img_item = (ImageView) view.findViewById(R.id.img_item);
            holder.img_selected = (ImageView) view.findViewById(R.id.img_selected);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //重设高度
        holder.linear_img.setLayoutParams(new RelativeLayout.LayoutParams(util.width, util.height));
        // Every cell, the camera tile included, has just been given the same PhotoUtil width and
        // height. The camera tile hides the selection mark since it cannot be chosen.
        if (position == 0) {
            holder.img_item.setImageResource(R.mipmap.takepic_normal);
            holder.img_selected.setVisibility(View.GONE);
        } else {
            // The default image is set before the Glide request, so a recycled cell does not keep
            // showing its old photo while the new one loads.
            holder.img_item.setImageResource(R.mipmap.news_default_img);
            holder.img_selected.setVisibility(View.VISIBLE);
            glideMng.load(locallist.get(position - 1)).asBitmap().centerCrop()
                    .placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_item);
            // Reset before the contains check, because a recycled cell may still carry the
            // selected state of another path.
            holder.img_selected.setSelected(false);
            if (selectedDir.contains(this.locallist.get(position - 1))) {
                holder.img_selected.setSelected(true);
            }
        }

        holder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (mListener != null) {
                        mListener.onTake();
                    }
                } else {
                    // The limit only blocks unchosen paths; a path already in the list still
                    // reaches the listener. With maxCount 9 and 9 chosen, tapping a chosen photo
                    // goes through, but tapping an unchosen one shows the toast.
                    if (selectedDir.size() >= maxCount
                            && !selectedDir.contains(locallist.get(position - 1))) {
                        String msg = mContext.getResources().getString(R.string.album_maxcount_txt);
                        // The resource text holds a %% marker, which is replaced with the limit
                        // before the toast is shown.
                        msg = msg.replace("%%", "" + maxCount);
                        CommonUtils.showToast(mContext, msg, Toast.LENGTH_LONG);
                    } else {
                        // The position is shifted back by one, so the listener gets the index into
                        // locallist rather than the grid position.
                        mListener.onItemClick(locallist.get(position - 1), position - 1);
                    }
                }

            }
        });

        return view;
    }

    private class ViewHolder {
        private RelativeLayout linear_img;
        private ImageView img_item;
        private ImageView img_selected;
    }

    /**
     * Only the selection list is replaced; the path list given to the constructor stays as it was.
     */
    public void setData(ArrayList<String> selectedDir) {
        this.selectedDir = selectedDir;
        notifyDataSetChanged();
    }

    public interface OnSelectedAdapterListener {
        void onItemClick(String url, int position);

        void onTake();

    }

    public void setOnSelectedAdapterListener(OnSelectedAdapterListener listener) {
        this.mListener = listener;
    }

}
