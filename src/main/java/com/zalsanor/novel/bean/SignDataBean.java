/*
 * Holds the sign-in task's state. count and value are boxed Integer and Double, so either is null
 * when unset, and unboxing either one without a check throws NullPointerException.
 */
package com.zalsanor.novel.bean;

/**
 * The 7-day sign-in withdrawal task. status: 1 pending, 2 video then withdraw, 3 super double,
 * 4 withdraw, 5 done; value in yuan.
 */
public class SignDataBean {
    private Integer count;
    private int status;
    private Double value;
    private String title;
    private String desc;
    private String button_text;
    private int flag;
    private String rate;
    /**
     * is_finish is text, not a boolean, so it must be compared as a string.
     */
    private String is_finish;
    private String task_type;

    public Integer getCount() {
        return count;
    }

    /**
     * This is the only setter, so the count can change on the client while every other field stays
     * as sent.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public Double getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton_text() {
        return button_text;
    }

    public int getFlag() {
        return flag;
    }

    public String getRate() {
        return rate;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public String getTask_type() {
        return task_type;
    }
}
