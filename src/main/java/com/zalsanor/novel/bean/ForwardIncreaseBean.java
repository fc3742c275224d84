package com.zalsanor.novel.bean;

/**
 * The data of a video share count increase (video/forward/increase); no caller reads a field yet.
 */
public class ForwardIncreaseBean {
}
