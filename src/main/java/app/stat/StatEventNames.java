/*
 * Collects named constants for statistics events in one class with no behaviour: ASCII event ids
 * such as Home_open, descriptive Chinese text in the constants whose names start with label, and a
 * few int codes. Ids, labels and codes are interleaved rather than grouped, so the inline headings
 * mark only where some page groups begin. Every member is a public static final compile-time
 * constant, so its value is inlined into the classes that use it when they are compiled, and
 * changing a value means rebuilding those classes.
 */
package app.stat;

public class StatEventNames {

    //主页面
    public static final String homeDetails = "Home_details";
    public static final String homeOpen = "Home_open";
    public static final String homeManual = "Home_manual";
    public static final String homeAutoplay = "Home_autoplay";
    public static final String homeOff = "Home_off";
    public static final String homeBubbleDouble = "Home_bubble_double";

    /**
     * Label constants hold Chinese text rather than ASCII ids. Several mirror an id elsewhere in
     * the class, as labelChannelError mirrors channelError, but nothing here ties a label to its
     * id, so renaming one leaves the other unchanged.
     */
    public static final String labelQqLoginButton = "qq登录按钮";
    public static final String labelWechatLoginButton = "微信登录按钮";
    public static final String labelBackButton = "返回按钮";

    //我的页面
    public static final String myWithdraw = "My_tixian";
    public static final String myWater = "My_watter";
    public static final String myShoutu = "My_shoutu";

    public static final String labelLaunchApp = "启动app";
    public static final String homeHot = "Home_hot";
    public static final String homeTopic = "Home_topic";
    public static final String homeSearch = "Home_search";

    public static final String labelLikeButton = "点赞按钮";
    public static final String labelDoubleClickLike = "双击点赞";
    public static final String labelWechatShareButton = "微信分享按钮";

    //推送弹框
    public static final String homePushOpen = "Home_push_open";
    public static final String homePushOff = "Home_push_off";

    public static final String labelQqShareButton = "qq分享按钮";
    public static final String labelMomentsShareButton = "朋友圈分享按钮";
    public static final String labelQzoneShareButton = "qq空间分享按钮";
    public static final String labelWeiboShareButton = "微博分享按钮";
    public static final String labelCopyLinkButton = "复制链接按钮";
    public static final String labelShareCancel = "分享取消";
    public static final String labelShareButton = "分享按钮";
    public static final String labelAvatarClick = "点击用户头像";
    public static final String labelFollowButton = "关注按钮";

    /**
     * These ids repeat the My_tixian text of myWithdraw as plain literals; they are separate
     * strings, not built from a shared prefix at run time, so each must be edited on its own.
     */
    public static final String myWithdrawOpen = "My_tixian_open";
    public static final String myWithdrawOff = "My_tixian_off";

    public static final String labelCommentButton = "评论按钮";


    public static final String myPushOpen = "My_push_open";
    public static final String myPushOff = "My_push_off";
    public static final String labelBubbleButton = "泡泡按钮";
    /**
     * The parentheses in this label and in the autoplay labels below are full-width characters, so
     * any exact string comparison must use the same characters rather than ASCII parentheses.
     */
    public static final String labelBubbleDoubleButton = "泡泡按钮（去翻倍）";
    public static final String myProblem = "My_problem";
    public static final String labelAutoplayButtonOn = "自动播放按钮（开启自动播放）";
    public static final String myFaq = "My_faq";

    public static final String labelAutoplayButtonManual = "自动播放按钮（开启手动播放）";
    //注册成功
    public static final String registerSucceed = "Register_succeed";
    public static final String labelAutoplayDialogOpen = "自动播放弹窗（去开启）";
    public static final String labelAutoplayDialogCancel = "自动播放弹窗（取消）";

    public static final String myWithdrawSucceed = "My_tixian_succeed";

    public static final String myMoney = "My_money";
    public static final String labelAdDetailsAutoplay = "点击广告详情开启自动播放";
    public static final String wealInto = "weal_into";
    public static final String labelEnterTaskPage = "进入任务页";
    public static final String taskInto = "Task_into";

    public static final String taskInviteZhantie = "Task_invite_zhantie";
    public static final String labelWithdraw = "提现";

    /**
     * There are five int codes: 1001, 2001, 3001, 5001 and 6001. Each sits beside a String id, but
     * the class holds no mapping between a code and an id, so the placement alone links them.
     */
    public static final int eventCode1001 = 1001;
    public static final String homeInviteGo = "Home_invite_go";
    public static final String labelViewGoldBeans = "查看金豆";
    public static final int eventCode2001 = 2001;
    public static final String homeInviteClose = "Home_invite_close";
    public static final String labelShoutuButton = "收徒按钮";

    public static final int eventCode3001 = 3001;
    public static final String homeInvitePop = "Home_invite_pop";

    //首页热点
    public static final String labelHomeHot = "首页-热点";

    public static final int eventCode5001 = 5001;
    /**
     * This is the only id written in upper case with underscores; ids compare case-sensitively, so
     * it must be matched exactly as written.
     */
    public static final String superDoubleInstallApp = "SUPER_DOUBLE_INSTALL_APP";

