/*
 * Checks the form validators on accepted and rejected inputs. IDCard.IDCardValidate must accept
 * 18-character numbers with either case of X and old 15-digit numbers, and reject bad check
 * characters, impossible dates, unknown provinces and wrong lengths. RegularValidUtil must tell
 * 11-digit mobile numbers from fixed-line numbers.
 */
package com.cyvadex.common.library.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks the registration and application forms run before they send anything.
 */
@RunWith(RobolectricTestRunner.class)
public class FormCheckTest {

    @Test
    public void idCard_acceptsRealNumbersOnly() throws Exception {
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        // The same number with a lower-case x must also pass, so input need not be upper-cased
        // first.
        assertTrue(IDCard.IDCardValidate("11010519491231002x"));
        assertTrue(IDCard.IDCardValidate("320102200002290013"));   // 29 February of a leap year
        assertTrue(IDCard.IDCardValidate("110105491231002"));      // old 15-digit card

        // Only the last character differs from the first accepted number, so this fails on the
        // check character alone.
        assertFalse(IDCard.IDCardValidate("110105194912310021"));  // wrong check character
        assertFalse(IDCard.IDCardValidate("110101199002300014"));  // 30 February
        assertFalse(IDCard.IDCardValidate("99010519491231002X"));  // no such province
        assertFalse(IDCard.IDCardValidate("11010519491231002"));   // 17 characters
        // An X in the seventeenth position is rejected even though the last character is an X.
        assertFalse(IDCard.IDCardValidate("1101051949123100XX"));
        // Empty input gives false and does not throw.
        assertFalse(IDCard.IDCardValidate(""));
    }

    @Test
    public void phoneChecks_tellMobileFromFixedLineNumbers() {
        assertTrue(RegularValidUtil.isMobileNO("13800138000"));
        assertTrue(RegularValidUtil.isMobileNO("19912345678"));
        // The prefix 12 is refused while 13 and 19 pass, so the check is more than "starts with
        // 1".
        assertFalse(RegularValidUtil.isMobileNO("12800138000"));
        // One digit short and one digit over both fail, and so do spaces between groups.
        assertFalse(RegularValidUtil.isMobileNO("1380013800"));
        assertFalse(RegularValidUtil.isMobileNO("138001380001"));
        assertFalse(RegularValidUtil.isMobileNO("138 0013 8000"));

        // A fixed line may carry an area code with or without a hyphen, or be a bare 7-digit
        // number.
        assertTrue(RegularValidUtil.isTele("010-12345678"));
        assertTrue(RegularValidUtil.isTele("05718765432"));
        assertTrue(RegularValidUtil.isTele("8765432"));
        // An 11-digit mobile number is not taken as a fixed line, so the two checks never both
        // accept this input.
        assertFalse(RegularValidUtil.isTele("13800138000"));
        assertFalse(RegularValidUtil.isTele("010-123"));
    }
}
