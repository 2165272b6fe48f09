/*
 * Drives three chat list screens against the server data that accounts() loads: friend invitations
 * received, a phone-number search whose hits get invitations, and the blacklist. Each test loads
 * its tables and opens the screen with a plain intent. It then waits until the ListView has its
 * rows, clicks a row's button, and checks the row's state text, the last toast, and the server or
 * the local contact cache.
 */
package com.cyvadex.rongcloud.chat;

import android.content.Intent;
import android.widget.ListView;

import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.common.ui.db.controller.ContactController;
import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.server.response.UserRelationshipResponse;
import com.cyvadex.rongcloud.chat.ui.activity.BlackListActivity;
import com.cyvadex.rongcloud.chat.ui.activity.NewFriendListActivity;
import com.cyvadex.rongcloud.chat.ui.activity.SealSearchActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * New friends, search and blacklist, each opened with the Intent its caller builds (no extras).
 */
public class ChatScreensTest extends ChatTest {

    @Test
    public void invitationsReceivedAreAcceptedOrDeclined() {
        // Both invitations are addressed to ME with status 0 and differ only in date; the asserts
        // below show that the screen lists the later one (王五) first, so 李四 is row 1.
        accounts("\"friendinvites\":[{\"username\":\"" + LISI + "\",\"friendname\":\"" + ME + "\",\"status\":0,\"adddate\":\"2024-01-01 10:00:00\"},"
                + "{\"username\":\"" + WANGWU + "\",\"friendname\":\"" + ME + "\",\"status\":0,\"adddate\":\"2024-01-02 10:00:00\"}]");
        NewFriendListActivity a = open(NewFriendListActivity.class, intent(NewFriendListActivity.class));
        final ListView list = (ListView) a.findViewById(R.id.list_chat_user);
        waitFor(() -> rows(list) == 2);
        assertEquals("王五", rowText(list, 0, R.id.txt_user_name));
        assertEquals("李四", rowText(list, 1, R.id.txt_user_name));

        // Accepting 李四 must do two things: mark the row as added, and leave exactly one contact,
        // 李四, in the local ContactController cache.
        row(list, 1).findViewById(R.id.btn_user_ok).performClick();
        waitFor(() -> "已添加".equals(rowText(list, 1, R.id.txt_user_state)));
        assertEquals("已添加好友", lastToast());
        List<ContactVo> cached = new ContactController(a).getContactList();
        assertEquals(1, cached.size());
        assertEquals(LISI, cached.get(0).getUsername());

        // Declining 王五 changes only the row's state text: the cache still holds one contact, so a
        // declined invitation adds nothing.
        row(list, 0).findViewById(R.id.btn_user_cancel).performClick();
        waitFor(() -> "已拒绝".equals(rowText(list, 0, R.id.txt_user_state)));
        assertEquals(1, new ContactController(a).getContactList().size());
    }

    @Test
    public void aUserFoundBySearchIsInvited() throws Exception {
        // Only 李四 is ME's friend. The search text begins both usernames, and both accounts come
        // back as rows.
        accounts("\"friends\":[" + friends(ME, LISI) + "]");
        SealSearchActivity a = open(SealSearchActivity.class, intent(SealSearchActivity.class));
        type(a, R.id.edit_seal_search, "1380000000");
        click(a, R.id.btn_seal_search);
        final ListView list = (ListView) a.findViewById(R.id.list_seal_search);
        waitFor(() -> rows(list) == 2);
        assertEquals("李四", rowText(list, 0, R.id.txt_user_name));
        // The phone field of row 1 shows 王五's username.
        assertEquals(WANGWU, rowText(list, 1, R.id.txt_user_phone));

        // The invitation to 王五 is checked from her side on the server: her first relationship row
        // comes from ME and has status 0.
        row(list, 1).findViewById(R.id.btn_user_ok).performClick();
        waitFor(() -> "好友邀请已发送".equals(lastToast()));
        List<UserRelationshipResponse.ResultEntity> hers = new SealAction(a).getAllUserRelationship(WANGWU).getData();
        assertEquals(ME, hers.get(0).getUsername());
        assertEquals(0, hers.get(0).getStatus());

        // a friend already: the server says so
        row(list, 0).findViewById(R.id.btn_user_ok).performClick();
        waitFor(() -> "对方已经是您的好友".equals(lastToast()));
    }

    @Test
    public void aUserIsRemovedFromTheBlacklist() {
        // Both blacklist rows belong to ME, and 李四 is listed first.
        accounts("\"blacklist\":[{\"username\":\"" + ME + "\",\"blackusername\":\"" + LISI + "\"},"
                + "{\"username\":\"" + ME + "\",\"blackusername\":\"" + WANGWU + "\"}]");
        BlackListActivity a = open(BlackListActivity.class, intent(BlackListActivity.class));
        final ListView list = (ListView) a.findViewById(R.id.list_chat_user);
        waitFor(() -> rows(list) == 2);
        assertEquals("李四", rowText(list, 0, R.id.txt_user_name));

        // The row button removes 李四 from the list. The list shrinks to one row, and 王五 moves up to
        // index 0.
        row(list, 0).findViewById(R.id.btn_user_ok).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("已移出黑名单", lastToast());
        assertEquals("王五", rowText(list, 0, R.id.txt_user_name));
    }
}
