/*
 * Lists online activity items as a title over a 16:9 picture, with a play icon for one item class.
 * The constructor measures the display once to fix the picture size shared by every row. getView
 * resizes the picture and its overlay, then chooses an image source from the defaultpic string: an
 * upload path prefixed with the site host, an absolute http address, or an asset file name read
 * through PictureDivisionUtil. Taps pass the bound HomeItemInfo to the listener set with
 * setOnHomeDetailListListener, and setData swaps the list.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.webapi.vo.HomeItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 线上活动详情
 */

public class HomeDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeItemInfo> homeItemInfoList;
    private RequestManager glideMng;
    /**
     * Computed once in the constructor; later changes to the display size do not reach this
     * adapter.
     */
    private int width;              //图片的宽
    private int height;             //图片的高
    private OnHomeDetailListListener mListener;

    public HomeDetailAdapter(Context context, List<HomeItemInfo> homeItemInfoList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        glideMng = Glide.with(mContext);
        this.homeItemInfoList = homeItemInfoList;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The width available for the picture is the display width minus the size_80 dimension.
        int screenWidth = wm.getDefaultDisplay().getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.size_80);
        width = screenWidth;
        // Dividing before multiplying truncates first. For example, a width of 1000 px gives 1000
        // / 16 = 62, and 62 * 9 = 558 px, rather than 562.
        height = (width / 16) * 9;
    }

    @Override
    public int getCount() {
        return homeItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.home_detail_item, parent, false);
            viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            viewHolder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
            viewHolder.img_mengceng = (ImageView) convertView.findViewById(R.id.img_mengceng);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The same params object is applied to the picture and to the mengceng view so the overlay
        // always matches the picture's size.
        ViewGroup.LayoutParams layoutParams = viewHolder.img_picture.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        viewHolder.img_picture.setLayoutParams(layoutParams);
        viewHolder.img_mengceng.setLayoutParams(layoutParams);

        // Hidden by default on every bind so that a recycled row that showed a classid 6 item does
        // not keep the icon.
        viewHolder.img_play.setVisibility(View.GONE);

        final HomeItemInfo info = homeItemInfoList.get(position);
        viewHolder.txt_title.setText(info.getTitle());

        String defaultpic = info.getDefaultpic();
        if (!TextUtils.isEmpty(defaultpic)) {
            // Strings containing "/UploadFiles" are loaded by Glide and get the host prefix only
            // when they start with it. Any other string without "http" is treated as an asset file
            // name, and the rest are loaded as full addresses.
            if (defaultpic.contains("/UploadFiles")) {
                if (defaultpic.indexOf("/UploadFiles") == 0) {
                    String str = "http://www.portal.example";
                    defaultpic = str + defaultpic;
                }
                glideMng.load(defaultpic)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.news_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(viewHolder.img_picture);
            } else {
                if (!defaultpic.contains("http")) {
                    // Cancels any Glide request still pending for this view from an earlier bind;
                    // otherwise it could finish later and overwrite the asset bitmap.
                    Glide.clear(viewHolder.img_picture);
                    Bitmap bitmap = PictureDivisionUtil.getImageFromAssetsFile(mContext, defaultpic);//加载的图片资源名称需正确
                    viewHolder.img_picture.setImageBitmap(bitmap);
                } else {
                    glideMng.load(defaultpic)
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.mipmap.news_default_img)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(viewHolder.img_picture);
                }
            }
        } else {
            // A null or empty defaultpic still goes through Glide, which also replaces any earlier
            // request on the recycled view.
            glideMng.load(defaultpic)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.news_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.img_picture);
        }

        int classid = info.getClassid();
        // Only classid 6 brings the play icon back; every other value leaves it hidden.
        if (classid == 6) {//视频ID
            viewHolder.img_play.setVisibility(View.VISIBLE);
        }
        // The handler is rebuilt on every bind so a tap reports the entry bound now. Taps are
        // ignored while no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(info);
            }
        });
        return convertView;
    }

    public void setData(List<HomeItemInfo> homeItemInfoList) {
        this.homeItemInfoList = homeItemInfoList;
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView txt_title;             //标题
        private ImageView img_mengceng;         //蒙层
        private ImageView img_picture;          //图片
        private ImageView img_play;             //播放
    }

    public void setOnHomeDetailListListener(OnHomeDetailListListener listener) {
        this.mListener = listener;
    }

    public interface OnHomeDetailListListener {
        void onItemClick(HomeItemInfo info);
    }

}
