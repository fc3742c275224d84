/*
 * Fixes the payload to a list of UserEntity; getDataList simply returns getData.
 */
package com.zalsanor.novel.bean;

import com.zalsanor.novel.bean.comment.UserEntity;

import java.util.List;

/**
 * A page of a user search (user/search).
 */
public class SearchUserList extends BaseData<List<UserEntity>> {

    public List<UserEntity> getDataList() {
        return getData();
    }
}
