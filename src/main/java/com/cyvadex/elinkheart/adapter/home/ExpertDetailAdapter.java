/*
 * Shows the entries of an expert consultation detail as expert_detail_item rows, one
 * ExpertDetailItemRetInfo per row. Each row always shows the asker's name, the ask date, the
 * question title, a role badge chosen by PictureDivisionUtil.getRoleImg and the asker's avatar via
 * Glide. The answer block, with HTML content and an answer date, appears only when getContent is
 * non-empty. Rows are reused through a ViewHolder tag and have no click handling; setData swaps
 * the list and triggers a rebind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.ExpertDetailItemRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 专家咨询详情
 *
 */
public class ExpertDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;

    private List<ExpertDetailItemRetInfo> expertDetailItemRetInfoList;

    /**
     * Glide.with(context) ties avatar loads to the context's lifecycle. The list is held by
     * reference and must be non-null for getCount.
     */
    public ExpertDetailAdapter(Context context, List<ExpertDetailItemRetInfo> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.glideMng = Glide.with(context);

        expertDetailItemRetInfoList = list;
    }

    @Override
    public int getCount() {
        return expertDetailItemRetInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return expertDetailItemRetInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions and shift whenever setData
        // supplies a different list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.expert_detail_item, parent, false);
            holder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            holder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_answer_time = (TextView) convertView.findViewById(R.id.txt_answer_time);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.linear_answer = (LinearLayout) convertView.findViewById(R.id.linear_answer);
            holder.txt_item_content = (TextView) convertView.findViewById(R.id.txt_item_content);
            holder.txt_item_time = (TextView) convertView.findViewById(R.id.txt_item_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ExpertDetailItemRetInfo info = expertDetailItemRetInfoList.get(position);
        final String name = info.getAskrealname();

        holder.txt_name.setText(name);

        String date = info.getAskdate();

        // txt_answer_time receives the ask date from getAskdate. The answer date is shown
        // separately in txt_item_time inside the answer block.
        holder.txt_answer_time.setText(date);
        holder.txt_content.setText(info.getTitle());

        // The badge is made visible before the check so a recycled row that hid it recovers. A -1
        // from getRoleImg means no badge, so it is hidden.
        holder.img_role.setVisibility(View.VISIBLE);
        final int roleImgId = PictureDivisionUtil.getRoleImg(info.getGroupid());

        if (roleImgId == -1) {
            holder.img_role.setVisibility(View.GONE);
        } else {
            holder.img_role.setImageResource(roleImgId);
        }

        String url = info.getAskuserface();

        // The asker's avatar path is mapped through getPictureHeaderDir only when non-empty, then
        // loaded center-cropped with header_default_img as placeholder.
        if (!TextUtils.isEmpty(url)) {
            url = PictureDivisionUtil.getPictureHeaderDir(url);
        }

        glideMng.load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_header);

        String answerContent = info.getContent();

        // The answer block is hidden first and shown only for non-empty content, so a recycled row
        // from an answered entry never shows a stale answer. For example, null or empty content
        // leaves the block GONE and its two text views untouched.
        holder.linear_answer.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(answerContent)) {
            holder.linear_answer.setVisibility(View.VISIBLE);
            holder.txt_item_content.setText(Html.fromHtml(answerContent));
            holder.txt_item_time.setText(info.getAnswerdate());
        }

        return convertView;
    }

    /**
     * Replaces the list reference; notifyDataSetChanged makes the view requery getCount and rebind
     * the rows on screen.
     */
    public void setData(List<ExpertDetailItemRetInfo> list) {
        expertDetailItemRetInfoList = list;

        notifyDataSetChanged();
    }

    private class ViewHolder {
        private XCRoundRectImageView img_header;
        private ImageView img_role;
        private TextView txt_name;
        private TextView txt_answer_time;
        private TextView txt_content;
        private LinearLayout linear_answer;
        private TextView txt_item_content;
        private TextView txt_item_time;
    }
}
