/*
 * Tests the welcome screen started the way a device starts it, either from the manifest's launcher
 * entry or from a browsable campaign link. The first launch shows a three-page guide whose start
 * button hands off to login, and a later launch skips the guide. A saved session sends the user to
 * the main screen, and the campaign's infoid rides along as an extra so the main screen can open
 * the campaign detail. If the main screen is already open, the link goes straight to the detail.
 * savedSession leaves only stored state behind, so each check is about what the welcome screen
 * restores.
 */
package com.cyvadex.elinkheart.login;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.ui.webapi.vo.xigang.XigangCampaignListRetInfo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.login.LoginActivity;
import com.cyvadex.elinkheart.activity.login.WelcomActivity;
import com.cyvadex.elinkheart.activity.xigang.campaign.CampaignDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: first-launch-guide, auto-login and open-campaign-link, launched as a device does.
 */
public class WelcomeTest extends AccountScreenTest {

    /** The Intent a launcher starts the app with: the manifest's MAIN/LAUNCHER entry. */
    private static Intent launcher() {
        // Asking the package manager for the launch intent sends the test through the manifest's
        // declared entry rather than through a hand-built component name.
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** A session saved by a login, the guide seen, and the app's memory gone as after a restart. */
    private void savedSession() {
        new PreferenceUtil(app()).setFirstLogin();
        account("13800000001", "123456", "张三");
        login("13800000001", "123456");
        // Clearing the in-memory user means the name checked later can only come from the stored
        // session that the welcome screen reads back.
        app().setCurUser(null);
    }

    @Test
    public void firstLaunchShowsTheGuideOnceThenLogin() {
        WelcomActivity welcome = open(WelcomActivity.class, launcher());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idling the main looper lets the pager's queued page change run before the start button
        // is clicked.
        ShadowLooper.idleMainLooper();
        click(welcome, R.id.btn_start);
        started(welcome, LoginActivity.class);
        assertTrue(welcome.isFinishing());

        WelcomActivity again = open(WelcomActivity.class, launcher());
        // On the second launch the guide's pager is absent from the layout, because the first run
        // recorded that the guide was seen.
        assertNull(again.findViewById(R.id.viewpager));
        started(again, LoginActivity.class);
    }

    @Test
    public void aSavedSessionOpensTheMainScreenAfterThePause() {
        savedSession();
        WelcomActivity welcome = open(WelcomActivity.class, launcher());
        Intent main = started(welcome, MainActivity.class);
        // A plain launch carries no link, so the main screen gets no infoid and opens no campaign.
        assertFalse(main.hasExtra("infoid"));
        assertEquals("张三", app().getCurUser().getRealname());
    }

    @Test
    public void aCampaignLinkOpensThatCampaign() {
        savedSession();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.campaign.example/page/activeinfo.aspx?infoid=5"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the link through the package manager proves the manifest's intent filter
        // routes this URL to the welcome screen. Setting that class name explicitly then lets open
        // start the resolved activity.
        ResolveInfo handler = app().getPackageManager().resolveActivity(link, 0);
        assertEquals(WelcomActivity.class.getName(), handler.activityInfo.name);
        link.setClassName(app(), handler.activityInfo.name);

        WelcomActivity welcome = open(WelcomActivity.class, link);
        Intent toMain = started(welcome, MainActivity.class);
        // The query parameter infoid=5 travels as the string extra "5", and the campaign item
        // built from it carries the int 5.
        assertEquals("5", toMain.getStringExtra("infoid"));
        MainActivity main = open(MainActivity.class, toMain);
        XigangCampaignListRetInfo.CampaignListItemInfo item = (XigangCampaignListRetInfo.CampaignListItemInfo)
                started(main, CampaignDetailActivity.class).getSerializableExtra("itemInfo");
        assertEquals(5, item.getInfoid());

        // With the main screen open, the link opens the campaign at once.
        WelcomActivity second = open(WelcomActivity.class, link);
        item = (XigangCampaignListRetInfo.CampaignListItemInfo)
                started(second, CampaignDetailActivity.class).getSerializableExtra("itemInfo");
        assertEquals(5, item.getInfoid());
        // In the already-open case the welcome screen finishes right after starting the detail.
        assertTrue(second.isFinishing());
    }
}
