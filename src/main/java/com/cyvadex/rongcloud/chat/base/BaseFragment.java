/*
 * Base fragment that, on attach, keeps a weak reference to its host BaseActivity, takes the host
 * as its CallBacks listener, reads the application object and lets the subclass build its
 * MessageHandler; on detach the listener reverts to an empty implementation.
 */
package com.cyvadex.rongcloud.chat.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.cyvadex.common.ui.component.TopBarViewHolder;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    public abstract void onStateChanged(Message msg);

    public static final String TAG = "fragment";
    /**************相关字段*******************/
    protected CallBacks mCallBack = sDummyCallbacks;

    protected EAApplication eaApp;

    /**********************/

    protected BaseActivity.MessageHandler m_handler;

    // Activity
    public WeakReference<BaseActivity> mActivity;

    public TopBarViewHolder topBar;


    protected abstract void initMessageHandler();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must also be a BaseActivity; this cast sits outside the try, so a wrong host
        // fails here without the CallBacks message.
        mActivity = new WeakReference<BaseActivity>((BaseActivity) activity);
        try {
            mCallBack = (CallBacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CallBacks");
        }
        initActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = sDummyCallbacks;
    }

    private void initActivity() {
        // get() is not null here because the host was just passed to onAttach and is still held by
        // the caller.
        eaApp = (EAApplication) mActivity.get().getApplication();
        initMessageHandler();
    }

    /**
     * 界面状态回调刷新接口
     */
    public interface CallBacks {
        /**
         * UI改变后状态回调
         *
         * @param msg 消息
         */
        void onChanged(Message msg);
    }

    /**
     * 默认使用空实现的{@link CallBacks}接口
     */
    private static CallBacks sDummyCallbacks = new CallBacks() {
        @Override
        public void onChanged(Message msg) {
        }
    };
}
