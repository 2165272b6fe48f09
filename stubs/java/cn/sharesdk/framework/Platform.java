// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk.framework.Platform): a platform
// ("Wechat", "QQ", "SinaWeibo", ...) known by its name. No service is reached: signing in always
// succeeds, with the same user id for the platform on this device (kept as a saved authorization
// would be) and a new token in its PlatformDb; a share is reported done with the fields given.
// Results go to the PlatformActionListener on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    /** The action reported for a completed authorization. */
    public static final int ACTION_AUTHORIZING = 1;
    /** The action reported for a completed share. */
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    private Platform(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    /** The platform of this name. */
    public static Platform get(Context context, String name) {
        return new Platform(context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in: fills the PlatformDb (the user id saved for this platform, else a new one; a new token). */
    public void authorize() {
        SharedPreferences saved = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        String userId = saved.getString(name, null);
        if (userId == null) {
            userId = newId();
            saved.edit().putString(name, userId).apply();
        }
        db.putUserId(userId);
        db.putToken(newId());
        complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Shares the given fields (title, text, url, imageUrl, ...). */
    public void share(HashMap<String, Object> params) {
        complete(ACTION_SHARE, new HashMap<>(params));
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(Platform.this, action, res);
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
