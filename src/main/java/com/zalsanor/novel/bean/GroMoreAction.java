/*
 * Gathers one event's details as public fields, all text except the integer advert_type, so the
 * caller fills them in directly before reporting.
 */
package com.zalsanor.novel.bean;

/**
 * One mediated advert event, as reported to advert/action_more.
 */
public class GroMoreAction {
    public String uuid;
    public String unitid;
    public String code_bit;
    public String pre_ecpm;
    public String bidding_type;
    public String adn_name;
    public String adn_id;
    public int advert_type;
    public String advert_position;
    public String type;
    public String error_code;
    public String error_msg;
}
