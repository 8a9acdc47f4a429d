// Stand-in for a ShareSDK platform's user store: the signed-in user's id and name.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }
}
