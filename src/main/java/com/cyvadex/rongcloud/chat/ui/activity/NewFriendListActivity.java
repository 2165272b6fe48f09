/*
 * Lists the relationship entries the server returns for the current user and lets each pending one
 * be accepted or declined. The invitations list is filled only by loadInvitations and read by the
 * adapter. answer sends the decision and then reloads, so rows show the server's status rather
 * than a local edit. An accepted invitation also refreshes the friend cache within the same task's
 * call, before the reload starts.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.R;
import com.cyvadex.rongcloud.chat.SealUserInfoManager;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.server.SealTask;
import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.cyvadex.rongcloud.chat.server.response.AgreeFriendsResponse;
import com.cyvadex.rongcloud.chat.server.response.UserRelationshipResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友：收到的好友邀请，待处理的可接受或拒绝；接受后好友缓存随之更新。
 */
public class NewFriendListActivity extends BaseActivity {

    /**
     * Replaced in full on each successful load, and the adapter indexes into it directly.
     */
    private final List<UserRelationshipResponse.ResultEntity> invitations = new ArrayList<>();
    private InvitationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_list);

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.chat_new_friend_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        ListView list = (ListView) findViewById(R.id.list_chat_user);
        TextView empty = (TextView) findViewById(R.id.txt_chat_user_empty);
        empty.setText(R.string.chat_new_friend_empty);
        // Shown in place of the list whenever the adapter has zero rows.
        list.setEmptyView(empty);
        adapter = new InvitationAdapter();
        list.setAdapter(adapter);

        loadInvitations();
    }

    private void loadInvitations() {
        final String username = eaApp.getCurUser().getUsername();
        new SealTask<UserRelationshipResponse>() {
            @Override
            protected UserRelationshipResponse call() throws HttpException {
                return new SealAction(NewFriendListActivity.this).getAllUserRelationship(username);
            }

            @Override
            protected void onPostExecute(UserRelationshipResponse response) {
                // Null means the request failed outright and gets the generic failure text. A
                // non-success response shows the server message and keeps the old rows.
                if (response == null) {
                    CommonUtils.showToast(NewFriendListActivity.this, BaseAsyncTask.HTTP_FAIL, Toast.LENGTH_SHORT);
                } else if (response.isSucc()) {
                    invitations.clear();
                    invitations.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showToast(NewFriendListActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        }.execute();
    }

    /**
     * 接受或拒绝一条邀请，成功后刷新列表（接受时先更新好友缓存）
     */
    private void answer(final int invitationId, final boolean agree) {
        final String username = eaApp.getCurUser().getUsername();
        new SealTask<AgreeFriendsResponse>() {
            @Override
            protected AgreeFriendsResponse call() throws HttpException {
                SealAction action = new SealAction(NewFriendListActivity.this);
                // agree picks the endpoint: agreeFriends accepts and unAgreeFriends declines, and
                // both take only the invitation id.
                AgreeFriendsResponse response = agree ? action.agreeFriends(invitationId) : action.unAgreeFriends(invitationId);
                // The friend cache is refreshed only after a successful acceptance. Because this
                // happens inside call, the refresh finishes before onPostExecute reloads the list.
                // A decline leaves the cache untouched.
                if (agree && response != null && response.isSucc()) {
                    SealUserInfoManager.getInstance().refreshFriends(username);
                }
                return response;
            }

            @Override
            protected void onPostExecute(AgreeFriendsResponse response) {
                // Reload whatever the outcome, so a handled invitation then shows its status as
                // the server reports it.
                CommonUtils.showToast(NewFriendListActivity.this, response == null ? BaseAsyncTask.HTTP_FAIL : response.getMsg(), Toast.LENGTH_SHORT);
                loadInvitations();
            }
        }.execute();
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            // The left button closes the screen, and the right-side buttons do nothing here.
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

    private class InvitationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return invitations.size();
        }

        @Override
        public UserRelationshipResponse.ResultEntity getItem(int position) {
            return invitations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused, so buttons, visibility and texts are all reset on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_user_list_item, parent, false);
            }
            final UserRelationshipResponse.ResultEntity item = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_user_name)).setText(
                    TextUtils.isEmpty(item.getRealname()) ? item.getUsername() : item.getRealname());
            ((TextView) convertView.findViewById(R.id.txt_user_phone)).setText(item.getUsername());
            TextView state = (TextView) convertView.findViewById(R.id.txt_user_state);
            Button ok = (Button) convertView.findViewById(R.id.btn_user_ok);
            Button cancel = (Button) convertView.findViewById(R.id.btn_user_cancel);
            // Status 0 means pending: both buttons show and the status text hides. Any other
            // status hides the buttons and shows the text. Status 1 reads as agreed and any other
            // value as refused, so status 2 shows the refused text.
            boolean waiting = item.getStatus() == 0;
            ok.setVisibility(waiting ? View.VISIBLE : View.GONE);
            cancel.setVisibility(waiting ? View.VISIBLE : View.GONE);
            state.setVisibility(waiting ? View.GONE : View.VISIBLE);
            // The text is set even for pending rows, where it stays hidden, because a recycled row
            // would otherwise keep its last value.
            state.setText(item.getStatus() == 1 ? R.string.chat_agreed : R.string.chat_refused);
            ok.setText(R.string.chat_agree);
            // Listeners are re-created on each bind so a recycled row answers the invitation it
            // now shows. On settled rows they sit on hidden buttons.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(item.getId(), true);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(item.getId(), false);
                }
            });
            return convertView;
        }
    }
}
