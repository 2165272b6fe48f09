/*
 * Tests the settings screen and the screens it opens: version check with release notes, cache
 * clearing, logout, push and quiet-hour toggles, night mode, recommending the app and the about
 * screen. openSettings signs in, loads server data holding two version entries (0.9 and the one
 * given), opens settings and waits for answered. Each test then reads how the screen compares the
 * given version with the installed 1.0. quietMinutes reads the quiet-hour span back from RongIM,
 * so the push toggles are checked by their effect rather than by the screen's own state.
 */
package com.cyvadex.elinkheart.mine;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.login.LoginActivity;
import com.cyvadex.elinkheart.activity.mine.AboutActivity;
import com.cyvadex.elinkheart.activity.mine.MineIntergralActivity;
import com.cyvadex.elinkheart.activity.mine.NewsToggleActivity;
import com.cyvadex.elinkheart.activity.mine.NightToggleActivity;
import com.cyvadex.elinkheart.activity.mine.NoticeToggleActivity;
import com.cyvadex.elinkheart.activity.mine.SettingActivity;
import com.cyvadex.elinkheart.activity.mine.VersionDetailActivity;
import com.cyvadex.common.ui.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * check-version-and-release-notes, clear-cache, logout, toggle-push (with the quiet hours),
 * toggle-night-mode, recommend-app, the about screen.
 */
public class SettingsTest extends ScreenTest {

    private SettingActivity openSettings(String version, String content) {
        signIn(false, "张三", "");
        // The second entry carries the given number, a title built from it, an HTML intro and the
        // given content. Content is spliced in unescaped, so callers must pass JSON-escaped text,
        // as the release-notes test does with \".
        server.load("{\"versions\":[{\"versionsnumber\":\"0.9\",\"versionstitle\":\"旧版\"},{\"versionsnumber\":\"" + version
                + "\",\"versionstitle\":\"" + version + " 版发布\",\"versionsintro\":\"<b>修复</b>若干问题\","
                + "\"versionscontent\":\"" + content + "\"}]}");
        SettingActivity settings = open(SettingActivity.class, intent(SettingActivity.class));
        answered(settings);
        return settings;
    }

