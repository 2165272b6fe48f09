/*
 * Binds a list of GetNoticeItemInfo records to rows of the instant_report_list_item layout,
 * showing title, hit count with a localized suffix, add date and a thumbnail loaded through Glide.
 * The list is held by reference, and getCount, getItem and getView all index it; setData is the
 * only way to replace it and triggers a redraw. Rows are recycled through a ViewHolder kept in the
 * view tag. Each bind attaches a click listener that forwards the item and its position to the
 * optional OnNoticeListListener set with setOnNoticeListListener.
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
import com.cyvadex.common.ui.webapi.vo.GetNoticeItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * 即时通报列表Adapter
 */
public class NoticeListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Glide request manager tied to the context given at construction, so image loads follow that
     * context's lifecycle; shared by every row.
     */
    private RequestManager glideMng;

    private List<GetNoticeItemInfo> newsList;
    /**
     * Read once from resources in the constructor and appended to each hit count, so 25 hits
     * render as "25" followed by this text.
     */
    private String hints;

    /**
     * Optional; while null, row clicks do nothing.
     */
    private OnNoticeListListener mListener;

    public interface OnNoticeListListener {
        /**
         * Receives the bound item itself along with its position in the current list.
         */
        public void onItemClick(GetNoticeItemInfo getNoticeItemInfo, int position);
    }

    public NoticeListAdapter(Context context, List<GetNoticeItemInfo> newsList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.newsList = newsList;
        glideMng = Glide.with(context);
        hints = context.getResources().getString(R.string.instant_hits_hint);
    }

    /**
     * 缓存条目中的控件引用
     */
    private class ViewHolder {
        private ImageView img_hot;
        private ImageView news_img;
        private ImageView img_video;
        private TextView txt_title;
        private TextView txt_unit;
        private TextView txt_data;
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
        // The position doubles as the id, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once and cached in the tag; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 自定义Item布局文件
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

        // Both icons are hidden on every bind, so a recycled row never keeps a previous item's
        // state; nothing in this adapter shows them again.
        viewHolder.img_video.setVisibility(View.GONE);
        viewHolder.img_hot.setVisibility(View.GONE);

        final GetNoticeItemInfo item = newsList.get(position);
        String title = item.getTitle();
        viewHolder.txt_title.setText(title);
        int hits = item.getHits();
        // Integer plus String concatenation, so 12 hits produce "12" followed by the suffix.
        viewHolder.txt_unit.setText(hits + hints);
        // 发布时间
        String adddate = item.getAdddate();
        viewHolder.txt_data.setText(adddate);
        String defaultpic = item.getDefaultpic();
        String imgUrl = "";
        // Null or empty values are passed to Glide unchanged.
        if (!TextUtils.isEmpty(defaultpic)) {// 说明图片不为null
            // 站内相对路径需补全域名
            if (defaultpic.indexOf("/UploadFiles") == 0) {
                imgUrl = "http://www.portal.example" + defaultpic;
            } else {
                imgUrl = defaultpic;
            }
        } else {
            imgUrl = defaultpic;
        }

        // Loads as a bitmap, center-cropped into news_img, showing news_default_img until the
        // image arrives and caching the original source data on disk.
        glideMng.load(imgUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.news_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.news_img);
        // The listener is replaced on each bind so a recycled row reports the item and position it
        // currently shows, captured as finals.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the new list reference, not a copy, and tells the attached view to rebind its rows.
     */
    public void setData(List<GetNoticeItemInfo> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public void setOnNoticeListListener(OnNoticeListListener listener) {
        this.mListener = listener;
    }
}
