package com.zalsanor.novel.bean;

/**
 * The data of a video like toggle (video/toggle/like); callers only check that it is there.
 */
public class ToggleLikeBean {
}
