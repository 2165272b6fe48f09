/*
 * Lists the readers of an item as rows of reading_detail_anchor_list_item, each showing avatar,
 * role badge, name, play count and flower count from NewsDetailListItemInfo. Both the
 * linear_anchor container and the img_play icon report clicks to OnAnchorListListener with the
 * same values: an audio address made by prefixing the site host to the item's readfilepath, the
 * item itself and its position. The address is built at click time from the item captured when the
 * row was bound. Views are recycled through a ViewHolder in the view tag, and setData swaps in a
 * new list and triggers a redraw.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.NewsDetailListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 朗读者列表Adapter
 */
public class ReadAnchorListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Glide request manager tied to the constructor's context and reused for every avatar.
     */
    private RequestManager glideMng;

    /**
     * Optional; while null, taps on the row and on the play icon are ignored.
     */
    private OnAnchorListListener mListener;

    private List<NewsDetailListItemInfo> anchorList;

    public interface OnAnchorListListener {
        public void onReadingAnchorClick(String audioUrl, NewsDetailListItemInfo info, int position);
    }

    public ReadAnchorListAdapter(Context context, List<NewsDetailListItemInfo> anchorList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        glideMng = Glide.with(context);
        this.anchorList = anchorList;
    }

    /**
     * 缓存条目中的控件引用
     */
    private class ViewHolder {
        private LinearLayout linear_anchor;
        private XCRoundRectImageView img_header;
        private ImageView img_role;
        private TextView txt_name;
        private ImageView img_play;
        private TextView txt_play;
        private TextView txt_follow;
    }

    @Override
    public int getCount() {
        return anchorList.size();
    }

    @Override
    public Object getItem(int position) {
        return anchorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 自定义Item布局文件
            convertView = mInflater.inflate(R.layout.reading_detail_anchor_list_item, parent, false);
            viewHolder.linear_anchor = (LinearLayout) convertView.findViewById(R.id.linear_anchor);
            viewHolder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
            viewHolder.txt_play = (TextView) convertView.findViewById(R.id.txt_play);
            viewHolder.txt_follow = (TextView) convertView.findViewById(R.id.txt_follow);
            viewHolder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so both click handlers below report this row's current item.
        final NewsDetailListItemInfo anchor = anchorList.get(position);

        String userface = anchor.getUserface();// 朗读者头像地址
        String headerUrl = "";
        // Only non-empty userface values go through PictureDivisionUtil; null or empty values are
        // handed to Glide as they are.
        if (!TextUtils.isEmpty(userface)) {// 说明头像不为null
            headerUrl = PictureDivisionUtil.getPictureHeaderDir(userface);
        } else {
            headerUrl = userface;
        }

        glideMng.load(headerUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.img_header);
        // Reset first because a recycled row may have been hidden for an earlier item whose group
        // id gave -1.
        viewHolder.img_role.setVisibility(View.VISIBLE);
        int roleImg = PictureDivisionUtil.getRoleImg(anchor.getGroupid());
        if (roleImg == -1) {
            viewHolder.img_role.setVisibility(View.GONE);
        } else {
            viewHolder.img_role.setImageResource(roleImg);
        }

        String realname = anchor.getRealname();
        viewHolder.txt_name.setText(realname);

        int readNum = anchor.getPlaynum();
        // The empty-string concatenation matters, because TextView.setText with a bare int treats
        // the number as a string resource id.
        viewHolder.txt_play.setText(readNum + "");

        int followNum = anchor.getFlowernum();
        // txt_follow shows the flower count, converted to text the same way.
        viewHolder.txt_follow.setText(followNum + "");

        viewHolder.linear_anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // readfilepath is appended directly to the site host, so a path "/x.mp3"
                    // produces the host followed by "/x.mp3".
                    String audioUrl = "http://www.portal.example" + anchor.getReadfilepath();
                    mListener.onReadingAnchorClick(audioUrl, anchor, position);
                }
            }
        });
        // Identical to the container handler, so tapping the icon and tapping the row have the
        // same effect.
        viewHolder.img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    String audioUrl = "http://www.portal.example" + anchor.getReadfilepath();
                    mListener.onReadingAnchorClick(audioUrl, anchor, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Stores the new list reference and asks the attached view to rebind its rows.
     */
    public void setData(List<NewsDetailListItemInfo> anchorList) {
        this.anchorList = anchorList;
        notifyDataSetChanged();
    }

    public void setOnAnchorListListener(OnAnchorListListener listener) {
        this.mListener = listener;
    }
}
