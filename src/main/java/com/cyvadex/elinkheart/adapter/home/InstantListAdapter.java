/*
 * Shows news items with a thumbnail, title, count line and publish date, marking today's items
 * with a hot icon and classid 6 items with a video icon. The constructor fixes whether the count
 * line shows read numbers or hit numbers and loads both suffix strings once. getView reads each
 * item's values and formats them, sending thumbnails through a shared Glide RequestManager and
 * prefixing upload paths with the site host. Taps report the item and its position to the
 * OnInstantListListener, and setData replaces the backing list.
 */
package com.cyvadex.elinkheart.adapter.home;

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
import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.Date;
import java.util.List;

/**
 * 查看即时列表
 */

public class InstantListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<NewsItemInfo> newsList;
    private RequestManager glideMng;
    private String hints;
    private String readHints;
    /**
     * Set only in the constructor; no setter changes it afterwards.
     */
    private boolean isRead;           //true 显示阅读数    false 显示点击数
    private OnInstantListListener mListener;

    public InstantListAdapter(Context context, List<NewsItemInfo> newsList, boolean isRead) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.newsList = newsList;
        this.isRead = isRead;
        glideMng = Glide.with(mContext);
        // Both suffix strings are read once here rather than on every bind, and are appended after
        // the count number.
        hints = mContext.getResources().getString(R.string.instant_hits_hint);
        readHints = mContext.getResources().getString(R.string.read_hits_hint);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.instant_report_list_item, parent, false);
            viewHolder.img_hot = (ImageView) convertView.findViewById(R.id.img_hot);
            viewHolder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
            viewHolder.img_video = (ImageView) convertView.findViewById(R.id.img_video);
            viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);
            viewHolder.txt_data = (TextView) convertView.findViewById(R.id.txt_data);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden first on every bind so that a recycled row does not keep the icon from an earlier
        // item.
        viewHolder.img_hot.setVisibility(View.GONE);

        final NewsItemInfo info = newsList.get(position);
        viewHolder.txt_title.setText(info.getTitle());

        // For example, with isRead true and readnum 15 the text is 15 followed by the
        // read_hits_hint string; with isRead false the hits count and the instant_hits_hint string
        // are used instead.
        if (isRead) {      //显示阅读数
            int readnum = info.getReadnum();
            StringBuilder builder = new StringBuilder();
            builder.append(readnum).append(readHints);
            viewHolder.txt_unit.setText(builder.toString());

        } else {
            int hits = info.getHits();
            StringBuilder builder = new StringBuilder();
            builder.append(hits).append(hints);
            viewHolder.txt_unit.setText(builder.toString());
        }

        String adddate = info.getAdddate();
        viewHolder.txt_data.setText(adddate);
        // The hot icon shows only when the adddate string exactly equals today's date as formatted
        // by DateUtil.getFormatTime2, so both must use the same format. adddate must be non-null
        // here.
        String formatTime2 = DateUtil.getFormatTime2(new Date());
        if(adddate.equals(formatTime2)){
            viewHolder.img_hot.setVisibility(View.VISIBLE);
        }

        String defaultpic = info.getDefaultpic();
        if (!TextUtils.isEmpty(defaultpic)) {
            // Only paths that begin with "/UploadFiles" get the host prefix. Paths that contain it
            // elsewhere, and null or empty values, reach Glide as they are.
            if (defaultpic.indexOf("/UploadFiles") == 0) {
                String str = "http://www.portal.example";
                defaultpic = str + defaultpic;
            }
        }
        // Every bind loads into the same view, so Glide drops any request still pending from the
        // row's previous item.
        glideMng.load(defaultpic)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.news_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.news_img);

        // Reset on every bind so that a recycled row does not keep the icon; only classid 6 shows
        // it again.
        viewHolder.img_video.setVisibility(View.GONE);
        int classid = info.getClassid();
        if ( classid== 6) {    //视频政务
            viewHolder.img_video.setVisibility(View.VISIBLE);
        }

        // Rebuilt on every bind so that a tap reports this bind's item and position. Taps are
        // ignored while no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(info,position);
            }
        });

        return convertView;
    }

    public void setData(List<NewsItemInfo> newsList) {
        this.newsList = newsList;
        this.notifyDataSetChanged();
    }

    public void setOnInstantListListener(OnInstantListListener listener){
        this.mListener = listener;
    }

    private class ViewHolder {
        private ImageView img_hot;            //热门图片
        private ImageView news_img;           //图片
        private ImageView img_video;          //视频图标
        private TextView txt_title;           //标题
        private TextView txt_unit;            //点击或阅读信息
        private TextView txt_data;            //日期
    }

    public interface OnInstantListListener{

        void onItemClick(NewsItemInfo info,int position);

    }
}
