/*
 * Shows a full-width text-entry popup for writing a comment on a friend-circle post, either on the
 * post itself or as a reply to an existing comment. The constructor inflates the layout and wires
 * the keyboard Send action. show() stores the post and comment that the next Send reports, clears
 * the field, picks the hint and raises the keyboard. On Send, the post, the replied-to comment
 * (null for a top-level comment) and the typed text go to the registered listener.
 */
package com.cyvadex.elinkheart.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvadex.common.ui.webapi.vo.GetFriendCircleListItemInfo;
import com.cyvadex.common.ui.webapi.vo.GetFriendCommentItemInfo;
import com.cyvadex.elinkheart.R;

public class FriendCommentPopup extends PopupWindow {

    private Context context;

    private LayoutInflater inflater;

    private EditText edit_commend;

    private View mContentView;

    private OnFriendCommendListener mListener;

    private GetFriendCircleListItemInfo item;

    private GetFriendCommentItemInfo commentItem;

    /**
     * Read from the inflated layout before show() ever changes the hint, so a top-level comment
     * can restore it after a reply has set a name-based hint.
     */
    private CharSequence defaultHint;

    public FriendCommentPopup(final Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        mContentView = inflater.inflate(R.layout.dialog_friend_add_commend, null);


        edit_commend = (EditText) mContentView.findViewById(R.id.edit_commend);
        defaultHint = edit_commend.getHint();
        // Only IME_ACTION_SEND with non-empty text and a set listener reaches the callback.
        // Whitespace alone still counts as non-empty. Returning false leaves the action to the
        // default handling, and the popup neither closes nor clears itself, so the listener
        // decides what happens next.
        edit_commend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    String value = edit_commend.getText().toString();
                    if(!TextUtils.isEmpty(value) && mListener != null){
                        // item and commentItem are whatever the last show() call stored. Before
                        // any show() call, both are null.
                        mListener.onCommend(item,commentItem,value);
                    }
                }
                return false;
            }
        });


        //设置内容视图
        setContentView(mContentView);
        //设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体可获取焦点
        setFocusable(true);

        //设置弹出窗体的动画
        setAnimationStyle(R.style.PopupAnimation);

        //设置软键盘模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个透明的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //更新窗体状态
        update();


        //设置触摸外面时不消失
        setOutsideTouchable(false);
    }



    /**
     * Prepares the popup for a new target but never calls showAtLocation or showAsDropDown, so the
     * caller must display the window separately.
     */
    public void show(GetFriendCircleListItemInfo item,GetFriendCommentItemInfo curCommentItem) {
        this.item = item;
        this.commentItem = curCommentItem;
        // Clearing first keeps a draft typed for the previous target from being sent to this one.
        edit_commend.setText("");
        if(curCommentItem != null){
            String strHint = context.getResources().getString(R.string.circle_friend_comment_hint);
            // Every "%%" in the resource string becomes the replied-to comment's real name. If
            // that name is null, String.replace throws a NullPointerException.
            strHint = strHint.replace("%%",curCommentItem.getRealname());
            edit_commend.setHint(strHint);
        } else {
            edit_commend.setHint(defaultHint);
        }

        edit_commend.setFocusable(true);
        edit_commend.setFocusableInTouchMode(true);
        // The field must hold focus before the keyboard is toggled, so that typed input goes to
        // it.
        edit_commend.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the soft keyboard's current state rather than forcing it to show. The
        // HIDE_NOT_ALWAYS flag only affects the hiding side of the toggle.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public interface OnFriendCommendListener{
        void onCommend(GetFriendCircleListItemInfo item,GetFriendCommentItemInfo curCommentItem,String value);
    }

    public void setOnFriendCommendListener(OnFriendCommendListener listener){
        this.mListener = listener;
    }
}
