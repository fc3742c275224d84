/*
 * Holds string identifiers for reward kinds, one constant per kind, and each value equals its name
 * without the TYPE_ prefix.
 */
package app.novel.core.ui.dialog;

public class RewardTypes {
    public static final String TYPE_BUBBLE_REWARD = "BUBBLE_REWARD";
    public static final String TYPE_EXCLUSIVE = "EXCLUSIVE";
    public static final String TYPE_PUNCH = "PUNCH";
    /**
     * PUNCH and PUNCH_DOUBLE, like BUBBLE and BUBBLE_REWARD, share a prefix, so only an exact
     * equals comparison tells them apart.
     */
    public static final String TYPE_PUNCH_DOUBLE = "PUNCH_DOUBLE";
    public static final String TYPE_TASK = "TASK";
    public static final String TYPE_AUTO = "AUTO";

    //视频分享奖励
    public static final String TYPE_SHARE_VIDEO = "SHARE_VIDEO";

    public static final String TYPE_FIRST_GET = "FIRST_GET";

    public static final String TYPE_LIKE = "LIKE";
    //绑定微信
    public static final String TYPE_BIND_WECHAT = "BIND_WECHAT";
    //开启通知
    public static final String TYPE_OPEN_NOTIFICATION = "OPEN_NOTIFICATION";
    public static final String TYPE_TIME_LIMIT = "TIME_LIMIT";
    public static final String TYPE_APPRAISE = "APPRAISE";
    public static final String TYPE_BUBBLE = "BUBBLE";
}
