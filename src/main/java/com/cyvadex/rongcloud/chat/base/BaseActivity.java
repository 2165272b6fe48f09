/*
 * Shared base for the app's activities. onCreate reads the night-mode preference to pick a theme,
 * registers the activity with ActivityContainer, asks the subclass to build its MessageHandler and
 * creates the loading dialog; onDestroy removes the registration again. Navigation goes through
 * the doStartActivity and doStartActivityForResult overloads. Each builds an Intent, optionally
 * packs extras, starts it and then applies a transition chosen by setAnim; doFinish and the back
 * button use the same animation path. A second call to exit while isExit is still set disconnects
 * RongIM, clears the tracked activities and ends the process.
 */
package com.cyvadex.rongcloud.chat.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cyvadex.common.library.util.ActivityContainer;
import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.R;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.component.XigangTopBarViewHolder;
import com.cyvadex.common.ui.util.PermissionsActivity;
import com.cyvadex.common.ui.view.LoadingDialog;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set in initActivity by casting getApplication(), so the manifest's application class must be
     * EAApplication or onCreate throws ClassCastException.
     */
    public EAApplication eaApp;

    // MessageHandler
    protected MessageHandler m_handler;


    /**
     * *****************相关字段
     */
    public static final String PUSH_MESSAGE = "PUSH_MESSAGE";
    public static final String STRING_REQUEST = "PARAM";
    public static final String INTENT_REQUEST = "REQUEST";
    /**
     * Set by the first exit() call; while it stays true, the next exit() ends the process.
     */
    protected boolean isExit;

    public TopBarViewHolder topBar;

    public XigangTopBarViewHolder xigangTopBar;

    protected InputMethodManager inputMethodManager;


    // sp
    public PreferenceUtil util;
    /**
     * Created in initActivity during onCreate, so calling showLoadingDialog before that point
     * fails with a null reference.
     */
    private LoadingDialog loadingDialog;

    /**
     * Root view inflated by setContentView(int), kept so subclasses can reach the whole layout
     * directly.
     */
    public View mContentView;


    public EAApplication getEaApp() {
        return eaApp;
    }

    public void setEaApp(EAApplication eaApp) {
        this.eaApp = eaApp;
    }

    /**
     * 异步执行成功消息处理
     *
     * @param taskName 任务名称
     * @param object   结果对象
     */
    public void onAsyncTaskResult(String taskName, String object) {

    }

    /**
     * 异步执行失败消息处理
     *
     * @param taskName 任务名称
     * @param object   结果对象
     */
    public void onAsyncTaskFail(String taskName, String object) {

    }

    /**
     * 初始化Handler消息处理小助手
     */
    protected abstract void initMessageHandler();


    /**
     * 再按一次退出程序
     */
    public void exit() {
        // The first call only shows the tip and sets isExit. This path needs m_handler to have
        // been assigned by the subclass's initMessageHandler, or sending the delayed message
        // throws.
        if (!isExit) {
            isExit = true;
            CommonUtils.showToast(getApplicationContext(), getString(R.string.exit_tip), Toast.LENGTH_SHORT);
            // message 36 is sent back after two seconds to reset the exit state
            m_handler.sendEmptyMessageDelayed(36, 2000);
        } else {
            // The chat connection is dropped before the activities are closed, and System.exit
            // then ends the process, so nothing after this branch runs.
            RongIM.getInstance().disconnect();
            clear();
            System.exit(0);
        }
    }

    public void clear() {
        ActivityContainer.getInstance().exit();
        eaApp.clear();
    }

    /**
     * Passes the class to ActivityContainer only; unlike clear(), it does not call eaApp.clear().
     */
    public void clear(Class clean) {
        ActivityContainer.getInstance().exit(clean);
    }

    /**
     * Subclasses implement handleMessage; exit() posts its delayed message to the instance held in
     * m_handler.
     */
    public static abstract class MessageHandler extends Handler {

        @Override
        public abstract void handleMessage(Message msg);

    }

    /**
     * Must run before any view is inflated, because a theme only affects views created afterwards;
     * onCreate calls it before initActivity and before subclasses set their content.
     */
    public void setTheme() {
        boolean nightModel = util.getBooleanValue("night_model");
        if (nightModel) {
            setTheme(R.style.BaseNight);
        } else {
            setTheme(R.style.BaseDay);
        }

    }

    /**
     * Hook run first in onDestroy, before the decor views are removed, so an override can still
     * reach its views while releasing its own resources.
     */
    protected void recyle() {

    }

    private void initActivity(Bundle savedInstanceState) {
        eaApp = (EAApplication) getApplication();
        // 添加Activity到堆栈
        ActivityContainer.getInstance().addActivity(this);
        getResources().getDisplayMetrics();
        // Runs after eaApp is assigned, so a subclass's handler setup can use the application
        // object.
        initMessageHandler();

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // util must exist before setTheme, which reads the night-mode flag through it.
        util = new PreferenceUtil(this);
        setTheme();
        initActivity(savedInstanceState);

        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the root element's layout_ attributes have no parent
        // to apply to; the view is then handed to the window unchanged.
        mContentView = LayoutInflater.from(this).inflate(layoutResID, null);
        super.setContentView(mContentView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onStop() {
        super.onStop();

    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Back press goes through doFinish, so leaving uses the 8193 transition rather than the system
     * default.
     */
    public void onBackPressed() {
        doFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception in any step is printed and the remaining steps in the block are skipped,
        // including removal from ActivityContainer.
        try {
            this.recyle();
            ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
            System.gc();
            ActivityContainer.getInstance().remove(this);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置语言
     *
     * @param locale void
     */
    public void setLanguage(Locale locale) {
        // Changes the locale on this activity's Resources in place; strings loaded afterwards use
        // it, while views already inflated keep their text until they are rebuilt.
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    // 8193: from left, 8194: from right, 8210: from top, 8209: from bottom
    public void setAnim(int request) {
        // Must follow startActivity or finish to take effect; any code not listed falls back to no
        // animation, e.g. setAnim(0) passes 0, 0.
        if (request == 8193) {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

        } else if (request == 8194) {
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (request == 8210) {
            overridePendingTransition(R.anim.in_from_top, R.anim.out_to_down);
        } else if (request == 8209) {
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        } else {
            overridePendingTransition(0, 0);

        }
    }

    public void doStartActivity(Context context, Class<?> cls) {
        doStartActivity(context, cls, 8194);
    }

    public void doStartActivity(Context context, Class<?> cls, int request) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
        setAnim(request);
    }

    /**
     * When isStar is true, FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
     * instance of cls in the task instead of stacking a new copy on top.
     */
    public void doStartActivity(Context context, Class<?> cls, int request, boolean isStar) {
        Intent intent = new Intent(context, cls);
        if (isStar) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        setAnim(request);
    }

    public void doStartActivity(Context context, Class<?> cls, String name,
                                Serializable data) {
        doStartActivity(context, cls, name, data, 8194);
    }

    /**
     * Stores reqCode under the caller-chosen key reqCodeTag next to the payload; this overload
     * always uses the 8194 transition.
     */
    public void doStartActivity(Context context, Class<?> cls, String name, Serializable data,
                                String reqCodeTag, String reqCode) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putString(reqCodeTag, reqCode);
        bundle.putSerializable(name, data);
        intent.putExtras(bundle);
        startActivity(intent);
        setAnim(8194);
    }

    public void doStartActivity(Context context, Class<?> cls, String name,
                                Serializable data, int request) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable(name, data);
        intent.putExtras(bundle);
        startActivity(intent);
        setAnim(request);
    }

    public void doStartActivityForResult(Context context, Class<?> cls, int requestCode) {
        doStartActivityForResult(context, cls, requestCode, 8194);
    }

    /**
     * requestCode is both the code matched in onActivityResult and an INTENT_REQUEST extra, so the
     * started activity can read which request it is serving.
     */
    public void doStartActivityForResult(Context context, Class<?> cls, int requestCode, int request) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(INTENT_REQUEST, requestCode);
        startActivityForResult(intent, requestCode);
        setAnim(request);
    }

    public void doStartActivityForResultString(Context context, Class<?> cls, int requestCode, String param) {
        doStartActivityForResultString(context, cls, requestCode, param, 8194);
    }

    /**
     * Adds param under STRING_REQUEST next to the request code under INTENT_REQUEST.
     */
    public void doStartActivityForResultString(Context context, Class<?> cls, int requestCode, String param, int request) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(INTENT_REQUEST, requestCode);
        intent.putExtra(STRING_REQUEST, param);
        startActivityForResult(intent, requestCode);
        setAnim(request);
    }

    public void doStartActivityForResult(Context context, Class<?> cls, int requestCode, String name,
                                         Serializable data) {
        doStartActivityForResult(context, cls, requestCode, name, data, 8194);
    }

    public void doStartActivityForResult(Context context, Class<?> cls, int requestCode, String name,
                                         Serializable data, int request) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable(name, data);
        intent.putExtras(bundle);
        // Here the request code travels under PUSH_MESSAGE, not INTENT_REQUEST, so the target must
        // read that key.
        intent.putExtra(PUSH_MESSAGE, requestCode);
        startActivityForResult(intent, requestCode);
        setAnim(request);
    }

    public void doStartActivityForResult(Context context, Class<?> cls, int requestCode, String request) {
        doStartActivityForResult(context, cls, requestCode, request, 8194);
    }

    protected void doStartActivityForResult(Context context, Class<?> cls, int requestCode, String request, int anim) {
        Intent intent = new Intent(context, cls);
        // Keys run the other way from doStartActivityForResultString: the int request code is
        // stored under STRING_REQUEST and the string under INTENT_REQUEST.
        intent.putExtra(STRING_REQUEST, requestCode);
        intent.putExtra(INTENT_REQUEST, request);

        startActivityForResult(intent, requestCode);
        setAnim(anim);

    }

    /**
     * 显示加载中
     *
     * @param msg
     * @return
     */
    public ProgressDialog showLoadingDialog(String msg) {
        return loadingDialog.show(msg);
    }

    /**
     * Weak reference to the last dialog from showProgressDialog, so tracking it does not keep it
     * alive; null until the first call.
     */
    public WeakReference<ProgressDialog> wkPd;

    public void showProgressDialog(String msg) {
        // A new dialog is made only when none is tracked, it was collected, or it is no longer
        // showing; a second call while one is visible keeps the first dialog and its message.
        if (null == wkPd || null == wkPd.get() || !wkPd.get().isShowing()) {
            ProgressDialog pd = showLoadingDialog(msg);
            wkPd = new WeakReference<ProgressDialog>(pd);
        }
    }

    public void dismissProgressDialog(String msg) {
        // If no dialog was ever tracked or it was collected, the dismiss throws inside the try and
        // is ignored, which also skips the toast.
        try {
            wkPd.get().dismiss();
            if (!TextUtils.isEmpty(msg))
                CommonUtils.showToast(this, msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
        }
    }

    /**
     * 销毁当前Activity
     */

    public void doFinish() {
        // finish comes first so that the 8193 transition replaces the closing animation.
        finish();
        setAnim(8193);
    }


    /**
     * ********************* popupWindow 设置屏幕背景透明效果
     */

    public void setWindowAlpha(float alpha) {
        // Alpha applies to the whole window, from 0 (transparent) to 1 (opaque); onDismissListener
        // sets it back to 1.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    protected void hideSoftKeyboard() {
        // Skips the call when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN;
        // otherwise a focused view is needed because its window token tells the input method which
        // window to hide from.
        if (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN != getWindow()
                .getAttributes().softInputMode) {
            if (null != getCurrentFocus()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Shared listener to attach to popups, so dismissing one restores full window opacity after
     * setWindowAlpha dimmed it.
     */
    public PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    };


    public void startPermissionsActivity(String[] permissions) {
        PermissionsActivity.startActivityForResult(this, 0, permissions);
    }
}
