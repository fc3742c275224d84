/*
 * Holds the task centre answer as parsed from JSON, with read-only getters for the header texts
 * and the two task lists. Any field may be null when the server leaves its key out. Balance and
 * level arrive as strings, not numbers.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * The task centre (welfare/taskCenter): the header, the task list and the top task grid.
 */
public class TaskBean {
    private String title;
    private String desc;
    private String balance;
    private String level;
    private List<SignData> task;
    private List<SignData> top_task;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBalance() {
        return balance;
    }

    public String getLevel() {
        return level;
    }

    public List<SignData> getTask() {
        return task;
    }

    public List<SignData> getTop_task() {
        return top_task;
    }
}
