/*
 * Wraps BaseData's data with getDataList and setDataList, which only forward to getData and
 * setData, so both names read and write the same list.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * A list of videos: a video search page (video/search), and the list handed to the player as an
 * Intent extra ("searchList").
 */
public class VideoList extends BaseData<List<VideoInfo>> {

    public List<VideoInfo> getDataList() {
        return getData();
    }

    public void setDataList(List<VideoInfo> data) {
        setData(data);
    }
}
