/*
 * Binds a list of AskExpertListItemInfo records to rows of the ask_expert_list_item layout for an
 * AdapterView. getView inflates a row once and caches its child views in a ViewHolder stored as
 * the row's tag. On every bind it fills in the name, the getDanwei text and the intro, decides
 * from PictureDivisionUtil.getRoleImg whether to show a role badge, and loads the avatar through
 * the shared Glide RequestManager. Row clicks go to an optional OnAskExpertListListener, and
 * setData swaps the backing list and asks the view to redraw.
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
import com.cyvadex.common.ui.webapi.vo.AskExpertListItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 咨询专家列表适配器
 *
 */
public class AskExpertListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;

    private OnAskExpertListListener mListener;

    private List<AskExpertListItemInfo> expertListItemInfoList;

    /**
     * Glide.with(context) ties every image request made here to that context's lifecycle. The list
     * is stored by reference, so it must be non-null before getCount is first called.
     */
    public AskExpertListAdapter(Context context, List<AskExpertListItemInfo> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.glideMng = Glide.with(context);

        expertListItemInfoList = list;
    }

    @Override
    public int getCount() {
        return expertListItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return expertListItemInfoList.get(position);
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
            convertView = mInflater.inflate(R.layout.ask_expert_list_item, parent, false);
            holder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            holder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_answer_time = (TextView) convertView.findViewById(R.id.txt_answer_time);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AskExpertListItemInfo info = expertListItemInfoList.get(position);
        final String name = info.getRealname();

        holder.txt_name.setText(name);
        holder.txt_answer_time.setText(info.getDanwei());
        holder.txt_content.setText(info.getIntro());

        // The badge is made visible first because a recycled row may still have it hidden from an
        // earlier item. getRoleImg returning -1 means there is no badge, so it is hidden again.
        holder.img_role.setVisibility(View.VISIBLE);
        final int roleImgId = PictureDivisionUtil.getRoleImg(info.getGroupid());

        if (roleImgId == -1) {
            holder.img_role.setVisibility(View.GONE);
        } else {
            holder.img_role.setImageResource(roleImgId);
        }

        String url = info.getUserface();

        // Only a non-empty avatar path is passed through getPictureHeaderDir; a null or empty
        // value goes to Glide unchanged. header_default_img is the placeholder while loading, and
        // a new load into the same view replaces the recycled row's earlier request.
        if (!TextUtils.isEmpty(url)) {
            url = PictureDivisionUtil.getPictureHeaderDir(url);
        }

        glideMng.load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_header);

        // A new listener is attached on every bind, so a recycled row reports the item and
        // position it shows now. mListener is read at click time, so a listener set after the rows
        // were bound still receives clicks.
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
     * Replaces the list reference rather than copying it. notifyDataSetChanged makes the attached
     * view call getCount and getView again against the new list.
     */
    public void setData(List<AskExpertListItemInfo> list) {
        expertListItemInfoList = list;
        notifyDataSetChanged();
    }

    public void setOnAskExpertListListener(OnAskExpertListListener listener) {
        this.mListener = listener;
    }

    public interface OnAskExpertListListener {
        void onItemClick(AskExpertListItemInfo info, int position);
    }

    private class ViewHolder {
        private XCRoundRectImageView img_header;
        private ImageView img_role;
        private TextView txt_name;
        private TextView txt_answer_time;
        private TextView txt_content;
    }
}
