/*
 * Loads one questionnaire by survey id and shows its header and questions, restoring any answers
 * the user saved before. When the survey is editable, it posts the chosen options and a free-text
 * remark back. Choices live in selectedMap, which maps each question index to a map from option
 * index to 1 (chosen) or 0, and the adapter gets that map together with the question list. Both
 * requests go through BaseAsyncTask and come back by URL in onAsyncTaskResult. That method fills
 * the screen after loading and finishes with RESULT_OK after a successful save. The launching
 * intent must carry a QuestionItemInfo under INFO.
 */
package com.cyvadex.elinkheart.activity.home.see;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.view.MyListView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.QuestionDataTwoInfo;
import com.cyvadex.common.ui.webapi.vo.QuestionDetailRetInfo;
import com.cyvadex.common.ui.webapi.vo.QuestionItemInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.adapter.home.QuestionDetailAdapter;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
调查问卷：问卷调查详情
 */
public class QuestionDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which the launching screen passes the selected QuestionItemInfo.
     */
    public static final String INFO = "QuestionItemInfo";

    private ScrollView scrollLayout;
    private TextView txt_ttile, txt_desc, txt_unit, txt_time;
    private MyListView my_listview;
    private EditText txt_remark;
    private Button btn_save;

    private List<QuestionDataTwoInfo> questionDataTwoInfoList;
    /**
     * Question index to (option index to 1 if chosen, 0 if not). getAnswerResult replaces the
     * whole map when a saved answer exists.
     */
    private HashMap<Integer, HashMap<Integer, Integer>> selectedMap;

    private QuestionDetailAdapter adapter;

    private UserVo curUser;
    private QuestionItemInfo itemInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.question_detail_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        scrollLayout = (ScrollView) findViewById(R.id.scroll_view);
        txt_ttile = (TextView) findViewById(R.id.txt_ttile);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_unit = (TextView) findViewById(R.id.txt_unit);
        txt_time = (TextView) findViewById(R.id.txt_time);
        my_listview = (MyListView) findViewById(R.id.my_listview);
        txt_remark = (EditText) findViewById(R.id.txt_remark);
        btn_save = (Button) findViewById(R.id.btn_save);
        questionDataTwoInfoList = new ArrayList<>();
        selectedMap = new HashMap<>();
        // Starts with empty data and mode 0; the real questions, selections and edit mode arrive
        // later through setData.
        adapter = new QuestionDetailAdapter(this, questionDataTwoInfoList, selectedMap, 0);
        my_listview.setAdapter(adapter);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQuestion();
            }
        });

        initData();
    }

    private void initData() {
        curUser = eaApp.getCurUser();
        // The intent must carry the item, because getQuestionDetail and saveQuestion both read its
        // survey id.
        itemInfo = (QuestionItemInfo) getIntent().getSerializableExtra(INFO);

        getQuestionDetail();
    }

    /**
     * 功能描述： 获取问卷调查详情
     */
    private void getQuestionDetail() {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("survey_id", itemInfo.getSurvey_id() + ""));
        pairs.add(new BasicNameValuePair("username", curUser.getUsername()));
        BaseAsyncTask asyncTask = new BaseAsyncTask(this, pairs, true);
        asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/GetQuestionnaireContext");
    }

    /**
     * 功能描述： 保存问卷答案
     */
    private void saveQuestion() {
        String userdatum_qitayijian = txt_remark.getText().toString();
        String answer_result = "";
        // Encodes answers question by question: chosen option keys joined by $$$$, questions
        // joined by ||||, and the literal null for an unanswered optional question. Example:
        // options 0 and 2 on the first question, nothing on an optional second and option 1 on the
        // third give 0$$$$2||||null||||1. Option keys follow the inner map's iteration order.
        for (int i = 0; i < questionDataTwoInfoList.size(); i++) {
            // Reads the map currently held in selectedMap, which is the one last passed to the
            // adapter.
            HashMap<Integer, Integer> questionMap = selectedMap.get(i);
            String answer_allone = "";
            for (Map.Entry<Integer, Integer> entry : questionMap.entrySet()) {
                Integer key = entry.getKey();
                Integer isSelected = entry.getValue();
                if (isSelected == 1) {
                    if (TextUtils.isEmpty(answer_allone)) {
                        answer_allone = key + "";
                    } else {
                        answer_allone += ("$$$$" + key);
                    }
                }
            }

            if (TextUtils.isEmpty(answer_allone)) {
                // A required question with nothing chosen stops the save at the first such
                // question and names it by its 1-based number; nothing is sent.
                if (questionDataTwoInfoList.get(i).getQuestion_must() == 1) {
                    CommonUtils.showToast(this, "问题" + (i + 1) + "为必答题，请选择答案！", Toast.LENGTH_LONG);
                    return;
                } else {
                    answer_allone = "null";
                }
            }

            if (TextUtils.isEmpty(answer_result)) {
                answer_result = answer_allone;
            } else {
                answer_result += ("||||" + answer_allone);
            }
        }

        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("username", curUser.getUsername()));
        pairs.add(new BasicNameValuePair("realname", curUser.getRealname()));
        pairs.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        // The UserIP field is filled with the MAC address value from the app's phone info.
        pairs.add(new BasicNameValuePair("UserIP", eaApp.getPhoneInfo().getmMacAddress()));
        pairs.add(new BasicNameValuePair("survey_id", itemInfo.getSurvey_id() + ""));
        pairs.add(new BasicNameValuePair("AnswerString", answer_result));
        pairs.add(new BasicNameValuePair("AnswerContent", userdatum_qitayijian));
        BaseAsyncTask asyncTask = new BaseAsyncTask(this, pairs, true);
        asyncTask.execute("http://www.portal.example/interface/interface_public.asmx/addAnswer");
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }

        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }
    };

    @Override
    public void onAsyncTaskResult(String action, String result) {
        super.onAsyncTaskResult(action, result);

        if ("http://www.portal.example/interface/interface_public.asmx/GetQuestionnaireContext".equals(action)) {
            QuestionDetailRetInfo returnList = JsonUtil.readObjectFromJson(result, QuestionDetailRetInfo.class);
            // The header and questions are applied only when the reply holds at least one
            // question; otherwise the screen stays empty.
            if (returnList != null && returnList.getData().size() > 0) {
                txt_ttile.setText(returnList.getSurvey_name());
                txt_desc.setText(returnList.getSurvey_description());
                txt_unit.setText(getResources().getString(R.string.instant_from) + returnList.getSurvey_author());
                txt_time.setText(returnList.getSurvey_dateover());
                // Questions are appended to the same list the adapter was built with.
                questionDataTwoInfoList.addAll(returnList.getData());
                String userdatum_result = returnList.getUserdatum_result();
                String userdatum_qitayijian = returnList.getUserdatum_qitayijian();
                if (!TextUtils.isEmpty(userdatum_qitayijian)) {
                    txt_remark.setText(userdatum_qitayijian);
                }
                // Saved answers must be decoded after the questions are added, because
                // getAnswerResult indexes questionDataTwoInfoList.
                if (!TextUtils.isEmpty(userdatum_result)) {
                    getAnswerResult(userdatum_result);
                }
                int survey_forme = returnList.getSurvey_forme();
                // Any value other than 0 disables the remark field and hides the save button.
                if (survey_forme == 0) {//可编辑
                    txt_remark.setEnabled(true);
                    btn_save.setVisibility(View.VISIBLE);
                } else {//不可编辑
                    txt_remark.setEnabled(false);
                    btn_save.setVisibility(View.GONE);
                }

                // Passes selectedMap again, because getAnswerResult may have replaced it with a
                // new map the adapter has not seen.
                adapter.setData(questionDataTwoInfoList, selectedMap, survey_forme);

                if (scrollLayout != null) {
                    scrollLayout.scrollTo(0, 0);
                    scrollLayout.smoothScrollTo(0, 0);
                }
            }
        } else if ("http://www.portal.example/interface/interface_public.asmx/addAnswer".equals(action)) {
            CommonAsyncTaskRetInfoVO retInfoVO = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (retInfoVO != null && retInfoVO.isSucc()) {
                // Reports RESULT_OK to the screen that started this one for a result, then closes.
                // On a failed save the page stays open and shows the server's message.
                setResult(RESULT_OK);
                doFinish();
            } else if (retInfoVO != null) {
                CommonUtils.showToast(this, retInfoVO.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    private void getAnswerResult(String userdatum_result) {
        selectedMap = new HashMap<>();

        // The separators are escaped because | and $ are regex metacharacters for split; this
        // reverses the format that saveQuestion builds.
        String[] results = userdatum_result.split("\\|\\|\\|\\|");
        for (int i = 0; i < results.length; i++) {
            QuestionDataTwoInfo questionDataTwoInfo = questionDataTwoInfoList.get(i);
            // The number of &-separated parts in question_answer sets how many options the
            // question has, and each starts unchosen.
            String[] answerStrs = questionDataTwoInfo.getQuestion_answer().split("&");
            HashMap<Integer, Integer> questionMap = new HashMap<>();
            for (int j = 0; j < answerStrs.length; j++) {
                questionMap.put(j, 0);
            }

            // An empty or null entry leaves every option at 0. Example: options A&B&C with the
            // saved part 0$$$$2 give {0:1, 1:0, 2:1}.
            if (!TextUtils.isEmpty(results[i]) && !results[i].equals("null")) {
                String[] selecteds = results[i].split("\\$\\$\\$\\$");
                for (int j = 0; j < selecteds.length; j++) {
                    if (!selecteds[j].equals("null")) {
                        int index = Integer.parseInt(selecteds[j]);
                        questionMap.put(index, 1);
                    }
                }
            }

            selectedMap.put(i, questionMap);
        }
    }

    @Override
    protected void initMessageHandler() {

    }
}
