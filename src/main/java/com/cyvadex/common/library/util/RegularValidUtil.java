package com.cyvadex.common.library.util;

import java.util.regex.Pattern;

/**
 * Checks of what users type into the forms.
 */
public class RegularValidUtil {

    /** A mainland mobile number: 11 digits starting 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A fixed-line number: 7-8 digits, with or without an area code 0xx(x) and a dash. */
    private static final Pattern TELE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** A Chinese name of 2 or more characters; names of several parts are joined by "·". */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    public static boolean isTele(String tele) {
        return tele != null && TELE.matcher(tele).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isName(String name) {
        return name != null && name.length() >= 2 && NAME.matcher(name).matches();
    }
}
