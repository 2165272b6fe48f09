/*
 * Binds OrdinaryDetailItemInfo comments to rows of ordinary_detail_item, showing author name, add
 * date, HTML content, a role badge and a rounded avatar. The role badge and the avatar address
 * both come from PictureDivisionUtil: the group id becomes a drawable resource id or -1, and the
 * userface value becomes the address handed to Glide. Rows are recycled through a ViewHolder kept
 * in the view tag. setData replaces the backing list and triggers a redraw, and no click handling
 * is attached.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.text.Html;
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
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.OrdinaryDetailItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 普通提问评论列表Adapter
 */
public class OrdinaryDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Glide request manager tied to the constructor's context and reused for every avatar load.
     */
    private RequestManager glideMng;

    private List<OrdinaryDetailItemInfo> ordinaryDetailItemInfoList;

    public OrdinaryDetailAdapter(Context context, List<OrdinaryDetailItemInfo> ordinaryDetailItemInfoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        glideMng = Glide.with(context);
        this.ordinaryDetailItemInfoList = ordinaryDetailItemInfoList;
    }

    /**
     * 缓存条目中的控件引用
     */
    private class ViewHolder {
        private XCRoundRectImageView img_header;
        private ImageView img_role;
        private TextView txt_name;
        private TextView txt_answer_time;
        private TextView txt_content;
    }

    @Override
    public int getCount() {
        return ordinaryDetailItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return ordinaryDetailItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row must be inflated and its children cached in the tag;
        // a recycled row reuses the cached holder.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 自定义Item布局文件
            convertView = mInflater.inflate(R.layout.ordinary_detail_item, parent, false);
            viewHolder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            viewHolder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txt_answer_time = (TextView) convertView.findViewById(R.id.txt_answer_time);
            viewHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrdinaryDetailItemInfo item = ordinaryDetailItemInfoList.get(position);
        String realname = item.getRealname();
        viewHolder.txt_name.setText(realname);
        String adddate = item.getAdddate();
        viewHolder.txt_answer_time.setText(adddate);
        String content = item.getContent();
        // Content is parsed as HTML, so markup in it is rendered as styled text rather than shown
        // literally.
        viewHolder.txt_content.setText(Html.fromHtml(content));
        // Visibility is reset first because a recycled row may have been hidden by the -1 case
        // while showing a previous item.
        viewHolder.img_role.setVisibility(View.VISIBLE);
        int roleImg = PictureDivisionUtil.getRoleImg(item.getGroupid());
        // -1 means the group id has no badge, so the icon is removed from the layout.
        if (roleImg == -1) {
            viewHolder.img_role.setVisibility(View.GONE);
        } else {
            viewHolder.img_role.setImageResource(roleImg);
        }
        String userface = item.getUserface();
        String headerUrl = "";
        // Only non-empty userface values go through PictureDivisionUtil; null or empty values are
        // passed to Glide as they are.
        if (!TextUtils.isEmpty(userface)) {// 说明头像不为null
            headerUrl = PictureDivisionUtil.getPictureHeaderDir(userface);
        } else {
            headerUrl = userface;
        }

        // Loads the avatar as a center-cropped bitmap, showing header_default_img until it arrives
        // and caching the source data on disk.
        glideMng.load(headerUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.img_header);
        return convertView;
    }

    /**
     * Stores the new list reference and asks the attached view to rebind every row.
     */
    public void setData(List<OrdinaryDetailItemInfo> ordinaryDetailItemInfoList) {
        this.ordinaryDetailItemInfoList = ordinaryDetailItemInfoList;
        notifyDataSetChanged();
    }
}
