/*
 * Lists help topics by title. When the constructor's flag is 1, it adds one trailing row showing
 * the "more" help string. Taps on a row's linear_help view pass the topic to the
 * OnHelpListListener, or null for that trailing row.
 */
package com.cyvadex.elinkheart.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.HelpListItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * Description 帮助与反馈
 * <p/>
 */
public class HelpListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;

	private List<HelpListItemInfo> helpList;

	/**
	 * Only the value 1 changes behavior, by adding the trailing row counted in getCount.
	 */
	private int flag;


	public HelpListAdapter(Context context, List<HelpListItemInfo> helpList, int flag) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.helpList = helpList;

		this.flag = flag;
	}

	@Override
	public int getCount() {
		// Example: three topics with flag 1 give four rows, and position 3 is the extra row. Any
		// other flag gives exactly the list size.
		int num = helpList.size();
		if (flag == 1){
			num += 1;
		}
		return num;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers must use the listener's argument rather than getItem to
		// reach a topic.
		return null;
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
			view = mInflater.inflate(R.layout.help_list_item, parent, false);

			holder.linear_help = (RelativeLayout) view.findViewById(R.id.linear_help);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		final HelpListItemInfo info;

		// A position equal to the list size is reachable only through the extra row added when
		// flag is 1.
		if (position == helpList.size()){
			holder.txt_title.setText(mContext.getResources().getString(R.string.mine_feedback_help_more));
			info = null;
		} else {
			info = helpList.get(position);
			holder.txt_title.setText(info.getTitle());
		}

		// The listener sits on the inner linear_help view, not on the row itself. It passes null
		// for the extra row, so implementations must handle a null topic.
		holder.linear_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(info);
				}
			}
		});

		return view;
	}

	private class ViewHolder {
		private RelativeLayout linear_help;
		private TextView txt_title;
	}


	/**
	 * Replaces the list reference and rebinds; the extra row still follows the new list's size.
	 */
	public void setData(List<HelpListItemInfo> mList) {
		helpList = mList;
		notifyDataSetChanged();
	}

	public void setOnHelpListListener(OnHelpListListener listener) {
		mListener = listener;
	}

	private OnHelpListListener mListener;

	public interface OnHelpListListener {
		void onItemClick(HelpListItemInfo helpInfo);
	}
}
