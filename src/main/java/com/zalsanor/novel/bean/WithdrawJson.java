/*
 * A plain holder with a getter and a setter for every field, so it can be filled by JSON parsing
 * or built by hand before the popup shows it. is_finish, value and rate are strings taken as
 * given. Only flag is a number, and it defaults to 0.
 */
package com.zalsanor.novel.bean;

/**
 * What the withdraw confirmation popup shows: the prompt (task) and the amount (value).
 */
public class WithdrawJson {
    private String is_finish;
    private String value;
    private String rate;
    private int flag;
    private String task;
    /**
     * taskType is the one camel-case key among snake-case ones, and JSON parsing maps it only from
     * a key spelled exactly so.
     */
    private String taskType;

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
