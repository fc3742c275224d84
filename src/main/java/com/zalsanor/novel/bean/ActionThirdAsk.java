/*
 * Plain public fields named after the report's keys and set directly by the caller; unset strings
 * stay null and unset numbers stay 0.
 */
package com.zalsanor.novel.bean;

/**
 * One third-party advert request, as reported to advert/action_third_ask.
 */
public class ActionThirdAsk {
    public int advert_way;
    public int advert_type;
    public String type;
    public String code_bit;
    public int request_num;
    public int return_num;
    public String error_code;
    public String error_msg;
    public String advert_position;
}
