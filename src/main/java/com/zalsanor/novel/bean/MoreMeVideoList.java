/*
 * Wraps a list of ListVideo.DataBean in a Serializable holder for an Intent. getDataList returns
 * the same reference set through setDataList, with no copy.
 */
package com.zalsanor.novel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's own videos handed to the player as an Intent extra ("moreMeList").
 */
public class MoreMeVideoList implements Serializable {
    private List<ListVideo.DataBean> data;

    public List<ListVideo.DataBean> getDataList() {
        return data;
    }

    public void setDataList(List<ListVideo.DataBean> data) {
        this.data = data;
    }
}
