/*
 * Drives the main screen under Robolectric to the Mine tab and checks two things: that the card
 * reflects the signed-in user, and that each row starts the expected screen. mineTab switches tabs
 * and returns the MineFragment's view. tap first drains every start already queued, clicks a row,
 * then scans the queue for the wanted class through next. That way a start made by another tab or
 * an earlier tap cannot satisfy the check. Phone-state and camera permissions are granted before
 * each test, ahead of any screen being built.
 */
package com.cyvadex.elinkheart.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvadex.common.library.util.PreferenceUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.friend.PersonalDynamicActivity;
import com.cyvadex.elinkheart.activity.mine.CollectionActivity;
import com.cyvadex.elinkheart.activity.mine.CompanyActivity;
import com.cyvadex.elinkheart.activity.mine.HelpActivity;
import com.cyvadex.elinkheart.activity.mine.MineCommentActivity;
import com.cyvadex.elinkheart.activity.mine.MineFragment;
import com.cyvadex.elinkheart.activity.mine.MineHaveActivity;
import com.cyvadex.elinkheart.activity.mine.MineIntergralActivity;
import com.cyvadex.elinkheart.activity.mine.MineReadingActivity;
import com.cyvadex.elinkheart.activity.mine.MineSuggestionActivity;
import com.cyvadex.elinkheart.activity.mine.PersonalActivity;
import com.cyvadex.elinkheart.activity.mine.SettingActivity;
import com.cyvadex.elinkheart.activity.xigang.news.NewsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** view-my-card: the Mine tab of the main screen, its card and the rows that open the Mine screens. */
public class MineTabTest extends ScreenTest {

    @Before
    public void grantPermissions() {
        // Runs before each test, so both permissions are already granted on the shadow application
        // when a test builds the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    /** The main screen as the app opens it after a login, on the Mine tab. */
    private View mineTab(MainActivity main) {
        // The fragment list is read after the tab click and pass(10), so a MineFragment added by
        // the tab switch can be found.
        click(main, R.id.tab_bottom_mine);
        pass(10);
        // Returns the first MineFragment's root view among the support manager's fragments, or
        // null when none is attached; callers then call findViewById on it without a null check.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        return null;
    }

    /** The next screen the main screen opened of this class, skipping what the other tabs open. */
    private static Intent next(Activity main, Class<? extends Activity> screen) {
        // Pops queued starts one by one until one names the wanted class. Skipped starts are
        // consumed, and an intent without a component never matches. Returns null once the queue
        // is empty.
        for (Intent i; (i = nextScreen(main)) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static Intent tap(MainActivity main, View tab, int row, Class<? extends Activity> screen) {
        // Drains the queue first so a start left by an earlier tap or by the tab setup cannot be
        // taken for this row's start.
        while (nextScreen(main) != null) {
            // what was opened before
        }
        tab.findViewById(row).performClick();
        Intent next = next(main, screen);
        // Fails with the screen's simple name as the message when the row started nothing of that
        // class.
        assertNotNull(screen.getSimpleName(), next);
        return next;
    }

    @Test
    public void theCardShowsTheUserAndTheRowsOpenTheMineScreens() {
        UserVo me = signIn(false, "张三", "");
        // Unit text and role badge are asserted on these values: group 2 here shows the badge,
        // group 1 set later hides it.
        me.setDepart("示例单位");
        me.setGroupid(2);
        // With version_update stored true, the card's new-version dot is expected visible.
        new PreferenceUtil(app()).saveBooleanInfo("version_update", true);
        // Built through an ActivityController rather than open() so the same activity can be
        // paused and resumed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                intent(MainActivity.class)).setup();
        MainActivity main = controller.get();
        View tab = mineTab(main);
        assertEquals("张三", text(tab, R.id.txt_name));
        assertEquals("示例单位", text(tab, R.id.txt_unit));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.img_role).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.img_version_state).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear_suggestion).getVisibility());

        // Because each tap drains the queue first, the rows can be checked in any order without
        // one row's start leaking into the next check.
        tap(main, tab, R.id.linear_mine, PersonalActivity.class);
        tap(main, tab, R.id.linear_collection, CollectionActivity.class);
        tap(main, tab, R.id.linear_have_activity, MineHaveActivity.class);
        tap(main, tab, R.id.linear_suggestion, MineSuggestionActivity.class);
        tap(main, tab, R.id.linear_reading, MineReadingActivity.class);
        tap(main, tab, R.id.linear_integral, MineIntergralActivity.class);
        tap(main, tab, R.id.linear_commend, MineCommentActivity.class);
        tap(main, tab, R.id.linear_setting, SettingActivity.class);
        tap(main, tab, R.id.linear_feedback, HelpActivity.class);
        // Only the dynamic and study rows have their extras checked: the posts screen gets ME as
        // REQUEST and 66 as PARAM, the news list gets "1100000" as REQUEST.
        Intent posts = tap(main, tab, R.id.linear_dynamic, PersonalDynamicActivity.class);
        assertEquals(ME, posts.getStringExtra("REQUEST"));
        assertEquals(66, posts.getIntExtra("PARAM", 0));
        Intent study = tap(main, tab, R.id.linear_study, NewsListActivity.class);
        assertEquals("1100000", study.getStringExtra("REQUEST"));

        // a changed profile shows when the tab is back in front
        me.setRealname("张小三");
        // The UserVo returned by signIn is changed in place, so the resumed tab is expected to
        // read it again; with group 1 the role badge is gone.
        me.setGroupid(1);
        // Pause then resume brings the screen back to the front without recreating it, so the tab
        // view fetched earlier is the one read again.
        controller.pause().resume();
        assertEquals("张小三", text(tab, R.id.txt_name));
        assertEquals(View.GONE, tab.findViewById(R.id.img_role).getVisibility());
    }

    @Test
    public void aCompanyHasNoSuggestionsAndEditsTheCompanyProfile() {
        // Signing in with true and company class 1 selects the company card: no suggestion row or
        // divider, no version dot, a logo beside the name, and the profile row opening
        // CompanyActivity.
        signIn(true, "王经理", "").setCompanyclass(1);
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        View tab = mineTab(main);
        assertEquals(View.GONE, tab.findViewById(R.id.linear_suggestion).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.line_suggestion).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.img_version_state).getVisibility());
        android.widget.TextView name = (android.widget.TextView) tab.findViewById(R.id.txt_name);
        assertEquals("王经理", name.getText().toString());
        // Index 2 of getCompoundDrawables is the drawable at the end (right) of the text.
        assertNotNull(name.getCompoundDrawables()[2]);   // the company logo
        tap(main, tab, R.id.linear_mine, CompanyActivity.class);
    }
}
