/*
 * Binds collected articles to instant_report_list_item rows, reusing row views through a
 * ViewHolder kept as the view tag. Each bind sets the title, the hit count with a hint suffix read
 * once in the constructor, and the date. It also sets a hot marker for items dated today, a cover
 * image loaded through one Glide RequestManager, and a video marker when classid is 6. Taps are
 * forwarded with the item and its position to the listener set through
 * setOnCollectionListListener.
 */
package com.cyvadex.elinkheart.adapter.mine;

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
import com.cyvadex.common.library.util.DateUtil;
import com.cyvadex.common.ui.webapi.vo.CollectionItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.Date;
import java.util.List;

/**
 * Description 我的收藏
 * <p/>
 */
public class CollectionListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;

	private List<CollectionItemInfo> collectionList;

    private RequestManager glideMng;  //图片加载
    /**
     * Suffix for the hit count, read from resources once so that getView does not look it up for
     * every row.
     */
    private String hints;


	public CollectionListAdapter(Context context, List<CollectionItemInfo> collectionList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.collectionList = collectionList;

        glideMng = Glide.with(context);
		hints = context.getResources().getString(R.string.instant_hits_hint);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;

		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.instant_report_list_item, parent, false);

			holder.img_hot = (ImageView) view.findViewById(R.id.img_hot);
			holder.news_img = (ImageView) view.findViewById(R.id.news_img);
			holder.img_video = (ImageView) view.findViewById(R.id.img_video);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_unit = (TextView) view.findViewById(R.id.txt_unit);
			holder.txt_data = (TextView) view.findViewById(R.id.txt_data);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Reset on every bind because a recycled row keeps the marker state its previous item
		// left.
		holder.img_hot.setVisibility(View.GONE);

		final CollectionItemInfo info = collectionList.get(position);

		holder.txt_title.setText(info.getTitle());

        int hitNum = info.getHits();
        // Int plus String concatenation: 12 hits gives "12" followed directly by the hint text,
        // with no separator added here.
        holder.txt_unit.setText(hitNum + hints);  //点击数
        String date = info.getAdddate();
        holder.txt_data.setText(date);
		// The hot marker appears only when the item's date string equals today's date formatted by
		// DateUtil.getFormatTime2. So getAdddate must use that same format, and it must be
		// non-null because equals is called on it.
		String curDate = DateUtil.getFormatTime2(new Date());
		if (date.equals(curDate)){
			holder.img_hot.setVisibility(View.VISIBLE);
		}

		String pic = info.getDefaultpic();
		// Only paths starting with /UploadFiles get the fixed host prefix. Full URLs and any other
		// values, including null or empty ones, are passed to Glide unchanged, with the news
		// placeholder shown meanwhile.
		if (!TextUtils.isEmpty(pic) && pic.indexOf("/UploadFiles") == 0){
			pic = "http://www.portal.example"+pic;
		}
		glideMng.load(pic)
				.asBitmap()
				.centerCrop()
				.placeholder(R.mipmap.news_default_img)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(holder.news_img);

		// Reset before the check for the same recycling reason as the hot marker.
		holder.img_video.setVisibility(View.GONE);  //视频标识
		if (info.getClassid() == 6){  //视频
			holder.img_video.setVisibility(View.VISIBLE);
		}

		// Rebound on each call so the tap carries this item and position. Taps are ignored while
		// no listener is set.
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

	private class ViewHolder {
		private ImageView img_hot;        //热点
		private ImageView news_img;        //图片
		private ImageView img_video;    //视频
		private TextView txt_title;     //标题
		private TextView txt_unit;      //点击数
		private TextView txt_data;      //日期
	}


	/**
	 * Replaces the list reference and triggers a rebind of the visible rows.
	 */
	public void setData(List<CollectionItemInfo> mList) {
		collectionList = mList;
		notifyDataSetChanged();
	}

	public void setOnCollectionListListener(OnCollectionListListener listener) {
		mListener = listener;
	}

	private OnCollectionListListener mListener;

	public interface OnCollectionListListener {
		void onItemClick(CollectionItemInfo newsInfo, int index);
	}
}
