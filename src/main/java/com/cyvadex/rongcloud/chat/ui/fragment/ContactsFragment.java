/*
 * Fragment listing the current user's friends, with an entry to the invitations screen. Each time
 * it becomes visible, it first fills the list from the cached friends. It then asks the cache to
 * refresh from the server and shows the result if the fragment is still attached. A long press
 * offers to add that friend to the black list, and the outcome is only reported as a toast.
 */
package com.cyvadex.rongcloud.chat.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.R;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;
import com.cyvadex.rongcloud.chat.base.BaseFragment;
import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.server.SealTask;
import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.cyvadex.rongcloud.chat.server.response.AddToBlackListResponse;
import com.cyvadex.rongcloud.chat.ui.activity.NewFriendListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录（MainActivity 第三个标签）：新的朋友入口和好友列表。好友先从好友缓存显示，
 * 每次显示时再从聊天服务器取回并更新缓存；长按好友可加入黑名单。
 */
public class ContactsFragment extends BaseFragment {

    /**
     * Backs the adapter and is changed only by showFriends, which replaces it in full.
     */
    private final List<ContactVo> friends = new ArrayList<>();
    private FriendAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        ListView list_contacts = (ListView) view.findViewById(R.id.list_contacts);
        // The empty label shows while the adapter has zero rows.
        list_contacts.setEmptyView(view.findViewById(R.id.txt_contacts_empty));
        adapter = new FriendAdapter();
        list_contacts.setAdapter(adapter);
        list_contacts.setOnItemLongClickListener(onItemLongClickListener);
        view.findViewById(R.id.txt_contacts_new_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.get().doStartActivity(mActivity.get(), NewFriendListActivity.class);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume loads only while visible, and onHiddenChanged covers hide and show switches,
        // which do not call onResume. Between them, each time the tab becomes visible it triggers
        // a load.
        if (!isHidden()) {
            loadFriends();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadFriends();
        }
    }

    private void loadFriends() {
        // With no current user, the method returns before touching the list or the server.
        if (eaApp.getCurUser() == null) {
            return;
        }
        final String username = eaApp.getCurUser().getUsername();
        // Cached friends are shown at once, so the list has rows while the refresh runs.
        showFriends(SealUserInfoManager.getInstance().getFriends());
        new SealTask<List<ContactVo>>() {
            @Override
            protected List<ContactVo> call() throws HttpException {
                return SealUserInfoManager.getInstance().refreshFriends(username);
            }

            @Override
            protected void onPostExecute(List<ContactVo> result) {
                // A null result leaves the cached rows in place. isAdded skips the update when the
                // fragment was detached while the request ran.
                if (result != null && isAdded()) {
                    showFriends(result);
                }
            }
        }.execute();
    }

    /**
     * Copies into friends instead of keeping the passed list, so the adapter never holds the
     * caller's list object.
     */
    private void showFriends(List<ContactVo> list) {
        friends.clear();
        friends.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes friends directly because no header views are added to the list. The
            // name is read now, so a reload while the dialog is open cannot change which user is
            // chosen.
            final String blackname = friends.get(position).getUsername();
            new AlertDialog.Builder(mActivity.get())
                    .setItems(new String[]{getString(R.string.chat_add_black)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addToBlackList(blackname);
                        }
                    }).show();
            // Returning true consumes the long press so it is not also handled as a click.
            return true;
        }
    };

    private void addToBlackList(final String blackname) {
        // The context and user name are taken once here and captured by the task.
        final Context context = mActivity.get();
        final String username = eaApp.getCurUser().getUsername();
        new SealTask<AddToBlackListResponse>() {
            @Override
            protected AddToBlackListResponse call() throws HttpException {
                return new SealAction(context).addToBlackList(username, blackname);
            }

            @Override
            protected void onPostExecute(AddToBlackListResponse response) {
                // Only a toast is shown, and the friend list is not reloaded.
                CommonUtils.showToast(context, response == null ? BaseAsyncTask.HTTP_FAIL : response.getMsg(), Toast.LENGTH_SHORT);
            }
        }.execute();
    }

    /**
     * This fragment acts on no messages or state changes.
     */
    @Override
    public void onStateChanged(Message msg) {
    }

    @Override
    protected void initMessageHandler() {
    }

    private class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public ContactVo getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none can be reused, and the name fields are rewritten
            // on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_user_list_item, parent, false);
            }
            // The name falls back to the username when realname is null or empty.
            ContactVo friend = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_user_name)).setText(
                    TextUtils.isEmpty(friend.getRealname()) ? friend.getUsername() : friend.getRealname());
            ((TextView) convertView.findViewById(R.id.txt_user_phone)).setText(friend.getUsername());
            return convertView;
        }
    }
}
