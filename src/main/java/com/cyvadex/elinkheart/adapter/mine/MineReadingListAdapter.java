/*
 * Supplies rows for an Android list of MineReadingItemInfo entries, each with a title, an insert
 * date, a state button and a picture loaded through Glide. getView inflates a row once and caches
 * its four child views in a ViewHolder tag. On each bind it sets the texts, marks title and button
 * selected when getVerify is nonzero, and starts an image load into the row's ImageView. The Glide
 * RequestManager is made once in the constructor from the given context, so image loads are tied
 * to that context's lifecycle. Row taps go to the listener set through
 * setOnMineReadingListListener.
 */
package com.cyvadex.elinkheart.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.webapi.vo.MineReadingItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class MineReadingListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private RequestManager glideMng;

    private List<MineReadingItemInfo> readingItemInfoList;

    public MineReadingListAdapter(Context context, List<MineReadingItemInfo> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.readingItemInfoList = list;

        glideMng = Glide.with(context);
    }

    @Override
    public int getCount() {
        return readingItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return readingItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View view;

        if (convertView == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.mine_reading_list_item, parent, false);

            mHolder.txt_ttile = (TextView) view.findViewById(R.id.txt_ttile);
            mHolder.btn_state = (Button) view.findViewById(R.id.btn_state);
            mHolder.txt_date = (TextView) view.findViewById(R.id.txt_date);
            mHolder.news_img = (ImageView)view.findViewById(R.id.news_img);

            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.txt_ttile.setSelected(false);
        mHolder.btn_state.setSelected(false);

        final MineReadingItemInfo info = readingItemInfoList.get(position);
        mHolder.txt_ttile.setText(info.getTitle());
        mHolder.txt_date.setText(info.getInsertdate());
        mHolder.btn_state.setText(info.getVerifychinaname());

        // Both views get an explicit state on each bind because a recycled row keeps what was set
        // for its previous item; for example, getVerify() 0 clears it and 2 sets it.
        if(info.getVerify() == 0){
            mHolder.txt_ttile.setSelected(false);
            mHolder.btn_state.setSelected(false);
        }
        else{
            mHolder.txt_ttile.setSelected(true);
            mHolder.btn_state.setSelected(true);
        }

        // Relative upload paths are resolved against the site host
        String pic = info.getDefaultpic();
        // indexOf(...) == 0 means the path starts with the prefix, so full URLs and paths that
        // contain it elsewhere load unchanged; isEmpty also screens out null before indexOf runs.
        if (!TextUtils.isEmpty(pic) && pic.indexOf("/UploadFiles") == 0) {
            pic = "http://www.news-portal.example" + pic;
        }
        // Each bind reuses the same ImageView as the target, so Glide drops a load still pending
        // for the row's old item; the placeholder shows until the bitmap arrives.
        glideMng.load(pic)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.news_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mHolder.news_img);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(info, position);
                }
            }
        });

        return view;
    }

    /**
     * Keeps the caller's list by reference and redraws; a null list would fail in getCount.
     */
    public void setData(List<MineReadingItemInfo> list) {
        this.readingItemInfoList = list;
        notifyDataSetChanged();
    }

    public interface OnMineReadingListListener {
        void onItemClick(MineReadingItemInfo info, int pos);
    }

    private OnMineReadingListListener mListener;

    public void setOnMineReadingListListener(OnMineReadingListListener listener) {
        this.mListener = listener;
    }

    private class ViewHolder {
        private TextView txt_ttile;
        private TextView txt_date;
        private Button btn_state;
        private ImageView news_img;
    }
}
