/*
 * Binds the CommentChlidItemInfo replies under one comment to second_comment_list_item rows;
 * CommentListAdapter uses it as its nested adapter. getView reuses rows through a ViewHolder tag,
 * always hides the role badge and loads the avatar with Glide. It shows either the plain content
 * or, when the reply names a recipient, a hint from the comment_child_hint string followed by the
 * content, rendered as HTML. Tapping a row's linear_child container passes that reply to an
 * optional OnCommentChildListener. The list is set only in the constructor, so a new instance is
 * needed for new data.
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
import com.cyvadex.common.ui.webapi.vo.CommentChlidItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 评论子条目适配器
 *
 */
public class CommentSecondListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private RequestManager glideMng;
    private OnCommentChildListener mListener;

    private List<CommentChlidItemInfo> chlidItemInfos;

    /**
     * The reply list is kept by reference and must be non-null, because getCount reads its size
     * directly.
     */
    public CommentSecondListAdapter(Context context, List<CommentChlidItemInfo> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.glideMng = Glide.with(context);
        this.chlidItemInfos = list;
    }

    @Override
    public int getCount() {
        return chlidItemInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.second_comment_list_item, parent, false);
            holder.linear_child = (LinearLayout) convertView.findViewById(R.id.linear_child);
            holder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            holder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentChlidItemInfo info = chlidItemInfos.get(position);

        // Role badges are always hidden for replies, whatever a recycled row showed before.
        holder.img_role.setVisibility(View.GONE);

        String url = info.getUserface();

        // A non-empty avatar path is mapped through getPictureHeaderDir before loading. A null or
        // empty one goes to Glide as is, with header_default_img as placeholder.
        if (!TextUtils.isEmpty(url)) {
            url = PictureDivisionUtil.getPictureHeaderDir(url);
        }

        glideMng.load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_header);

        String name = info.getRealname();

        holder.txt_name.setText(name);
        holder.txt_time.setText(info.getAdddate());

        // With no recipient name (null or empty), the content is set as raw text without HTML
        // parsing.
        if (TextUtils.isEmpty(info.getTorealname())) {
            holder.txt_content.setText(info.getContent());
        } else {
            // Every "%%" in the hint is replaced by the recipient name, the content is appended,
            // and the whole string is parsed as HTML, so the hint may carry markup. For example, a
            // hint of the form "A %% B" with recipient N becomes "A N B" followed by the content.
            String replyText = mContext.getResources().getString(R.string.comment_child_hint).replace("%%", info.getTorealname());

            replyText = replyText + info.getContent();
            holder.txt_content.setText(Html.fromHtml(replyText));
        }

        // Rebound on every call so the captured reply matches the row's current item. Only the
        // reply is passed, not its position.
        holder.linear_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onChildClick(info);
                }
            }
        });

        return convertView;
    }

    public void setOnCommentChildListener(OnCommentChildListener listener) {
        this.mListener = listener;
    }

    public interface OnCommentChildListener {
        void onChildClick(CommentChlidItemInfo childInfo);
    }

    private class ViewHolder {
        private LinearLayout linear_child;

        private XCRoundRectImageView img_header;
        private ImageView img_role;
        private TextView txt_name;
        private TextView txt_time;
        private TextView txt_content;
    }
}
