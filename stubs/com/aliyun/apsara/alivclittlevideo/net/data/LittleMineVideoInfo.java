// Stand-in for the Aliyun little-video demo's video list data (not served).
package com.aliyun.apsara.alivclittlevideo.net.data;

import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;

public class LittleMineVideoInfo {

    /** A video item the app fills from its own server's data. */
    public static class VideoListBean extends BaseVideoSourceModel {
        private String videoId;
        private String videoUrl;
        private String shareUrl;
        private String location;
        private String server_time;
        private String advert_html;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setFirstFrameUrl(String firstFrameUrl) {
            this.firstFrameUrl = firstFrameUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setForwardCount(int forwardCount) {
            this.forwardCount = forwardCount;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }

        public void setAdvert_url(String advert_url) {
            this.advert_url = advert_url;
        }

        public String getAdvert_html() {
            return advert_html;
        }

        public void setAdvert_html(String advert_html) {
            this.advert_html = advert_html;
        }

        public void setAdvert_charge_type(String advert_charge_type) {
            this.advert_charge_type = advert_charge_type;
        }
    }
}
