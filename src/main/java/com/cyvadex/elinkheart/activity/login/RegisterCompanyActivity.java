/*
 * Collects a company's real-name registration details and hands them to the next registration
 * step. initView wires the fields, the picture grid and four popups. The user types text, picks a
 * company type from a popup, and adds or removes license pictures through the album screen or a
 * delete popup. next() checks each input in order, packs the values into a RegisterCompanyInfo and
 * starts RegisterOperatorActivity with request 10. When that step returns OK, its result is passed
 * back to this screen's caller. Back and the top-bar left button finish at once only when nothing
 * has been entered; otherwise they ask for confirmation first.
 */
package com.cyvadex.elinkheart.activity.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.ui.component.AlertPopup;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsChecker;
import com.cyvadex.common.ui.webapi.vo.RegisterCompanyInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.friend.AlbumActivity;
import com.cyvadex.elinkheart.adapter.friend.DynamicPictureAdapter;
import com.cyvadex.elinkheart.component.NativeListPopup;
import com.cyvadex.elinkheart.component.PictureScanPopup;
import com.cyvadex.elinkheart.component.SexListPopup;
import com.cyvadex.rongcloud.chat.base.BaseActivity;

import java.util.ArrayList;

/**
 * 注册-企业实名
 */
public class RegisterCompanyActivity extends BaseActivity {

    private LinearLayout linear_user, linear_name, linear_address, linear_code, linear_representative;
    private RelativeLayout linear_type;
    private GridView my_gridview;

    private EditText edit_user, edit_name, edit_address, edit_code, edit_representative;
    private TextView txt_type;
    private Button btn_next;

    private PermissionsChecker mPermissionsChecker;

    private DynamicPictureAdapter adapter;
    /**
     * Holds the strings returned by the album screen. It is the same list given to the adapter,
     * and each change is followed by adapter.setData so the grid redraws.
     */
    private ArrayList<String> pictureList;

    private PictureScanPopup picturePopup;
    private SexListPopup deletePopup;
    private NativeListPopup typePopup;
    private AlertPopup popup;

    /**
     * Stays -1 when no deletion is pending. onDelete sets it to the tapped position, and
     * onDeleteListener uses it and resets it.
     */
    private int deleteIndex = -1;

