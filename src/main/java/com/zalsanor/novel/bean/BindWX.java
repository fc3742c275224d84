package com.zalsanor.novel.bean;

/**
 * The answer to binding a third-party account (bind/bindThird); data is the text to show.
 */
public class BindWX extends BaseData<Object> {
}
