/*
 * Pairs the list of daily Cash entries with one SignDataBean task, both read through getters with
 * no setters.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * The 7-day sign-in withdrawal (withdraw/sign): the seven days and the task.
 */
public class SignBean {
    private List<Cash> cash_list;
    private SignDataBean task;

    public List<Cash> getCash_list() {
        return cash_list;
    }

    public SignDataBean getTask() {
        return task;
    }
}
