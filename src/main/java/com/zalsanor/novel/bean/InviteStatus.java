/*
 * Pairs a show flag with the inviter's avatar, name and invite code, all read through getters with
 * no setters.
 */
package com.zalsanor.novel.bean;

/**
 * Whether a copied invite code should be offered (activity/invite/getEntryStatus), with the
 * inviter.
 */
public class InviteStatus {
    private boolean show;
    private String avatar;
    private String name;
    private String invite_code;

    public boolean isShow() {
        return show;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
