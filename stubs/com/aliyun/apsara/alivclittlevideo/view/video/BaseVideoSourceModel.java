// Stand-in for the Aliyun little-video demo's video item model (not served).
package com.aliyun.apsara.alivclittlevideo.view.video;

import com.aliyun.apsara.alivclittlevideo.view.video.videolist.BaseVideoListAdapter;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** One item of the swipe video list: a video, or an ad item (type 100) carrying an express ad. */
public class BaseVideoSourceModel {

    /** The holder that bound this item last. */
    public BaseVideoListAdapter.BaseHolder currentHolder;
    /** For link items: "2" opens a download, anything else a page. */
    public String link_type = "";
    public String jump_url;

    protected int id;
    protected int type;
    protected boolean love;
    protected int praiseCount;
    protected int commentCount;
    protected int forwardCount;
    protected String description;
    protected String title;
    protected String firstFrameUrl;
    protected UserBean user;
    protected TTNativeExpressAd ad;
    protected String advert_url;
    protected String advert_charge_type;
    protected boolean publish;
    protected int follow_status;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isLove() {
        return love;
    }

    public void setLove(boolean love) {
        this.love = love;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public UserBean getUser() {
        return user;
    }

    public TTNativeExpressAd getAd() {
        return ad;
    }

    public void setAd(TTNativeExpressAd ad) {
        this.ad = ad;
    }

    public String getAdvert_url() {
        return advert_url;
    }

    public String getAdvert_charge_type() {
        return advert_charge_type;
    }

    /** True for the user's own published videos (no follow button). */
    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public static class UserBean {
        private String userId;
        private String userName;
        private String avatarUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
