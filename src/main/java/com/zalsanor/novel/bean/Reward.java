package com.zalsanor.novel.bean;

/**
 * A popup reward (activity/popup/getReward); no caller reads a field yet.
 */
public class Reward {
}