    public static final int eventCode6001 = 6001;
    /**
     * This value spells Complete with a capital C, while coralCompleteTaskSecond and
     * coralCompleteTaskThird use lower case, so the three ids differ in case as well as in their
     * suffix.
     */
    public static final String coralCompleteTaskFirst = "coral_Complete_task_first";


    public static final String labelHomeHotTopic = "首页-热点-热门话题";

    public static final String labelHomeSearch = "首页-搜索";
    public static final String loginSubmit = "Login_submit";

    public static final String coralCompleteTaskSecond = "coral_complete_task_second";

    public static final String labelHomePushDialogOpen = "首页-引导开启推送弹窗";
    public static final String loginBlog = "Login_blog";

    public static final String coralCompleteTaskThird = "coral_complete_task_third";
    /**
     * This holds the same text as labelHomePushDialogOpen, so the two constants are equal by value
     * and can't be told apart once sent. The withdraw pair and the my-page push-dialog pair below
     * repeat the same pattern.
     */
    public static final String labelHomePushDialogOff = "首页-引导开启推送弹窗";

    public static final String loginQq = "Login_qq";
    public static final String coralPopShow = "coral_pop_show";
    public static final String labelWithdrawPushDialogOpen = "提现-提现成功后引导开启推送弹窗";

    public static final String loginWechat = "Login_wechat";
    public static final String coralPopOpen = "coral_pop_open";
    public static final String labelWithdrawPushDialogOff = "提现-提现成功后引导开启推送弹窗";

    public static final String loginReturn = "Login_return";
    public static final String coralTaskClick = "coral_task_click";
    public static final String labelMyPushDialogOpen = "我的-引导开启推送弹窗";
    public static final String loginStart = "Login_start";


    public static final String coralWithdrawClick = "coral_withdraw_click";
    public static final String labelMyPushDialogOff = "我的-引导开启推送弹窗";

    public static final String channelError = "Channel_error";

    public static final String enterVoice = "enter_voice";
    public static final String labelMyFeedback = "我的-问题反馈";
    public static final String homeLike = "Home_like";

    public static final String voiceSpeechSuccess = "voice_speech_success";
    public static final String labelMySettingsFaq = "我的-设置-常见问";
    public static final String homeDoubleLike = "Home_doublelike";

    public static final String withdrawSuperDoubleShowing = "withdraw_super_double_showing";
    /**
     * Unlike the autoplay labels above, this label uses ASCII parentheses, so the two bracket
     * styles are both present in the class and must be kept as they are for exact matching.
     */
    public static final String labelRegisterSucceed = "注册成功(新手弹窗)";
    public static final String homeShareWechat = "Home_share_wechat";

    public static final String withdrawSuperDoubleSuccess = "withdraw_super_double_success";
    public static final String labelWithdrawSucceed = "提现成功";
    public static final String homeShareQq = "Home_share_qq";

    public static final String superDoubleShowing = "super_double_showing";
    public static final String labelMyBorrowButton = "我的-借钱按钮";
    public static final String homeShareFriends = "Home_share_friends";

    public static final String superDouble15SecondsShowing = "super_double_15_seconds_showing";
    public static final String labelWealClickCount = "统计用户点击福利按钮次数";
    public static final String homeShareQzone = "Home_share_qzone";

    public static final String superDouble15SecondsClick = "super_double_15_seconds_click";
    public static final String labelTaskInvitePasteButton = "任务页10元邀请活动助力弹窗去微信粘贴按钮";
    public static final String homeShareBlog = "Home_share_blog";

    public static final String mysterySuperWithdrawShowing = "mystery_super_withdraw_showing";
    public static final String labelHomeInviteGetButton = "首页助力红包弹窗领按钮";
    public static final String homeShareCopyLink = "Home_share_copylink";

    public static final String mysterySuperWithdrawSuccess = "mystery_super_withdraw_success";
    public static final String labelHomeInviteCloseButton = "首页助力红包弹窗关闭按钮";
    public static final String homeShareReturn = "Home_share_return";

    public static final String mysterySuperTaskShowing = "mystery_super_task_showing";
    public static final String labelHomeInvitePopup = "首页助力红包弹窗弹出";
    public static final String homeShare = "Home_share";

    public static final String mysterySuperTaskSuccess = "mystery_super_task_success";
    public static final String labelChannelError = "渠道错误";
    public static final String homeMessage = "Home_message";

    /**
     * The value starts with a capital S, whereas superDoubleShowing and the other super_double ids
     * are all lower case.
     */
    public static final String superDoubleSuccess = "Super_double_success";
    public static final String homeAttention = "Home_attention";

    public static final String deviceAbnormal = "device_abnormal";
    public static final String homeComment = "Home_comment";
    public static final String labelLoginButton = "登录按钮";
    public static final String homeBubble = "Home_bubble";
    public static final String labelWeiboLoginButton = "微博登录按钮";
}
