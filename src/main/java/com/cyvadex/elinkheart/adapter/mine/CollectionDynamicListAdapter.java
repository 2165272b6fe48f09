/*
 * Binds a list of collected posts to ListView rows, reusing row views through a ViewHolder kept as
 * each view's tag. For each row, getView first calls setEmpty to hide every optional section. It
 * then fills the role badge, avatar, name, time and text. Finally it dispatches on the item's
 * circletype to setLinkContent, setImgList or setVideo, which switch on the sections they fill.
 * All images load through one Glide RequestManager created from the constructor's context. Row
 * taps go to the listener set with setOnCollectionDynamicListListener, if one is set.
 */
package com.cyvadex.elinkheart.adapter.mine;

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
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.CollectionDynamicItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

/**
 * 收藏的动态
 *
 */
public class CollectionDynamicListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Backing list, held by reference exactly as passed to the constructor or setData. It must be
	 * non-null, because getCount and getView read it directly.
	 */
	private List<CollectionDynamicItemInfo> collectionList;

    /**
     * Created once from the constructor's context and reused for every image load in this adapter.
     */
    private RequestManager glideMng;  //图片加载

	public CollectionDynamicListAdapter(Context context, List<CollectionDynamicItemInfo> mList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.collectionList = mList;

        glideMng = Glide.with(context);
	}

	@Override
	public int getCount() {
		return collectionList.size();
	}

	@Override
	public Object getItem(int position) {
		return collectionList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;

		// A null convertView means there is no recycled row: inflate one, look up its child views
		// once and keep them in a ViewHolder as the tag. Otherwise reuse the holder stored on the
		// recycled row.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.collection_dynamic_list_item, parent, false);

			holder.img_header = (XCRoundRectImageView) view.findViewById(R.id.img_header);
			holder.img_role = (ImageView) view.findViewById(R.id.img_role);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			holder.linear_nomal = (LinearLayout) view.findViewById(R.id.linear_nomal);
			holder.linear_video = (RelativeLayout) view.findViewById(R.id.linear_video);
			holder.img_thumb = (ImageView) view.findViewById(R.id.img_thumb);
			holder.linear_img = (RelativeLayout) view.findViewById(R.id.linear_img);
			holder.linear_one = (LinearLayout) view.findViewById(R.id.linear_one);
			holder.img_one = (ImageView) view.findViewById(R.id.img_one);
			holder.divide3 = view.findViewById(R.id.divide3);
			holder.img_four = (ImageView) view.findViewById(R.id.img_four);
			holder.divide = view.findViewById(R.id.divide);
			holder.linear_two = (LinearLayout) view.findViewById(R.id.linear_two);
			holder.img_two = (ImageView) view.findViewById(R.id.img_two);
			holder.divide2 = view.findViewById(R.id.divide2);
			holder.img_three = (ImageView) view.findViewById(R.id.img_three);
			holder.linear_content = (RelativeLayout) view.findViewById(R.id.linear_content);
			holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
			holder.linear_dylink = (LinearLayout) view.findViewById(R.id.linear_dylink);
			holder.linear_link = (LinearLayout) view.findViewById(R.id.linear_link);
			holder.txt_link_content = (TextView) view.findViewById(R.id.txt_link_content);
			holder.img_link = (ImageView) view.findViewById(R.id.img_link);
			holder.txt_link = (TextView) view.findViewById(R.id.txt_link);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// This must run before binding, because a recycled row keeps the visibility its previous
		// item left. The type-specific setters below mainly switch on what they fill and rely on
		// this reset for the rest.
		setEmpty(holder);

		final CollectionDynamicItemInfo info = collectionList.get(position);

		//设置角色图
		holder.img_role.setVisibility(View.VISIBLE);
        // The badge was made visible just above because setEmpty does not touch it. A result of -1
        // from getRoleImg means no badge and hides it; any other value is used as the image
        // resource.
        int roleId = PictureDivisionUtil.getRoleImg(info.getGroupid());
        if (roleId == -1){
        	holder.img_role.setVisibility(View.GONE);
        } else {
        	holder.img_role.setImageResource(roleId);
        }
        
        //设置头像
		String userface = info.getUserface();
		// Only a non-empty avatar path is rewritten by getPictureHeaderDir. An empty or null value
		// is passed to Glide unchanged.
		if (!TextUtils.isEmpty(userface)) {
			userface = PictureDivisionUtil.getPictureHeaderDir(userface);
        }
		// SOURCE disk caching keeps the downloaded original. The placeholder stands in while the
		// request is pending, so a recycled row does not keep showing the previous item's avatar.
		glideMng.load(userface)
				.asBitmap()
				.centerCrop()
				.placeholder(R.mipmap.header_default_img)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(holder.img_header);

		holder.txt_name.setText(info.getRealname());
		holder.txt_time.setText(info.getCreatedate());
		// The text section is shown only for a non-empty message. The text is set even when empty,
		// so no stale text from a recycled row remains.
		if (!TextUtils.isEmpty(info.getMsg())){
			holder.linear_nomal.setVisibility(View.VISIBLE);
		}
		holder.txt_content.setText(info.getMsg());
		
		int type = info.getCircletype();
		
		// circletype 1 goes to setLinkContent, 2 to setImgList with the comma-separated pic
		// string, and 3 to setVideo. Any other value leaves only the common fields and the
		// optional text section.
		if (type == 1){ 
			//链接
			setLinkContent(holder, info);
		} else if (type == 2){ 
			//图片
			setImgList(holder, info.getPic());
		} else if (type == 3){ 
			//视频
			setVideo(holder, info);
		}

		// A new listener is attached on every bind, so a tap reports this item and position rather
		// than those of the item the recycled row showed before. Taps are dropped while no
		// listener is set.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(info, position);
				}
			}
		});

		return view;
	}

	/**
	 * Caches the child views of one inflated row, so rebinding needs no findViewById calls.
	 */
	private class ViewHolder {
		private XCRoundRectImageView img_header;  	//头像
		private ImageView img_role;   //角色图
		private TextView txt_name;   //昵称
		private TextView txt_time;   //发布时间
		LinearLayout linear_nomal;  //普通内容
		RelativeLayout linear_video;  //视频
		ImageView img_thumb;
		RelativeLayout linear_img; //图片
		LinearLayout linear_one;  //图片集合
		ImageView img_one;
		View divide3;
		ImageView img_four;
		View divide;
		LinearLayout linear_two;
		ImageView img_two;
		View divide2;
		ImageView img_three;
		RelativeLayout linear_content; //内容
		TextView txt_content;
		LinearLayout linear_dylink;  //链接
		LinearLayout linear_link;
		TextView txt_link_content;
		ImageView img_link;
		TextView txt_link;
	}


	/**
	 * 清空item
	 */
	private void setEmpty(ViewHolder holder){
		// Hides the text, video, image-grid, image-slot, divider and link blocks. The role badge
		// and the link text line are not reset here; they are set explicitly wherever they are
		// shown.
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
		holder.linear_dylink.setVisibility(View.GONE);
		holder.linear_link.setVisibility(View.GONE);
	}
	
	/**
	 * 设置链接
	 */
	private void setLinkContent(ViewHolder holder, CollectionDynamicItemInfo info){
		// With no URL, both link blocks stay hidden and nothing else changes, so the row shows
		// only the common fields and the message, if any.
		String link = info.getUrl();
		if (TextUtils.isEmpty(link)){
			holder.linear_dylink.setVisibility(View.GONE);
			holder.linear_link.setVisibility(View.GONE);
		} else {
			// A link row hides the normal text section and shows the message inside the link block
			// instead. The link's own text line is hidden when the message is empty.
			holder.linear_nomal.setVisibility(View.GONE);
			holder.linear_dylink.setVisibility(View.VISIBLE);
			holder.linear_link.setVisibility(View.VISIBLE);
			
			holder.txt_link.setText(info.getUrltitle());
			if (TextUtils.isEmpty(info.getMsg())){
				holder.txt_link_content.setVisibility(View.GONE);
			} else {
				holder.txt_link_content.setVisibility(View.VISIBLE);
				holder.txt_link_content.setText(info.getMsg());
			}
			
			// The link picture path is appended to a fixed host prefix. When there is no picture,
			// Glide.clear cancels any request still bound to this reused ImageView before the
			// empty-link image is set, so a late load for an earlier item cannot replace it.
			if (!TextUtils.isEmpty(info.getUrlpic())){ 
				String pic = "http://www.portal.example" + info.getUrlpic();
				glideMng.load(pic)
						.asBitmap()
						.centerCrop()
						.placeholder(R.mipmap.friend_circle_link_empty)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(holder.img_link);
			} else {
				Glide.clear(holder.img_link);
				holder.img_link.setImageResource(R.mipmap.friend_circle_link_empty);
			}
		}
	}
	
	/**
	 * 设置视频
	 */
	private void setVideo(ViewHolder holder, CollectionDynamicItemInfo info){
		// Without a video value, the video block stays hidden. Otherwise the text section is
		// forced visible even when the message is empty. The thumbnail URL is the fixed host
		// prefix plus getVideopic, prepended without checking that value.
		if (TextUtils.isEmpty(info.getVideo())){
			holder.linear_video.setVisibility(View.GONE);
		} else {
			holder.linear_nomal.setVisibility(View.VISIBLE);
			holder.linear_video.setVisibility(View.VISIBLE);
			
			String pic = "http://www.portal.example" + info.getVideopic();
			glideMng.load(pic)
					.asBitmap()
					.centerCrop()
					.placeholder(R.mipmap.friend_circle_video_empty)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.img_thumb);
		}
	}
	
	/**
	 * 设置图片集合
	 */
	private void setImgList(ViewHolder holder, String pic){
		// An empty pic string leaves the whole image grid hidden, matching the state setEmpty
		// already set.
		if (TextUtils.isEmpty(pic)){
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
		} else {
			holder.linear_img.setVisibility(View.VISIBLE);
			holder.linear_nomal.setVisibility(View.VISIBLE);
			// Entries are split on commas, and String.split drops trailing empty entries, so
			// "a,b," counts as two. At most four entries are shown, in order: "a,b,c,d,e" shows a
			// to d and ignores e. Each count branch repeats the previous branch's calls plus one
			// more, so three entries turn on slots one to three with their dividers.
			String[] picList = pic.split(",");
			if (picList.length == 1){
				setOneImg(holder, picList[0]);
			} else if (picList.length == 2){
				setOneImg(holder, picList[0]);
				setTwoImg(holder, picList[1]);
			} else if (picList.length == 3){
				setOneImg(holder, picList[0]);
				setTwoImg(holder, picList[1]);
				setThreeImg(holder, picList[2]);
			} else if (picList.length > 3){
				setOneImg(holder, picList[0]);
				setTwoImg(holder, picList[1]);
				setThreeImg(holder, picList[2]);
				setFourImg(holder, picList[3]);
			}
		}
	}
	
	/**
	 * Shows the first slot and its linear_one container, then loads the path appended to the fixed
	 * host prefix with the empty-image placeholder.
	 */
	private void setOneImg(ViewHolder holder, String path){
		holder.linear_one.setVisibility(View.VISIBLE);
		holder.img_one.setVisibility(View.VISIBLE);
		
		String pic = "http://www.portal.example" + path;
		glideMng.load(pic)
				.asBitmap()
				.centerCrop()
				.placeholder(R.mipmap.friend_circle_img_empty)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(holder.img_one);
	}
	
	/**
	 * Follows the same pattern as setOneImg for the second slot. It also shows the divide view and
	 * the linear_two container.
	 */
	private void setTwoImg(ViewHolder holder, String path){
		holder.divide.setVisibility(View.VISIBLE);
		holder.linear_two.setVisibility(View.VISIBLE);
		holder.img_two.setVisibility(View.VISIBLE);
		
		String pic = "http://www.portal.example" + path;
		glideMng.load(pic)
				.asBitmap()
				.centerCrop()
				.placeholder(R.mipmap.friend_circle_img_empty)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(holder.img_two);
	}
	
	/**
	 * Third slot, shown together with divide2. Like the other slot setters it only switches views
	 * on, relying on setEmpty for the hidden state.
	 */
	private void setThreeImg(ViewHolder holder, String path){
		holder.divide2.setVisibility(View.VISIBLE);
		holder.img_three.setVisibility(View.VISIBLE);
		
		String pic = "http://www.portal.example" + path;
		glideMng.load(pic)
				.asBitmap()
				.centerCrop()
				.placeholder(R.mipmap.friend_circle_img_empty)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(holder.img_three);
	}
	
	/**
	 * Fourth slot, shown together with divide3. It is reached only when the list has more than
	 * three entries.
	 */
	private void setFourImg(ViewHolder holder, String path){
		holder.divide3.setVisibility(View.VISIBLE);
		holder.img_four.setVisibility(View.VISIBLE);
		
		String pic = "http://www.portal.example" + path;
		glideMng.load(pic)
				.asBitmap()
				.centerCrop()
				.placeholder(R.mipmap.friend_circle_img_empty)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(holder.img_four);
	}
	
	/**
	 * Swaps in the new list by reference and asks the ListView to rebind. Later changes made to
	 * that same list need another notifyDataSetChanged to appear.
	 */
	public void setData(List<CollectionDynamicItemInfo> mList) {
		collectionList = mList;
		notifyDataSetChanged();
	}

	public void setOnCollectionDynamicListListener(OnCollectionDynamicListListener listener) {
		mListener = listener;
	}

	/**
	 * Read when a tap happens, so a listener set after rows are bound still receives their clicks.
	 */
	private OnCollectionDynamicListListener mListener;

	/**
	 * Receives the tapped item and its adapter position.
	 */
	public interface OnCollectionDynamicListListener {
		void onItemClick(CollectionDynamicItemInfo dynamicInfo, int index);

	}
}
