package com.cyvadex.elinkheart;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.rongcloud.chat.base.EAApplication;
import com.cyvadex.stubserver.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: an empty stand-in server before each test (tests write their own data
 * into it), and waiting for the app's background requests to come back to the main thread.
 */
@RunWith(ScreenTestRunner.class)
public abstract class ScreenTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        server.reset();
    }

    /**
     * An account in the server (id 1, phone 13800000001, password 123456, personal) that is the
     * app's current user, as after a login.
     */
    protected UserVo signIn() {
        server.load("{\"users\":[{\"id\":1,\"username\":\"13800000001\",\"password\":\"123456\","
                + "\"realname\":\"张三\",\"tokenstring\":\"token-1\",\"isuser\":1,\"groupid\":1}]}");
        UserVo user = new UserVo();
        user.setUserid(1);
        user.setUsername("13800000001");
        user.setMobile("13800000001");
        user.setRealname("张三");
        user.setTokenstring("token-1");
        user.setIsuser(1);
        user.setGroupid(1);
        ((EAApplication) RuntimeEnvironment.getApplication()).setCurUser(user);
        return user;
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

    /** Lets the screen's clock-driven work (delays, timers) run: advances the main looper. */
    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The screen the app opened next from the given one. */
    protected static Intent nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
