/*
 * Wraps one DataBean in BaseData; its only field, value, is text, so any sum needs parsing.
 */
package com.zalsanor.novel.bean;

/**
 * The gold paid for reading a notice (notification/notice/reward_point).
 */
public class RewardPoint extends BaseData<RewardPoint.DataBean> {

    public static class DataBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
