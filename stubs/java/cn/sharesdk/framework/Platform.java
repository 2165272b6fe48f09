// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk.framework.Platform): a platform
// ("Wechat", "QQ", "SinaWeibo", ...) known by its name, with its authorization data in a PlatformDb.
// No service is reached; the app's LoginApi and OnekeyShare fill the data and report the results.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    /** The action reported for a completed authorization. */
    public static final int ACTION_AUTHORIZING = 1;
    /** The action reported for a completed share. */
    public static final int ACTION_SHARE = 9;

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private final String name;
    private final PlatformDb db = new PlatformDb();

    private Platform(String name) {
        this.name = name;
    }

    /** The one platform of this name. */
    public static synchronized Platform get(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }
}
