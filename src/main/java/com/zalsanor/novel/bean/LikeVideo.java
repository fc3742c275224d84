/*
 * Models the liked-videos answer as a BaseData whose payload is a list of DataBean, each holding
 * two VideoInfo objects. DataBean is Serializable so these entries can be carried onward in
 * MeLikeVideoList.
 */
package com.zalsanor.novel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the videos a user liked (user/video/like/list).
 */
public class LikeVideo extends BaseData<List<LikeVideo.DataBean>> {

    /** One like: the liked video (likable) and the same video with its author (video). */
    public static class DataBean implements Serializable {
        private VideoInfo likable;
        private VideoInfo video;

        public VideoInfo getLikable() {
            return likable;
        }

        public VideoInfo getVideo() {
            return video;
        }
    }
}
