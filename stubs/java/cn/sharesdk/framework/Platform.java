// Stand-in for a ShareSDK platform: sign-in fills the db with a user made from the platform name,
// and every share succeeds; both report to the listener at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * 授权：用户id为 平台名_user，昵称为 平台名用户
     */
    public void authorize() {
        // Unlike ShareSDK, which has the user sign in through the platform, this fills a fixed
        // user and reports success at once, on the calling thread.
        db.setUserId(getName() + "_user");
        db.setUserName(getName() + "用户");
        HashMap<String, Object> res = new HashMap<>();
        res.put("userId", db.getUserId());
        res.put("nickname", db.getUserName());
        listener.onComplete(this, ACTION_AUTHORIZING, res);
    }

    public void share(ShareParams params) {
        // Every share succeeds at once here and nothing is sent.
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }
    }
}
