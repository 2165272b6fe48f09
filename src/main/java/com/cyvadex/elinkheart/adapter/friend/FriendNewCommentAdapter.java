/*
 * Lists new comments, each row showing the commenter's avatar, a role badge, name, time and
 * message from a FriendCommentItemInfo. PictureDivisionUtil first turns the avatar path into a
 * header image location, which Glide then loads. The badge image comes from the same util, keyed
 * by group id, and is hidden when it returns -1. Rows are recycled through a ViewHolder. A tap on
 * a row sends its position and item to the listener, and setData replaces the list.
 */
package com.cyvadex.elinkheart.adapter.friend;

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
import com.cyvadex.common.ui.webapi.vo.FriendCommentItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 功能描述：评论列表适配器
 */
public class FriendNewCommentAdapter extends BaseAdapter {

    // 数据源
    private List<FriendCommentItemInfo> commentList;
    private Context mContext;
    private LayoutInflater inflater;
    private OnFriendNewCommentListener mListener;
    private RequestManager glideMng;

    public FriendNewCommentAdapter(Context mContext, List<FriendCommentItemInfo> commentList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.commentList = commentList;
        glideMng = Glide.with(mContext);
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.friend_new_comment_list_item, parent, false);
            holder.linear_new_comment = (LinearLayout) view.findViewById(R.id.linear_new_comment);
            holder.img_header = (ImageView) view.findViewById(R.id.img_header);
            holder.img_role = (ImageView) view.findViewById(R.id.img_role);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final FriendCommentItemInfo info = commentList.get(position);
        holder.txt_name.setText(info.getRealname());
        holder.txt_content.setText(info.getMsg());
        // The creation date is shown exactly as the item supplies it, with no formatting here.
        holder.txt_time.setText(info.getCreatedate());
        String userface = info.getUserface();
        // The path is converted only when non-empty; an empty or null value is handed to Glide
        // unchanged.
        if(!TextUtils.isEmpty(userface)){
            userface = PictureDivisionUtil.getPictureHeaderDir(userface);
        }
        // Loaded on every bind, so Glide replaces a recycled row's earlier request with the one
        // for the current item. The header placeholder shows until the bitmap arrives.
        glideMng.load(userface).asBitmap().centerCrop()
                .placeholder(R.mipmap.header_default_img).diskCacheStrategy(
                DiskCacheStrategy.SOURCE).into(holder.img_header);
        // Made visible first, because a recycled row may have hidden the badge for an earlier item
        // that had no role image.
        holder.img_role.setVisibility(View.VISIBLE);
        int roleImgId = PictureDivisionUtil.getRoleImg(info.getGroupid());
        // A result of -1 means the group id has no badge image, so the badge is hidden instead of
        // being given a resource id.
        if(roleImgId == -1){
            holder.img_role.setVisibility(View.GONE);
        }else{
            holder.img_role.setImageResource(roleImgId);
        }

        // Rebound on every bind, so the click reports this row's current position and item.
        holder.linear_new_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, info);
                }
            }
        });

        return view;
    }

    public class ViewHolder {
        private LinearLayout linear_new_comment;
        private ImageView img_header;
        private TextView txt_name;
        private TextView txt_time;
        private ImageView img_role;
        private TextView txt_content;

    }

    /**
     * 数据源
     */
    public void setData(List<FriendCommentItemInfo> commentList) {
        // The list reference is replaced and the view redrawn; rows then read from the new list.
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    public interface OnFriendNewCommentListener {
        void onItemClick(int position, FriendCommentItemInfo info);
    }

    public void setOnFriendNewCommentListener(OnFriendNewCommentListener listener) {
        this.mListener = listener;
    }
}
