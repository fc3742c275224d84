package com.zalsanor.novel.bean;

/**
 * The data of a welfare claim (gift/advert) or a coral advert report (advert/coral_action); no caller reads a field yet.
 */
public class ReceiveWelfare {
}
