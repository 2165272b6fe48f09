/*
 * Lets the current user fill in a service-wall entry and either keep it as a local draft or submit
 * it to the server. On creation the form is refilled from a JSON draft stored under the user's
 * username, and the list of domains is requested in the background. The reply fills domainArray,
 * which the domain field's popup needs before it will open. save checks every field in order and
 * copies the values into the shared info object: mode 0 writes info as JSON to the draft store and
 * closes, while mode 1 clears the draft and posts info's fields to the server. Server replies come
 * back through onAsyncTaskResult, matched by the action string that was passed to execute.
 */
package com.cyvadex.elinkheart.activity.xigang.servicewall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.RegularValidUtil;
import com.cyvadex.common.library.vo.vo.base.ServiceWallPreferencesInfo;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangServiceDomainListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.component.NativeListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddServiceWallActivity extends BaseActivity {

    private TextView txt_field;
    private EditText txt_title;
    private EditText txt_user;
    private EditText txt_address;
    private EditText txt_synopsis;
    private EditText txt_describe;
    private EditText txt_username;
    private EditText txt_tele;
    private Button btn_save;
    private Button btn_ok;

    /**
     * save writes the form's checked values into this object and addServiceWall reads them back,
     * so addServiceWall depends on save having filled it first.
     */
    private ServiceWallPreferencesInfo info; //缓存信息
    private NativeListPopup domainListPopup;
    /**
     * Domain names from the last successful domain-list reply. It stays null until that reply
     * arrives, and while it is null or empty, tapping the domain field does nothing.
     */
    private String[] domainArray;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xigang_activity_add_service_wall);

        initView();
    }

    private void initView() {
        xigangTopBar = new XigangTopBarViewHolder(this);
        xigangTopBar.setTitleImg(R.mipmap.xigang_add_service_wall_title);
        xigangTopBar.setOnXigangTopButtonClickedListener(this.onTopButtonClickedListener);

        txt_title = (EditText) this.findViewById(R.id.txt_title);
        txt_user = (EditText) this.findViewById(R.id.txt_user);
        txt_address = (EditText) this.findViewById(R.id.txt_address);
        txt_field = (TextView) this.findViewById(R.id.txt_field);
        txt_synopsis = (EditText) this.findViewById(R.id.txt_synopsis);
        txt_describe = (EditText) this.findViewById(R.id.txt_describe);
        txt_username = (EditText) this.findViewById(R.id.txt_username);
        txt_tele = (EditText) this.findViewById(R.id.txt_tele);
        btn_save = (Button) this.findViewById(R.id.btn_save);
        btn_ok = (Button) this.findViewById(R.id.btn_ok);
        txt_field.setOnClickListener(myOnClickListener);
        btn_save.setOnClickListener(myOnClickListener);
        btn_ok.setOnClickListener(myOnClickListener);
        domainListPopup = new NativeListPopup(this);
        domainListPopup.setOnMativeListener(onDomainListener);
        domainListPopup.setOnDismissListener(onDismissListener);

        // initData always leaves info non-null, which save needs before it can store any values.
        initData();
        getServiceDomainList();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The draft is keyed by the current username, so each user has at most one stored draft;
        // an empty value means there is no draft.
        String infoStr = util.getStringValue(eaApp.getCurUser().getUsername());
        if (!TextUtils.isEmpty(infoStr)) {
            // The parsed draft becomes info, and each of its fields is copied back into the
            // matching form control, including the domain text.
            info = JsonUtil.readObjectFromJson(infoStr, ServiceWallPreferencesInfo.class);
            txt_title.setText(info.getTitle());
            txt_user.setText(info.getCreatename());
            txt_address.setText(info.getAddress());
            txt_field.setText(info.getDomain());
            txt_synopsis.setText(info.getIntro());
            txt_describe.setText(info.getDescription());
            txt_username.setText(info.getPeople());
            txt_tele.setText(info.getPeoplemobile());
        } else {
            // With no draft, an empty object gives save something to write into.
            info = new ServiceWallPreferencesInfo();
        }
    }

    /**
     * 获取服务圈领域列表
     */
    private void getServiceDomainList() {
        // The request sends no parameters; its reply is handled in onAsyncTaskResult under the
        // same action string.
        List<NameValuePair> pairs = new ArrayList<>();
        BaseAsyncTask asyncTask = new BaseAsyncTask(this, pairs, true);
        String action = "http://api.example/service/EHeartService.asmx/service_domainlist";
        asyncTask.execute(action);
    }

    /**
     * 保存=0;发布=1
     *
     * @param ispublish
     */
    private void save(int ispublish) {
        // All eight values are read up front, then checked in form order below.
        String title = txt_title.getText().toString();
        String field = txt_field.getText().toString();
        String user = txt_user.getText().toString();
        String address = txt_address.getText().toString();
        String username = txt_username.getText().toString();
        String tele = txt_tele.getText().toString();
        String synopsis = txt_synopsis.getText().toString();
        String describe = txt_describe.getText().toString();

        // Each check stops at the first failure with its own toast and returns, so one tap shows
        // at most one message and nothing is stored.
        if (TextUtils.isEmpty(title)) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_title_hint), Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(user)) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_user_hint), Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_address_hint), Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(field)) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_field_hint2), Toast.LENGTH_LONG);
            return;
        }
        // The synopsis must be 1 to 100 characters long; for example, 101 characters is rejected.
        // length() counts UTF-16 units.
        if (TextUtils.isEmpty(synopsis) || synopsis.length() > 100) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_synopsis_hint2), Toast.LENGTH_LONG);
            return;
        }
        // The description allows 1 to 500 characters, checked the same way as the synopsis.
        if (TextUtils.isEmpty(describe) || describe.length() > 500) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_describe_hint), Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(username)) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_username_hint), Toast.LENGTH_LONG);
            return;
        } else if (!RegularValidUtil.isName(username)) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_username_hint2), Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(tele)) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_tele_hint), Toast.LENGTH_LONG);
            return;
        } else if (!RegularValidUtil.isTele(tele) && !RegularValidUtil.isMobileNO(tele)) {
            CommonUtils.showToast(this, this.getResources().getString(R.string.xigang_add_service_wall_tele_hint2), Toast.LENGTH_LONG);
            return;
        }

        // Values are copied only after every check passes, so a rejected attempt leaves info as it
        // was. The username and department come from the app state, not from the form.
        info.setUsername(eaApp.getCurUser().getUsername());
        info.setAreadepartid(eaApp.getDepartmentInfo().getAreadepartid());
        info.setTitle(title);
        info.setDomain(field);
        info.setCreatename(user);
        info.setAddress(address);
        info.setPeople(username);
        info.setPeoplemobile(tele);
        info.setIntro(synopsis);
        info.setDescription(describe);
        // Only 0 saves a draft; any other value takes the publish branch.
        if (ispublish == 0) { //保存
            String s = JsonUtil.writeObjectToJson(info);
            // This overwrites any earlier draft for the same user.
            util.saveStringValue(eaApp.getCurUser().getUsername(), s);
            CommonUtils.showToast(this, "保存成功！", Toast.LENGTH_LONG);
            this.doFinish();
        } else { //发布
            // The stored draft is emptied before the request is sent, whatever the server later
            // answers.
            util.saveStringValue(eaApp.getCurUser().getUsername(), "");
            this.addServiceWall();
        }
    }

    /**
     * 形港助手->添加服务圈
     */
    private void addServiceWall() {
        // Department and username are read fresh from the app state; the other fields come from
        // info as save just set them.
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("areadepartid", eaApp.getDepartmentInfo().getAreadepartid()));
        nameValuePairList.add(new BasicNameValuePair("username", eaApp.getCurUser().getUsername()));
        nameValuePairList.add(new BasicNameValuePair("title", info.getTitle()));
        nameValuePairList.add(new BasicNameValuePair("domain", info.getDomain()));
        nameValuePairList.add(new BasicNameValuePair("createname", info.getCreatename()));
        nameValuePairList.add(new BasicNameValuePair("address", info.getAddress()));
        nameValuePairList.add(new BasicNameValuePair("people", info.getPeople()));
        nameValuePairList.add(new BasicNameValuePair("peoplemobile", info.getPeoplemobile()));
        nameValuePairList.add(new BasicNameValuePair("intro", info.getIntro()));
        nameValuePairList.add(new BasicNameValuePair("description", info.getDescription()));
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, nameValuePairList, true);
        baseAsyncTask.execute("http://api.example/service/EHeartService.asmx/service_setinfo");
    }

    @Override
    public void onAsyncTaskResult(String action, String jsonMsg) {
        super.onAsyncTaskResult(action, jsonMsg);
        if ("http://api.example/service/EHeartService.asmx/service_domainlist".equals(action)) {
            XigangServiceDomainListRetInfo domainListRetInfo = JsonUtil.readObjectFromJson(jsonMsg, XigangServiceDomainListRetInfo.class);
            if (domainListRetInfo != null && domainListRetInfo.isSucc()) {
                // The array is sized to the returned list and filled in the same order. For
                // example, three domains give three names at indices 0 to 2. An unparsable or
                // failed reply leaves domainArray as it was.
                domainArray = new String[domainListRetInfo.getData().size()];
                for (int i = 0; i < domainListRetInfo.getData().size(); i++) {
                    domainArray[i] = domainListRetInfo.getData().get(i).getDomainname();
                }
            }
        } else if ("http://api.example/service/EHeartService.asmx/service_setinfo".equals(action)) {
            CommonAsyncTaskRetInfoVO infoVO = JsonUtil.readObjectFromJson(jsonMsg, CommonAsyncTaskRetInfoVO.class);
            // An unparsable reply is dropped without a message, and the form stays open.
            if (infoVO == null) {
                return;
            }
            // Both outcomes show the server's message; only success closes the screen.
            if (infoVO.isSucc()) {
                CommonUtils.showToast(this, infoVO.getMsg(), Toast.LENGTH_LONG);
                this.doFinish();
            } else {
                CommonUtils.showToast(this, infoVO.getMsg(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 返回按钮的监听器
     */
    private XigangTopBarViewHolder.OnXigangTopButtonClickedListener onTopButtonClickedListener = new XigangTopBarViewHolder.OnXigangTopButtonClickedListener() {

        public void onRightTextClicked() {

        }

        public void onRightImgClicked() {

        }

        // Going back closes the screen without saving a draft.
        public void onLeftImgClicked() {
            AddServiceWallActivity.this.doFinish();
        }

    };

    private NativeListPopup.OnMativeListener onDomainListener = new NativeListPopup.OnMativeListener() {

        @Override
        public void onCheck(String value, int index) {
            // The chosen domain name goes into the field that save validates, and the popup is
            // closed.
            txt_field.setText(value);
            domainListPopup.dismiss();
        }
    };

    /**
     * 自定义的点击事件
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_field:
                    if (domainArray != null && domainArray.length > 0) {
                        // The keyboard is hidden and the window dimmed to half opacity before the
                        // popup is shown in the centre of the content view.
                        hideSoftKeyboard();
                        setWindowAlpha(0.5f);
                        domainListPopup.setTitle(AddServiceWallActivity.this.getResources().getString(R.string.xigang_add_service_wall_field2));
                        domainListPopup.setArrayDate(domainArray);
                        domainListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    }
                    break;
                case R.id.btn_save:
                    // 0 selects the save-draft path in save.
                    AddServiceWallActivity.this.save(0);
                    break;
                case R.id.btn_ok:
                    // 1 selects the publish path in save.
                    AddServiceWallActivity.this.save(1);
                    break;

            }
        }
    };

    /**
     * This screen handles no messages, so the override is empty.
     */
    @Override
    protected void initMessageHandler() {

    }
}
