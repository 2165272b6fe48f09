// Stand-in for the RongCloud push client (io.rong.push.RongPushClient): there is no push service,
// so the manifest check finds nothing to complain about.
package io.rong.push;

import android.content.Context;

import io.rong.push.common.RongException;

public class RongPushClient {

    public static void checkManifest(Context context) throws RongException {
    }
}
