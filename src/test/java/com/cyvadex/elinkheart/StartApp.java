package com.cyvadex.elinkheart;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvadex.rongcloud.chat.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, to follow by eye (not one of the tests):
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * The stand-in server starts with stubs/server-data.json; the app is launched from its launcher
 * entry as a device does, and each screen it reaches prints the texts it shows: the guide of the
 * first launch, the login screen, the demo account's login, then a second launch: the welcome
 * pause and the login it restores.
 */
public class StartApp extends ScreenTest {

    @Test
    public void start() throws Exception {
        server.load(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);

        System.out.println("\n##### 第一次启动（从桌面图标）");
        Activity guide = launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            show(guide, "引导页 " + (page + 1) + "/" + pager.getAdapter().getCount());
        }
        System.out.println(">> 点击「立即体验」");
        guide.findViewById(R.id.btn_start).performClick();
        Activity login = next(guide);
        show(login, "登录页");

        System.out.println(">> 输入演示账号 13800000000 / 123456，点击「登录」");
        type(login, R.id.edit_user, "13800000000");
        type(login, R.id.edit_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        Activity main = next(login);
        settle();
        show(main, "主页");

        System.out.println("\n##### 再次启动（已看过引导页，保存了登录）");
        app().setCurUser(null);
        Activity welcome = launch();
        show(welcome, "启动页（停留 2 秒后自动登录）");
        main = next(welcome);
        settle();
        show(main, "主页");
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER entry, found by the package manager. */
    private static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher entry in the manifest", entry);
        intent.setClassName(pkg, entry.activityInfo.name);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the given one opens next (after its requests and pauses), started as the system would. */
    private Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        String toast = lastToast();
        if (toast != null) {
            System.out.println("  （提示：" + toast + "）");
        }
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Lets the main screen's first requests come back. */
    private void settle() {
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void show(Activity screen, String title) {
        System.out.println("---- " + title + "（" + screen.getClass().getSimpleName() + "）");
        print(root(screen));
        if (screen instanceof BaseActivity && ((BaseActivity) screen).wkPd != null
                && ((BaseActivity) screen).wkPd.get() != null && ((BaseActivity) screen).wkPd.get().isShowing()) {
            System.out.println("  （加载中…）");
        }
    }

    /** The texts of the shown views, in layout order; input boxes with their hint, buttons marked. */
    private static void print(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println("  [输入框] " + (e.getText().length() > 0 ? e.getText() : "（" + e.getHint() + "）"));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + (v instanceof Button ? "[按钮] " : "") + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // Of a pager's pages only the one in view
                if (!(g instanceof ViewPager) || child.getLeft() == g.getScrollX()) {
                    print(child);
                }
            }
        }
    }
}
