package com.zalsanor.novel.bean;

/**
 * The watch-reward settings (gift/rewardType); no caller reads a field yet.
 */
public class VideoPointInfo {
}
