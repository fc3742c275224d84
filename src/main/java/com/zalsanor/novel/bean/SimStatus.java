package com.zalsanor.novel.bean;

/**
 * The advert device-id state (advert/did_status); no caller reads a field yet.
 */
public class SimStatus {
}
