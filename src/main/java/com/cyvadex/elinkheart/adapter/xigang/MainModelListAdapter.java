/*
 * Backs a list or grid of model menu images, with one ImageView per row, each filled from the
 * item's menupic through Glide, and passes row taps to a registered listener. The list given to
 * the constructor or setData is held by reference and read by getCount, getItem and getView, so it
 * must not be null. Changes to it show only after notifyDataSetChanged. A listener can be set at
 * any time, and taps before that do nothing.
 */
package com.cyvadex.elinkheart.adapter.xigang;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangMainRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class MainModelListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<XigangMainRetInfo.ModelListItemInfo> modelList;
    private RequestManager glideMng;
    private OnModelListListener mListener;

    /**
     * Caches the row's only child view so findViewById runs once per inflated row instead of on
     * every bind.
     */
    private class ViewHolder {
        private ImageView img_model;
    }

    public MainModelListAdapter(Context context,List<XigangMainRetInfo.ModelListItemInfo> modelList){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.modelList = modelList;
        // One Glide request manager, tied to the constructor's context, is reused for every row's
        // image load.
        glideMng = Glide.with(context);
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int i) {
        return modelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot, not a particular item, across
        // setData calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null view means there is no recycled row to reuse; otherwise the holder saved in the
        // view's tag is taken back.
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.xigang_main_model_list_img,viewGroup,false);
            holder.img_model = (ImageView) view.findViewById(R.id.img_model);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        final XigangMainRetInfo.ModelListItemInfo itemInfo = modelList.get(i);
        String url = itemInfo.getMenupic();
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("/UploadFiles") == 0) {
                url = "http://img.example" + url;
            }
        }
        glideMng.load(url).asBitmap()
                .centerCrop().placeholder(R.mipmap.xigang_home_model_fail_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_model);
        // A fresh listener is attached on every bind so a recycled row reports the item now at its
        // position rather than the one it first showed.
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
     * Swaps in the new list by reference, with no copy, then asks the attached view to redraw.
     */
    public void setData(List<XigangMainRetInfo.ModelListItemInfo> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    public interface OnModelListListener {
        void onItemClick(XigangMainRetInfo.ModelListItemInfo itemInfo);
    }

    public void setOnModelListListener(OnModelListListener listener) {
        mListener = listener;
    }
}
