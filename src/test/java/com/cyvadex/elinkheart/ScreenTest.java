package com.cyvadex.elinkheart;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvadex.common.library.util.ActivityContainer;
import com.cyvadex.common.library.util.JsonUtil;
import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.common.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.cyvadex.elinkheart.webapi.BaseAsyncTask;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.cyvadex.rongcloud.chat.base.EAApplication;
import com.cyvadex.stubserver.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: an empty stand-in server before each test (tests write their own data
 * into it), waiting for the app's background requests to come back to the main thread, and the
 * steps of a user on the screens (typing, tapping rows, popups and tabs).
 */
@RunWith(ScreenTestRunner.class)
public abstract class ScreenTest {

    /** The phone number (username) of account 1, the signed-in user. */
    protected static final String ME = "13800000001";

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        server.reset();
        // Screens of earlier tests are gone, as after a restart of the app
        ActivityContainer.getInstance().exit();
    }

    /** Account 1 (personal, 张三) as {@link #signIn(boolean, String, String)} makes it. */
    protected UserVo signIn() {
        return signIn(false, "张三", "");
    }

    /**
     * Account 1 ({@value #ME}, password 123456, token "token-1") in the server with these further
     * fields (JSON members, e.g. ",\"sex\":\"男\""), and the app's current user as a login leaves it
     * (the fields of the server's login reply, its defaults where the account has none).
     */
    protected UserVo signIn(boolean company, String realname, String fields) {
        String row = "{\"id\":1,\"username\":\"" + ME + "\",\"mobile\":\"" + ME + "\",\"password\":\"123456\","
                + "\"tokenstring\":\"token-1\",\"groupid\":1,\"isuser\":" + (company ? 0 : 1) + ",\"realname\":\""
                + realname + "\"" + fields + "}";
        server.load("{\"users\":[" + row + "]}");
        // the reply's defaults first: the account's own fields, read later, replace them
        UserVo user = JsonUtil.readObjectFromJson("{\"userface\":\"\",\"depart\":\"\",\"sex\":\"\",\"birthday\":\"\","
                + "\"danwei\":\"\",\"zhiwu\":\"\",\"dangpai\":\"\",\"tuisongflag\":1,\"companyclass\":0," + row.substring(1), UserVo.class);
        user.setUserid(1);
        app().setCurUser(user);
        return user;
    }

    protected static EAApplication app() {
        return (EAApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, and lets real time pass for background threads, until done is true. */
    protected void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(done.call())) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the screen's requests are answered (its loading dialog is closed). */
    protected void answered(BaseActivity a) {
        ShadowLooper.idleMainLooper();
        waitFor(() -> a.wkPd == null || a.wkPd.get() == null || !a.wkPd.get().isShowing());
    }

    /**
     * Keeps the requests sent from now on waiting, as a slow network does, until the returned
     * executor's runAll() sends them in the order they were made.
     */
    protected static PausedExecutorService holdRequests() {
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        return held;
    }

    /**
     * Scrolls the list to its end and drags a finger up there: the "load more" gesture. A touch
     * first stops the list if it is still settling from an earlier scroll, as a finger does.
     */
    protected static void pullUp(PullToRefreshScrollView list) {
        ScrollView content = list.getRefreshableView();
        content.scrollTo(0, content.getChildAt(0).getHeight());
        long down = SystemClock.uptimeMillis();
        float from = list.getHeight() - 10, to = from - 300;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_CANCEL, 50, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 50,
                    from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 50, to, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Eleven copies of a row of the server's data, joined: a full page and one more. */
    protected static String elevenRows(String row) {
        return String.join(",", Collections.nCopies(11, row));
    }

    /**
     * Checks a list of eleven rows (the pull layout and list under root): after its first page, a
     * pull for the next page fails offline, and the next pull brings that page.
     */
    protected void nextPageAfterAnOfflinePull(View root) {
        PullToRefreshScrollView list = (PullToRefreshScrollView) root.findViewById(R.id.pulltorefresh);
        waitFor(() -> rows(root) == 10);
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        ShadowToast.reset();
        shadowOf(network).setActiveNetworkInfo(null);
        pullUp(list);
        waitFor(() -> BaseAsyncTask.HTTP_NOT_CONNECT.equals(lastToast()));
        shadowOf(network).setActiveNetworkInfo(online);
        pullUp(list);
        waitFor(() -> rows(root) == 11);
    }

    /** Lets the screen's clock-driven work (delays, timers) run: advances the main looper. */
    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the app opened next from the given one. */
    protected static Intent nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits until the screen has started another and returns the Intent, checking the screen. */
    protected Intent started(Activity from, Class<? extends Activity> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static String text(Activity a, int id) {
        return text(root(a), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The popup the screen opened last. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks a view inside the popup the screen opened last. */
    protected static void clickInPopup(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    protected static String popupText(int id) {
        return text(popup().getContentView(), id);
    }

    /** Picks the row at position in the list popup (NativeListPopup, SexListPopup) the screen opened last. */
    protected static void pickInPopup(int position) {
        assertTrue(popup().isShowing());
        row(popup().getContentView(), position).findViewById(R.id.txt_name).performClick();
    }

    /** Picks a platform in the share dialog and lets its callback run. */
    protected static void shareTo(int platform) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        ShadowLooper.idleMainLooper();
    }

    /** The view of the host's n-th fragment of this class (a pager has made every tab's). */
    protected static View page(Activity host, Class<? extends Fragment> cls, int n) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && n-- == 0) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static View page(Activity host, Class<? extends Fragment> cls) {
        return page(host, cls, 0);
    }

    /** Picks a tab as a tap on the tab strip does. */
    protected static void tab(Activity host, int index) {
        GridView tabs = (GridView) host.findViewById(R.id.gridview_tab);
        tabs.getAdapter().getView(index, null, tabs).findViewById(R.id.linear_tab).performClick();
    }

    /** The screen's (or page's) list of the usual id, my_listview. */
    protected static ListView list(View root) {
        return (ListView) root.findViewById(R.id.my_listview);
    }

    /** Rows the list (or grid) shows. */
    protected static int rows(AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The row at position as the list binds it (its click listeners included). */
    protected static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String rowText(AbsListView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** The same, of the list or grid of this id under root. */
    protected static int rows(View root, int listId) {
        return rows((AbsListView) root.findViewById(listId));
    }

    protected static View row(View root, int listId, int position) {
        return row((AbsListView) root.findViewById(listId), position);
    }

    protected static String rowText(View root, int listId, int position, int id) {
        return rowText((AbsListView) root.findViewById(listId), position, id);
    }

    /** The same, of the list under root of the usual id, my_listview. */
    protected static int rows(View root) {
        return rows(list(root));
    }

    protected static View row(View root, int position) {
        return row(list(root), position);
    }

    protected static String rowText(View root, int position, int id) {
        return rowText(list(root), position, id);
    }

    /**
     * The gallery's insertImage, which Robolectric can't run on a file (its ImageDecoder reads no
     * file source): notes the file the screen saved.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class SavedToGallery {
        public static String path;

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            path = imagePath;
            return null;
        }

        @Resetter
        public static void reset() {
            path = null;
        }
    }

    /** A 2 x 2 PNG picture. */
    protected static byte[] png() {
        return Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mMwTjvzH4QZYAwAUI4JkV2TqdsAAAAASUVORK5CYII=");
    }
}
