/*
 * Holds one task row as sent by the server, plus two client-only flags. The server fields have
 * only getters, while ISCuntDown and loadAdSuccess are written by client code.
 */
package com.zalsanor.novel.bean;

/**
 * One task of the task centre (welfare/taskCenter). type: 1 daily watch, 2 video, 4 jump,
 * 5/7/8 H5 page, 6 app download; status: 1 to do, 2 claim, 3 double, 4 done.
 */
public class SignData {
    private int type;
    private int status;
    private boolean is_super;
    /**
     * The task's gold is an int, unlike the text amounts in Cash and GoldBean.
     */
    private int point;
    private String title;
    private String desc;
    private String button_text;
    private String icon;
    private String icon_text;
    private String url;
    private String h5_title;

    /** Client-only: the video task's button should start its countdown on the next bind. */
    public boolean ISCuntDown;
    /** Client-only: the download advert of a type 6 row has loaded. */
    private boolean loadAdSuccess;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /** Named so that Kotlin reads it as the property {@code is_super}. */
    public boolean is_super() {
        return is_super;
    }

    public int getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_text() {
        return icon_text;
    }

    public String getUrl() {
        return url;
    }

    public String getH5_title() {
        return h5_title;
    }

    public boolean getISCuntDown() {
        return ISCuntDown;
    }

    /**
     * ISCuntDown is also a public field, so writes may bypass this setter.
     */
    public void setISCuntDown(boolean ISCuntDown) {
        this.ISCuntDown = ISCuntDown;
    }

    /**
     * No getter exists for loadAdSuccess, so nothing in this class reads the flag back.
     */
    public void setLoadAdSuccess(boolean loadAdSuccess) {
        this.loadAdSuccess = loadAdSuccess;
    }
}
