package com.zalsanor.novel.bean;

/**
 * The bubble double state (user/bubbleDoubleStatus); no caller reads a field yet.
 */
public class BubbleDoubleStatus {
}
