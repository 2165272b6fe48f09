/*
 * Renders each survey question from a list of QuestionDataTwoInfo as a row with a required marker,
 * a 1-based index, the question text and a nested MyListView of answer options. The options come
 * from splitting question_answer on '&'. Their selection state lives in selectedMap, keyed by
 * question position and then option index, with 1 meaning selected and 0 not. That map is shared
 * by reference with the caller and with every QuestionListItemAdpater this class creates. Each
 * getView builds a fresh option adapter whose click listener updates the shared map and asks that
 * adapter to redraw.
 */
package com.cyvadex.elinkheart.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.webapi.vo.QuestionDataTwoInfo;
import com.cyvadex.elinkheart.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 问卷调查详情题目列表Adapter
 */
public class QuestionDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    private List<QuestionDataTwoInfo> questionDataTwoInfoList;

    /**
     * Outer key is the question's position, inner key the option index, and the value is 1 for
     * selected or 0 for not; inner maps are created lazily in getView.
     */
    private HashMap<Integer, HashMap<Integer, Integer>> selectedMap;

    /**
     * Forwarded unchanged to each option adapter, which allows option clicks only when it is 0.
     */
    private int survey_forme;// 当前问卷提交状态

    public QuestionDetailAdapter(Context context, List<QuestionDataTwoInfo> questionDataTwoInfoList, HashMap<Integer, HashMap<Integer, Integer>> selectedMap, int survey_forme) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.questionDataTwoInfoList = questionDataTwoInfoList;
        this.selectedMap = selectedMap;
        this.survey_forme = survey_forme;
    }

    /**
     * 缓存条目中的控件引用
     */
    private class ViewHolder {
        private TextView txt_must;
        private TextView txt_index;
        private TextView txt_title;
        private MyListView my_listview;
    }

    @Override
    public int getCount() {
        return questionDataTwoInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionDataTwoInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // 自定义Item布局文件
            convertView = mInflater.inflate(R.layout.question_detail_item, parent, false);
            viewHolder.txt_must = (TextView) convertView.findViewById(R.id.txt_must);
            viewHolder.txt_index = (TextView) convertView.findViewById(R.id.txt_index);
            viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.my_listview = (MyListView) convertView.findViewById(R.id.my_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind so a recycled row does not keep a previous question's marker;
        // INVISIBLE keeps the marker's layout space, unlike GONE.
        viewHolder.txt_must.setVisibility(View.INVISIBLE);
        final QuestionDataTwoInfo item = questionDataTwoInfoList.get(position);
        // 是否为必答：0否、1是
        int question_must = item.getQuestion_must();
        if (question_must == 1) {
            viewHolder.txt_must.setVisibility(View.VISIBLE);
        }
        // Position 0 is shown as "1、".
        String num = (position + 1) + "、";
        viewHolder.txt_index.setText(num);
        // 问题标题
        String question_content = item.getQuestion_content();
        viewHolder.txt_title.setText(question_content);

        int question_type = item.getQuestion_type();
        String question_answer = item.getQuestion_answer();
        // For example, "Yes&No&Maybe" gives three options at indexes 0 to 2.
        final String[] split = question_answer.split("&");

        // Selection entries are created only on a question's first bind, all zero, so choices
        // already made survive scrolling and redraws; three options start as {0=0, 1=0, 2=0}.
        if (selectedMap.get(position) == null) {
            HashMap<Integer, Integer> map = new HashMap<>();
            for (int i = 0; i < split.length; i++) {
                map.put(i, 0);
            }
            selectedMap.put(position, map);
        }

        // A new option adapter is built on every bind, but it reads the same shared selectedMap,
        // so no selection state is lost.
        final QuestionListItemAdpater adpter = new QuestionListItemAdpater(mContext, position, split, question_type, selectedMap, survey_forme);
        adpter.setOnAskSelectedListListener(new QuestionListItemAdpater.OnAskSelectedListListener() {
            @Override
            public void onItemClick(int position, int question_type, int position2) {
                // position当前条目下标、position2答案条目下标、question_type问题类型，1为单选，2为多选
                HashMap<Integer, Integer> map = selectedMap.get(position);
                // For single choice, all options are cleared and only the clicked one is set, so
                // {0=1, 1=0, 2=0} with option 2 clicked becomes {0=0, 1=0, 2=1}.
                if (question_type == 1) {
                    Set<Map.Entry<Integer, Integer>> entries = map.entrySet();
                    for (Map.Entry<Integer, Integer> entry : entries) {
                        map.put(entry.getKey(), 0);
                    }
                    map.put(position2, 1);
                } else if (question_type == 2) {
                    Integer integer = map.get(position2);
                    if (integer == 0) {
                        map.put(position2, 1);
                    } else {
                        map.put(position2, 0);
                    }
                }
                // Passes the same map instance back, which makes the nested list rebind and show
                // the new marks.
                adpter.setData(selectedMap);
            }
        });

        viewHolder.my_listview.setAdapter(adpter);

        return convertView;
    }

    /**
     * Replaces the list, the shared selection map and the status together; option adapters built
     * on the following binds read the new map.
     */
    public void setData(List<QuestionDataTwoInfo> questionDataTwoInfoList, HashMap<Integer, HashMap<Integer, Integer>> selectedMap, int survey_forme) {
        this.questionDataTwoInfoList = questionDataTwoInfoList;
        this.selectedMap = selectedMap;
        this.survey_forme = survey_forme;
        notifyDataSetChanged();
    }
}
