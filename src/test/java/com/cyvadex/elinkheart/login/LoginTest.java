/*
 * Checks password login, the login screen's input checks, and WeChat login with phone binding,
 * against the test server. Each test loads, through account, an account for 13800000001 with
 * password 123456, so the realname and the token chat-13800000001 are what the current user is
 * expected to hold afterwards. curUser reads the app's current user, which is expected to be null
 * after a failed login.
 */
package com.cyvadex.elinkheart.login;

import com.cyvadex.common.library.vo.vo.UserVo;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.login.ForgetCodeActivity;
import com.cyvadex.elinkheart.activity.login.ForgetPhoneActivity;
import com.cyvadex.elinkheart.activity.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * login-password, login-third-party and bind-phone-to-third-party.
 */
public class LoginTest extends AccountScreenTest {

    private static UserVo curUser() {
        return app().getCurUser();
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        account("13800000001", "123456", "张三");
        // login returns once MainActivity has been started, and the login screen is then expected
        // to be finishing.
        LoginActivity login = login("13800000001", "123456");
        assertTrue(login.isFinishing());
        assertEquals("张三", curUser().getRealname());
        assertEquals("chat-13800000001", curUser().getToken());
    }

    @Test
    public void checksWhatIsTypedAndTellsAWrongPassword() {
        account("13800000001", "123456", "张三");
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        // The checks run in order: empty phone, then empty password, then a seven-digit phone;
        // each is a local toast, so no wait is needed.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号码", lastToast());
        type(login, R.id.edit_user, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", lastToast());
        type(login, R.id.edit_user, "1380000");
        type(login, R.id.edit_pwd, "123456");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号码", lastToast());
        type(login, R.id.edit_user, "13800000001");
        type(login, R.id.edit_pwd, "654321");
        click(login, R.id.btn_login);
        // Only the wrong password needs the server, so its toast is awaited; afterwards no screen
        // has been started and no user is set.
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        assertNull(nextScreen(login));
        assertNull(curUser());
    }

    @Test
    public void newThirdPartyAccountBindsAPhoneThenLogsIn() {
        account("13800000001", "123456", "张三");
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        // The WeChat button leads to the phone screen, whose hint asks for the phone to bind;
        // verifying 13800000001 ties the WeChat login to the existing account.
        click(login, R.id.img_wechat);
        ForgetPhoneActivity phone = follow(login, ForgetPhoneActivity.class);
        assertEquals("请输入要绑定的手机号码", ((android.widget.EditText) phone.findViewById(R.id.edit_phone)).getHint().toString());
        ForgetCodeActivity code = verifyPhone(phone, "13800000001", ForgetCodeActivity.class);
        waitFor(code::isFinishing);
        // Results are handed back by hand from the code screen to the phone screen to the login
        // screen, after which login starts MainActivity as 张三.
        returns(code, phone);
        returns(phone, login);
        started(login, MainActivity.class);
        assertEquals("张三", curUser().getRealname());

        // The bound WeChat account logs straight in the next time.
        LoginActivity again = open(LoginActivity.class, intent(LoginActivity.class));
        click(again, R.id.img_wechat);
        started(again, MainActivity.class);
    }
}
