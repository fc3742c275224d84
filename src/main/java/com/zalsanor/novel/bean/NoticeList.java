/*
 * Fixes BaseData's payload to a list of NoticeBean; getDataList only returns getData's list under
 * another name.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * A page of system notices (notification/notice/list).
 */
public class NoticeList extends BaseData<List<NoticeBean>> {

    public List<NoticeBean> getDataList() {
        return getData();
    }
}
