/*
 * Shows the user's comments as rows with content, date and a verification state label, reusing row
 * views through a ViewHolder kept as the view tag. A verify value of 0 leaves the content and
 * state views unselected, and any other value selects both. Taps go to the
 * OnMineCommentListListener with the comment and its position.
 */
package com.cyvadex.elinkheart.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.MineCommentItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

/**
 * Description 我的评论
 * <p/>
 */
public class MineCommentListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<MineCommentItemInfo> commentItemInfoList;

	public MineCommentListAdapter(Context context, List<MineCommentItemInfo> mList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.commentItemInfoList = mList;
	}

	@Override
	public int getCount() {
		return commentItemInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentItemInfoList.get(position);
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
			view = mInflater.inflate(R.layout.mine_have_activity_list_item, parent, false);
			holder.txt_ttile = (TextView) view.findViewById(R.id.txt_ttile);
			holder.btn_state = (Button) view.findViewById(R.id.btn_state);
			holder.txt_date = (TextView) view.findViewById(R.id.txt_date);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Selection is cleared first because recycled rows keep it. The branch below then sets it
		// explicitly for this item in both cases.
		holder.txt_ttile.setSelected(false);
		holder.btn_state.setSelected(false);

		final MineCommentItemInfo info = commentItemInfoList.get(position);
		holder.txt_ttile.setText(info.getContent());
		holder.txt_date.setText(info.getAdddate());
		// The label text comes straight from getVerifychinaname. Only the numeric getVerify value
		// decides selection, and the two are not checked against each other here.
		holder.btn_state.setText(info.getVerifychinaname());
		if (info.getVerify() == 0) {
			holder.txt_ttile.setSelected(false);
			holder.btn_state.setSelected(false);
		} else {
			holder.txt_ttile.setSelected(true);
			holder.btn_state.setSelected(true);
		}

		// Reassigned on each bind so the tap reports this comment and position. Taps are dropped
		// while no listener is set.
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
		private TextView txt_ttile;       //标题
		private Button btn_state;        //状态
		private TextView txt_date;      //日期
	}


	/**
	 * Replaces the backing list reference and tells the ListView to rebind.
	 */
	public void setData(List<MineCommentItemInfo> mList) {
		commentItemInfoList = mList;
		notifyDataSetChanged();
	}

	public void setOnMineCommentListListener(OnMineCommentListListener listener) {
		mListener = listener;
	}

	/**
	 * Read when a tap happens, so a listener set after rows are bound still receives their clicks.
	 */
	private OnMineCommentListListener mListener;

	public interface OnMineCommentListListener {
		void onItemClick(MineCommentItemInfo itemInfo, int index);
	}
}