    @Test
    public void aNewerVersionIsMarkedAndOfferedInTheStore() {
        SettingActivity settings = openSettings("2.1.0", "");
        // 2.1.0 is newer than the installed 1.0, so the screen marks it, shows the dot and stores
        // version_update true, the flag the Mine tab's dot is driven by.
        assertEquals("发现新版本：2.1.0", text(settings, R.id.txt_version));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.img_version_state).getVisibility());
        assertTrue(new PreferenceUtil(settings).getBooleanValue("version_update"));

        click(settings, R.id.linear_version);
        assertEquals("2.1.0 版发布", popupText(R.id.txt_title));
        // The intro's <b> tags are gone from the popup text.
        assertEquals("修复若干问题", popupText(R.id.txt_content));
        clickInPopup(R.id.text_ok);
        // The ok button starts a VIEW intent for this package's store page.
        Intent store = nextScreen(settings);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cyvadex.elinkheart", store.getDataString());
    }

    @Test
    public void theInstalledVersionOpensItsReleaseNotes() {
        // Stored true beforehand so the test proves the screen clears it when the latest version
        // is the installed one.
        new PreferenceUtil(app()).saveBooleanInfo("version_update", true);
        // The quotes are escaped for the JSON; once parsed, the img src is a site-relative
        // /UploadFiles path.
        SettingActivity settings = openSettings("1.0", "<p>首个版本<img src=\\\"/UploadFiles/v1.png\\\"></p>");
        assertEquals("当前版本：1.0", text(settings, R.id.txt_version));
        assertEquals(View.GONE, settings.findViewById(R.id.img_version_state).getVisibility());
        assertFalse(new PreferenceUtil(settings).getBooleanValue("version_update"));

        click(settings, R.id.linear_version);
        VersionDetailActivity notes = open(VersionDetailActivity.class, started(settings, VersionDetailActivity.class));
        WebView web = (WebView) notes.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The relative image path is expected rewritten to an absolute one on the server host;
        // endsWith lets the screen put its own markup before the content.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
                .endsWith("<p>首个版本<img src=\"http://www.portal.example/UploadFiles/v1.png\"></p>"));
        assertEquals("版本说明", text(notes, R.id.txt_common_top_title));
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        // 2048 zero bytes in the cache directory; 2048 / 1024 gives the 2.00KB size text, with
        // nothing else cached.
        File cached = new File(app().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openSettings("1.0", "");
        assertEquals("2.00KB", text(settings, R.id.txt_size));

        click(settings, R.id.linear_clear);
        clickInPopup(R.id.txt_alert_ok);
        // Clearing deletes the file itself, and the size text drops to 0B.
        assertFalse(cached.exists());
        assertEquals("0B", text(settings, R.id.txt_size));
        assertEquals("缓存已清除", lastToast());
    }

    @Test
    public void logoutForgetsTheUserAndOpensTheLogin() {
        SettingActivity settings = openSettings("1.0", "");
        click(settings, R.id.btn_exit);
        clickInPopup(R.id.txt_alert_ok);
        // Idles the main looper so the logout work has run before checking the login start, the
        // null current user and the finishing settings screen.
        ShadowLooper.idleMainLooper();
        started(settings, LoginActivity.class);
        assertNull(app().getCurUser());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pushCanBeTurnedOffAndQuietHoursSetWhileItIsOn() {
        SettingActivity settings = openSettings("1.0", "");
        // the account's flag says off (0) but this device has no quiet hours: the screen sets it on
        app().getCurUser().setTuisongflag(0);
        click(settings, R.id.linear_news);
        NewsToggleActivity news = open(NewsToggleActivity.class, started(settings, NewsToggleActivity.class));
        ToggleButton toggle = (ToggleButton) news.findViewById(R.id.mTogBtn_news);
        // The screen turns push on without a tap, so the test waits for its toast.
        waitFor(() -> "已开启消息推送".equals(lastToast()));
        assertTrue(toggle.isChecked());
        assertEquals(1, app().getCurUser().getTuisongflag());
        assertEquals(View.VISIBLE, news.findViewById(R.id.linear_notice).getVisibility());

        toggle.performClick();
        waitFor(() -> "已关闭消息推送".equals(lastToast()));
        assertEquals(0, app().getCurUser().getTuisongflag());
        assertEquals(View.GONE, news.findViewById(R.id.linear_notice).getVisibility());
        // Turning push off is checked by its effect on RongIM: the quiet span becomes 1439
        // minutes.
        assertEquals(1439, quietMinutes());

        toggle.performClick();
        waitFor(() -> app().getCurUser().getTuisongflag() == 1);
        // Turning push on again gives a span of 0, a real answer, unlike the -1 quietMinutes
        // returns when no answer came.
        assertEquals(0, quietMinutes());
        click(news, R.id.linear_notice);
        NoticeToggleActivity notice = open(NoticeToggleActivity.class, started(news, NoticeToggleActivity.class));
        ShadowLooper.idleMainLooper();
        ToggleButton quiet = (ToggleButton) notice.findViewById(R.id.mTogBtn_notice);
        // Starts unchecked after push was turned back on with a span of 0.
        assertFalse(quiet.isChecked());
        quiet.performClick();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.linear_time).getVisibility());
        assertEquals(600, quietMinutes());   // 22:00 to 08:00

        click(notice, R.id.txt_end);
        ((WheelView) popup().getContentView().findViewById(R.id.wheel_hour)).setCurrentItem(6);   // "07"
        clickInPopup(R.id.txt_ok);
        // The end time is shown with seconds.
        assertEquals("07:00:00", text(notice, R.id.txt_end));
        // Ending at 07:00 instead of 08:00 removes an hour: 22:00 to 07:00 is 9 × 60 = 540
        // minutes.
        assertEquals(540, quietMinutes());

        // quiet hours are not "push off": the push screen still shows it on
        NewsToggleActivity again = open(NewsToggleActivity.class, intent(NewsToggleActivity.class));
        ShadowLooper.idleMainLooper();
        assertTrue(((ToggleButton) again.findViewById(R.id.mTogBtn_news)).isChecked());
    }

    private static int quietMinutes() {
        // Starts at -1 so a call whose onSuccess never ran, on error or with no answer, is told
        // apart from a real span of 0. The array is a final holder the anonymous callback can
        // write into.
        final int[] span = {-1};
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                span[0] = spanMinutes;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Idles the main looper so the callback has run before the value is read.
        ShadowLooper.idleMainLooper();
        return span[0];
    }

    @Test
    public void nightModeIsSavedAndTheSettingsRestart() {
        SettingActivity settings = openSettings("1.0", "");
        click(settings, R.id.linear_night);
        NightToggleActivity night = open(NightToggleActivity.class, started(settings, NightToggleActivity.class));
        // The night screen's toggle uses the mTogBtn_news id.
        night.findViewById(R.id.mTogBtn_news).performClick();

        // One click stores night_model true and finishes both the night screen and the settings
        // screen.
        assertTrue(new PreferenceUtil(app()).getBooleanValue("night_model"));
        assertTrue(night.isFinishing());
        assertTrue(settings.isFinishing());
        // each screen opens itself again (the latest start comes first)
        NightToggleActivity restarted = open(NightToggleActivity.class, started(night, NightToggleActivity.class));
        assertEquals(SettingActivity.class.getName(), nextScreen(settings).getComponent().getClassName());
        // The restarted night screen reads the stored night_model, so its toggle is checked.
        assertTrue(((ToggleButton) restarted.findViewById(R.id.mTogBtn_news)).isChecked());
    }

    @Test
    public void recommendingTheAppEarnsSharePoints() {
        SettingActivity settings = openSettings("1.0", "");
        // A second load after settings has opened supplies the score rule the share earns: 2
        // points for a shared article.
        server.load("{\"scorerules\":[{\"id\":11,\"function\":\"分享文章\",\"msg\":\"每次分享\",\"score\":2}]}");
        click(settings, R.id.linear_recommend);
        // shareTo(1) picks a share target, and answered is awaited before the points screen is
        // opened.
        shareTo(1);
        answered(settings);

        MineIntergralActivity points = open(MineIntergralActivity.class, intent(MineIntergralActivity.class));
        // Exactly one points row is expected, from the single share.
        waitFor(() -> rows(root(points)) == 1);
        assertEquals("2分", text(points, R.id.txt_score));
        assertEquals("分享文章", rowText(root(points), 0, R.id.txt_ttile));
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        SettingActivity settings = openSettings("1.0", "");
        click(settings, R.id.linear_about);
        AboutActivity about = open(AboutActivity.class, started(settings, AboutActivity.class));
        assertEquals("关于我们", text(about, R.id.txt_common_top_title));
        // About shows the same text as the settings screen does when the installed version is the
        // latest.
        assertEquals("当前版本：1.0", text(about, R.id.txt_version));
    }
}
