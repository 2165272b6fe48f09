/*
 * Binds top-level CommentItemInfo comments to comment_list_item rows. Each row has author details,
 * HTML content, a like toggle and a nested list of replies. getView reuses rows through a
 * ViewHolder tag, sets the like container's selected state from getIszan, and builds a new
 * CommentSecondListAdapter for the item's replies whenever there are any. Three kinds of taps (the
 * like container, the comment icon and a reply row) are routed to one optional
 * OnCommentLikeListener. Each call carries the parent comment and its position, plus the tapped
 * reply in the nested case. setData replaces the list and triggers a rebind.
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
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.CommentChlidItemInfo;
import com.cyvadex.common.ui.webapi.vo.CommentItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 评论条目适配器
 *
 */
public class CommentListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;
    private OnCommentLikeListener mListener;

    private List<CommentItemInfo> commentList;

    /**
     * The list is stored by reference and must be non-null. mContext is kept because each bind
     * passes it to setCompanyLogo and to the nested reply adapter.
     */
    public CommentListAdapter(Context context, List<CommentItemInfo> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.glideMng = Glide.with(context);
        this.commentList = list;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.comment_list_item, parent, false);
            holder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            holder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_answer_time = (TextView) convertView.findViewById(R.id.txt_answer_time);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.linear_like = (LinearLayout) convertView.findViewById(R.id.linear_like);
            holder.txt_like = (TextView) convertView.findViewById(R.id.txt_like);
            holder.img_comment = (ImageView) convertView.findViewById(R.id.img_comment);
            holder.linear_second_commend = (LinearLayout) convertView.findViewById(R.id.linear_second_commend);
            holder.mylistview_second = (MyListView) convertView.findViewById(R.id.mylistview_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentItemInfo info = commentList.get(position);
        final String name = info.getRealname();

        holder.txt_name.setText(name);

        // The name view is handed to setCompanyLogo after its text is set, together with the
        // item's getIsuser and getCompanyclass values.
        PictureDivisionUtil.setCompanyLogo(mContext, holder.txt_name, info.getIsuser(),
                info.getCompanyclass());

        holder.txt_answer_time.setText(info.getAdddate());
        holder.txt_content.setText(Html.fromHtml(info.getContent()));
        // Concatenating with an empty string turns the count into text, so it is displayed rather
        // than handed to the setText overload that takes a resource id.
        holder.txt_like.setText(info.getNumber() + "");

        int status = info.getIszan();

        // Selection is set to true and then cleared only when getIszan is 0, so any other value,
        // such as 1 or 2, shows as liked. Setting it on every bind keeps a recycled row from
        // carrying the old like state.
        holder.linear_like.setSelected(true);

        if (status == 0) {
            holder.linear_like.setSelected(false);
        }

        // The badge is reset to visible before checking, because a recycled row may have hidden
        // it. A -1 from getRoleImg means no badge.
        holder.img_role.setVisibility(View.VISIBLE);
        final int roleImgId = PictureDivisionUtil.getRoleImg(info.getGroupid());

        if (roleImgId == -1) {
            holder.img_role.setVisibility(View.GONE);
        } else {
            holder.img_role.setImageResource(roleImgId);
        }

        String url = info.getUserface();

        // Only a non-empty avatar path is mapped through getPictureHeaderDir. Glide then loads it
        // as a center-cropped bitmap with header_default_img as placeholder.
        if (!TextUtils.isEmpty(url)) {
            url = PictureDivisionUtil.getPictureHeaderDir(url);
        }

        glideMng.load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_header);

        // getChilddata must return a non-null list, since its size is read directly. With zero
        // replies only the container is hidden, and the nested list keeps whatever adapter it had
        // before.
        if (info.getChilddata().size() == 0) {
            holder.linear_second_commend.setVisibility(View.GONE);
        } else {
            holder.linear_second_commend.setVisibility(View.VISIBLE);

            // A new nested adapter is built on every bind, so the reply list always matches this
            // comment. Its callback captures this comment and position, so the outer listener
            // learns which parent owns the tapped reply.
            CommentSecondListAdapter adapter = new CommentSecondListAdapter(mContext, info.getChilddata());
            adapter.setOnCommentChildListener(new CommentSecondListAdapter.OnCommentChildListener() {
                @Override
                public void onChildClick(CommentChlidItemInfo childItemInfo) {
                    if (null != mListener) {
                        mListener.onCommentChildClick(info, position, childItemInfo);
                    }
                }
            });

            holder.mylistview_second.setAdapter(adapter);
        }

        // Tapping the like container only reports the tap. This adapter does not change the
        // selected state or the count itself; those update on the next bind from the item's
        // fields.
        holder.linear_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onLikeClick(info, position);
                }
            }
        });

        // The comment icon reports the parent comment and its position. A null mListener makes the
        // tap do nothing.
        holder.img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onCommentClick(info, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Replaces the list reference, and notifyDataSetChanged rebinds the visible rows, rebuilding
     * their nested reply adapters.
     */
    public void setData(List<CommentItemInfo> list) {
        commentList = list;

        notifyDataSetChanged();
    }

    public void setOnCommentLikeListener(OnCommentLikeListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the host. onLikeClick comes from the like container, onCommentClick from the
     * comment icon, and onCommentChildClick from a reply row in the nested list.
     */
    public interface OnCommentLikeListener {
        void onLikeClick(CommentItemInfo itemInfo, int position);

        void onCommentClick(CommentItemInfo itemInfo, int position);

        void onCommentChildClick(CommentItemInfo itemInfo, int position, CommentChlidItemInfo childItemInfo);
    }

    private class ViewHolder {
        private XCRoundRectImageView img_header;
        private ImageView img_role;
        private TextView txt_name;
        private TextView txt_answer_time;
        private TextView txt_content;
        private LinearLayout linear_like;
        private TextView txt_like;
        private ImageView img_comment;
        private LinearLayout linear_second_commend;
        private MyListView mylistview_second;
    }

}
