/*
 * Public fields filled from JSON. The class is Serializable so a user can be passed in an Intent,
 * as HotVideoEntity does through its user field.
 */
package com.zalsanor.novel.bean.comment;

import java.io.Serializable;

/**
 * A user as shown with comments, hot videos and user search results.
 */
public class UserEntity implements Serializable {
    public int id;
    public String name;
    public String avatar;
    public String signature;
    /** My relation to the user: 0 not following, 1 following, 2 mutual. */
    public int follow_status;
    public String follow_status_text;
}
