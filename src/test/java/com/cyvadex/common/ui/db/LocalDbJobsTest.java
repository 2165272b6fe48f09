/*
 * Checks the local database jobs through UserController, SearchController and ContactController,
 * each writing to elinkheart.db. The user record is found by userid and user name together, and is
 * updated in place when the same userid is saved again. Search history keeps each term once per
 * user. The contact cache keeps one row per username, and the last save wins. The contact test
 * then opens the database file itself to check the stored columns.
 */
package com.cyvadex.common.ui.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvadex.common.library.vo.vo.ContactVo;
import com.cyvadex.common.library.vo.vo.SearchHistoryVo;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.db.controller.ContactController;
import com.cyvadex.common.ui.db.controller.SearchController;
import com.cyvadex.common.ui.db.controller.UserController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database jobs, through the controllers on the real elinkheart.db.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDbJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a UserVo with isuser always 1, which is why the lookup below can expect 1.
     */
    private static UserVo user(int userid, String username, String realname, int tuisongflag) {
        UserVo vo = new UserVo();
        vo.setUserid(userid);
        vo.setUsername(username);
        vo.setRealname(realname);
        vo.setTuisongflag(tuisongflag);
        vo.setIsuser(1);
        return vo;
    }

    @Test
    public void localUserRecord_storesFindsUpdatesAndDeletesTheLoggedInUser() {
        UserController controller = new UserController(context);
        controller.insertOrUpdateInfo(user(42, "13800000001", "张三", 1));

        // auto-login looks the user up by the saved session id (the userid) and user name
        UserVo found = controller.selectUser("42", "13800000001");
        assertNotNull(found);
        assertEquals("张三", found.getRealname());
        assertEquals(1, found.getIsuser());
        // Both values must match: the right userid with another user name finds nothing.
        assertNull(controller.selectUser("42", "13800000002"));

        // the same userid updates the row, even under a new user name
        controller.insertOrUpdateInfo(user(42, "13800000002", "张三丰", 0));
        // Still one row: the save keys on the userid, so the old user name is replaced instead of
        // a second row being added.
        assertEquals(1, controller.getUserList().size());
        UserVo updated = controller.selectUser("42", "13800000002");
        assertEquals("张三丰", updated.getRealname());
        assertEquals(0, updated.getTuisongflag());

        // Deleting the updated record leaves the table empty, as the next two checks require.
        controller.delete(updated);
        assertNull(controller.selectUser("42", "13800000002"));
        assertTrue(controller.getUserList().isEmpty());
    }

    @Test
    public void searchHistory_recordsEachTermOncePerUserAndClears() {
        SearchController controller = new SearchController(context);
        // 党建 is saved twice for user 7, so its list must still hold it only once.
        for (String title : new String[]{"党建", "活动", "党建"}) {
            SearchHistoryVo vo = new SearchHistoryVo();
            vo.setTitle(title);
            vo.setUserid(7);
            controller.insertOrUpdateInfo(vo);
        }
        SearchHistoryVo other = new SearchHistoryVo();
        other.setTitle("党建");
        other.setUserid(8);
        // The same term under user 8 is a separate entry, because history is kept per user.
        controller.insertOrUpdateInfo(other);

        List<SearchHistoryVo> list = controller.getSearchList(7);
        assertEquals(2, list.size());
        // The expected order is 党建 then 活动 even though 党建 was also saved last.
        assertEquals("党建", list.get(0).getTitle());
        assertEquals("活动", list.get(1).getTitle());
        assertEquals(1, controller.getSearchList(8).size());

        // deleteAll clears the entries of every user, and the argument-free getSearchList, which
        // covers all users, is then empty too.
        controller.deleteAll();
        assertTrue(controller.getSearchList(7).isEmpty());
        assertTrue(controller.getSearchList().isEmpty());
    }

    @Test
    public void contactCache_cachesChatFriendsOncePerUsernameAndReadsThemBack() {
        ContactController controller = new ContactController(context);
        controller.insertOrUpdateInfo(contact("friend1", "李四"));
        controller.insertOrUpdateInfo(contact("friend2", "王五"));
        // a later login caches the same friend again with new data
        controller.insertOrUpdateInfo(contact("friend1", "李四新"));

        // Three saves for two usernames leave two rows, because the repeat of friend1 updates its
        // row.
        assertEquals(2, controller.getContactList().size());
        assertEquals("friend1", controller.getContactInfo("friend1").getUsername());
        assertNull(controller.getContactInfo("nobody"));

        // The table is read directly, read-only, to see the stored realname and groupid.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("elinkheart.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT realname, groupid FROM ContactVo WHERE username=?",
                new String[]{"friend1"});
        assertTrue(cursor.moveToFirst());
        // The later save replaced the realname.
        assertEquals("李四新", cursor.getString(0));
        // groupid 3 comes from the contact helper below.
        assertEquals(3, cursor.getInt(1));
        cursor.close();
        db.close();
    }

    /**
     * Builds a contact with a face URL made from its username and groupid 3.
     */
    private static ContactVo contact(String username, String realname) {
        ContactVo vo = new ContactVo();
        vo.setUsername(username);
        vo.setRealname(realname);
        vo.setUserface("http://www.portal.example/face/" + username + ".jpg");
        vo.setGroupid(3);
        return vo;
    }
}
