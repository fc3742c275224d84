package com.zalsanor.novel.bean.comment;

public class VideoCommentEntity {
}
