package com.cyvadex.elinkheart.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.base.EAApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's screens: opening them as their callers do, reading their lists and popups. */
public abstract class MineScreenTest extends ScreenTest {

    protected static final String ME = "13800000001";

    protected static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    protected static EAApplication app() {
        return (EAApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Account 1 ({@value #ME}, token "token-1") in the server with these further fields (JSON
     * members, e.g. ",\"sex\":\"男\""), and the app's current user as a login leaves it.
     */
    protected UserVo signIn(boolean company, String realname, String fields) {
        server.load("{\"users\":[{\"id\":1,\"username\":\"" + ME + "\",\"mobile\":\"" + ME + "\",\"password\":\"123456\","
                + "\"tokenstring\":\"token-1\",\"groupid\":1,\"isuser\":" + (company ? 0 : 1) + ",\"realname\":\""
                + realname + "\"" + fields + "}]}");
        UserVo user = new UserVo();
        user.setUserid(1);
        user.setUsername(ME);
        user.setMobile(ME);
        user.setRealname(realname);
        user.setTokenstring("token-1");
        user.setIsuser(company ? 0 : 1);
        user.setGroupid(1);
        user.setTuisongflag(1);
        app().setCurUser(user);
        return user;
    }

    /** Waits until the screen's requests are answered (its loading dialog is closed). */
    protected void answered(BaseActivity a) {
        ShadowLooper.idleMainLooper();
        waitFor(() -> a.wkPd == null || a.wkPd.get() == null || !a.wkPd.get().isShowing());
    }

    /** Waits until the screen has started another and returns the Intent, checking the screen. */
    protected Intent started(Activity from, Class<? extends Activity> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static int rows(View root, int listId) {
        ListView list = (ListView) root.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row at position as the list binds it (its click listener included). */
    protected static View row(View root, int listId, int position) {
        ListView list = (ListView) root.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    protected static String rowText(View root, int listId, int position, int id) {
        return ((TextView) row(root, listId, position).findViewById(id)).getText().toString();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void clickInPopup(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    /** Scrolls the list to its end and drags a finger up there: the "load more" gesture. */
    protected static void pullUp(PullToRefreshScrollView list) {
        ScrollView content = list.getRefreshableView();
        content.scrollTo(0, content.getChildAt(0).getHeight());
        long down = SystemClock.uptimeMillis();
        float from = list.getHeight() - 10, to = from - 300;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 50,
                    from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 50, to, 0));
        ShadowLooper.idleMainLooper();
    }
}
