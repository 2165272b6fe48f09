/*
 * Supplies rows for an Android list of MineSuggestionItemInfo entries, each showing a title, an
 * insert date and a state button labelled by getVerifychinaname. It inflates
 * mine_have_activity_list_item, the layout also used by MineHaveListAdapter, and caches the three
 * views in a ViewHolder tag. On each bind it marks title and button selected when getVerify is
 * nonzero. Taps go to the listener set through setOnMineSuggestionListListener, which is looked up
 * when the tap happens, so it can be set after rows exist.
 */
package com.cyvadex.elinkheart.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.MineSuggestionItemInfo;
import com.cyvadex.elinkheart.R;

import java.util.List;

public class MineSuggestionListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<MineSuggestionItemInfo> suggestionItemInfoList;

    public MineSuggestionListAdapter(Context context, List<MineSuggestionItemInfo> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.suggestionItemInfoList = list;
    }

    @Override
    public int getCount() {
        return suggestionItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestionItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View view;

        if (convertView == null) {
            mHolder = new ViewHolder();
            // Only txt_ttile, btn_state and txt_date are looked up, so the layout must contain
            // those ids.
            view = mInflater.inflate(R.layout.mine_have_activity_list_item, parent, false);

            mHolder.txt_ttile = (TextView) view.findViewById(R.id.txt_ttile);
            mHolder.btn_state = (Button) view.findViewById(R.id.btn_state);
            mHolder.txt_date = (TextView) view.findViewById(R.id.txt_date);

            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.txt_ttile.setSelected(false);
        mHolder.btn_state.setSelected(false);

        final MineSuggestionItemInfo info = suggestionItemInfoList.get(position);
        mHolder.txt_ttile.setText(info.getTitle());
        mHolder.txt_date.setText(info.getInsertdate());
        mHolder.btn_state.setText(info.getVerifychinaname());

        // This adapter has no tab value, so the state button keeps the visibility given in the
        // layout; only the selected state changes here, cleared for 0 and set otherwise.
        if(info.getVerify() == 0){
            mHolder.txt_ttile.setSelected(false);
            mHolder.btn_state.setSelected(false);
        }
        else{
            mHolder.txt_ttile.setSelected(true);
            mHolder.btn_state.setSelected(true);
        }


        // The listener captures this bind's info and position, so a recycled row reports the item
        // it currently shows.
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
     * Stores the caller's list by reference and redraws; passing null would fail in getCount.
     */
    public void setData(List<MineSuggestionItemInfo> list) {
        this.suggestionItemInfoList = list;
        notifyDataSetChanged();
    }

    public interface OnMineSuggestionListListener {
        void onItemClick(MineSuggestionItemInfo info, int pos);
    }

    private OnMineSuggestionListListener mListener;

    public void setOnMineSuggestionListListener(OnMineSuggestionListListener listener) {
        this.mListener = listener;
    }

    private class ViewHolder {
        private TextView txt_ttile;
        private TextView txt_date;
        private Button btn_state;
    }
}
