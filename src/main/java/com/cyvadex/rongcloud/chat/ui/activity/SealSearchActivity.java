/*
 * Searches users by the text in the search box and lists the results, each with an add button that
 * sends a friend invitation to that user. A search replaces the users list and toggles a separate
 * empty-result label. An invitation only shows the server's reply and does not change the list.
 */
package com.cyvadex.rongcloud.chat.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.R;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.server.SealTask;
import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.cyvadex.rongcloud.chat.server.response.FriendInvitationResponse;
import com.cyvadex.rongcloud.chat.server.response.GetUserInfoByPhoneResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友：按手机号或姓名搜索用户，向搜到的用户发送好友邀请。
 */
public class SealSearchActivity extends BaseActivity {

    private EditText edit_seal_search;
    /**
     * Holds the latest search results. Each search that gets a response clears it, even when the
     * server reports failure.
     */
    private final List<GetUserInfoByPhoneResponse.ResultEntity> users = new ArrayList<>();
    private UserAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_search);

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.chat_search_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        edit_seal_search = (EditText) findViewById(R.id.edit_seal_search);
        ListView list = (ListView) findViewById(R.id.list_seal_search);
        adapter = new UserAdapter();
        list.setAdapter(adapter);
        // Searches run only from this button. The text is trimmed, so surrounding spaces never
        // reach the server, and an all-space entry is sent as an empty string.
        findViewById(R.id.btn_seal_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(edit_seal_search.getText().toString().trim());
            }
        });
    }

    private void search(final String searchname) {
        // The keyboard is hidden before the request, so the list is in view when results arrive.
        hideSoftKeyboard();
        // Read before the task starts and captured by call as a final local.
        final String username = eaApp.getCurUser().getUsername();
        new SealTask<GetUserInfoByPhoneResponse>() {
            @Override
            protected GetUserInfoByPhoneResponse call() throws HttpException {
                return new SealAction(SealSearchActivity.this).getUserInfoFromPhone(username, searchname);
            }

            @Override
            protected void onPostExecute(GetUserInfoByPhoneResponse response) {
                // A null response returns early, keeping the previous results and the label's
                // previous state.
                if (response == null) {
                    CommonUtils.showToast(SealSearchActivity.this, BaseAsyncTask.HTTP_FAIL, Toast.LENGTH_SHORT);
                    return;
                }
                // A non-success response shows its message but does not return, so its data still
                // replaces the list below.
                if (!response.isSucc()) {
                    CommonUtils.showToast(SealSearchActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
                users.clear();
                users.addAll(response.getData());
                adapter.notifyDataSetChanged();
                // The label is shown only for a successful search with zero results. A failed
                // search hides it, leaving the toast as the only feedback. It is toggled by hand
                // rather than set as the list's empty view, so nothing shows before the first
                // search.
                findViewById(R.id.txt_seal_search_empty).setVisibility(
                        response.isSucc() && users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    private void invite(final String friendname) {
        final String username = eaApp.getCurUser().getUsername();
        new SealTask<FriendInvitationResponse>() {
            @Override
            protected FriendInvitationResponse call() throws HttpException {
                return new SealAction(SealSearchActivity.this).sendFriendInvitation(username, friendname, "");
            }

            @Override
            protected void onPostExecute(FriendInvitationResponse response) {
                // Only a toast follows, and the list is neither changed nor reloaded.
                CommonUtils.showToast(SealSearchActivity.this, response == null ? BaseAsyncTask.HTTP_FAIL : response.getMsg(), Toast.LENGTH_SHORT);
            }
        }.execute();
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            // The left button closes the screen, and the right-side buttons have no action.
            doFinish();
        }

        @Override
        public void onRightImgClicked() {
        }

        @Override
        public void onRightTextClicked() {
        }
    };

    @Override
    protected void initMessageHandler() {
        m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public GetUserInfoByPhoneResponse.ResultEntity getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views keep old texts and listeners, so everything below is set again on
                // each bind.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_user_list_item, parent, false);
            }
            // The name falls back to the username when realname is null or empty. For example,
            // username u1 without realname shows u1 twice.
            final GetUserInfoByPhoneResponse.ResultEntity user = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_user_name)).setText(
                    TextUtils.isEmpty(user.getRealname()) ? user.getUsername() : user.getRealname());
            ((TextView) convertView.findViewById(R.id.txt_user_phone)).setText(user.getUsername());
            // The shared layout's OK button becomes the add button and is made visible on every
            // bind.
            Button add = (Button) convertView.findViewById(R.id.btn_user_ok);
            add.setText(R.string.chat_add);
            add.setVisibility(View.VISIBLE);
            // A listener on each bind ties the button to the user this row now shows.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invite(user.getUsername());
                }
            });
            return convertView;
        }
    }
}
