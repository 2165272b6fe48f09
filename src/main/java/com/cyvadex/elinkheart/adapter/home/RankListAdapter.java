/*
 * Shows ranking entries from the fourth onward by offsetting every index into the list of
 * RankListItem records by 3, so list row 0 displays record 3 with rank 4. Each row shows the rank
 * number, name, score with a localized prefix, a role badge and an avatar loaded through Glide.
 * Views are recycled through a ViewHolder kept in the view tag. setData swaps in a new list and
 * triggers a redraw.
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
import com.cyvadex.common.ui.webapi.vo.RankListItem;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Glide request manager tied to the constructor's context and shared by every avatar load.
     */
    private RequestManager glideMng;

    private List<RankListItem> rankListItemList;

    private OnRankListListener mListener;

    public interface OnRankListListener {
        public void onItemClick(int position);
    }

    public RankListAdapter(Context context, List<RankListItem> rankListItemList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.rankListItemList = rankListItemList;
        glideMng = Glide.with(context);
    }

    /**
     * 缓存条目中的控件引用
     */
    private class ViewHolder {
        private XCRoundRectImageView img_header;
        private TextView txt_name;
        private TextView btn_rank;
        private TextView txt_score;
        private ImageView img_role;
    }

    @Override
    public int getCount() {
        // The first three records are excluded, so 10 records give 7 rows.
        return rankListItemList.size() - 3;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same offset of 3 as getView, so the item returned matches the row shown.
        return rankListItemList.get(position + 3);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift with each new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 自定义Item布局文件
            convertView = mInflater.inflate(R.layout.rank_list_item, parent, false);
            viewHolder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.btn_rank = (TextView) convertView.findViewById(R.id.btn_rank);
            viewHolder.txt_score = (TextView) convertView.findViewById(R.id.txt_score);
            viewHolder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 跳过前三条数据，排名从第四名开始
        viewHolder.btn_rank.setText((position + 4) + "");

        RankListItem item = rankListItemList.get(position + 3);
        String realname = item.getRealname();
        viewHolder.txt_name.setText(realname);

        int score = item.getScore();
        // Read from resources on every bind and placed before the number, so a score of 85 shows
        // as the prefix followed by "85".
        String score_str = mContext.getResources().getString(R.string.rank_score_txt);
        viewHolder.txt_score.setText(score_str + score);

        // Reset first because a recycled row may have been hidden for a previous item whose group
        // id gave -1.
        viewHolder.img_role.setVisibility(View.VISIBLE);
        int roleImg = PictureDivisionUtil.getRoleImg(item.getGroupid());
        if (roleImg == -1) {
            viewHolder.img_role.setVisibility(View.GONE);
        } else {
            viewHolder.img_role.setImageResource(roleImg);
        }
        String userface = item.getUserface();
        String headerUrl = "";
        // Only non-empty userface values go through PictureDivisionUtil; null or empty values
        // reach Glide unchanged.
        if (!TextUtils.isEmpty(userface)) {// 说明头像不为null
            headerUrl = PictureDivisionUtil.getPictureHeaderDir(userface);
        } else {
            headerUrl = userface;
        }

        // Center-cropped avatar with header_default_img shown until the image arrives, and the
        // source data cached on disk.
        glideMng.load(headerUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.img_header);
        return convertView;
    }

    /**
     * Stores the new list reference; the three-record offset applies to it as well.
     */
    public void setData(List<RankListItem> rankListItemList) {
        this.rankListItemList = rankListItemList;
        notifyDataSetChanged();
    }

    public void setOnRankListListener(OnRankListListener listener) {
        this.mListener = listener;
    }
}