    /**
     * Taken from the "REQUEST" extra in initView and sent as both username and mobile in next().
     */
    private String phone = "";
    /**
     * 0 means no type has been chosen. Otherwise it is the one-based position of the chosen entry
     * in company_array, set by onTypeListener.
     */
    private int typeIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_company);

        initView();
    }

    private void initView() {
        // getStringExtra gives null when the extra is absent, so phone is null in that case.
        phone = getIntent().getStringExtra("REQUEST");

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.register_company_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        linear_user = (LinearLayout)findViewById(R.id.linear_user);
        edit_user = (EditText)findViewById(R.id.edit_user);

        linear_name = (LinearLayout)findViewById(R.id.linear_name);
        edit_name = (EditText)findViewById(R.id.edit_name);

        linear_type = (RelativeLayout)findViewById(R.id.linear_type);
        txt_type = (TextView)findViewById(R.id.txt_type);

        linear_address = (LinearLayout)findViewById(R.id.linear_address);
        edit_address = (EditText)findViewById(R.id.edit_address);

        linear_code = (LinearLayout)findViewById(R.id.linear_code);
        edit_code = (EditText)findViewById(R.id.edit_code);

        linear_representative = (LinearLayout)findViewById(R.id.linear_representative);
        edit_representative = (EditText)findViewById(R.id.edit_representative);

        btn_next = (Button)findViewById(R.id.btn_next);

        my_gridview = (GridView)findViewById(R.id.my_gridview);

        // Must run after the EditText and layout lookups above, because the listeners use those
        // fields.
        setEditFourceListener();

        btn_next.setOnClickListener(myOnClickListener);
        linear_type.setOnClickListener(myOnClickListener);

        mPermissionsChecker = new PermissionsChecker(RegisterCompanyActivity.this);

        pictureList = new ArrayList<String>();
        // The adapter works on this same list object. Later add and remove calls change the list
        // directly and then call setData.
        adapter = new DynamicPictureAdapter(this, pictureList, 3, 4);
        adapter.setOnAddPictureListener(listener);
        my_gridview.setAdapter(adapter);

        picturePopup = new PictureScanPopup(RegisterCompanyActivity.this);
        picturePopup.setOnDismissListener(onDismissListener);

        deletePopup = new SexListPopup(RegisterCompanyActivity.this);
        deletePopup.setOnSexListener(onDeleteListener);
        deletePopup.setOnDismissListener(onDismissListener);

        typePopup = new NativeListPopup(RegisterCompanyActivity.this);
        typePopup.setOnMativeListener(onTypeListener);
        typePopup.setOnDismissListener(onDismissListener);

        popup = new AlertPopup(RegisterCompanyActivity.this);
        popup.setOnAlertListener(onAlertListener);
        popup.setOnDismissListener(onDismissListener);
    }

    /**
     * 设置EditText组件的焦点改变事件
     */
    private void setEditFourceListener() {
        // Each of the five listeners copies its field's focus onto the selected state of the
        // surrounding layout. The row is selected while its field has focus and cleared when focus
        // leaves.
        edit_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_user.setSelected(true);
                } else {
                    linear_user.setSelected(false);
                }
            }
        });
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_name.setSelected(true);
                } else {
                    linear_name.setSelected(false);
                }
            }
        });
        edit_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_address.setSelected(true);
                } else {
                    linear_address.setSelected(false);
                }
            }
        });
        edit_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_code.setSelected(true);
                } else {
                    linear_code.setSelected(false);
                }
            }
        });
        edit_representative.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linear_representative.setSelected(true);
                } else {
                    linear_representative.setSelected(false);
                }
            }
        });
    }

    /**
     * 下一步
     */
    private void next() {
        String user = this.edit_user.getText().toString();
        String name = this.edit_name.getText().toString();
        String type = this.txt_type.getText().toString();
        String address = this.edit_address.getText().toString();
        String code = this.edit_code.getText().toString();
        String representative = this.edit_representative.getText().toString();

        // The checks run in on-screen order and stop at the first failure, showing that field's
        // hint string as a short toast.
        if (TextUtils.isEmpty(user)) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_company_user_hint), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_company_name_hint), Toast.LENGTH_SHORT);
            return;
        }

        // The label text alone does not prove a choice was made, so typeIndex must also be
        // non-zero. A label with text but typeIndex 0 is still rejected.
        if (TextUtils.isEmpty(type)||typeIndex==0) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_company_type_hint), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(address)) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_company_address_hint), Toast.LENGTH_SHORT);
            return;
        }

        // At least one license picture is required. This check comes before the company code
        // check.
        if (pictureList.size() == 0) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_company_picture_hint), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_company_code_hint), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(representative)) {
            CommonUtils.showToast(this, getResources().getString(R.string.register_company_representative_hint), Toast.LENGTH_SHORT);
            return;
        }

        //保存基本信息
        RegisterCompanyInfo info = new RegisterCompanyInfo();
        info.setUsername(phone);
        info.setRealname(user);
        info.setCompanyname(name);
        // Sent as the one-based index in string form. For example, picking the second entry (index
        // 1) sends "2".
        info.setCompanyclass(typeIndex+"");
        info.setCompanyaddress(address);
        info.setLicense(pictureList);
        info.setCompanycode(code);
        info.setCompanypeople(representative);
        info.setMobile(phone);

        //下一步
        doStartActivityForResult(this, RegisterOperatorActivity.class, 10, "REQUEST", info);
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    next();
                    break;
                case R.id.linear_type:
                    // Dims the window before showing the type list. The title and entries are
                    // reloaded from resources on every tap.
                    setWindowAlpha(0.5f);
                    typePopup.setTitle(getResources().getString(R.string.register_company_type));
                    typePopup.setArrayDate(getResources().getStringArray(R.array.company_array));
                    typePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    break;
            }
        }
    };

    private DynamicPictureAdapter.OnAddPictureListener listener = new DynamicPictureAdapter.OnAddPictureListener() {
        @Override
        public void onAdd(int index) {
            // An index equal to pictureList.size() is treated as the add slot. Any smaller index
            // is an existing picture and opens the preview popup.
            if (index == pictureList.size()) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                // If camera or storage permission is missing, only the permission request starts.
                // The album is not opened, so the user has to tap add again after granting.
                if(mPermissionsChecker.lacksPermissions(permissions)){
                    startPermissionsActivity(permissions);
                }else {
                    // Remaining room out of three pictures. With 1 picture, selCount is 2 and the
                    // album may return two more. With 3 pictures, selCount is 0 and nothing opens.
                    int selCount = 3 - pictureList.size();
                    if (selCount > 0) {
                        // Request code 100 brings the selection back through onActivityResult. The
                        // allowed count is passed as a string.
                        doStartActivityForResult(RegisterCompanyActivity.this, AlbumActivity.class, 100, "" + selCount);
                    }
                }
            }else {
                setWindowAlpha(0.5f);
                picturePopup.setPicture(pictureList.get(index));
                picturePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
            }
        }

        @Override
        public void onDelete(int index) {
            // Only positions of real pictures can be deleted. The add slot at index size() is
            // ignored.
            if (index < pictureList.size()) {
                deleteIndex = index;
                setWindowAlpha(0.5f);
                deletePopup.setArrayDate(getResources().getStringArray(R.array.delete_array));
                deletePopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
            }
        }
    };

    private SexListPopup.OnSexListener onDeleteListener = new SexListPopup.OnSexListener() {
        @Override
        public void onCheck(String text, int index) {
            // Any entry picked from delete_array removes the pending picture, because text and
            // index are not read. Resetting to -1 stops a second callback from removing another
            // entry.
            if (deleteIndex != -1) {
                pictureList.remove(deleteIndex);
                adapter.setData(pictureList);
                deleteIndex = -1;
            }
            deletePopup.dismiss();
        }
    };

    private NativeListPopup.OnMativeListener onTypeListener = new NativeListPopup.OnMativeListener() {
        @Override
        public void onCheck(String text, int index) {
            // index is zero-based, so adding one keeps 0 free to mean "not chosen". For example,
            // the first entry (index 0) stores typeIndex 1.
            typePopup.dismiss();

            txt_type.setText(text);
            typeIndex = (index+1);
        }
    };

    @Override
    public void onBackPressed() {
        // Back does not finish the screen by default. It goes through showAlert so entered data is
        // not lost without confirmation.
        showAlert();
    }

    private void showAlert() {
        String user = edit_user.getText().toString();
        String name = edit_name.getText().toString();
        String type = txt_type.getText().toString();
        String address = edit_address.getText().toString();
        String code = edit_code.getText().toString();
        String representative = edit_representative.getText().toString();

        // The screen finishes silently only when every text value is empty and no picture was
        // added. Any single non-empty value shows the confirm popup instead.
        if (pictureList.size() <= 0 && TextUtils.isEmpty(name) && TextUtils.isEmpty(user) && TextUtils.isEmpty(type)
                && TextUtils.isEmpty(address) && TextUtils.isEmpty(code) && TextUtils.isEmpty(representative)) {

            doFinish();
        } else {
            setWindowAlpha(0.5f);
            popup.setValue(getResources().getString(R.string.dialog_content));
            popup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        }
    }

    private AlertPopup.OnAlertListener onAlertListener = new AlertPopup.OnAlertListener() {
        @Override
        public void onOk() {
            // Confirming dismisses the popup and finishes without setting a result.
            popup.dismiss();
            doFinish();
        }
    };

    //TOPBAR的单击监听
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() { }
        @Override
        public void onRightImgClicked() { }
        @Override
        public void onLeftImgClicked() {
            // The top-bar left button follows the same discard rule as the back key.
            showAlert();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results are ignored for both requests. For example, backing out of
        // the album leaves pictureList unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 10:
                // Passes the operator step's result Intent back to this screen's caller as-is,
                // then closes this screen.
                setResult(RESULT_OK, data);
                doFinish();
                break;
            case 100:
                ArrayList<String> selectedList = data.getStringArrayListExtra("selected");
                // New selections are appended after the pictures already chosen. The limit of
                // three is kept by the selCount passed when the album was opened.
                pictureList.addAll(selectedList);
                adapter.setData(pictureList);
                break;
        }
    }

    @Override
    protected void initMessageHandler() {

    }
}
