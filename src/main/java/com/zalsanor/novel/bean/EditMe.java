/*
 * Holds the six profile fields returned after an edit, each kept as plain text, sex and birthday
 * included, so any parsing or format check falls to whoever reads them.
 */
package com.zalsanor.novel.bean;

/**
 * The profile after an edit (user/update/info).
 */
public class EditMe {
    private String name;
    private String sex;
    private String signature;
    private String birthday;
    private String city;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getAvatar() {
        return avatar;
    }
}
