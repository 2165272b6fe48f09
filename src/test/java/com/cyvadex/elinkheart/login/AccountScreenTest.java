package com.cyvadex.elinkheart.login;

import android.Manifest;
import android.app.Activity;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;
import com.cyvadex.elinkheart.activity.login.LoginActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, login and registration screens, driven as a user does: typing, tapping, and the
 * screens opening each other (results carried back as the system would).
 */
public abstract class AccountScreenTest extends ScreenTest {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A personal account in the server. */
    protected void account(String phone, String password, String realname) {
        server.load("{\"users\":[{\"username\":\"" + phone + "\",\"password\":\"" + password + "\",\"realname\":\""
                + realname + "\",\"danwei\":\"示例单位\",\"token\":\"chat-" + phone + "\"}]}");
    }

    /** Waits until the screen has started the given one, and opens it with that Intent. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** The finished screen's result goes back to the screen that started it for a result. */
    protected static void returns(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** The screen for the phone number sends a code; the code screen checks the one the server issued. */
    protected <T extends Activity> T verifyPhone(Activity phoneScreen, String phone, Class<T> codeScreen) {
        type(phoneScreen, R.id.edit_phone, phone);
        click(phoneScreen, R.id.btn_phone);
        T code = follow(phoneScreen, codeScreen);
        String sent = server.verificationCode(phone);
        int[] boxes = {R.id.edit_one, R.id.edit_two, R.id.edit_three, R.id.edit_four};
        for (int i = 0; i < 4; i++) {
            type(code, boxes[i], sent.substring(i, i + 1));
        }
        click(code, R.id.btn_code);
        return code;
    }

    /** Logs in on a new login screen; returns it once the main screen was opened. */
    protected LoginActivity login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.edit_user, phone);
        type(login, R.id.edit_pwd, password);
        click(login, R.id.btn_login);
        started(login, com.cyvadex.elinkheart.activity.MainActivity.class);
        return login;
    }
}
