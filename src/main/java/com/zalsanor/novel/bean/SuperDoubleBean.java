/*
 * Carries what a super-double popup needs. It is built once through the three-argument constructor
 * and then only read. A null money becomes the empty string, so getMoney callers need no null
 * check.
 */
package com.zalsanor.novel.bean;

/**
 * What a super-double popup shows: where it was entered from, the money and the help QR code.
 * state holds a SuperDoubleManager.EnterState value.
 */
public class SuperDoubleBean {
    private Enum<?> state;
    private String money = "";
    private String customerServiceUrl;

    /**
     * The no-argument constructor leaves state and the URL null and money empty.
     */
    public SuperDoubleBean() {
    }

    public SuperDoubleBean(Enum<?> state, String money, String customerServiceUrl) {
        this.state = state;
        this.money = money == null ? "" : money;
        this.customerServiceUrl = customerServiceUrl;
    }

    public Enum<?> getState() {
        return state;
    }

    /** Never null. */
    public String getMoney() {
        return money;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }
}
