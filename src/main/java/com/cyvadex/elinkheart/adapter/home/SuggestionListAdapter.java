/*
 * Feeds a ListView with suggestion entries, one row per NewsItemInfo, showing a title, a name, a
 * date, an optional role badge, a header picture loaded through Glide and a public/unpublic state
 * button. The list and the optional click listener are held by reference, and getView reads the
 * list each time a row is bound. After the caller swaps the list, setData must run so the view
 * redraws. Rows are recycled through a ViewHolder kept in the view tag, and each bind rewrites
 * every shown field so no value from an earlier row stays visible.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;

import java.util.List;

public class SuggestionListAdapter extends BaseAdapter {
    private Context			                    mContext;
    private LayoutInflater			            mInflater;

    private List<NewsItemInfo>                  newsList;
    private OnSuggestionListListener            mListener;
    /**
     * Created once in the constructor from the given context and reused for every row's header
     * image load.
     */
    private RequestManager                      glideMng;

    public SuggestionListAdapter(Context context, List<NewsItemInfo> newsList)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.newsList = newsList;
        glideMng = Glide.with(mContext);
    }

    @Override
    public int getCount() {
        // The list must not be null; the row count is simply its current size.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay attached to an item when setData
        // reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no recycled row, inflate one, look up its children once and keep them in the tag;
        // otherwise reuse the holder stored in the tag earlier.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.suggestion_list_item, parent, false);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.img_header = (XCRoundRectImageView) convertView.findViewById(R.id.img_header);
            holder.img_role = (ImageView) convertView.findViewById(R.id.img_role);
            holder.btn_state = (Button) convertView.findViewById(R.id.btn_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsItemInfo info = newsList.get(position);
        holder.txt_title.setText(info.getTitle());
        String name = info.getPlrealname();
        holder.txt_unit.setText(name);
        // Reset to visible first, because a recycled row may have been hidden by an earlier item
        // that had no role badge.
        holder.img_role.setVisibility(View.VISIBLE);
        int imgId = PictureDivisionUtil.getRoleImg(info.getGroupid());
        // getRoleImg yields -1 when the group id has no badge; the badge is then hidden instead of
        // keeping a stale image.
        if (imgId == -1){
            holder.img_role.setVisibility(View.GONE);
        }
        else {
            holder.img_role.setImageResource(imgId);
        }
        String photo = info.getPluserface();
        // Only a non-empty face value is expanded by getPictureHeaderDir; an empty or null one is
        // handed to Glide unchanged.
        if (!TextUtils.isEmpty(photo))
        {
            photo = PictureDivisionUtil.getPictureHeaderDir(photo);
        }
        // Starting a Glide load into the view on every bind replaces any request the recycled
        // ImageView still had, so a slow earlier image cannot land on this row; the default header
        // shows until the bitmap arrives.
        glideMng.load(photo)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.header_default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_header);
        holder.txt_time.setText(info.getAdddate());
        // islook 1 selects the button and shows the public text; any other value, 0 included,
        // shows the unselected unpublic state.
        if (info.getIslook() == 1)
        {
            holder.btn_state.setSelected(true);
            holder.btn_state.setText(R.string.suggestion_write_public);
        }
        else {
            holder.btn_state.setSelected(false);
            holder.btn_state.setText(R.string.suggestion_write_unpublic);
        }
        // A new listener per bind captures this row's info and position; mListener is read at
        // click time, so a listener set after binding still gets the click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    mListener.onItemClick(info,position);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so rebinding a recycled row needs no further
     * lookups.
     */
    private class ViewHolder {
        private TextView txt_title, txt_unit, txt_time;
        private Button btn_state;
        private ImageView img_role;
        private XCRoundRectImageView img_header;

    }

    /**
     * 更新数据
     * @param newsList
     */
    public void setData(List<NewsItemInfo> newsList)
    {
        // Keeps the given list itself rather than a copy, then asks the ListView to rebind all
        // visible rows.
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public void setOnSuggestionListListener(OnSuggestionListListener listener)
    {
        this.mListener = listener;
    }

    /**
     * Receives row taps with the tapped item and its position in the current list.
     */
    public interface OnSuggestionListListener
    {
        public void onItemClick(NewsItemInfo newsItemInfo, int position);
    }
}
