// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk.framework.PlatformDb): a
// platform's authorization data (token, user id), as the platform's sign-in fills it.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public void putToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void putUserId(String userId) {
        this.userId = userId;
    }
}
