/*
 * Exercises the chat parts reached from MainActivity against the test server's data. These are the
 * messages tab with its conversation list and unread badge, the contacts tab filled from the
 * server into the local cache, the top-bar popup that adds a friend or starts a group chat, and
 * the home promo that joins ME to a group. Caching contacts after login is covered as well.
 * Screens started from main are found through next(), which skips started intents until one
 * matches a class or, given null, a VIEW action. A chat link found that way is opened through the
 * manifest's resolution in openChat().
 */
package com.cyvadex.rongcloud.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.common.ui.db.controller.ContactController;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.login.LoginActivity;
import com.cyvadex.rongcloud.chat.server.SealAction;
import com.cyvadex.rongcloud.chat.ui.activity.NewFriendListActivity;
import com.cyvadex.rongcloud.chat.ui.activity.SealSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imkit.fragment.ConversationListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat part as MainActivity holds it (the messages and contacts tabs, their top-bar buttons),
 * the home promo's group chat, and the contact cache filled at login.
 */
public class ChatTabsTest extends ChatTest {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    private static MainActivity openMain() {
        return open(MainActivity.class, intent(MainActivity.class));
    }

    /** What the screen that the manifest gives for a chat link shows when it opens. */
    private static String openChat(Intent chat) throws Exception {
        // Resolves the link as the system would, through the app's manifest, then opens that
        // activity class with the same intent. The content view's first child is cast to TextView,
        // so this works only for screens whose root view is a TextView.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
        Activity shown = open(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), chat);
        return ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /** The next screen started from main that is not one of the other tabs' start-up screens. */
    private static Intent next(MainActivity main, Class<?> cls) {
        // Each pass takes the next started intent. Intents that don't match are dropped, so a
        // later call sees only screens started afterwards; null means none are left.
        for (Intent i; (i = nextScreen(main)) != null; ) {
            // With cls null, any ACTION_VIEW intent matches (the chat links). Otherwise the
            // component's class name must equal cls, and an intent with no component never
            // matches.
            if (cls == null ? Intent.ACTION_VIEW.equals(i.getAction()) : i.getComponent() != null
                    && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void messagesTabShowsTheConversationsAndTheUnreadBadge() {
        signIn();
        MainActivity main = openMain();
        // After start-up runs with no unread count reported, the badge stays GONE.
        pass(100);
        assertEquals(View.GONE, main.findViewById(R.id.txt_bottom_news_num).getVisibility());

        click(main, R.id.tab_bottom_news);
        pass(10);
        assertEquals("消息", text(main, R.id.txt_common_top_title));
        // The conversation list is found among the support fragments by type. It must exist and be
        // shown once the messages tab is selected.
        ConversationListFragment conversations = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragment) conversations = (ConversationListFragment) f;
        }
        assertFalse(conversations.isHidden());

        // the chat SDK reports 3 unread messages
        main.onCountChanged(3);
        // The same count, 3, shows on the badge and is stored under the preference key seal_num.
        assertEquals("3", text(main, R.id.txt_bottom_news_num));
        assertEquals(3, new PreferenceUtil(main).getIntegerValue("seal_num"));

        // The top bar's left image opens the search screen.
        click(main, R.id.img_common_top_leftImg);
        assertTrue(next(main, SealSearchActivity.class) != null);
    }

    @Test
    public void contactsComeFromTheServerIntoTheCacheAndOneIsBlacklisted() throws Exception {
        accounts("\"friends\":[" + friends(ME, LISI) + "]");
        MainActivity main = openMain();
        click(main, R.id.tab_bottom_contacts);
        assertEquals("通讯录", text(main, R.id.txt_common_top_title));
        final ListView list = (ListView) main.findViewById(R.id.list_contacts);
        // The tab loads ME's one friend from the server. That row, 李四, must also be written into
        // the local contact cache.
        waitFor(() -> rows(list) == 1);
        assertEquals("李四", rowText(list, 0, R.id.txt_user_name));
        List<ContactVo> cached = new ContactController(main).getContactList();
        assertEquals(LISI, cached.get(0).getUsername());

        click(main, R.id.txt_contacts_new_friend);
        assertTrue(next(main, NewFriendListActivity.class) != null);

        // A long press on the row brings up a dialog of choices. Its first item blacklists 李四,
        // which is then read back from ME's blacklist on the server.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "已加入黑名单".equals(lastToast()));
        assertEquals(LISI, new SealAction(main).getBlackList(ME).getData().get(0).getUsername());
    }

    @Test
    public void morePopupAddsAFriendOrStartsAGroupChat() throws Exception {
        // Two friends give the group dialog two choices to pick from.
        accounts("\"friends\":[" + friends(ME, LISI) + "," + friends(ME, WANGWU) + "]");
        MainActivity main = openMain();
        click(main, R.id.tab_bottom_contacts);
        final ListView list = (ListView) main.findViewById(R.id.list_contacts);
        waitFor(() -> rows(list) == 2);

        click(main, R.id.img_common_top_rightImg);
        clickInPopup(R.id.txt_more_add_friend);
        assertTrue(next(main, SealSearchActivity.class) != null);

        click(main, R.id.img_common_top_rightImg);
        clickInPopup(R.id.txt_more_start_group);
        AlertDialog members = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = members.getListView();
        // The test does not rely on the dialog's item order, so 王五's index is looked up: 0 if the
        // first item is 王五, else 1.
        int wangwu = "王五".equals(choices.getAdapter().getItem(0)) ? 0 : 1;
        // Ticking 王五 and then pressing the positive button creates a group of ME and 王五.
        choices.performItemClick(choices.getAdapter().getView(wangwu, null, choices), wangwu, wangwu);
        members.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        final Intent[] chat = new Intent[1];
        // The one-element array lets the lambda keep the matched intent. A null class makes next()
        // take the first ACTION_VIEW intent, which is the chat link.
        waitFor(() -> (chat[0] = next(main, null)) != null);
        Uri uri = chat[0].getData();
        // The link's path marks a group conversation. Its targetId parameter is the new group's
        // id, for which the server reports 2 members.
        assertEquals("/conversation/group", uri.getPath());
        // The chat screen shows the group name and the conversation type on two lines. The
        // generated name joins ME (张三) and 王五 with 、.
        assertEquals("张三、王五\ngroup", openChat(chat[0]));
        assertEquals(2, new SealAction(main).getGroupInfo(ME, uri.getQueryParameter("targetId")).getNumber());
    }

    @Test
    public void homePromoPullsTheUserIntoItsGroupAndOpensTheChat() throws Exception {
        // Group 9 is owned by 李四, who is its only member, at level 1; the promo row points at that
        // group through picgroupid.
        accounts("\"chatgroups\":[{\"groupid\":\"9\",\"groupname\":\"新春联欢群\",\"grouppic\":\"\",\"username\":\"" + LISI + "\"}]",
                "\"groupmembers\":[{\"groupid\":\"9\",\"username\":\"" + LISI + "\",\"level\":1}]",
                "\"promos\":[{\"picurl\":\"\",\"pictype\":\"2\",\"picgroupid\":\"9\"}]");
        MainActivity main = openMain();
        final View promo = main.findViewById(R.id.img_new_year);
        // The promo image becomes visible only after the promo data has loaded.
        waitFor(() -> promo.getVisibility() == View.VISIBLE);
        promo.performClick();

        final Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = next(main, null)) != null);
        // The chat link's targetId is the promo's group, 9.
        assertEquals("9", chat[0].getData().getQueryParameter("targetId"));
        assertEquals("新春联欢群\ngroup", openChat(chat[0]));
        // After the click, ME is the group's second member, at index 1 behind 李四.
        assertEquals(ME, new SealAction(main).getGroupMember("9").getData().get(1).getUsername());
    }

    @Test
    public void friendsAreCachedAfterTheChatLogin() {
        accounts("\"friends\":[" + friends(ME, WANGWU) + "]");
        // Logs in through the login screen as ME with password 123456. The wait condition is the
        // local cache, which must end up holding the one friend, 王五.
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.edit_user, ME);
        type(login, R.id.edit_pwd, "123456");
        click(login, R.id.btn_login);
        waitFor(() -> new ContactController(login).getContactList().size() == 1);
        assertEquals(WANGWU, new ContactController(login).getContactList().get(0).getUsername());
    }
}
