/*
 * Shows the participants of a finished activity as rows with a name, a rounded avatar and a role
 * badge. getView recycles rows through a ViewHolder and asks PictureDivisionUtil for a role
 * drawable by group id and for a full avatar path. The avatar is handed to a Glide RequestManager
 * created once in the constructor. setData replaces the list and redraws; rows have no click
 * handling.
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
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.ActivityItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 *已完成活动，活动详情列表
 */

public class HaveDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ActivityItemInfo> itemInfoList;
    /**
     * Created from the constructor's context, so image loads follow that context's lifecycle.
     */
    private RequestManager glideMng;


    public HaveDetailAdapter(Context context, List<ActivityItemInfo> itemInfoList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        glideMng= Glide.with(mContext);
        this.itemInfoList = itemInfoList;

    }

    @Override
    public int getCount() {
        return itemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemInfoList.get(position);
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
            convertView = mInflater.inflate(R.layout.have_activity_detail_item, parent, false);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            viewHolder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ActivityItemInfo info = itemInfoList.get(position);
        String realname = info.getRealname();
        viewHolder.txt_name.setText(realname);

        // Visibility is reset on every bind because a recycled row may have hidden the badge for
        // an earlier entry. When getRoleImg returns -1 for this group id, the badge is hidden
        // rather than left showing a stale image.
        viewHolder.img_role.setVisibility(View.VISIBLE);
        int groupid = info.getGroupid();
        int roleImg = PictureDivisionUtil.getRoleImg(groupid);
        if(roleImg == -1){
            viewHolder.img_role.setVisibility(View.GONE);
        }else{
            viewHolder.img_role.setImageResource(roleImg);
        }

        // Only a non-empty userface value is expanded to a full path by PictureDivisionUtil; a
        // null or empty value is passed to Glide unchanged.
        String userface = info.getUserface(); //拼接头像路径
        if(!TextUtils.isEmpty(userface)){
            userface = PictureDivisionUtil.getPictureHeaderDir(userface);
        }
        // Every bind issues a load into the same ImageView, so Glide replaces any request still
        // pending from the row's previous entry. The source image is cached on disk and cropped to
        // fill the view.
        glideMng.load(userface)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.img_header);

        return convertView;
    }

    public void setData(List<ActivityItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView txt_name;                       //姓名
        private XCRoundRectImageView img_header;         //头像
        private ImageView img_role;           //角色
    }

}
