/*
 * Binds each friend-circle post in a list to a recycled row. A row shows the avatar, role badge,
 * name, message with a collapse/expand toggle, time, at most one attachment (link, a picture grid
 * of up to nine, or a video thumbnail), the likers and a nested comment list. getView reuses rows
 * through ViewHolder and first hides every optional section with setEmptyType. It then reshows
 * only what the post's circletype and data call for, so content from a previously bound post does
 * not leak through. User actions go to the one OnFriendListListener, and each is dropped while
 * none is set.
 */
package com.cyvadex.elinkheart.adapter.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.webapi.vo.FriendCircleZanInfo;
import com.cyvadex.common.ui.webapi.vo.GetFriendCircleListItemInfo;
import com.cyvadex.common.ui.webapi.vo.GetFriendCommentItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.elinkheart.common.PraiseTextView;
import com.cyvadex.rongcloud.chat.base.EAApplication;

import java.util.List;

public class FriendCircleAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private RequestManager glideMng;
    /**
     * Held by reference, not copied; getCount reads its size on every call, so the caller's
     * changes appear after notifyDataSetChanged or setData.
     */
    private List<GetFriendCircleListItemInfo> friendCircleList;
    /**
     * Width and height in pixels given to each picture row; both are computed once in the
     * constructor from the screen width at that moment.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;

    /**
     * Toggle label shown while a long message is collapsed; otherTxt is the label shown while it
     * is expanded.
     */
    private String allTxt = "";
    private String otherTxt = "";

    private OnFriendListListener mListener;

    /**
     * Supplies the signed-in user, whose username is compared with each post's author to decide
     * whether the delete action appears.
     */
    private EAApplication eaApplication;

    public FriendCircleAdapter(Context context, EAApplication eaApplication, List<GetFriendCircleListItemInfo> friendCircleList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.glideMng = Glide.with(mContext);
        //图片参数
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Row width is the screen width minus a fixed dimension, e.g. a 1080 px screen with that
        // dimension resolving to 290 px gives 790 px.
        imgWidth = width - mContext.getResources().getDimensionPixelSize(R.dimen.size_290);
        // One third of the row width after subtracting a further dimension, so a row is about as
        // tall as one cell is wide; with 790 and 20 px this gives 770 / 3 = 256 after integer
        // division.
        imgHeight = (imgWidth - mContext.getResources().getDimensionPixelSize(R.dimen.size_20)) / 3;
        this.friendCircleList = friendCircleList;

        allTxt = mContext.getResources().getString(R.string.circle_friend_all_txt);
        otherTxt = mContext.getResources().getString(R.string.circle_friend_other_txt);

        this.eaApplication = eaApplication;
    }

    @Override
    public int getCount() {
        return friendCircleList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its children; the holder is stored in the view's
        // tag so later binds of the same view skip every findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attach set to false lets the inflated root pick up layout
            // params from the list without adding it to the parent, which the adapter must not do.
            convertView = inflater.inflate(R.layout.friend_circle_list_item, parent, false);
            holder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
            holder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_content_btn = (TextView) convertView.findViewById(R.id.txt_content_btn);
            holder.linear_one_img = (LinearLayout) convertView.findViewById(R.id.linear_one_img);
            holder.linear_img_one = (RelativeLayout) convertView.findViewById(R.id.linear_img_one);
            holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
            holder.linear_img_two = (RelativeLayout) convertView.findViewById(R.id.linear_img_two);
            holder.img_two = (ImageView) convertView.findViewById(R.id.img_two);
            holder.linear_img_three = (RelativeLayout) convertView.findViewById(R.id.linear_img_three);
            holder.img_three = (ImageView) convertView.findViewById(R.id.img_three);
            holder.divide = convertView.findViewById(R.id.divide);

            holder.linear_two_img = (LinearLayout) convertView.findViewById(R.id.linear_two_img);
            holder.linear_img_four = (RelativeLayout) convertView.findViewById(R.id.linear_img_four);
            holder.img_four = (ImageView) convertView.findViewById(R.id.img_four);
            holder.linear_img_five = (RelativeLayout) convertView.findViewById(R.id.linear_img_five);
            holder.img_five = (ImageView) convertView.findViewById(R.id.img_five);
            holder.linear_img_six = (RelativeLayout) convertView.findViewById(R.id.linear_img_six);
            holder.img_six = (ImageView) convertView.findViewById(R.id.img_six);
            holder.divide2 = convertView.findViewById(R.id.divide2);

            holder.linear_three_img = (LinearLayout) convertView.findViewById(R.id.linear_three_img);
            holder.divide3 = convertView.findViewById(R.id.divide3);
            holder.linear_img_seven = (RelativeLayout) convertView.findViewById(R.id.linear_img_seven);
            holder.img_seven = (ImageView) convertView.findViewById(R.id.img_seven);
            holder.linear_img_eight = (RelativeLayout) convertView.findViewById(R.id.linear_img_eight);
            holder.img_eight = (ImageView) convertView.findViewById(R.id.img_eight);
            holder.linear_img_nine = (RelativeLayout) convertView.findViewById(R.id.linear_img_nine);
            holder.img_nine = (ImageView) convertView.findViewById(R.id.img_nine);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
            holder.img_commend = (ImageView) convertView.findViewById(R.id.img_commend);
            holder.linear_commend = (LinearLayout) convertView.findViewById(R.id.linear_commend);
            holder.mylistview = (MyListView) convertView.findViewById(R.id.mylistview);
            //链接
            holder.linear_link = (LinearLayout) convertView.findViewById(R.id.linear_link);
            holder.img_link = (ImageView) convertView.findViewById(R.id.img_link);
            holder.txt_link = (TextView) convertView.findViewById(R.id.txt_link);
            //视频
            holder.linear_video = (LinearLayout) convertView.findViewById(R.id.linear_video);
            holder.img_thumb = (ImageView) convertView.findViewById(R.id.img_thumb);
            //点赞
            holder.linear_up = (LinearLayout) convertView.findViewById(R.id.linear_up);
            holder.flowlayout_up = (PraiseTextView) convertView.findViewById(R.id.flowlayout_up);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置删除按钮的显示
        holder.txt_delete.setVisibility(View.GONE);
        final GetFriendCircleListItemInfo info = friendCircleList.get(position);
        // The delete action appears only when the post's username equals the current user's
        // username.
        if (info.getUsername().equals(eaApplication.getCurUser().getUsername())) {
            holder.txt_delete.setVisibility(View.VISIBLE);
        }

        //头像
        String userface = info.getUserface();
        if (!TextUtils.isEmpty(userface)) {
            // Only non-empty avatar paths go through getPictureHeaderDir; an empty value is handed
            // to Glide unchanged, which leaves the default header image in place.
            userface = PictureDivisionUtil.getPictureHeaderDir(userface);
        }
        // DiskCacheStrategy.SOURCE makes Glide cache the originally downloaded data, so revisiting
        // a row does not download the avatar again.
        glideMng.load(userface)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_header);

        // 分组判断显示对应的标识
        holder.img_role.setVisibility(View.VISIBLE);
        // getRoleImg returns -1 when the group has no badge; the badge was set VISIBLE just
        // before, because a recycled row may still have it hidden.
        int imgId = PictureDivisionUtil.getRoleImg(info.getGroupid());
        if (imgId == -1) {
            holder.img_role.setVisibility(View.GONE);
        } else {
            holder.img_role.setImageResource(imgId);
        }

        holder.txt_name.setText(info.getRealname());
        PictureDivisionUtil.setCompanyLogo(mContext, holder.txt_name, info.getIsuser(), info.getCompanyclass());

        //内容
        if (info.getMsg().length() < 60) {
            //不需要展开
            holder.txt_content_btn.setVisibility(View.GONE);
        } else {
            // Messages of 60 characters or more get the toggle; e.g. a 59-character message never
            // shows it, while a 60-character one does.
            holder.txt_content_btn.setVisibility(View.VISIBLE);
            // The expanded flag lives on the post object, so a post keeps its state when it
            // scrolls away and is bound again into another view.
            if (info.isConetntShow()) {
                //显示(已展开)
                holder.txt_content.setMaxLines(Integer.MAX_VALUE);
                // Changing the line limit alone may not re-measure the text, so a layout pass is
                // requested to resize the row.
                holder.txt_content.requestLayout();
                holder.txt_content_btn.setText(otherTxt);
            } else {
                //未展开
                holder.txt_content.setMaxLines(3);
                holder.txt_content.requestLayout();
                holder.txt_content_btn.setText(allTxt);
            }
        }

        holder.txt_content.setText(info.getMsg());
        holder.txt_time.setText(DateUtil.timeLogic(info.getCreatedate()));

        //图片设置
        setEmptyType(holder);
        // setEmptyType has already hidden the attachment sections, so at most one branch reshows a
        // section; a circletype outside 1 to 3 shows no attachment.
        int type = info.getCircletype();
        if (type == 1) {
            //链接
            setLinkContent(holder, info);
        } else if (type == 2) {
            //图文
            setImgList(holder, info.getPic());
        } else if (type == 3) {
            //视频
            setVideo(holder, info);
        }

        // Runs after setEmptyType, which also hid the likes section, so the likes come back only
        // when this post has likers.
        setUp(holder, info);

        //评论
        final List<GetFriendCommentItemInfo> childdata = info.getChilddata();
        // A new FriendCommendAdapter is built on every bind, so the nested list always reflects
        // this post's current childdata.
        if (childdata.size() == 0) {
            holder.linear_commend.setVisibility(View.GONE);
        } else {
            holder.linear_commend.setVisibility(View.VISIBLE);
            FriendCommendAdapter adapter = new FriendCommendAdapter(mContext, childdata);
            adapter.setOnFriendCommentListener(new FriendCommendAdapter.OnFriendCommentListener() {

                @Override
                public void onItemClick(GetFriendCommentItemInfo commentInfo) {
                    // Reports the outer post position and post together with the tapped comment,
                    // so the listener knows which post the reply belongs to.
                    if (mListener != null) mListener.onReplay(position, info, commentInfo);
                }

                @Override
                public void onCommentNameClick(String username) {
                    if (mListener != null) mListener.onPersonalDynamic(username);
                }
            });
            holder.mylistview.setAdapter(adapter);
        }
        // holder is assigned in two branches, so a final copy is needed for the anonymous click
        // listener to capture it.
        final ViewHolder clickHolder = holder;
        holder.txt_content_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag on the post, then updates the views directly without rebinding;
                // the next bind reads the same flag and redraws the same state.
                if (info.isConetntShow()) {
                    info.setConetntShow(false);
                    //收起
                    clickHolder.txt_content.setMaxLines(3);
                    clickHolder.txt_content.requestLayout();
                    clickHolder.txt_content_btn.setText(allTxt);
                } else {
                    info.setConetntShow(true);
                    //展开
                    clickHolder.txt_content.setMaxLines(Integer.MAX_VALUE);
                    clickHolder.txt_content.requestLayout();
                    clickHolder.txt_content_btn.setText(otherTxt);
                }
            }
        });
        // Listeners are re-set on every bind so each captures the post now shown; any listener
        // left from an earlier post in a recycled view is replaced.
        holder.linear_link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onLinkClick(info);
            }
        });
        holder.img_thumb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onVideoClick(info);
            }
        });
        // The avatar and the name both open the author's personal dynamic with the author's
        // username.
        holder.img_header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onPersonalDynamic(info.getUsername());
            }
        });
        holder.txt_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onPersonalDynamic(info.getUsername());
            }
        });
        holder.txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter position and post; removing the post from the list is left to
                // the listener.
                if (mListener != null) mListener.onDeleteDynamic(position, info);
            }
        });
        // Wires the nine picture cells and the comment icon; kept in a helper because it needs the
        // same position and post as the listeners above.
        setOnClickListener(holder, position, info);

        return convertView;
    }

    /**
     * Hides the link, picture rows with their dividers, video and likes, giving getView a blank
     * row for the selected section to reshow.
     */
    private void setEmptyType(ViewHolder holder) {
        holder.linear_link.setVisibility(View.GONE);
        holder.linear_one_img.setVisibility(View.GONE);
        holder.divide.setVisibility(View.GONE);
        holder.linear_two_img.setVisibility(View.GONE);
        holder.divide2.setVisibility(View.GONE);
        holder.linear_three_img.setVisibility(View.GONE);
        holder.divide3.setVisibility(View.GONE);
        holder.linear_video.setVisibility(View.GONE);
        holder.linear_up.setVisibility(View.GONE);
    }

    private void setUp(ViewHolder holder, final GetFriendCircleListItemInfo info) {
        // zandata is expected to be non-null; an empty list hides the likes section.
        List<FriendCircleZanInfo> zandata = info.getZandata();
        if (zandata.size() == 0) {
            holder.linear_up.setVisibility(View.GONE);
        } else {
            holder.linear_up.setVisibility(View.VISIBLE);
            holder.flowlayout_up.setData(zandata);
            holder.flowlayout_up.setNameTextColor(mContext.getResources().getColor(R.color.bg_theme));
            // Liker names are separated with a full-width comma.
            holder.flowlayout_up.setMiddleStr("，");
            holder.flowlayout_up.setonPraiseListener(new PraiseTextView.onPraiseClickListener() {
                @Override
                public void onClick(int position, FriendCircleZanInfo info) {
                    // This info is the tapped liker, which shadows the post parameter, so the
                    // username passed is the liker's and not the author's.
                    if (mListener != null) mListener.onPersonalDynamic(info.getUsername());
                }

                @Override
                public void onOtherClick() {
                }
            });
        }
    }

    private void setVideo(ViewHolder holder, GetFriendCircleListItemInfo info) {
        // A type-3 post whose video field is empty shows no video section at all, even though the
        // type asks for one.
        if (TextUtils.isEmpty(info.getVideo())) {
            holder.linear_video.setVisibility(View.GONE);
        } else {
            holder.linear_video.setVisibility(View.VISIBLE);
            // The stored thumbnail path is appended to a fixed host prefix, the same prefix used
            // for grid pictures, so videopic is expected to be a path.
            String videopic = "http://www.circle-host.example" + info.getVideopic();
            glideMng.load(videopic)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_video_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_thumb);
        }
    }

    private void setLinkContent(ViewHolder holder, GetFriendCircleListItemInfo info) {
        // A type-1 post without a url shows nothing; otherwise the title text is always set and
        // the picture follows.
        if (TextUtils.isEmpty(info.getUrl())) {
            holder.linear_link.setVisibility(View.GONE);
        } else {
            holder.linear_link.setVisibility(View.VISIBLE);
            holder.txt_link.setText(info.getUrltitle());
            if (TextUtils.isEmpty(info.getUrlpic())) {
                //没有图片时显示默认图
                Glide.clear(holder.img_link);
                holder.img_link.setImageResource(R.mipmap.friend_circle_link_empty);
            } else {
                // Unlike grid pictures and video thumbnails, the link picture is loaded as given,
                // with no host prefix.
                String urlpic = info.getUrlpic();
                glideMng.load(urlpic)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.friend_circle_link_empty)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.img_link);
            }
        }
    }

    /**
     * 设置图片数据
     *
     * @param holder
     * @param images
     */
    private void setImgList(ViewHolder holder, String images) {
        // Empty or null picture data hides all three rows and their dividers.
        if (TextUtils.isEmpty(images)) {
            holder.linear_one_img.setVisibility(View.GONE);
            holder.divide.setVisibility(View.GONE);
            holder.linear_two_img.setVisibility(View.GONE);
            holder.divide2.setVisibility(View.GONE);
            holder.linear_three_img.setVisibility(View.GONE);
            holder.divide3.setVisibility(View.GONE);
        } else {
            //根据逗号分隔为数组逐条添加
            String[] imgList = images.split(",");
            // The number of rows shown is the picture count divided by three and rounded up: 1 to
            // 3 pictures show one row, 4 to 6 show two, 7 or more show three; entries past the
            // ninth are never shown.
            if (imgList.length <= 3) {
                holder.linear_one_img.setVisibility(View.VISIBLE);
                holder.divide.setVisibility(View.VISIBLE);
                holder.linear_two_img.setVisibility(View.GONE);
                holder.divide2.setVisibility(View.GONE);
                holder.linear_three_img.setVisibility(View.GONE);
                holder.divide3.setVisibility(View.GONE);
                showOneImg(holder, imgList);
            } else if (imgList.length <= 6) {
                holder.linear_one_img.setVisibility(View.VISIBLE);
                holder.divide.setVisibility(View.VISIBLE);
                holder.linear_two_img.setVisibility(View.VISIBLE);
                holder.divide2.setVisibility(View.VISIBLE);
                holder.linear_three_img.setVisibility(View.GONE);
                holder.divide3.setVisibility(View.GONE);
                showOneImg(holder, imgList);
                showTwoImg(holder, imgList);
            } else {
                holder.linear_one_img.setVisibility(View.VISIBLE);
                holder.divide.setVisibility(View.VISIBLE);
                holder.linear_two_img.setVisibility(View.VISIBLE);
                holder.divide2.setVisibility(View.VISIBLE);
                holder.linear_three_img.setVisibility(View.VISIBLE);
                holder.divide3.setVisibility(View.VISIBLE);
                showOneImg(holder, imgList);
                showTwoImg(holder, imgList);
                showThreeImg(holder, imgList);
            }
        }
    }

    /**
     * Fills cells 0 to 2. The three cells start INVISIBLE instead of GONE so they still take up
     * space; with two pictures the third slot stays empty, and the first two keep their columns
     * instead of stretching.
     */
    private void showOneImg(ViewHolder holder, String[] imgList) {
        holder.linear_one_img.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
        holder.linear_img_one.setVisibility(View.INVISIBLE);
        holder.linear_img_two.setVisibility(View.INVISIBLE);
        holder.linear_img_three.setVisibility(View.INVISIBLE);

        if (imgList.length > 0) {
            // Each cell's URL is the fixed host prefix followed by the comma-separated entry at
            // the same index.
            String url = "http://www.circle-host.example" + imgList[0];
            holder.linear_img_one.setVisibility(View.VISIBLE);
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_one);
        }

        if (imgList.length > 1) {
            holder.linear_img_two.setVisibility(View.VISIBLE);
            String url = "http://www.circle-host.example" + imgList[1];
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_two);
        }

        if (imgList.length > 2) {
            holder.linear_img_three.setVisibility(View.VISIBLE);
            String url = "http://www.circle-host.example" + imgList[2];
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_three);
        }
    }

    /**
     * Fills cells 3 to 5 of the second row, in the same way as showOneImg; it is called only when
     * there are at least four entries.
     */
    private void showTwoImg(ViewHolder holder, String[] imgList) {
        holder.linear_two_img.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
        holder.linear_img_four.setVisibility(View.INVISIBLE);
        holder.linear_img_five.setVisibility(View.INVISIBLE);
        holder.linear_img_six.setVisibility(View.INVISIBLE);
        if (imgList.length > 3) {
            holder.linear_img_four.setVisibility(View.VISIBLE);
            String url = "http://www.circle-host.example" + imgList[3];
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_four);
        }

        if (imgList.length > 4) {
            holder.linear_img_five.setVisibility(View.VISIBLE);
            String url = "http://www.circle-host.example" + imgList[4];
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_five);
        }

        if (imgList.length > 5) {
            holder.linear_img_six.setVisibility(View.VISIBLE);
            String url = "http://www.circle-host.example" + imgList[5];
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_six);
        }
    }

    /**
     * Fills cells 6 to 8 of the third row; it is called only when there are at least seven
     * entries, and any entry past index 8 is ignored.
     */
    private void showThreeImg(ViewHolder holder, String[] imgList) {
        holder.linear_three_img.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
        holder.linear_img_seven.setVisibility(View.INVISIBLE);
        holder.linear_img_eight.setVisibility(View.INVISIBLE);
        holder.linear_img_nine.setVisibility(View.INVISIBLE);
        if (imgList.length > 6) {
            holder.linear_img_seven.setVisibility(View.VISIBLE);
            String url = "http://www.circle-host.example" + imgList[6];
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_seven);
        }

        if (imgList.length > 7) {
            holder.linear_img_eight.setVisibility(View.VISIBLE);
            String url = "http://www.circle-host.example" + imgList[7];
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_eight);
        }

        if (imgList.length > 8) {
            holder.linear_img_nine.setVisibility(View.VISIBLE);
            String url = "http://www.circle-host.example" + imgList[8];
            glideMng.load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.friend_circle_img_empty)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_nine);
        }
    }


    /**
     * Each picture cell reports its fixed index 0 to 8, which matches the entry's position in the
     * comma-separated pic string, so the listener can find the tapped picture.
     */
    private void setOnClickListener(ViewHolder holder, final int position, final GetFriendCircleListItemInfo item) {
        holder.img_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(0, item);
            }
        });
        holder.img_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(1, item);
            }
        });
        holder.img_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(2, item);
            }
        });
        holder.img_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(3, item);
            }
        });
        holder.img_five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(4, item);
            }
        });
        holder.img_six.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(5, item);
            }
        });
        holder.img_seven.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(6, item);
            }
        });
        holder.img_eight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(7, item);
            }
        });
        holder.img_nine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(8, item);
            }
        });
        holder.img_commend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the tapped icon view itself along with the post position and post.
                if (mListener != null) mListener.onCommendClick(v, position, item);
            }
        });
    }

    /**
     * Replaces the list reference and redraws every visible row.
     */
    public void setData(List<GetFriendCircleListItemInfo> friendCircleList) {
        this.friendCircleList = friendCircleList;
        notifyDataSetChanged();
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops all callbacks.
     */
    public void setOnFriendListListener(OnFriendListListener listener) {
        this.mListener = listener;
    }

    /**
     * One instance per inflated row, caching each child view that binding touches; the nine
     * picture cells map to indices 0 to 8 across three rows.
     */
    private class ViewHolder {
        ImageView img_header;
        ImageView img_role;
        TextView txt_name;
        TextView txt_content;
        TextView txt_content_btn;

        LinearLayout linear_one_img;//第一行图片
        RelativeLayout linear_img_one;

        ImageView img_one;

        RelativeLayout linear_img_two;

        ImageView img_two;

        RelativeLayout linear_img_three;

        ImageView img_three;

        View divide;


        LinearLayout linear_two_img;//第二行图片

        RelativeLayout linear_img_four;

        ImageView img_four;

        RelativeLayout linear_img_five;

        ImageView img_five;

        RelativeLayout linear_img_six;

        ImageView img_six;

        View divide2;


        LinearLayout linear_three_img;//第三行图片
        View divide3;

        RelativeLayout linear_img_seven;

        ImageView img_seven;

        RelativeLayout linear_img_eight;

        ImageView img_eight;

        RelativeLayout linear_img_nine;

        ImageView img_nine;

        TextView txt_time;
        TextView txt_delete;
        ImageView img_commend;
        LinearLayout linear_commend;
        MyListView mylistview;

        LinearLayout linear_link;
        ImageView img_link;
        TextView txt_link;

        LinearLayout linear_video;
        ImageView img_thumb;

        LinearLayout linear_up;
        PraiseTextView flowlayout_up;
    }

    /**
     * Receives every user action from the rows.
     */
    public interface OnFriendListListener {
        /**
         * pos is the picture index 0 to 8 within the post, not the list position.
         */
        public void onItemClick(int pos, GetFriendCircleListItemInfo info);

        public void onCommendClick(View root, int position, GetFriendCircleListItemInfo info);

        /**
         * parentPostion is the post's list position; itemInfo is the tapped comment inside that
         * post.
         */
        public void onReplay(int parentPostion, GetFriendCircleListItemInfo parentItemInfo, GetFriendCommentItemInfo itemInfo);

        public void onLinkClick(GetFriendCircleListItemInfo info);

        public void onVideoClick(GetFriendCircleListItemInfo info);

        /**
         * Called with the post author's username from the avatar or name, a commenter's username
         * from the comment list, or a liker's username from the likes.
         */
        public void onPersonalDynamic(String UserCode);

        /**
         * Called only from the delete action, which appears only on the current user's own posts.
         */
        public void onDeleteDynamic(int postion, GetFriendCircleListItemInfo itemInfo);
    }

}
