/*
 * Drives MainActivity through helpers inherited from AccountScreenTest: signing in, opening
 * screens, clicking, reading text, loading server replies, waiting, and catching started screens,
 * popups and toasts. The tests cover switching tabs and the title bar each tab shows, badge counts
 * read from PreferenceUtil and cleared by a notice broadcast, and the district picker popup. They
 * also cover the version and profile prompts chosen from the version reply, routing a push payload
 * to the screen it names, and the back press that only warns. Every test signs in before opening
 * the main screen.
 */
package com.cyvadex.elinkheart;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.webapi.vo.NewsItemInfo;
import com.cyvadex.common.ui.webapi.vo.PushRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangDepartmentListRetInfo;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangNewsListRetInfo;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.friend.FriendCircleActivity;
import com.cyvadex.elinkheart.activity.home.SystemNoticeActivity;
import com.cyvadex.elinkheart.activity.home.instant.InstantReportDetailActivity;
import com.cyvadex.elinkheart.activity.mine.PersonalActivity;
import com.cyvadex.elinkheart.activity.xigang.XigangMainActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsDetailActivity;
import com.cyvadex.elinkheart.listener.ListenerManager;
import com.cyvadex.elinkheart.login.AccountScreenTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The main screen: tabs, top and bottom bars, badges, district picker, the version and profile
 * prompts, push payloads and leaving with a double back press.
 */
public class MainActivityTest extends AccountScreenTest {

    /**
     * Opens MainActivity with an intent for itself and no extras.
     */
    private MainActivity openMain() {
        return open(MainActivity.class, intent(MainActivity.class));
    }

