/*
 * Carries one advert event report: the plan id, a uuid, which of three video events happened, a
 * client number and a report key. All five are set once through the five-argument constructor and
 * afterwards only read through getters.
 */
package com.zalsanor.novel.bean;

/**
 * One event of an advert plan, as reported to advert/action.
 */
public class AdvertReport {

    /**
     * The three moments of a video advert that can be reported.
     */
    public enum EventType {
        VideoStart, VideoClick, VideoEnd
    }

    private int plan_id;
    private String uuid;
    private EventType event;
    private int client;
    /** The report key (advert type, or type plus report id). */
    private String type;

    public AdvertReport() {
    }

    public AdvertReport(int plan_id, String uuid, EventType event, int client, String type) {
        this.plan_id = plan_id;
        this.uuid = uuid;
        this.event = event;
        this.client = client;
        this.type = type;
    }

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

    public String getType() {
        return type;
    }
}
