/*
 * Loads the current user's black list from the server into a list that backs a ListView, and lets
 * each row remove its user. The adapter reads blackUsers directly, so every change to it is
 * followed by notifyDataSetChanged. A removal always triggers a fresh load, so the screen shows
 * the server's state rather than a local edit.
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
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.server.SealTask;
import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.cyvadex.rongcloud.chat.server.response.GetBlackListResponse;
import com.cyvadex.rongcloud.chat.server.response.RemoveFromBlackListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单（设置页进入）：列出被加入黑名单的用户，可逐个移出。
 */
public class BlackListActivity extends BaseActivity {

    /**
     * Changed only in loadBlackList's onPostExecute and read by the adapter, and it is replaced in
     * full on each successful load.
     */
    private final List<GetBlackListResponse.ResultEntity> blackUsers = new ArrayList<>();
    private BlackAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_list);

        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.chat_black_list_title);
        topBar.setOnTopButtonClickedListener(onTopButtonClickedListener);

        ListView list = (ListView) findViewById(R.id.list_chat_user);
        TextView empty = (TextView) findViewById(R.id.txt_chat_user_empty);
        empty.setText(R.string.chat_black_empty);
        // While the adapter has zero rows, the empty text shows instead, including before the
        // first load returns.
        list.setEmptyView(empty);
        adapter = new BlackAdapter();
        list.setAdapter(adapter);

        loadBlackList();
    }

    private void loadBlackList() {
        // The user name is read before the task starts and captured by call as a final local.
        final String username = eaApp.getCurUser().getUsername();
        new SealTask<GetBlackListResponse>() {
            @Override
            protected GetBlackListResponse call() throws HttpException {
                return new SealAction(BlackListActivity.this).getBlackList(username);
            }

            @Override
            protected void onPostExecute(GetBlackListResponse response) {
                // A null response shows the generic HTTP failure text. An unsuccessful one shows
                // the server's message and leaves the current rows unchanged.
                if (response == null) {
                    CommonUtils.showToast(BlackListActivity.this, BaseAsyncTask.HTTP_FAIL, Toast.LENGTH_SHORT);
                } else if (response.isSucc()) {
                    // Clearing before adding replaces the rows instead of appending, so repeated
                    // loads never duplicate users.
                    blackUsers.clear();
                    blackUsers.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showToast(BlackListActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        }.execute();
    }

    private void remove(final String blackname) {
        final String username = eaApp.getCurUser().getUsername();
        new SealTask<RemoveFromBlackListResponse>() {
            @Override
            protected RemoveFromBlackListResponse call() throws HttpException {
                return new SealAction(BlackListActivity.this).removeFromBlackList(username, blackname);
            }

            @Override
            protected void onPostExecute(RemoveFromBlackListResponse response) {
                // The toast and the reload happen whatever the outcome, so the list is re-read
                // from the server even when the removal failed.
                CommonUtils.showToast(BlackListActivity.this, response == null ? BaseAsyncTask.HTTP_FAIL : response.getMsg(), Toast.LENGTH_SHORT);
                loadBlackList();
            }
        }.execute();
    }

    private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onLeftImgClicked() {
            // The left top-bar button closes the screen, and the right-side buttons have no action
            // here.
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
        // The empty handler ignores every message and just gives m_handler a value.
        m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    private class BlackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return blackUsers.size();
        }

        @Override
        public GetBlackListResponse.ResultEntity getItem(int position) {
            return blackUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when the ListView has none to reuse, so
            // every field below must be set on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_user_list_item, parent, false);
            }
            // The name line falls back to the username when realname is null or empty. For
            // example, username u1 with no realname shows u1 on both lines.
            final GetBlackListResponse.ResultEntity user = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_user_name)).setText(
                    TextUtils.isEmpty(user.getRealname()) ? user.getUsername() : user.getRealname());
            ((TextView) convertView.findViewById(R.id.txt_user_phone)).setText(user.getUsername());
            // The shared row layout's OK button is relabelled as the remove button and made
            // visible on every bind.
            Button removeBtn = (Button) convertView.findViewById(R.id.btn_user_ok);
            removeBtn.setText(R.string.chat_remove);
            removeBtn.setVisibility(View.VISIBLE);
            // A new listener on each bind ties the button to this row's user, so a recycled view
            // never removes the user it showed before.
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(user.getUsername());
                }
            });
            return convertView;
        }
    }
}
