package com.zalsanor.novel.bean;

import java.util.List;

/**
 * A page of comment or like notifications (notification/comment/list, notification/praise/list).
 */
public class Notificattuonpraise extends BaseData<List<MessageCommentList.DataBean>> {
}
