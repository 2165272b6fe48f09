/*
 * Binds AskOrdinaryListItemInfo questions to ask_list_item rows, each with a question part and an
 * optional answer part. getView reuses recycled rows through a ViewHolder tag and always fills in
 * the title, the asker name and the ask date. It fills the answer block only when
 * getAnswerrealname is non-empty and hides the whole block otherwise. Inside the answer block the
 * content is parsed as HTML, a role badge is chosen by PictureDivisionUtil.getRoleImg and the
 * answerer's avatar is loaded with Glide. Row taps go to an optional OnAskListListener with the
 * item and its position, and setData swaps the list and triggers a rebind.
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
import com.cyvadex.common.ui.webapi.vo.AskOrdinaryListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 咨询问题列表适配器
 *
 */
public class AskListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;

    private OnAskListListener mListener;

    private List<AskOrdinaryListItemInfo> ordinaryListItemInfoList;

    /**
     * Glide.with(context) binds image loads to that context's lifecycle. The list is kept by
     * reference and must be non-null, because getCount reads its size directly.
     */
    public AskListAdapter(Context context, List<AskOrdinaryListItemInfo> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.glideMng = Glide.with(context);

        ordinaryListItemInfoList = list;
    }

    @Override
    public int getCount() {
        return ordinaryListItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return ordinaryListItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ask_list_item, parent, false);
            holder.linear_problem = (LinearLayout) convertView.findViewById(R.id.linear_problem);
            holder.txt_index = (TextView) convertView.findViewById(R.id.txt_index);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);
            holder.txt_problem_time = (TextView) convertView.findViewById(R.id.txt_problem_time);
            holder.linear_answer = (LinearLayout) convertView.findViewById(R.id.linear_answer);
            holder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            holder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_answer_time = (TextView) convertView.findViewById(R.id.txt_answer_time);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AskOrdinaryListItemInfo info = ordinaryListItemInfoList.get(position);
        final String unit = info.getAskrealname();

        holder.txt_title.setText(info.getTitle());
        holder.txt_unit.setText(unit);
        holder.txt_problem_time.setText(info.getAskaddate());

        // The answer block is made visible first so that a recycled row which hid it for an
        // earlier unanswered item shows it again. The answerer name decides the branch: a null or
        // empty name hides the block.
        holder.linear_answer.setVisibility(View.VISIBLE);
        final String name = info.getAnswerrealname();

        // While the block is hidden, its name, time, content, badge and avatar views keep whatever
        // an earlier item put there. That is unseen only as long as the block stays GONE.
        if (TextUtils.isEmpty(name)) {
            holder.linear_answer.setVisibility(View.GONE);
        } else {
            holder.txt_name.setText(name);
            holder.txt_answer_time.setText(info.getAnsweradddate());
            // Html.fromHtml renders any markup in the answer as styled text instead of showing the
            // tags literally.
            holder.txt_content.setText(Html.fromHtml(info.getContent()));

            // The badge is reset to visible for the same recycling reason as the block above. A -1
            // from getRoleImg means no badge, so it is hidden.
            holder.img_role.setVisibility(View.VISIBLE);
            final int roleImgId = PictureDivisionUtil.getRoleImg(info.getGroupid());

            if (roleImgId == -1) {
                holder.img_role.setVisibility(View.GONE);
            } else {
                holder.img_role.setImageResource(roleImgId);
            }

            String url = info.getUserpic();

            // The stored picture path is mapped through getPictureHeaderDir only when non-empty.
            // Otherwise the raw value reaches Glide, which shows header_default_img while loading.
            if (!TextUtils.isEmpty(url)) {
                url = PictureDivisionUtil.getPictureHeaderDir(url);
            }

            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.header_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_header);
        }

        // The listener is rebound on every getView call, so the captured info and position always
        // match the row's current item. A null mListener makes the tap do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(info, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Swaps in the new list by reference. notifyDataSetChanged then makes the view requery
     * getCount and rebind the visible rows.
     */
    public void setData(List<AskOrdinaryListItemInfo> dataList) {
        ordinaryListItemInfoList = dataList;

        this.notifyDataSetChanged();
    }

    public void setOnAskListListener(OnAskListListener listener) {
        this.mListener = listener;
    }

    public interface OnAskListListener {
        void onItemClick(AskOrdinaryListItemInfo item, int position);
    }

    private class ViewHolder {
        private LinearLayout linear_problem;
        private TextView txt_index;
        private TextView txt_title;
        private TextView txt_unit;
        private TextView txt_problem_time;

        private LinearLayout linear_answer;
        private XCRoundRectImageView img_header;
        private ImageView img_role;
        private TextView txt_name;
        private TextView txt_answer_time;
        private TextView txt_content;
    }
}
