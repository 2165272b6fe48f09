/*
 * Binds news items into rows that show a thumbnail, title, date, hit count and comment count, and
 * passes row taps to a listener. The flag given at construction decides, for the adapter's whole
 * lifetime, whether the comment count is visible. Thumbnails load through one shared Glide
 * manager, and paths relative to the server are widened to absolute URLs first. The list is held
 * by reference and must be non-null because getCount reads its size directly; setData replaces it
 * and triggers a redraw.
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
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class NewsListAdpater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<XigangNewsListRetInfo.NewsListItemInfo> newsList;
    private OnNewsListListener mListener;
    private RequestManager glideMng;
    /**
     * Fixed at construction and compared with "1000001" in every getView; it must not be null or
     * that comparison throws.
     */
    private String flag;

    public NewsListAdpater(Context context, List<XigangNewsListRetInfo.NewsListItemInfo> newsList, String flag){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        glideMng = Glide.with(context);
        this.newsList = newsList;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // Child views are looked up only when a row is first inflated; a recycled row gets its
        // holder back from the tag.
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.xigang_news_list_item,viewGroup,false);

            holder.news_img = (ImageView) view.findViewById(R.id.news_img);
            holder.img_video = (ImageView) view.findViewById(R.id.img_video);
            holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
            holder.txt_scan = (TextView) view.findViewById(R.id.txt_scan);
            holder.txt_data = (TextView) view.findViewById(R.id.txt_data);
            holder.txt_comment = (TextView) view.findViewById(R.id.txt_comment);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Visibility is set on both branches because a recycled row would otherwise keep whatever
        // state its previous bind left.
        if (flag.equals("1000001")){
            holder.txt_comment.setVisibility(View.GONE);
        }else {
            holder.txt_comment.setVisibility(View.VISIBLE);
        }
        final XigangNewsListRetInfo.NewsListItemInfo itemInfo = newsList.get(i);
        holder.txt_title.setText(itemInfo.getTitle());
        holder.txt_data.setText(itemInfo.getCreatedate());
        holder.txt_scan.setText(itemInfo.getHits());
        holder.txt_comment.setText(itemInfo.getCommentnum());
        String url = itemInfo.getPic();
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("/UploadFiles") == 0) {
                url = "http://img.example" + url;
            }
        }
        // centerCrop fills the thumbnail area, the news placeholder shows until the bitmap
        // arrives, and SOURCE keeps the original download in the disk cache.
        glideMng.load(url)
                .asBitmap().centerCrop().placeholder(R.mipmap.news_default_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.news_img);
        // Rebinding the click listener on each call keeps a recycled row pointing at its current
        // item instead of a stale one.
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
     * Replaces the held list by reference and redraws; the flag set at construction is not
     * affected.
     */
    public void setData(List<XigangNewsListRetInfo.NewsListItemInfo> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public interface OnNewsListListener {
        void onItemClick(XigangNewsListRetInfo.NewsListItemInfo itemInfo);
    }

    public void setOnNewsListListener(OnNewsListListener listener) {
        mListener = listener;
    }

    /**
     * Holds every child of one row, found once when the row is inflated and reused through the
     * row's tag.
     */
    private class ViewHolder {
        private ImageView news_img;
        private ImageView img_video;
        private TextView txt_title;
        private TextView txt_scan;
        private TextView txt_data;
        private TextView txt_comment;
    }
}
