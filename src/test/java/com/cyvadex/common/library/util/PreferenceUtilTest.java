/*
 * Checks that PreferenceUtil reads back what an earlier instance saved: the flag that the welcome
 * guide was finished, and the stored login. Each step builds a new PreferenceUtil, so every value
 * has to come from the stored preferences rather than from an instance's fields.
 */
package com.cyvadex.common.library.util;

import android.content.Context;

import com.cyvadex.common.library.vo.vo.base.UserLoginPreferencesInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What the start screen reads back from the settings a former run saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunch_guideShowsUntilItWasFinishedOnce() {
        // On a fresh install isWelcome is false; after setFirstLogin it is true for any later
        // instance.
        assertFalse(new PreferenceUtil(context).isWelcome());
        new PreferenceUtil(context).setFirstLogin();
        assertTrue(new PreferenceUtil(context).isWelcome());
    }

    @Test
    public void savedLogin_isReadBackByTheNextRunAndItsTokenByTheChatReconnect() {
        // Nothing has been saved yet, so this reads the defaults.
        UserLoginPreferencesInfo empty = new PreferenceUtil(context).getLoginInfo();
        // auto-login binds these as query values, which may not be null
        assertEquals("", empty.getSessionId());
        assertEquals("", empty.getUsername());

        UserLoginPreferencesInfo info = new UserLoginPreferencesInfo();
        info.setUsername("13800000001");
        info.setPassword("secret");
        info.setSessionId("42");
        info.setLoginToken("rong-token");
        // Saved through one instance and read through another, as a restart would.
        new PreferenceUtil(context).save(info);

        UserLoginPreferencesInfo read = new PreferenceUtil(context).getLoginInfo();
        assertEquals("13800000001", read.getUsername());
        assertEquals("secret", read.getPassword());
        assertEquals("42", read.getSessionId());
        assertEquals("rong-token", read.getLoginToken());
        // The token is also read straight from the preference file named config under the key
        // loginToken, bypassing PreferenceUtil, so that file and key name must stay as they are.
        assertEquals("rong-token", context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("loginToken", ""));
    }
}
