/*
 * Lets the user pick personal or company registration and an administrative area before
 * continuing. On creation it clears the area selection kept on the application object and requests
 * the area list. The response fills departList and the name array partyArray, which the list popup
 * shows; picking an entry stores the matching item on eaApp, where RegisterOperatorActivity later
 * reads its id. Next opens ForgetPhoneActivity with a type constant that depends on the choice,
 * and a RESULT_OK coming back is passed up before this page finishes.
 */
package com.cyvadex.elinkheart.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangAreaDepartListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.component.NativeListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.WebMethodUtil;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Title: RegisterTypeActivity.java
 * Description: 注册类型选择页
 */
public class RegisterTypeActivity extends BaseActivity {

    /**
     * 0 means no type chosen, 1 personal, 2 company; only clicks on the two type rows change it.
     */
    private int flag = 0;

    private LinearLayout linear_personal;

    private LinearLayout linear_company;

    private RelativeLayout linear_unit;
    private TextView txt_unit;

    private Button btn_next;

    /**
     * Index-aligned with departList, so a popup position names the same item in both; null until a
     * successful list response.
     */
    private String[] partyArray;

    private NativeListPopup partyListPopup;

    /**
     * Holds the items of the last successful list response; filled in onAsyncTaskResult and read
     * by onPartyListener.
     */
    private List<XigangAreaDepartListRetInfo.AreaDepartListItemInfo> departList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_type);
        initView();
    }

    private void initView() {
        topBar = new TopBarViewHolder(this);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_personal = (LinearLayout) findViewById(R.id.linear_personal);
        linear_company = (LinearLayout) findViewById(R.id.linear_company);
        linear_unit = (RelativeLayout) findViewById(R.id.linear_unit);
        txt_unit = (TextView) findViewById(R.id.txt_unit);
        btn_next = (Button) findViewById(R.id.btn_next);
        linear_personal.setOnClickListener(myOnClickListener);
        linear_company.setOnClickListener(myOnClickListener);
        linear_unit.setOnClickListener(myOnClickListener);
        btn_next.setOnClickListener(myOnClickListener);

        partyListPopup = new NativeListPopup(this);
        partyListPopup.setOnMativeListener(onPartyListener);
        partyListPopup.setOnDismissListener(onDismissListener);

        departList = new ArrayList<>();
        // Clears any area left on the application object, so only a pick made on this screen is
        // seen later.
        eaApp.setAreaDepartInfo(null);

        // Sent at once; the result arrives in onAsyncTaskResult.
        getDepartList();
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_personal:
                    flag = 1;
                    setType();
                    break;

                case R.id.linear_company:
                    flag = 2;
                    setType();
                    break;

                case R.id.linear_unit:
                    // The picker opens only after a non-empty list has loaded; taps before that do
                    // nothing.
                    if (partyArray != null && partyArray.length > 0) {
                        setWindowAlpha(0.5f);
                        partyListPopup.setTitle(getResources().getString(R.string.register_type_hint3));
                        partyListPopup.setArrayDate(partyArray);
                        partyListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    }
                    break;

                case R.id.btn_next:
                    // Next checks that a type is chosen, then that an area name is shown; txt_unit
                    // is filled only by onPartyListener.
                    if (flag == 0) {
                        CommonUtils.showToast(RegisterTypeActivity.this, getResources().getString(R.string.register_success_hint), Toast.LENGTH_LONG);
                    } else {
                        if (TextUtils.isEmpty(txt_unit.getText().toString())) {
                            CommonUtils.showToast(RegisterTypeActivity.this, getResources().getString(R.string.register_success_hint2), Toast.LENGTH_LONG);
                            return;
                        }
                        if (flag == 1) {//个人
                            // Both types open ForgetPhoneActivity with request code 1 and differ
                            // only in the WebMethodUtil type constant.
                            doStartActivityForResult(RegisterTypeActivity.this, ForgetPhoneActivity.class, 1, WebMethodUtil.REGISTER_TYPE);
                        } else if (flag == 2) {//企业
                            doStartActivityForResult(RegisterTypeActivity.this, ForgetPhoneActivity.class, 1, WebMethodUtil.REGISTER_COMPANY_TYPE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the two type rows mutually exclusive; with flag 0 neither row is changed.
     */
    private void setType() {
        if (flag == 1) {
            linear_personal.setSelected(true);
            linear_company.setSelected(false);
        } else if (flag == 2) {
            linear_personal.setSelected(false);
            linear_company.setSelected(true);
        }
    }

    private NativeListPopup.OnMativeListener onPartyListener = new NativeListPopup.OnMativeListener() {
        @Override
        public void onCheck(String str, int position) {
            txt_unit.setText(str);
            // position indexes departList directly, which holds because partyArray was built from
            // it in the same order.
            eaApp.setAreaDepartInfo(departList.get(position));
            partyListPopup.dismiss();
        }
    };

    /**
     * 获取行政区域
     */
    private void getDepartList() {
        List<NameValuePair> param = new ArrayList<>();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, param, true);
        baseAsyncTask.execute("http://www.portal.example/interface/interface_public.asmx/getareadepartlist");

    }

    @Override
    protected void initMessageHandler() {

    }

    @Override
    public void onAsyncTaskResult(String url, String response) {
        super.onAsyncTaskResult(url, response);
        if ("http://www.portal.example/interface/interface_public.asmx/getareadepartlist".equals(url)) {
            //异步返回结果
            XigangAreaDepartListRetInfo retInfo = JsonUtil.readObjectFromJson(response, XigangAreaDepartListRetInfo.class);
            // On failure or an unparsable response the old list and array are kept, so the picker
            // stays empty until a success.
            if (retInfo != null && retInfo.isSucc()) {
                departList.clear();
                departList.addAll(retInfo.getData());
                // Rebuilt on each success to match the new departList size and order.
                partyArray = new String[departList.size()];
                for (int i = 0; i < departList.size(); i++) {
                    partyArray[i] = departList.get(i).getAreaname();
                }
            }
        }

    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {

        }

        @Override
        public void onRightImgClicked() {

        }

        @Override
        public void onLeftImgClicked() {
            // Finishes without setting a result.
            doFinish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a RESULT_OK and its data from the later pages, then closes; other results keep
        // this page open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            doFinish();
        }
    }
}
