/*
 * Wraps a list of LikeVideo.DataBean in a Serializable holder, because the List type itself is not
 * declared Serializable. getDataList returns the same reference given to setDataList.
 */
package com.zalsanor.novel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's liked videos handed to the player as an Intent extra ("moreLikeList").
 */
public class MeLikeVideoList implements Serializable {
    private List<LikeVideo.DataBean> data;

    public List<LikeVideo.DataBean> getDataList() {
        return data;
    }

    public void setDataList(List<LikeVideo.DataBean> data) {
        this.data = data;
    }
}
