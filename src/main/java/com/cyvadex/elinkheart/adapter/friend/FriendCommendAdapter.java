/*
 * Lists the comments under a friend post, one CommentTextView per GetFriendCommentItemInfo, with
 * rows recycled through a ViewHolder. A tap on the row and the text view's blank-area callback
 * both call the listener's onItemClick with the comment. The text view's user-name callback is
 * forwarded to onCommentNameClick with the creator string, and long presses on the text do
 * nothing. setData replaces the list and refreshes.
 */
package com.cyvadex.elinkheart.adapter.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cyvadex.common.ui.webapi.vo.GetFriendCommentItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.component.CommentTextView;
import com.cyvadex.elinkheart.listener.TextBlankClickListener;

import java.util.List;

/**
 * 功能描述：评论列表适配器
 */
public class FriendCommendAdapter extends BaseAdapter {

    // 数据源
    private List<GetFriendCommentItemInfo> commentList;
    private Context mContext;
    private LayoutInflater inflater;
    private OnFriendCommentListener mListener;

    public FriendCommendAdapter(Context mContext, List<GetFriendCommentItemInfo> commentList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.commentList = commentList;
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
            view = inflater.inflate(R.layout.friend_commend_list_item, parent, false);
            holder.linear_comment = (LinearLayout) view.findViewById(R.id.linear_comment);
            holder.txt_content = (CommentTextView) view.findViewById(R.id.txt_content);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final GetFriendCommentItemInfo info = commentList.get(position);
        // The message is set as plain text first; the reply data is handed to the view separately
        // below.
        holder.txt_content.setText(info.getMsg());

        // This row click and onBlankClick below make the same call, so both kinds of tap give the
        // same result.
        holder.linear_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(info);
                }
            }
        });

        // Reply data is set again on every bind, because the view may be recycled from another
        // comment.
        holder.txt_content.setReply(info);
        // Listeners are recreated on every bind, so a recycled view reports the comment now bound
        // to it.
        holder.txt_content.setListener(new TextBlankClickListener() {
            // A long press on the text is deliberately a no-op here.
            @Override
            public void onLongClick(View v) {

            }

            @Override
            public void onBlankClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(info);
                }
            }
        });

        // Name taps pass on only the creator string, not the whole comment item.
        holder.txt_content.setOnUsernameListener(new CommentTextView.OnUsernameListener() {
            @Override
            public void onCommentNameClick(String creator) {
                if (mListener != null) {
                    mListener.onCommentNameClick(creator);
                }
            }
        });

        return view;
    }

    public class ViewHolder {
        private LinearLayout linear_comment;
        private CommentTextView txt_content;

    }

    /**
     * Replaces the list reference and redraws; the old list is not changed.
     */
    public void setData(List<GetFriendCommentItemInfo> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    public interface OnFriendCommentListener {
        void onItemClick(GetFriendCommentItemInfo info);

        void onCommentNameClick(String creator);
    }

    public void setOnFriendCommentListener(OnFriendCommentListener listener) {
        this.mListener = listener;
    }
}
