/*
 * Checks resetting a forgotten password and changing one's own, each through the phone screen, the
 * code screen with the server's code and the password screen, and each ending with a login that
 * uses the new password. The reset starts from the login screen with no one signed in; the change
 * starts signed in and needs the account's own phone and old password. The password screen shows
 * which case it is by its title, and for a reset it hides the old-password row.
 */
package com.cyvadex.elinkheart.login;

import android.content.Intent;
import android.view.View;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.login.ForgetCodeActivity;
import com.cyvadex.elinkheart.activity.login.ForgetPhoneActivity;
import com.cyvadex.elinkheart.activity.login.ForgetPwdActivity;
import com.cyvadex.elinkheart.activity.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * reset-forgotten-password and change-password, with the code the server issues.
 */
public class PasswordTest extends AccountScreenTest {

    @Test
    public void resetsAForgottenPasswordAndLogsInWithTheNewOne() {
        account("13800000001", "123456", "张三");
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.txt_forget);
        ForgetPhoneActivity phone = follow(login, ForgetPhoneActivity.class);
        ForgetCodeActivity code = verifyPhone(phone, "13800000001", ForgetCodeActivity.class);
        // The code screen starts the password screen directly; results are handed back only after
        // the password screen finishes.
        ForgetPwdActivity pwd = follow(code, ForgetPwdActivity.class);
        assertEquals("重置密码", text(pwd, R.id.txt_common_top_title));
        assertEquals(View.GONE, pwd.findViewById(R.id.linear_old).getVisibility());
        // A mismatched confirmation is rejected locally; the matching pair is sent, and the screen
        // finishes with a success toast.
        type(pwd, R.id.edit_pwd, "abc123");
        type(pwd, R.id.edit_confirm, "abc124");
        click(pwd, R.id.btn_pwd);
        assertEquals("两次输入的密码不一致", lastToast());
        type(pwd, R.id.edit_confirm, "abc123");
        click(pwd, R.id.btn_pwd);
        waitFor(pwd::isFinishing);
        assertEquals("密码修改成功", lastToast());
        // Results go back up the chain, and the login screen is expected to stay open for the new
        // login.
        returns(pwd, code);
        returns(code, phone);
        returns(phone, login);
        assertFalse(login.isFinishing());
        login("13800000001", "abc123");
    }

    @Test
    public void changesOwnPasswordOnlyWithOwnPhoneAndOldPassword() {
        signIn();
        // As SettingActivity opens it: doStartActivityForResult(ForgetPhoneActivity, 0, "4")
        Intent start = intent(ForgetPhoneActivity.class).putExtra("PARAM", 0).putExtra("REQUEST", "4");
        ForgetPhoneActivity phone = open(ForgetPhoneActivity.class, start);
        // A phone other than the signed-in account's own is refused with a toast.
        type(phone, R.id.edit_phone, "13900000000");
        click(phone, R.id.btn_phone);
        assertEquals("请输入当前账号绑定的手机号码", lastToast());
        ForgetCodeActivity code = verifyPhone(phone, "13800000001", ForgetCodeActivity.class);
        ForgetPwdActivity pwd = follow(code, ForgetPwdActivity.class);
        assertEquals("修改密码", text(pwd, R.id.txt_common_top_title));
        // 111111 is refused by the server as the wrong old password and the screen stays open;
        // 123456, the password the test expects signIn's account to hold, goes through.
        type(pwd, R.id.edit_old_pwd, "111111");
        type(pwd, R.id.edit_pwd, "abc123");
        type(pwd, R.id.edit_confirm, "abc123");
        click(pwd, R.id.btn_pwd);
        waitFor(() -> "旧密码错误".equals(lastToast()));
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.edit_old_pwd, "123456");
        click(pwd, R.id.btn_pwd);
        waitFor(pwd::isFinishing);
        assertEquals("密码修改成功", lastToast());
        login("13800000001", "abc123");
    }
}
