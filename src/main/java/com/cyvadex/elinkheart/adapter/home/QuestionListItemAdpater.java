/*
 * Lists the answer options of one survey question and marks an option selected when selectedMap
 * holds 1 for this question's position and that option's index. The adapter only reads the map.
 * Clicks go through OnAskSelectedListListener with the question position, the question type and
 * the option index, and the listener's owner updates the map and calls setData to redraw. Click
 * handlers are attached only while survey_forme is 0.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvadex.elinkheart.R;

import java.util.HashMap;

/**
 * 问卷调查详情单个题目选项列表Adapter
 */
public class QuestionListItemAdpater extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    private String[] answers;
    private int question_type;
    /**
     * The question's position in the parent list, used as the outer key into selectedMap.
     */
    private int currQuestionId;

    private OnAskSelectedListListener mListener;

    private HashMap<Integer, HashMap<Integer, Integer>> selectedMap;
    private int survey_forme;// 当前问卷提交状态

    public interface OnAskSelectedListListener {
        /**
         * Arguments are the question position, the question type, and the index of the clicked
         * option.
         */
        public void onItemClick(int position, int question_type, int position2);
    }

    public QuestionListItemAdpater(Context context, int currQuestionId, String[] answers, int question_type, HashMap<Integer, HashMap<Integer, Integer>> selectedMap, int survey_forme) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.answers = answers;
        this.question_type = question_type;
        this.currQuestionId = currQuestionId;
        this.selectedMap = selectedMap;
        this.survey_forme = survey_forme;
    }

    /**
     * 缓存条目中的控件引用
     */
    private class ViewHolder {
        private TextView txt_title;
        private ImageView img_selected;
    }

    @Override
    public int getCount() {
        // One row per option string.
        return answers.length;
    }

    @Override
    public Object getItem(int position) {
        return answers[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 自定义Item布局文件
            convertView = mInflater.inflate(R.layout.question_detail_list_item, parent, false);
            viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.img_selected = (ImageView) convertView.findViewById(R.id.img_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Requires an entry for currQuestionId holding a value for every option index; the parent
        // adapter creates these before building this adapter.
        HashMap<Integer, Integer> map = selectedMap.get(currQuestionId);
        String title = answers[position];
        viewHolder.txt_title.setText(title);
        // Cleared first so a recycled row does not keep a previous option's mark, then set only
        // when the stored value is 1.
        viewHolder.img_selected.setSelected(false);
        Integer integer = map.get(position);
        if (integer == 1) {
            viewHolder.img_selected.setSelected(true);
        }

        // 仅当survey_forme为0时才允许添加点击事件
        if (survey_forme == 0) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The first argument is the question position, not this row's position;
                        // the row position goes last as the option index.
                        mListener.onItemClick(currQuestionId, question_type, position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * May be called with the same map instance; notifyDataSetChanged rebinds the rows so the new
     * values are shown.
     */
    public void setData(HashMap<Integer, HashMap<Integer, Integer>> selectedMap) {
        this.selectedMap = selectedMap;
        notifyDataSetChanged();
    }

    public void setOnAskSelectedListListener(OnAskSelectedListListener listener) {
        this.mListener = listener;
    }
}
