package com.zalsanor.novel.bean;

/**
 * One event of an advert plan, as reported to advert/action.
 */
public class AdvertReport {

    public enum EventType {
        VideoStart, VideoClick, VideoEnd
    }

    private int plan_id;
    private String uuid;
    private EventType event;
    private int client;
    private int type;

    public int getPlan_id() {
        return plan_id;
    }

    public String getUuid() {
        return uuid;
    }

    public EventType getEvent() {
        return event;
    }

    public int getClient() {
        return client;
    }

    public int getType() {
        return type;
    }
}
