/*
 * Renders one day's posts, each as an optional text block plus a link card, an image grid of up to
 * four pictures, or a video thumbnail, depending on getCircletype. Because rows are recycled,
 * getView first hides every optional part through setEmpty and resets the content height; only
 * then does the type-specific helper show what it needs. All media load through one Glide
 * RequestManager, which prepends a fixed host prefix to each relative path. A tap anywhere on the
 * post goes to the OnDynamicItemListener with the post's data.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.webapi.vo.PersonalDynamicDataItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class PersonalDynamicItemAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;
    private List<PersonalDynamicDataItemInfo> dynamicDataItemInfoList;

    /**
     * Pixel size of the size_280 dimension, used as the fixed height of the content area only
     * while an image grid is shown.
     */
    private int height;
    /**
     * Count label template; its "%%" placeholder is replaced by the number of images in a post.
     */
    private String num;

    private OnDynamicItemListener mListener;

    /**
     * Created with Glide.with(mContext), so loads follow that context's lifecycle; one manager
     * serves every row.
     */
    private RequestManager glideMng;

    public PersonalDynamicItemAdapter(Context mContext, List<PersonalDynamicDataItemInfo> list){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        dynamicDataItemInfoList = list;
        glideMng = Glide.with(mContext);

        num = mContext.getResources().getString(R.string.personal_dynamic_num);
        height = mContext.getResources().getDimensionPixelSize(R.dimen.size_280);
    }

    @Override
    public int getCount() {
        return dynamicDataItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamicDataItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dynamic_personal_list_item_view, parent, false);
            holder.linear_dynamic = (LinearLayout) convertView.findViewById(R.id.linear_dynamic);
            holder.linear_nomal = (LinearLayout) convertView.findViewById(R.id.linear_nomal);

            holder.linear_video = (RelativeLayout) convertView.findViewById(R.id.linear_video);
            holder.img_thumb = (ImageView) convertView.findViewById(R.id.img_thumb);

            holder.linear_img = (RelativeLayout) convertView.findViewById(R.id.linear_img);
            holder.linear_one = (LinearLayout) convertView.findViewById(R.id.linear_one);
            holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
            holder.divide3 = convertView.findViewById(R.id.divide3);
            holder.img_four = (ImageView) convertView.findViewById(R.id.img_four);
            holder.divide = convertView.findViewById(R.id.divide);
            holder.linear_two = (LinearLayout) convertView.findViewById(R.id.linear_two);
            holder.img_two = (ImageView) convertView.findViewById(R.id.img_two);
            holder.divide2 = convertView.findViewById(R.id.divide2);
            holder.img_three = (ImageView) convertView.findViewById(R.id.img_three);

            holder.linear_content = (RelativeLayout) convertView.findViewById(R.id.linear_content);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);

            holder.linear_dylink = (LinearLayout) convertView.findViewById(R.id.linear_dylink);
            holder.linear_link = (LinearLayout) convertView.findViewById(R.id.linear_link);
            holder.txt_link_content = (TextView) convertView.findViewById(R.id.txt_link_content);
            holder.img_link = (ImageView) convertView.findViewById(R.id.img_link);
            holder.txt_link = (TextView) convertView.findViewById(R.id.txt_link);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below reports this bind's post, not whatever post a
        // recycled view showed before.
        final PersonalDynamicDataItemInfo info = dynamicDataItemInfoList.get(position);

        // The order matters: setEmpty and the height reset must run before the type branch, or a
        // recycled row would keep panels or a fixed height from its previous post.
        setEmpty(holder);
        // Restores wrap-content height, which setImgList replaces with the fixed height; without
        // this a text-only post reusing an image row would stay tall.
        holder.linear_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The text block is shown only for a non-empty message, but the text is always set so a
        // recycled view never shows stale text. Link and video posts may change this visibility
        // again below.
        if(!TextUtils.isEmpty(info.getMsg())){
            holder.linear_nomal.setVisibility(View.VISIBLE);
        }
        holder.txt_content.setText(info.getMsg());

        // Any type other than 1, 2 or 3 shows only the text block handled above.
        int type = info.getCircletype();
        if(type == 1){//链接
            setLinkContent(holder, info);
        }else if(type == 2){//图片
            setImgList(holder, info.getPic());
        }else if(type == 3){//视频
            setVideo(holder, info);
        }

        // A listener is installed on every bind, replacing the one from the view's previous use.
        holder.linear_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onItemClick(info);
                }
            }
        });

        return convertView;
    }

    /**
     * Hides every optional panel, image slot, divider and the count label, leaving a text-free
     * baseline. txt_link_content and img_thumb are not touched here, because setLinkContent and
     * setVideo set them whenever their panel becomes visible.
     */
    private void setEmpty(ViewHolder holder){
        holder.linear_nomal.setVisibility(View.GONE);
        holder.linear_video.setVisibility(View.GONE);
        holder.linear_img.setVisibility(View.GONE);
        holder.linear_one.setVisibility(View.GONE);
        holder.img_one.setVisibility(View.GONE);
        holder.divide3.setVisibility(View.GONE);
        holder.img_four.setVisibility(View.GONE);
        holder.divide.setVisibility(View.GONE);
        holder.linear_two.setVisibility(View.GONE);
        holder.img_two.setVisibility(View.GONE);
        holder.divide2.setVisibility(View.GONE);
        holder.img_three.setVisibility(View.GONE);
        holder.txt_num.setVisibility(View.GONE);
        holder.linear_dylink.setVisibility(View.GONE);
        holder.linear_link.setVisibility(View.GONE);
    }

    /**
     * With a URL, the message moves from the normal text block into the link card
     * (txt_link_content) and the block is hidden, so the text is not shown twice. Without a URL
     * the card stays hidden, and a non-empty message still appears in the normal block.
     */
    private void setLinkContent(ViewHolder holder, PersonalDynamicDataItemInfo info){
        if(TextUtils.isEmpty(info.getUrl())){
            holder.linear_dylink.setVisibility(View.GONE);
            holder.linear_link.setVisibility(View.GONE);
        }else{
            holder.linear_nomal.setVisibility(View.GONE);
            holder.linear_dylink.setVisibility(View.VISIBLE);
            holder.linear_link.setVisibility(View.VISIBLE);
            holder.txt_link.setText(info.getUrltitle());

            if(TextUtils.isEmpty(info.getMsg())){
                holder.txt_link_content.setVisibility(View.GONE);
            }else{
                holder.txt_link_content.setVisibility(View.VISIBLE);
                holder.txt_link_content.setText(info.getMsg());
            }

            // A picture path gets the host prefix and is center-cropped into the card, showing the
            // link placeholder while it loads. DiskCacheStrategy.SOURCE caches the downloaded
            // source data rather than the resized result.
            if(!TextUtils.isEmpty(info.getUrlpic())) {
                String url = "http://www.media-host.example" + info.getUrlpic();
                glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.friend_circle_link_empty).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_link);
            }else{
                // Cancels any pending load into this recycled ImageView first, so a late image
                // from an earlier post cannot replace the placeholder set next.
                Glide.clear(holder.img_link);
                holder.img_link.setImageResource(R.mipmap.friend_circle_link_empty);
            }
        }
    }

    /**
     * Unlike the link case, the text block is forced visible here even when the message is empty.
     * The thumbnail URL is built from getVideopic without an emptiness check.
     */
    private void setVideo(ViewHolder holder, PersonalDynamicDataItemInfo info){
        if(TextUtils.isEmpty(info.getVideo())){
            holder.linear_video.setVisibility(View.GONE);
        }else{
            holder.linear_nomal.setVisibility(View.VISIBLE);
            holder.linear_video.setVisibility(View.VISIBLE);

            String url = "http://www.media-host.example" + info.getVideopic();
            glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.friend_circle_video_empty).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_thumb);
        }
    }

    /**
     * Takes a comma-separated list of relative image paths. A non-empty list shows the grid and
     * count label and fixes the content area to the size_280 height; getView resets that height on
     * the next bind.
     */
    private void setImgList(ViewHolder holder, String imageList){
        if(TextUtils.isEmpty(imageList)){
            holder.linear_img.setVisibility(View.GONE);
            holder.linear_one.setVisibility(View.GONE);
            holder.img_one.setVisibility(View.GONE);
            holder.divide3.setVisibility(View.GONE);
            holder.img_four.setVisibility(View.GONE);
            holder.divide.setVisibility(View.GONE);
            holder.linear_two.setVisibility(View.GONE);
            holder.img_two.setVisibility(View.GONE);
            holder.divide2.setVisibility(View.GONE);
            holder.img_three.setVisibility(View.GONE);
            holder.txt_num.setVisibility(View.GONE);
        }else{
            holder.linear_img.setVisibility(View.VISIBLE);
            holder.linear_nomal.setVisibility(View.VISIBLE);
            holder.txt_num.setVisibility(View.VISIBLE);
            holder.linear_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));

            // String.split drops trailing empty strings, so "a,b," gives two paths, while a
            // leading comma keeps an empty first entry.
            String[] imgList = imageList.split(",");
            // The label shows the full count even beyond four. For six paths the text reads with
            // 6, yet only the first four slots below are filled.
            holder.txt_num.setText(num.replace("%%", "" + imgList.length));

            // Slots fill cumulatively: one path fills the first slot, two add the second, three
            // add the third, and four or more fill all four, ignoring any extras.
            if (imgList.length == 1) {
                setOneImg(holder, imgList[0]);
            }else if (imgList.length == 2) {
                setOneImg(holder, imgList[0]);
                setTwoImg(holder, imgList[1]);
            }else if (imgList.length == 3) {
                setOneImg(holder, imgList[0]);
                setTwoImg(holder, imgList[1]);
                setThreeImg(holder, imgList[2]);
            }else if(imgList.length > 3){
                setOneImg(holder, imgList[0]);
                setTwoImg(holder, imgList[1]);
                setThreeImg(holder, imgList[2]);
                setFourImg(holder, imgList[3]);
            }
        }
    }

    /**
     * The first slot needs no divider; it shows its container and image, then loads the prefixed
     * path with the image placeholder.
     */
    private void setOneImg(ViewHolder holder, String img){
        holder.linear_one.setVisibility(View.VISIBLE);
        holder.img_one.setVisibility(View.VISIBLE);

        String url = "http://www.media-host.example" + img;
        glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.friend_circle_img_empty).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_one);
    }

    /**
     * The second slot also turns on its container and the divider before it. Like the other slot
     * helpers, it relies on setEmpty having hidden these views for posts with fewer images.
     */
    private void setTwoImg(ViewHolder holder, String img){
        holder.divide.setVisibility(View.VISIBLE);
        holder.linear_two.setVisibility(View.VISIBLE);
        holder.img_two.setVisibility(View.VISIBLE);

        String url = "http://www.media-host.example" + img;
        glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.friend_circle_img_empty).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_two);
    }

    /**
     * The third slot shows divide2 and its image; it lives inside the second slot's container,
     * which setTwoImg already made visible.
     */
    private void setThreeImg(ViewHolder holder, String img){
        holder.divide2.setVisibility(View.VISIBLE);
        holder.img_three.setVisibility(View.VISIBLE);

        String url = "http://www.media-host.example" + img;
        glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.friend_circle_img_empty).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_three);
    }

    /**
     * The fourth slot shows divide3 and img_four; setImgList calls it only when at least four
     * paths exist, after the other three slots.
     */
    private void setFourImg(ViewHolder holder, String img){
        holder.divide3.setVisibility(View.VISIBLE);
        holder.img_four.setVisibility(View.VISIBLE);

        String url = "http://www.media-host.example" + img;
        glideMng.load(url).asBitmap().centerCrop().placeholder(R.mipmap.friend_circle_img_empty).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_four);
    }

    /**
     * Caches the views found once per inflated row so recycled rows skip findViewById. The field
     * names match the layout ids they are looked up by.
     */
    private class ViewHolder {
        LinearLayout linear_dynamic, linear_nomal;
        RelativeLayout linear_content, linear_video, linear_img;
        TextView txt_content, txt_num, txt_link_content, txt_link;
        LinearLayout linear_two, linear_one;
        ImageView img_one, img_two, img_three, img_four, img_thumb, img_link;
        View divide, divide2, divide3;

        LinearLayout linear_dylink, linear_link;
    }

    public void setOnDynamicItemListener(OnDynamicItemListener mListener){
        this.mListener = mListener;
    }

    /**
     * Receives the data object of the tapped post. PersonalDynamicAdapter implements it to add the
     * day row's position.
     */
    public interface OnDynamicItemListener{
        public void onItemClick(PersonalDynamicDataItemInfo info);
    }
}
