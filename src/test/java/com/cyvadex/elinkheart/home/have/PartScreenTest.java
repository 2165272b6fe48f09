package com.cyvadex.elinkheart.home.have;

import android.app.Activity;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.ScreenTest;

/** Helpers of the tabbed list screens of the home area's activities, polls, questions and joining. */
public abstract class PartScreenTest extends ScreenTest {

    /** The top bar's right-hand text (submit). */
    protected static void submit(Activity a) {
        click(a, R.id.txt_common_top_right);
    }
}
