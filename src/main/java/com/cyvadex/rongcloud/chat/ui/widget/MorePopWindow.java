/*
 * Drop-down menu with two actions: open the user search screen, or pick friends from the cached
 * friend list, create a group and open its chat. Each action dismisses the menu first.
 * chooseMembers builds a multi-choice dialog, and its OK button hands the chosen usernames and a
 * built name to createGroup. createGroup calls the server and, on success, starts the chat with
 * the returned group id.
 */
package com.cyvadex.rongcloud.chat.ui.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.R;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.server.SealTask;
import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.cyvadex.rongcloud.chat.server.response.CreateGroupResponse;
import com.cyvadex.rongcloud.chat.ui.activity.SealSearchActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 消息、通讯录右上角的更多菜单：添加好友（搜索用户），发起群聊（从好友中选人建群并打开群聊）。
 */
public class MorePopWindow extends PopupWindow {

    /**
     * The host activity serves as the context for views, dialogs and requests, and as the source
     * of the current user.
     */
    private final BaseActivity mActivity;

    public MorePopWindow(BaseActivity activity) {
        // Focusable is true so the popup takes focus. Together with outside touch and a non-null
        // transparent background, this lets a tap outside dismiss it.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_chat_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.txt_more_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mActivity.doStartActivity(mActivity, SealSearchActivity.class);
            }
        });
        getContentView().findViewById(R.id.txt_more_start_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                chooseMembers();
            }
        });
    }

    /**
     * 在 parent 下方显示，已显示时关闭
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: calling it again while the menu is shown closes it.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }

    private void chooseMembers() {
        // Friends come from the cache only, with no server call. An empty cache shows a toast and
        // opens no dialog.
        final List<ContactVo> friends = SealUserInfoManager.getInstance().getFriends();
        if (friends.isEmpty()) {
            CommonUtils.showToast(mActivity, mActivity.getString(R.string.chat_contacts_empty), Toast.LENGTH_SHORT);
            return;
        }
        // names shares indices with friends, so dialog position i maps back to friends.get(i).
        final String[] names = new String[friends.size()];
        for (int i = 0; i < names.length; i++) {
            ContactVo friend = friends.get(i);
            names[i] = TextUtils.isEmpty(friend.getRealname()) ? friend.getUsername() : friend.getRealname();
        }
        // Starts all false and is written by the multi-choice listener, and the OK button reads it
        // to find the chosen rows.
        final boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.chat_group_members)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.chat_cancel, null)
                .setPositiveButton(R.string.chat_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> members = new ArrayList<>();
                        // The group name starts from the current user's realname and appends each
                        // chosen display name after a 、 separator. Realname A with B and C chosen
                        // gives A、B、C, and an empty realname gives B、C.
                        String groupName = mActivity.eaApp.getCurUser().getRealname();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                // Only the chosen friends' usernames go into members, and the
                                // current user is passed to createGroup separately as username.
                                members.add(friends.get(i).getUsername());
                                groupName = TextUtils.isEmpty(groupName) ? names[i] : groupName + "、" + names[i];
                            }
                        }
                        // With nothing chosen, no request is made and the no-member toast shows.
                        if (members.isEmpty()) {
                            CommonUtils.showToast(mActivity, mActivity.getString(R.string.chat_group_no_member), Toast.LENGTH_SHORT);
                        } else {
                            createGroup(groupName, members);
                        }
                    }
                }).show();
    }

    /**
     * 以当前用户为群主建群，成功后打开群聊
     */
    private void createGroup(final String groupName, final List<String> members) {
        final String username = mActivity.eaApp.getCurUser().getUsername();
        new SealTask<CreateGroupResponse>() {
            @Override
            protected CreateGroupResponse call() throws HttpException {
                return new SealAction(mActivity).createGroup(username, groupName, members, "");
            }

            @Override
            protected void onPostExecute(CreateGroupResponse response) {
                // The chat opens with the locally built groupName and the group id from the
                // response.
                if (response != null && response.isSucc()) {
                    RongIM.getInstance().startGroupChat(mActivity, response.getGroupid(), groupName);
                } else {
                    // Null means the request itself failed. Otherwise the server's message is
                    // shown.
                    CommonUtils.showToast(mActivity, response == null ? BaseAsyncTask.HTTP_FAIL : response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        }.execute();
    }
}
