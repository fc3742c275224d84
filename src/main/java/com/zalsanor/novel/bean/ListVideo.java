package com.zalsanor.novel.bean;

import java.util.List;

/**
 * A page of a user's own videos (user/video/list).
 */
public class ListVideo extends BaseData<List<ListVideo.DataBean>> {

    /** One video of the list; same fields as {@link VideoInfo}. */
    public static class DataBean extends VideoInfo {
    }
}
