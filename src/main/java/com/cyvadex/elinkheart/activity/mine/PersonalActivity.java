/*
 * Shows the signed-in user's profile and lets them edit and save it. On start it asks the server
 * for the profile by the current username, and onAsyncTaskResult fills the views from the reply.
 * It also copies the reply into the app-wide current user, the local user table, the RongIM user
 * cache and the "config" preferences. Choice fields are changed through popups and the header
 * through a photo dialog backed by PhotoUtils. Tapping the top bar's right text saves: if a photo
 * was picked it is uploaded first and the upload reply's message becomes userface for the
 * updateuser call, otherwise updateuser is sent with an empty userface.
 */
package com.cyvadex.elinkheart.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.util.PictureUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.db.controller.UserController;
import com.cyvadex.common.ui.view.SingleButton;
import com.cyvadex.common.ui.view.XCRoundRectImageView;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.GetPersonalRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.common.PictureDivisionUtil;
import com.cyvadex.elinkheart.component.BirthdayPopup;
import com.cyvadex.elinkheart.component.NativeListPopup;
import com.cyvadex.elinkheart.component.SexListPopup;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.elinkheart.webapi.PostFileAsyncTask;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.server.utils.photo.PhotoUtils;
import com.cyvadex.rongcloud.chat.server.widget.BottomMenuDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonalActivity extends BaseActivity
{
    /**
     * Shows the header image: the server picture after getUserInfo, or the local preview after a
     * photo is picked.
     */
    private XCRoundRectImageView img_header; 
    private ImageView img_role;
    
    /**
     * These text views are filled from getUserInfo, and later read by modifyPersonal to build the
     * update request; sex, birthday, education, nation and party are changed only through the
     * popups.
     */
    private TextView txt_name;
    private TextView txt_username; 
    private TextView txt_phone;    
    private TextView txt_sex;      
    private TextView txt_birthday; 
    private TextView txt_xueli;    
    private TextView txt_minzu;    
    private TextView txt_dangpai;
    
    /**
     * These three are free-text fields the user types into directly; modifyPersonal reads them as
     * they stand.
     */
    private EditText txt_zyzc;
    private EditText txt_danwei;  
    private EditText txt_hnzw;     
    
    /**
     * Two SexListPopup instances serve different lists; each click sets their contents with
     * setArrayDate before showing, so the same class can hold both sex and education choices.
     */
    private SexListPopup sexListPopup;
    private SexListPopup xueliListPopup;
    private NativeListPopup nativeListPopup;
    private NativeListPopup partyListPopup;
    private BirthdayPopup birthdayPopup;
    private RequestManager glideMng;
    
    private PhotoUtils photoUtils;
    /**
     * Decoded preview of the picked photo; it is only displayed, and the upload uses
     * sdcardTempFile.
     */
    private Bitmap photo; 
    /**
     * Null until a photo is picked; modifyPicture uses it to choose between uploading first and
     * updating the profile directly.
     */
    private File sdcardTempFile;
    private BottomMenuDialog dialog;

    /**
     * Editor taken once in initView and reused for every getUserInfo reply; changes are written
     * only when apply() runs.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private UserController controller;
    /**
     * Captured once in initView; getPersonalInfo needs its username, and modifyPersonal sends its
     * userid and username.
     */
    private UserVo curUser;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_personal);    
        
        initView();
    }
    
    /**
     * Left empty: this screen handles no messages through the base class hook.
     */
    @Override
    protected void initMessageHandler() { }

    /**
     * Views are found before getPersonalInfo runs, because its reply writes into them. The reply
     * arrives later through onAsyncTaskResult, so the popups and click listeners set up after the
     * request are ready by then. The listener fields used here are initialized when the instance
     * is built, so they are non-null by onCreate.
     */
    private void initView(){

        controller = new UserController(this);
        curUser = eaApp.getCurUser();

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.personal_title);
        topBar.setRightTextContent(R.string.person_right);

        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);
        
        img_header = (XCRoundRectImageView)this.findViewById(R.id.img_header);
        img_role = (ImageView)this.findViewById(R.id.img_role);
        txt_name= (TextView)this.findViewById(R.id.txt_name);
        txt_username= (TextView)this.findViewById(R.id.txt_username);
        txt_phone= (TextView)this.findViewById(R.id.txt_phone);
        txt_sex= (TextView)this.findViewById(R.id.txt_sex);
        txt_birthday= (TextView)this.findViewById(R.id.txt_birthday);
        txt_xueli= (TextView)this.findViewById(R.id.txt_xueli);
        txt_minzu= (TextView)this.findViewById(R.id.txt_minzu);
        txt_dangpai= (TextView)this.findViewById(R.id.txt_dangpai);
        
        txt_zyzc= (EditText)this.findViewById(R.id.txt_zyzc);
        txt_danwei = (EditText)this.findViewById(R.id.txt_danwei);
        txt_hnzw= (EditText)this.findViewById(R.id.txt_hnzw);
        
        glideMng = Glide.with(this);
        
        // Same "config" file the getUserInfo branch writes the login keys into.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();

        getPersonalInfo();

        sexListPopup = new SexListPopup(this);
        sexListPopup.setOnSexListener(onSexListener);
        sexListPopup.setOnDismissListener(onDismissListener);

        xueliListPopup = new SexListPopup(this);
        xueliListPopup.setOnSexListener(onxueliListener);
        xueliListPopup.setOnDismissListener(onDismissListener);
        
        nativeListPopup = new NativeListPopup(this);
        nativeListPopup.setOnMativeListener(onMativeListener);
        nativeListPopup.setOnDismissListener(onDismissListener);
        
        partyListPopup = new NativeListPopup(this);
        partyListPopup.setOnMativeListener(onPartyListener);
        partyListPopup.setOnDismissListener(onDismissListener);
        
        birthdayPopup = new BirthdayPopup(this);
        birthdayPopup.setOnBirthdayListener(onBirthdayListener);
        birthdayPopup.setOnDismissListener(onDismissListener);
        
        img_header.setOnClickListener(myClickListener);
        txt_sex.setOnClickListener(myClickListener);
        txt_xueli.setOnClickListener(myClickListener);
        txt_minzu.setOnClickListener(myClickListener);
        txt_birthday.setOnClickListener(myClickListener);
        txt_dangpai.setOnClickListener(myClickListener);

        setPortraitChangeListener();
    }
    
    /**
     * Sends only the current username. The reply is handled by the getUserInfo branch of
     * onAsyncTaskResult, which matches on the exact URL string, so the two strings must stay
     * identical.
     */
    private void getPersonalInfo(){
        
        List<NameValuePair> querydata = new ArrayList<NameValuePair>();
        querydata.add(new BasicNameValuePair("userName",curUser.getUsername()));
        BaseAsyncTask contactTask = new BaseAsyncTask(this, querydata, true);
        contactTask.execute(new String[]{"http://www.portal.example/interface/interface_public.asmx/getUserInfo"});
    }
    
    /**
     * First step of saving. With a picked photo, the file is uploaded and the profile update waits
     * for the upload reply, where the acceptimg branch calls modifyPersonal with the returned
     * message. Without one, the update goes out at once with an empty userface.
     */
    private void modifyPicture(){

        if (sdcardTempFile != null) {
            
            // The upload task takes a list; here it only ever holds the one picked file.
            List<File> files = new ArrayList<File>();
            files.add(sdcardTempFile);
            PostFileAsyncTask mPostFileAsyncTask = new PostFileAsyncTask(this, files);
            mPostFileAsyncTask.execute();
        }else{

            // An empty userface is sent when no new photo was chosen in this session.
            modifyPersonal("");
        }
    }
    
    /**
     * Builds the updateuser request from what the views show right now, so unsaved popup choices
     * and typed text are all included. The server reply is shown by the updateuser branch of
     * onAsyncTaskResult.
     */
    private void modifyPersonal(String userface){
        
        String mobile = txt_phone.getText().toString();
        String realname = txt_name.getText().toString();
        // Only text exactly equal to the literal maps to "0"; any other text, including an empty
        // field, is sent as "1".
        String sex = txt_sex.getText().toString().equals("男") ? "0" : "1";
        String birthday = txt_birthday.getText().toString();
        String zyzc = txt_zyzc.getText().toString();
        String minzu = txt_minzu.getText().toString();
        String xueli = txt_xueli.getText().toString();
        String dangpai = txt_dangpai.getText().toString();
        String danwei = txt_danwei.getText().toString();
        String huineizhiwu = txt_hnzw.getText().toString();

        List<NameValuePair> querydata = new ArrayList<NameValuePair>();
        // userid is turned into a string by concatenation; it comes from curUser, which
        // getUserInfo also refreshes.
        querydata.add(new BasicNameValuePair("userid", curUser.getUserid() + ""));
        querydata.add(new BasicNameValuePair("username", curUser.getUsername()));
        querydata.add(new BasicNameValuePair("userface", userface));
        querydata.add(new BasicNameValuePair("mobile", mobile));
        querydata.add(new BasicNameValuePair("realname", realname));
        querydata.add(new BasicNameValuePair("sex", sex));
        querydata.add(new BasicNameValuePair("birthday", birthday));
        querydata.add(new BasicNameValuePair("zyzc", zyzc));
        querydata.add(new BasicNameValuePair("minzu", minzu));
        querydata.add(new BasicNameValuePair("xueli", xueli));
        querydata.add(new BasicNameValuePair("dangpai", dangpai));
        querydata.add(new BasicNameValuePair("danwei", danwei));
        querydata.add(new BasicNameValuePair("huineizhiwu", huineizhiwu));

        BaseAsyncTask contactTask = new BaseAsyncTask(this, querydata, true);

        contactTask.execute(new String[]{"http://www.portal.example/interface/interface_public.asmx/updateuser"});
    
    }

    /**
     * All network replies come here and are told apart only by the request URL. A reply that does
     * not parse, giving a null vo, is ignored without any message in every branch.
     */
    @Override
    public void onAsyncTaskResult(String url, String result)
    {
        super.onAsyncTaskResult(url, result);

        if ("http://www.portal.example/interface/interface_public.asmx/getUserInfo".equals(url))
        {
            String userface;
            String pictureDir;
            // Reply fields are taken from GetPersonalRetInfo; nothing is applied unless it parsed
            // and reports success.
            GetPersonalRetInfo vo = JsonUtil.readObjectFromJson(result, GetPersonalRetInfo.class);

            if(vo != null && vo.isSucc()){

                userface = vo.getUserface();
                // Only a non-empty userface is mapped through getPictureHeaderDir; an empty or
                // null one is passed to Glide unchanged.
                if(!TextUtils.isEmpty(userface)){
                    pictureDir = PictureDivisionUtil.getPictureHeaderDir(userface);
                }else pictureDir = userface;

                // The bitmap is center-cropped into the header, with header_default_img as the
                // placeholder and the source data kept in the disk cache.
                glideMng.load(pictureDir).asBitmap().centerCrop().placeholder(R.mipmap.header_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_header);

                txt_name.setText(vo.getRealname());
                txt_username.setText(vo.getUsername());
                txt_phone.setText(vo.getMobile());
                txt_sex.setText(vo.getSex());
                txt_birthday.setText(vo.getBirthday());
                txt_minzu.setText(vo.getMinzu());
                txt_dangpai.setText(vo.getDangpai());
                txt_xueli.setText(vo.getXueli());
                txt_zyzc.setText(vo.getZyzc());
                txt_danwei.setText(vo.getDanwei());
                txt_hnzw.setText(vo.getHuineizhiwu());

                // 角色
                img_role.setVisibility(View.VISIBLE);
                // The view is made visible first so an earlier GONE is undone. Then a role id with
                // no image, where getRoleImg returns -1, hides it again; any other id sets that
                // image.
                int roleImgId = PictureDivisionUtil.getRoleImg(vo.getGroupid());

                if(roleImgId == -1){
                    img_role.setVisibility(View.GONE);}
                else {
                    img_role.setImageResource(roleImgId);}

                // Copies the reply into the shared current-user object so other screens see the
                // fresh values. Both setDepart and setDanwei take getDanwei, and setZhiwu takes
                // getHuineizhiwu.
                eaApp.getCurUser().setUserid(vo.getUserid());
                eaApp.getCurUser().setUsername(vo.getUsername());
                eaApp.getCurUser().setDepart(vo.getDanwei());
                eaApp.getCurUser().setGroupid(vo.getGroupid());
                eaApp.getCurUser().setMobile(vo.getMobile());
                eaApp.getCurUser().setRealname(vo.getRealname());
                eaApp.getCurUser().setUserface(vo.getUserface());
                eaApp.getCurUser().setSex(vo.getSex());
                eaApp.getCurUser().setBirthday(vo.getBirthday());
                eaApp.getCurUser().setDanwei(vo.getDanwei());
                eaApp.getCurUser().setZhiwu(vo.getHuineizhiwu());
                eaApp.getCurUser().setDangpai(vo.getDangpai());
                eaApp.getCurUser().setTuisongflag(vo.getTuisongflag());

                // Saves the updated current user to the local user table after every field above
                // is set.
                controller.insertOrUpdateInfo(eaApp.getCurUser());

                // Refreshes RongIM's cached name and portrait for this username so chat views show
                // the new profile.
                String iconUrl = SealUserInfoManager.getPictureHeaderDir(vo.getUserface());
                UserInfo userInfo = new UserInfo(vo.getUsername(), vo.getRealname(),
                        Uri.parse(iconUrl));
                RongIM.getInstance().refreshUserInfoCache(userInfo);


                // Stores the login keys in "config"; loginPortrait uses PictureDivisionUtil's
                // header path, unlike the RongIM URL above. apply() writes them in the background.
                editor.putString("loginphone", vo.getMobile());
                editor.putString("loginid", vo.getUsername());
                editor.putString("loginnickname", vo.getRealname());
                editor.putString("loginPortrait",
                        PictureDivisionUtil.getPictureHeaderDir(vo.getUserface()));
                editor.apply();
            }
        }else if ("http://www.portal.example/interface/interface_public.asmx/updateuser".equals(url)){

            // Success and failure both show the server's message as a long toast; the views are
            // not reloaded.
            CommonAsyncTaskRetInfoVO vo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (vo != null && vo.isSucc())
            {
                CommonUtils.showToast(PersonalActivity.this, vo.getMsg(), Toast.LENGTH_LONG);

            }else if (vo != null){
                CommonUtils.showToast(PersonalActivity.this, vo.getMsg(), Toast.LENGTH_LONG);
            }
        }else if ("http://www.portal.example/interface/acceptimg.ashx".equals(url)){

            // On a successful upload the message carries the value used as userface, which chains
            // straight into modifyPersonal; on failure the message is only shown and no profile
            // update is sent.
            CommonAsyncTaskRetInfoVO vo = JsonUtil.readObjectFromJson(result, CommonAsyncTaskRetInfoVO.class);
            if (vo != null && vo.isSucc()){
                modifyPersonal(vo.getMsg());
            }else if (vo != null) CommonUtils.showToast(PersonalActivity.this, vo.getMsg(), Toast.LENGTH_LONG);
        }
    }
    
    /**
     * Writes the chosen sex into the view and closes the popup; nothing reaches the server until
     * the right text is tapped.
     */
    private SexListPopup.OnSexListener onSexListener = new SexListPopup.OnSexListener()
    {
        @Override
        public void onCheck(String strName, int position)
        {
            txt_sex.setText(strName);
            
            sexListPopup.dismiss();
        }
    };
    
    /**
     * Same flow as the sex listener but for the education popup and txt_xueli.
     */
    private SexListPopup.OnSexListener onxueliListener = new SexListPopup.OnSexListener()
    {
        @Override
        public void onCheck(String strName, int position)
        {
            txt_xueli.setText(strName);
            
            xueliListPopup.dismiss();
        }
    };
    
    /**
     * Writes the chosen party into txt_dangpai and closes partyListPopup.
     */
    private NativeListPopup.OnMativeListener onPartyListener = new NativeListPopup.OnMativeListener()
    {
        @Override
        public void onCheck(String strName, int position)
        {
            txt_dangpai.setText(strName);
            
            partyListPopup.dismiss();
        }
    };
    
    /**
     * Writes the chosen nation into txt_minzu and closes nativeListPopup.
     */
    private NativeListPopup.OnMativeListener onMativeListener = new NativeListPopup.OnMativeListener()
    {
        @Override
        public void onCheck(String strName, int position)
        {
            txt_minzu.setText(strName);
            
            nativeListPopup.dismiss();
        }
    };
    
    /**
     * Each choice field dims the window to 0.5, calls setEnable, then loads its list and shows its
     * popup over mContentView. The header instead opens the photo dialog.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.txt_sex:
                {
                    setWindowAlpha(0.5f);
                    setEnable();
                    
                    String[] sexArry = getResources().getStringArray(R.array.sex_array); 
                    sexListPopup.setArrayDate(sexArry);
                    // Sex and education lists show at the bottom, while nation and party lists
                    // show centered, each with a title set on every click.
                    sexListPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                }
                    break;
                case R.id.txt_xueli:
                {
                    setWindowAlpha(0.5f);
                    setEnable();
                    
                    String[] educationArray = getResources().getStringArray(R.array.education_array); 
                    xueliListPopup.setArrayDate(educationArray);
                    xueliListPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                }
                    break;
                case R.id.txt_minzu:
                {
                    setWindowAlpha(0.5f);
                    setEnable();
                    
                    nativeListPopup.setTitle(getResources().getString(R.string.personal_minzu));
                    String[] arry = getResources().getStringArray(R.array.nation_array);
                    nativeListPopup.setArrayDate(arry);
                    nativeListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                }
                    break;
                    
                case R.id.txt_dangpai:
                {
                    setWindowAlpha(0.5f);
                    setEnable();
                    
                    partyListPopup.setTitle(getResources().getString(R.string.personal_dangpai));
                    String[] arry = getResources().getStringArray(R.array.party_array);
                    partyListPopup.setArrayDate(arry);
                    partyListPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                }   
                
                    break;
                    
                case R.id.txt_birthday:
                {
                    // The current birthday text is read before the popup opens, and is passed to
                    // setData only when non-empty, so the picker can start from it.
                    String tmp = txt_birthday.getText().toString();
                    setWindowAlpha(0.5f);
                    setEnable();
                    
                    if (!TextUtils.isEmpty(tmp))
                    {
                        birthdayPopup.setData(tmp);
                    }
                    birthdayPopup.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                }
                    break;
                case R.id.img_header:{
                    showPhotoDialog();
                    break;
                }
            }
        }
    };
    
    /**
     * Joins the parts with hyphens in the order given: year "1990", month "5", day "3" gives
     * "1990-5-3". Any padding depends on what the popup passes in.
     */
    private BirthdayPopup.OnBirthdayListener onBirthdayListener = new BirthdayPopup.OnBirthdayListener()
    {
        @Override
        public void onSelected(String year, String month, String day)
        {
            birthdayPopup.dismiss();
            txt_birthday.setText(year+"-"+month+"-"+day);
        }
    };

    /**
     * Right text saves through modifyPicture, left image calls doFinish, and the right image does
     * nothing.
     */
    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextClicked() {
            modifyPicture();
        }
        
        @Override
        public void onRightImgClicked() {
            
        }
        
        @Override
        public void onLeftImgClicked() {
            doFinish();
        }
    };
    
    /**
     * Called before each popup opens; it passes each of the six clickable views, with 1, to
     * SingleButton.ondelay.
     */
    private void setEnable(){
        SingleButton.ondelay(img_header, 1);
        SingleButton.ondelay(txt_sex, 1);
        SingleButton.ondelay(txt_xueli, 1);
        SingleButton.ondelay(txt_minzu, 1);
        SingleButton.ondelay(txt_birthday, 1);
        SingleButton.ondelay(txt_dangpai, 1);
    }

    /**
     * Must run before the photo dialog is used, because showPhotoDialog and onActivityResult both
     * call photoUtils. It is called at the end of initView.
     */
    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null uri or one with an empty path is ignored, and the earlier picked file
                // stays in place.
                if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
                    // Setting this file makes the next save upload it before sending the profile
                    // update.
                    sdcardTempFile = new File(uri.getPath());
                    photo = PictureUtil.getimage(uri.getPath());
                    // showHead skips a null bitmap, so if decoding fails the old header stays on
                    // screen while the new file is still set to upload.
                    showHead(photo);
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so only one is on screen. Each
     * button closes the dialog before starting its photo flow.
     */
    private void showPhotoDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(this);

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Confirm starts taking a new picture; the middle button below starts selecting an
                // existing one.
                photoUtils.takePicture(PersonalActivity.this, eaApp );
            }
        });

        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                photoUtils.selectPicture(PersonalActivity.this, eaApp );
            }
        });

        dialog.show();
    }

    private void showHead(Bitmap bitmap) {
        if (null != bitmap)
            img_header.setImageBitmap(bitmap);
    }

    /**
     * Only request codes 2, 3 and 4 are passed to photoUtils, which then calls onPhotoResult or
     * onPhotoCancel. All other codes get only the superclass handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
            case 3:
            case 4:
                photoUtils.onActivityResult(PersonalActivity.this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }
}