    /** The tab whose fragment is shown (fragments in tab order: home, chats, contacts, mine). */
    private static int shownTab(MainActivity main) {
        // Lets pending work on the main looper run, so that fragment show and hide changes apply
        // before they are read.
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        int shown = -1;
        // The first four fragments are taken to be the tabs in order, and at most one may be
        // visible.
        for (int i = 0; i < 4; i++) {
            if (!fragments.get(i).isHidden()) {
                // A second visible tab fails here, so exactly one shown tab is expected.
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchAndTheFriendCircleButtonOpensTheCircle() {
        signIn();
        MainActivity main = openMain();
        assertEquals(0, shownTab(main));
        // The home tab shows an image in the title bar instead of a text title.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_common_top_title).getVisibility());
        click(main, R.id.tab_bottom_news);
        assertEquals(1, shownTab(main));
        assertEquals("消息", text(main, R.id.txt_common_top_title));
        click(main, R.id.tab_bottom_contacts);
        assertEquals(2, shownTab(main));
        assertEquals("通讯录", text(main, R.id.txt_common_top_title));
        click(main, R.id.tab_bottom_mine);
        assertEquals(3, shownTab(main));
        assertEquals("我的", text(main, R.id.txt_common_top_title));
        // Only the mine tab is checked for the right-hand image.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_common_top_rightImg).getVisibility());
        click(main, R.id.tab_bottom_home);
        assertEquals(0, shownTab(main));
        // The friend-circle button starts FriendCircleActivity and leaves the home tab shown.
        click(main, R.id.tab_bottom_friend);
        started(main, FriendCircleActivity.class);
        assertEquals(0, shownTab(main));
    }

    @Test
    public void badgesShowTheKeptCountsAndFollowANoticeCount() {
        signIn();
        PreferenceUtil util = new PreferenceUtil(RuntimeEnvironment.getApplication());
        // The counts are saved before the screen opens, so the badges show them on first display.
        util.saveIntegerInfo("system_num", 3);
        util.saveIntegerInfo("friend_comment_num", 2);
        MainActivity main = openMain();
        assertEquals("3", text(main, R.id.txt_bottom_home_num));
        // The unread mark in the top bar mirrors the same system_num count as the home badge.
        assertEquals("3", text(main, R.id.txt_common_top_unread));
        assertEquals("2", text(main, R.id.txt_bottom_friend_num));
        // As SystemNoticeActivity reports the notices read
        util.saveIntegerInfo("system_num", 0);
        // The stored count is set to 0 first, then the broadcast makes the screen refresh, and
        // both badges hide.
        ListenerManager.getInstance().sendSystemBroadCast("0");
        assertEquals(View.GONE, main.findViewById(R.id.txt_bottom_home_num).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_common_top_unread).getVisibility());
    }

    @Test
    public void districtPickerOpensTheDistrictHome() {
        signIn();
        // The loaded reply lists two districts, so the picker's list must end with two items.
        server.load("{\"districts\":[{\"areadepartid\":\"1\",\"name\":\"示例区\"},{\"areadepartid\":\"2\",\"name\":\"样板县\"}]}");
        MainActivity main = openMain();
        click(main, R.id.img_common_top_leftImg);
        ListView list = (ListView) popup().getContentView().findViewById(R.id.listview_county);
        // The list is filled after a request, so the test waits for its count.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // With the popup open, back closes the popup and does not finish the screen.
        main.onBackPressed();
        assertFalse(popup().isShowing());
        assertFalse(main.isFinishing());
        click(main, R.id.img_common_top_leftImg);
        // Item 1 is 样板县, whose areadepartid is 2.
        list.getAdapter().getView(1, null, list).performClick();
        Intent district = started(main, XigangMainActivity.class);
        XigangDepartmentListRetInfo.DepartmentListItemInfo picked =
                (XigangDepartmentListRetInfo.DepartmentListItemInfo) district.getSerializableExtra("departmentInfo");
        assertEquals("样板县", picked.getName());
        // The picked district is also kept on the application object, not only passed in the
        // intent.
        assertEquals("2", app().getDepartmentInfo().getAreadepartid());
    }

    @Test
    public void aNewerVersionPromptsToUpdateFromTheStore() {
        signIn();
        // A reply with version 1.1 makes the screen show an update prompt titled with
        // versionstitle.
        server.load("{\"versions\":[{\"versionsnumber\":\"1.1\",\"versionstitle\":\"1.1 版\",\"versionsintro\":\"新功能\"}]}");
        MainActivity main = openMain();
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("1.1 版", popupText(R.id.txt_title));
        clickInPopup(R.id.text_ok);
        Intent store = nextScreen(main);
        // Confirming opens the store page for the app's package.
        assertEquals(Uri.parse("market://details?id=com.cyvadex.elinkheart"), store.getData());
    }

    @Test
    public void anIncompleteProfileIsAskedForAfterLogin() {
        signIn();
        // With a 1.0 reply no update prompt is shown; the popup that appears asks for the missing
        // profile fields.
        server.load("{\"versions\":[{\"versionsnumber\":\"1.0\",\"versionstitle\":\"1.0 版\",\"versionsintro\":\"\"}]}");
        MainActivity main = openMain();
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("您的个人资料（姓名、手机号码、单位）还不完整，请先完善个人资料",
                popupText(R.id.txt_alert_content));
        clickInPopup(R.id.txt_alert_ok);
        started(main, PersonalActivity.class);
    }

    @Test
    public void pushPayloadsOpenTheItemsTheyName() {
        signIn();
        // islist 0 with no areadepartid routes to InstantReportDetailActivity, which gets a
        // NewsItemInfo built from the payload.
        PushRetInfo news = new PushRetInfo();
        news.setIslist(0);
        news.setInfoid(7);
        news.setChannelid(6);
        news.setClassid(2);
        news.setTablename("KS_U_jsb");
        NewsItemInfo item = (NewsItemInfo) started(open(MainActivity.class, intent(MainActivity.class).putExtra("push", news)),
                InstantReportDetailActivity.class).getSerializableExtra("newsInfo");
        assertEquals(7, item.getInfoid());
        assertEquals("KS_U_jsb", item.getTablename());

        // The same payload with an areadepartid routes to NewsDetailActivity instead, and the
        // infoid arrives as the string "7".
        news.setAreadepartid(2);
        news.setTitle("区县新闻");
        XigangNewsListRetInfo.NewsListItemInfo district = (XigangNewsListRetInfo.NewsListItemInfo) started(
                open(MainActivity.class, intent(MainActivity.class).putExtra("push", news)),
                NewsDetailActivity.class).getSerializableExtra("xigang_newsInfo");
        assertEquals("7", district.getInfoid());
        assertEquals("区县新闻", district.getTitle());

        // islist 1 opens the system notice list and carries no item.
        PushRetInfo notice = new PushRetInfo();
        notice.setIslist(1);
        started(open(MainActivity.class, intent(MainActivity.class).putExtra("push", notice)), SystemNoticeActivity.class);
    }

    @Test
    public void backOnceWarnsAndTheWarningLastsTwoSeconds() {
        signIn();
        MainActivity main = openMain();
        main.onBackPressed();
        // The first back press only warns, with this toast.
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        // Moves the clock past the two-second window that began with the first press.
        pass(2100);
        // Clears the recorded toasts so the next check sees only the new warning.
        ShadowToast.reset();
        // Past two seconds a back press warns again instead of leaving.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
    }
}
