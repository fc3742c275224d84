package com.app.core.api;

import android.net.Uri;
import android.text.TextUtils;

import com.aliyun.svideo.base.sts.StsInfo;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.ActionThirdAsk;
import com.zalsanor.novel.bean.AddBlack;
import com.zalsanor.novel.bean.AdvertInfo;
import com.zalsanor.novel.bean.AdvertList;
import com.zalsanor.novel.bean.AdvertReport;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.BaseListData;
import com.zalsanor.novel.bean.BindWX;
import com.zalsanor.novel.bean.BlackList;
import com.zalsanor.novel.bean.ButtleDoubleStatus;
import com.zalsanor.novel.bean.CommentBean;
import com.zalsanor.novel.bean.ConfigInfo;
import com.zalsanor.novel.bean.EditMe;
import com.zalsanor.novel.bean.FansList;
import com.zalsanor.novel.bean.FocusList;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.bean.ForwardIncreaseBean;
import com.zalsanor.novel.bean.GiftReport;
import com.zalsanor.novel.bean.GoldBean;
import com.zalsanor.novel.bean.GroMoreAction;
import com.zalsanor.novel.bean.Guafen;
import com.zalsanor.novel.bean.InviteStatus;
import com.zalsanor.novel.bean.LikeVideo;
import com.zalsanor.novel.bean.ListVideo;
import com.zalsanor.novel.bean.LoginBean;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.bean.NoticeList;
import com.zalsanor.novel.bean.NotificationInfo;
import com.zalsanor.novel.bean.Notificattuonpraise;
import com.zalsanor.novel.bean.OtherLoginBean;
import com.zalsanor.novel.bean.ReceiveWelfare;
import com.zalsanor.novel.bean.ReplyStoreBean;
import com.zalsanor.novel.bean.Reward;
import com.zalsanor.novel.bean.RewardPoint;
import com.zalsanor.novel.bean.SignBean;
import com.zalsanor.novel.bean.SignInfoBean;
import com.zalsanor.novel.bean.SimStatus;
import com.zalsanor.novel.bean.StoreBean;
import com.zalsanor.novel.bean.SuperBean;
import com.zalsanor.novel.bean.SuperDoubleCond;
import com.zalsanor.novel.bean.TaskBean;
import com.zalsanor.novel.bean.ToggleLikeBean;
import com.zalsanor.novel.bean.UpImage;
import com.zalsanor.novel.bean.UserMsgBean;
import com.zalsanor.novel.bean.UserSignBean;
import com.zalsanor.novel.bean.VerifyCode;
import com.zalsanor.novel.bean.VideoInfo;
import com.zalsanor.novel.bean.VideoPointInfo;
import com.zalsanor.novel.bean.WXLoginBean;
import com.zalsanor.novel.bean.WalletUserSignBean;
import com.zalsanor.novel.bean.advert.ActivityPopupConfigBean;
import com.zalsanor.novel.bean.advert.AdvertConfigList;
import com.zalsanor.novel.bean.comment.CommentEntity;
import com.zalsanor.novel.bean.comment.VideoCommentEntity;
import com.vise.xsnow.http.mode.DownProgress;

import io.reactivex.Observable;

import app.event.CommonUtils;
import app.event.UrlUtils;

import java.io.File;

/**
 * Builds one server request per method call from a relative path and named text fields. The class
 * keeps no state of its own. Values such as ShuaApplication.blackBox and the _sc/_sf pair are read
 * fresh on every call, so their current values at call time are what get sent.
 */
public class ApiService {
    /**
     * The instance is built when SingletonHolder is first initialised. The JVM does that once and
     * thread-safely, so every getInstance call returns the same object.
     */
    public static class SingletonHolder {
        public static final ApiService instance = new ApiService();

        public static ApiService getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * Going through the holder means the instance is created on first use, not when ApiService
     * itself is loaded.
     */
    public static ApiService getInstance() {
        return ApiService.SingletonHolder.getInstance();
    }


    public void storeCommentByVideoId(int videoID, String content, final DataCallback<BaseData<StoreBean>> dataCallback) {
        // Same path as storeComment, which takes the video id as text. Here the int is turned into
        // decimal text, so 7 becomes "7".
        j.z.c.f.a.g("comment/store")
                .b("video_id", Integer.toString(videoID))
                .b("content", content)
                .b(dataCallback);
    }

    public void storeReplyByCommentId(int commentId, String content, final DataCallback<BaseData<ReplyStoreBean>> dataCallback) {
        // Same path as storeReply, which also sends to_user_id.
        j.z.c.f.a.g("reply/store")
                .b("comment_id", Integer.toString(commentId))
                .b("content", content)
                .b(dataCallback);
    }

    public void toggleCommentLike(boolean isReply, String id, final j.z.c.f.c.a<BaseData<CommentEntity>> dataCallback) {
        // isReply picks between the reply and comment paths and the id goes out unchanged. A reply
        // id passed with isReply false is therefore sent to the comment path.
        j.z.c.f.a.g(isReply ? "reply/toggle/like" : "comment/toggle/like")
                .b("id", id)
                .b(dataCallback);
    }

    public void deleteCommentOrReply(boolean isReply, String id, final j.z.c.f.c.a<BaseData<String>> dataCallback) {
        // Same isReply split as toggleCommentLike; the id is not checked against the chosen kind.
        j.z.c.f.a.g(isReply ? "reply/delete" : "comment/delete")
                .b("id", id)
                .b(dataCallback);
    }

    public void toggleVideoLike(int id, final DataCallback<BaseData<ToggleLikeBean>> dataCallback) {
        j.z.c.f.a.g("video/toggle/like")
                .b("id", Integer.toString(id))
                .b(dataCallback);
    }


    public void increaseVideoForward(final DataCallback<BaseData<ForwardIncreaseBean>> dataCallback) {
        j.z.c.f.a.g("video/forward/increase")
                .b("video_id", UserManager.getInstance().getCurrentVideoId())
                .b(dataCallback);
    }

    public void rewardGoldWithBlackbox(boolean isSuperD, String event, final DataCallback<BaseData<GoldBean>> dataCallback) {
        // isSuperD only picks the path; both paths get the same blackbox and event fields. Unlike
        // getGoldReward, no _sc/_sf pair is sent here.
        j.z.c.f.a.g(isSuperD ? "gift/superDouble" : "gift/reward")
                .a("blackbox", ShuaApplication.blackBox)
                .b("event", event)
                .d(1)
                .b(dataCallback);
    }

    public void getGoldReward(boolean isSuperDouble, final DataCallback<BaseData<GoldBean>> dataCallback) {
        // The event is always "home_bubble"; rewardGoldWithBlackbox is the variant that takes the
        // event from the caller.
        j.z.c.f.a.g(isSuperDouble ? "gift/superDouble" : "gift/reward")
                .b("_sc", CommonUtils.getScParam())
                .b("_sf", ShuaApplication.getSfParam())
                .b("event", "home_bubble")
                .d(1)
                .b(dataCallback);
    }


    public void getBubbleDoubleStatus(final DataCallback<BaseData<ButtleDoubleStatus>> dataCallback) {
        j.z.c.f.a.c("user/bubbleDoubleStatus")
                .b(dataCallback);
    }

    public void getSuperDoubleCond(final j.z.c.f.c.a<BaseData<SuperDoubleCond>> dataCallback) {
        j.z.c.f.a.c("user/superDoubleCond")
                .b("_sc", CommonUtils.getScParam())
                .b("_sf", ShuaApplication.getSfParam())
                .b(dataCallback);
    }

    public void getRewardType(final DataCallback<BaseData<VideoPointInfo>> dataCallback) {
        j.z.c.f.a.c("gift/rewardType")
                .b("_sc", CommonUtils.getScParam())
                .b("_sf", ShuaApplication.getSfParam())
                .b("is_first_open", ShuaApplication.getIsFirstOpen())
                .b(dataCallback);
    }


    public void superDoubleGift(String event, final DataCallback<BaseData<SuperBean>> dataCallback) {
        j.z.c.f.a.g("gift/superDouble")
                .b("_sc", CommonUtils.getScParam())
                .b("_sf", ShuaApplication.getSfParam())
                .b("event", event)
                .d(1)
                .b(dataCallback);
    }


    public void applyWithdraw(int amount, int flag, final j.z.c.f.c.a<BaseData<String>> dataCallback) {
        // _sc and _sf are computed per call, so a withdrawal sends the values current at that
        // moment.
        j.z.c.f.a.g("withdraw/apply")
                .b("_sc", CommonUtils.getScParam())
                .b("_sf", ShuaApplication.getSfParam())
                .b("amount", "" + amount)
                .b("flag", "" + flag)
                .b(dataCallback);
    }

    public void getWithdrawSign(final DataCallback<BaseData<SignBean>> dataCallback) {
        j.z.c.f.a.c("withdraw/sign")
                .b("_sc", CommonUtils.getScParam())
                .b("_sf", ShuaApplication.getSfParam())
                .d(1)
                .b(dataCallback);
    }

    public void getUserInfo(String userID, final j.z.c.f.c.a<Me> dataCallback) {
        // The flag field is always "follow" for this call.
        j.z.c.f.a.c("user/info")
                .b("user_id", userID)
                .b("flag", "follow")
                .b(dataCallback);
    }

    public void getUserVideoList(String userID, int page, final j.z.c.f.c.a<ListVideo> dataCallback) {
        // The cast to Object fixes which overload of b the compiler binds this single argument to.
        // Without it a String overload could be chosen instead.
        j.z.c.f.a.c("user/video/list")
                .b((Object) "list")
                .b("user_id", userID)
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }

    public void getUserLikeVideos(String userID, int page, final j.z.c.f.c.a<LikeVideo> dataCallback) {
        j.z.c.f.a.c("user/video/like/list")
                .b((Object) "like")
                .b("user_id", userID)
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }


    public void getVideoInfo(int video_id, final j.z.c.f.c.a<BaseData<VideoInfo>> callback) {
        j.z.c.f.a.c("video/info")
                .b("id", Integer.toString(video_id))
                .b(callback);
    }

    public void getFollowList(String userID, int page, final j.z.c.f.c.a<FocusList> dataCallback) {
        j.z.c.f.a.c("user/follow/list")
                .b((Object) "getFocusList")
                .b("user_id", userID)
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }


    public void getFansList(String userID, int page, final j.z.c.f.c.a<FansList> dataCallback) {
        j.z.c.f.a.c("user/fans/list")
                .b((Object) "getFocusList")
                .b("user_id", userID)
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }


    public void thirdPartyLogin(String type, String openId, String nickName, String avatar, String sex, String city, String email, String province, String country, String language, final j.z.c.f.c.a<BaseData<OtherLoginBean>> dataCallback) {
        // bindThirdParty sends exactly the same fields; only the path and the callback type
        // differ.
        j.z.c.f.a.g("login/thirdLogin")
                .a("blackbox", ShuaApplication.blackBox)
                .b("type", type)
                .b("open_id", openId)
                .b("nick_name", nickName)
                .b("avatar", avatar)
                .b("sex", sex)
                .b("city", city)
                .b("email", email)
                .b("province", province)
                .b("country", country)
                .b("language", language)
                .b(dataCallback);
    }

    public void bindThirdParty(String type, String openId, String nickName, String avatar, String sex, String city, String email, String province, String country, String language, final j.z.c.f.c.a<BindWX> dataCallback) {
        j.z.c.f.a.g("bind/bindThird")
                .a("blackbox", ShuaApplication.blackBox)
                .b("type", type)
                .b("open_id", openId)
                .b("nick_name", nickName)
                .b("avatar", avatar)
                .b("sex", sex)
                .b("city", city)
                .b("email", email)
                .b("province", province)
                .b("country", country)
                .b("language", language)
                .b(dataCallback);
    }

    public void wechatLogin(String code, final j.z.c.f.c.a<LoginBean> dataCallback) {
        j.z.c.f.a.g("login/wechat")
                .b("code", code)
                .b(dataCallback);
    }

    public void wechatLoginWithBlackbox(String code, final DataCallback<BaseData<WXLoginBean>> dataCallback) {
        // Same path as wechatLogin, but this one adds ShuaApplication.blackBox and takes a
        // BaseData<WXLoginBean> callback instead of LoginBean.
        j.z.c.f.a.g("login/wechat")
                .a("blackbox", ShuaApplication.blackBox)
                .b("code", code)
                .b(dataCallback);
    }

    public void oneClickLogin(final String token, final j.z.c.f.c.a<LoginBean> dataCallback) {
        j.z.c.f.a.g("oauth/oneclick")
                .a("blackbox", ShuaApplication.blackBox)
                .b((Object) "oneclick")
                .b("sqtoken", token)
                .b(dataCallback);
    }

    public void smsLogin(String mobile, String code, String type, String openId, final j.z.c.f.c.a<LoginBean> dataCallback) {
        j.z.c.f.a.g("oauth/sms")
                .a("blackbox", ShuaApplication.blackBox)
                .b("mobile", mobile)
                .b("code", code)
                .b("open_id", openId)
                .b("type", type)
                .b(dataCallback);
    }

    public void sendVerifyCode(String mobile, final j.z.c.f.c.a<VerifyCode> dataCallback) {
        j.z.c.f.a.g("sms/verify-code")
                .b("mobile", mobile)
                .b(dataCallback);
    }

    public void qqLogin(String openId, String accessToken, final j.z.c.f.c.a<BaseData<OtherLoginBean>> dataCallback) {
        j.z.c.f.a.g("login/qq")
                .a("blackbox", ShuaApplication.blackBox)
                .b("open_id", openId)
                .b("access_token", accessToken)
                .b(dataCallback);
    }

    public void bindQq(String accessToken, String openId, final j.z.c.f.c.a<BindWX> dataCallback) {
        j.z.c.f.a.g("bind/qq")
                .b("access_token", accessToken)
                .b("open_id", openId)
                .b(dataCallback);
    }

    public void weiboLogin(String uid, String accessToken, final j.z.c.f.c.a<BaseData<OtherLoginBean>> dataCallback) {
        j.z.c.f.a.g("login/weibo")
                .a("blackbox", ShuaApplication.blackBox)
                .b("uid", uid)
                .b("access_token", accessToken)
                .b(dataCallback);
    }

    public void bindWechat(String code, final j.z.c.f.c.a<BindWX> dataCallback) {
        j.z.c.f.a.g("bind/wechat")
                .b("code", code)
                .b(dataCallback);
    }

    public void bindWeibo(String accessToken, String uid, final j.z.c.f.c.a<BindWX> dataCallback) {
        j.z.c.f.a.g("bind/weibo")
                .b("access_token", accessToken)
                .b("uid", uid)
                .b(dataCallback);
    }

    public void testLogin(String value, final j.z.c.f.c.a<LoginBean> dataCallback) {
        j.z.c.f.a.g("testing/login")
                .b("id", value)
                .b(dataCallback);
    }

    public void getVideoAssumeRole(final j.z.c.f.c.a<BaseData<StsInfo>> dataCallback) {
        j.z.c.f.a.g("video/assume/role")
                .b(dataCallback);
    }

    public void storeVideo(String type, String mediaId, String desc, String configId, final j.z.c.f.c.a<String> dataCallback) {
        j.z.c.f.a.g("video/store")
                .b("type", type)
                .b("media_id", mediaId)
                .b("description", desc)
                .b("avatar", configId)
                .b(dataCallback);
    }

    public void getMyProfile(final j.z.c.f.c.a<Me> dataCallback) {
        j.z.c.f.a.c("me")
                .b((Object) "me")
                .b(dataCallback);
    }

    public void toggleFollow(int user_id, final DataCallback<BaseData<FocusType>> dataCallback) {
        j.z.c.f.a.g("user/toggle/follow")
                .b("user_id", Integer.toString(user_id))
                .b(dataCallback);
    }

    public void updateUserInfo(String name, String sex, String signature, String birthday, String provinceCode, String cityCode, String districtCode, String city, String avatar, final DataCallback<BaseData<EditMe>> dataCallback) {
        j.z.c.f.a.g("user/update/info")
                .b("name", name)
                .b("sex", sex)
                .b("signature", signature)
                .b("birthday", birthday)
                .b("province_code", provinceCode)
                .b("city_code", cityCode)
                .b("district_code", districtCode)
                .b("city", city)
                .b("avatar", avatar)
                .b(dataCallback);
    }

    /**
     * eventType must be non-null; the event field carries its toString() text.
     */
    public void updateGiftEvent(GiftReport.EventType eventType, final j.z.c.f.c.a<BaseData> dataCallback) {
        j.z.c.f.a.g("gift/update")
                .b("event", eventType.toString())
                .b(dataCallback);
    }

    public void updateGiftGuide(final j.z.c.f.c.a<String> dataCallback) {
        // The step count is fixed at "19"; callers have no way to send a different value.
        j.z.c.f.a.g("gift/guideupdate")
                .b("steps", "19")
                .b(dataCallback);
    }

    public void receiveGiftAdvert(j.z.c.f.c.a<BaseData<ReceiveWelfare>> dataCallback) {
        j.z.c.f.a.g("gift/advert")
                .b(dataCallback);
    }

    public void getGiftGuide(final j.z.c.f.c.a<String> dataCallback) {
        j.z.c.f.a.c("gift/getguide")
                .b(dataCallback);
    }

    public void getSettingDomain(final j.z.c.f.c.a<BaseData> dataCallback) {
        j.z.c.f.a.g("setting/domain")
                .b(dataCallback);
    }

    public void getPersonalBanner(String type, final j.z.c.f.c.a<String> dataCallback) {
        j.z.c.f.a.c("personal/banner")
                .b("type", type)
                .b(dataCallback);
    }

    public void getAppConfig(final DataCallback<BaseData<ConfigInfo>> dataCallback) {
        j.z.c.f.a.g("setting/init")
                .b(dataCallback);
    }

    public void getSignWelfare(final j.z.c.f.c.a<BaseData<WalletUserSignBean>> dataCallback) {
        j.z.c.f.a.c("sign/welfare")
                .b(dataCallback);
    }


    public void doSign(String signId, final j.z.c.f.c.a<BaseData<UserSignBean>> dataCallback) {
        j.z.c.f.a.g("sign/doSign")
                .b("sign_id", signId)
                .b(dataCallback);
    }


    public void getSignInfo(final j.z.c.f.c.a<BaseData<SignInfoBean>> dataCallback) {
        j.z.c.f.a.c("sign/info")
                .b(dataCallback);
    }

    public void getTaskCenter(final DataCallback<BaseData<TaskBean>> dataCallback) {
        j.z.c.f.a.c("welfare/taskCenter")
                .b("_sc", CommonUtils.getScParam())
                .b("_sf", ShuaApplication.getSfParam())
                .d(1)
                .b(dataCallback);
    }

    public void getNotificationInfo(final DataCallback<BaseData<NotificationInfo>> dataCallback) {
        j.z.c.f.a.c("notification/info")
                .b(dataCallback);
    }

    public void getHomeVideos(int page, int limit, final j.z.c.f.c.a<BaseListData<VideoInfo>> dataCallback) {
        // page and limit are sent as decimal text, so page 2 becomes "2".
        j.z.c.f.a.c("home").b("page", Integer.toString(page))
                .b("limit", Integer.toString(limit))
                .b(dataCallback);
    }


    public void getFollowVideoList(int page, final j.z.c.f.c.a<BaseListData<VideoInfo>> dataCallback) {
        j.z.c.f.a.c("user/video/follow/list")
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }

    public void getPopupList(final DataCallback<BaseData<ActivityPopupConfigBean>> dataCallback) {
        j.z.c.f.a.c("popup/list")
                .b(dataCallback);
    }

    public void getNoticeRewardPoint(String noticeId, final j.z.c.f.c.a<RewardPoint> dataCallback) {
        j.z.c.f.a.g("notification/notice/reward_point")
                .b("noticeId", noticeId)
                .b(dataCallback);
    }

    public void increaseHotwatch(int video_id, long start, long end, final j.z.c.f.c.a<BaseData> dataCallback) {
        // start and end are longs appended as decimal text under "video_star" and "video_end".
        j.z.c.f.a.g("video/hotwatch/increase")
                .b("video_id", video_id + "")
                .b("video_star", start + "")
                .b("video_end", end + "")
                .b(dataCallback);
    }

    public void getCommentList(int videoId, j.z.c.f.c.a<CommentBean> dataCallback) {
        j.z.c.f.a.c("comment/list")
                .b("video_id", Integer.toString(videoId))
                .b("page", Integer.toString(1))
                .b("limit", Integer.toString(Integer.MAX_VALUE))
                .b(dataCallback);
    }

    public void getReplyList(String commentId, int page, int limit, final j.z.c.f.c.a<String> dataCallback) {
        j.z.c.f.a.c("reply/list")
                .b("comment_id", commentId)
                .b("page", page + "")
                .b("limit", limit + "")
                .b(dataCallback);
    }

    public void getAdvertDidStatus(final DataCallback<BaseData<SimStatus>> dataCallback) {
        j.z.c.f.a.c("advert/did_status")
                .b(dataCallback);
    }

    public void tipOff(String tipOffId, String type, String typeId, final j.z.c.f.c.a<AddBlack> dataCallback) {
        j.z.c.f.a.g("user/tip/off")
                .b("tip_off_id", tipOffId)
                .b("type", type)
                .b("type_id", typeId)
                .b(dataCallback);
    }

    public void addBlack(String userId, final j.z.c.f.c.a<AddBlack> dataCallback) {
        j.z.c.f.a.g("user/black/add")
                .b("user_id", userId)
                .b(dataCallback);
    }

    public void removeBlack(String userId, final j.z.c.f.c.a<AddBlack> dataCallback) {
        j.z.c.f.a.g("user/black/del")
                .b("user_id", userId)
                .b(dataCallback);
    }

    public void getBlackList(int page, final j.z.c.f.c.a<BlackList> dataCallback) {
        j.z.c.f.a.c("user/black/list")
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }

    public void getPopupReward(final j.z.c.f.c.a<BaseData<Reward>> dataCallback) {
        j.z.c.f.a.c("activity/popup/getReward")
                .b(dataCallback);
    }

    public void getGuafenStatus(String code_bit, final j.z.c.f.c.a<BaseData<Guafen>> dataCallback) {
        // code_bit is sent under "type" here, whereas getPopupRecordNum sends the same kind of
        // value as "game_type".
        j.z.c.f.a.c("activity/gfstatus")
                .b("type", code_bit)
                .b(dataCallback);
    }

    public void getPopupRecordNum(String code_bit, String popup_id, final j.z.c.f.c.a<BaseData> dataCallback) {
        // Same path as getAdvertRecordNum. This one identifies the record by popup_id, the other
        // by notice_id, and both send the code under "game_type".
        j.z.c.f.a.g("advert/get_record_num")
                .b("game_type", code_bit)
                .b("popup_id", popup_id)
                .b(dataCallback);
    }

    public void getVideoUploadAuth(String title, String fileName, final j.z.c.f.c.a<String> dataCallback) {
        j.z.c.f.a.c("video/getUploadAuth")
                .b("title", title)
                .b("filename", fileName)
                .b(dataCallback);
    }

    public void getAdvertRecordNum(String gameType, String noticeId, final j.z.c.f.c.a<BaseData> dataCallback) {
        // Shares the "advert/get_record_num" path with getPopupRecordNum but sends notice_id
        // instead of popup_id.
        j.z.c.f.a.g("advert/get_record_num")
                .b("game_type", gameType)
                .b("notice_id", noticeId)
                .b(dataCallback);
    }

    public void getAdvertSourceData(final DataCallback<BaseData<AdvertConfigList>> dataCallback) {
        j.z.c.f.a.c("advert/sourceData")
                .b("_sc", CommonUtils.getScParam())
                .b("_sf", ShuaApplication.getSfParam())
                .e(3000)
                .d(2)
                .b(dataCallback);
    }

    public void trackEvent(int page_id, String action, String note, final j.z.c.f.c.a<BaseData> dataCallback) {
        j.z.c.f.a.g("track")
                .b("page_id", page_id + "")
                .b("action", action)
                .b("note", note)
                .b(dataCallback);
    }

    public void getAdvertPlanById(String id, final j.z.c.f.c.a<BaseData<AdvertList>> dataCallback) {
        // Concatenating a String with "" changes nothing except for null, which becomes the
        // four-character text "null".
        j.z.c.f.a.c("advert/getPlanById")
                .b("id", id + "")
                .b(dataCallback);
    }

    public void getAdvertInfo(int island_id, final j.z.c.f.c.a<String> dataCallback) {
        // island_id is sent as decimal text under the "size" key.
        j.z.c.f.a.c("advert/info")
                .b("size", island_id + "")
                .b(dataCallback);
    }

    public void recordAdvert(final String advertId, final j.z.c.f.c.a<BaseData> dataCallback) {
        j.z.c.f.a.g("advert/record")
                .b("video_id", advertId)
                .b(dataCallback);
    }

    public void getLoginRecord(final j.z.c.f.c.a<BaseData> dataCallback) {
        j.z.c.f.a.g("login/loginRecord")
                .a("blackbox", ShuaApplication.blackBox)
                .b(dataCallback);
    }

    public void autoSubmit(final DataCallback<BaseData> dataCallback) {
        j.z.c.f.a.g("auto_submit")
                .b(dataCallback);
    }


    public void storeComment(String videoId, String content, final j.z.c.f.c.a<BaseData<VideoCommentEntity>> dataCallback) {
        j.z.c.f.a.g("comment/store")
                .b("video_id", videoId)
                .b("content", content)
                .b(dataCallback);
    }

    public void storeReply(String commentId, String to_user_id, String content, final j.z.c.f.c.a<BaseData<VideoCommentEntity>> dataCallback) {
        j.z.c.f.a.g("reply/store")
                .b("comment_id", commentId)
                .b("content", content)
                .b("to_user_id", to_user_id)
                .b(dataCallback);
    }

    public void getCommentListByVideo(String videoId, final j.z.c.f.c.a<String> dataCallback) {
        j.z.c.f.a.c("comment/list")
                .b("video_id", videoId)
                .b(dataCallback);
    }


    public void getCommentNotifications(int page, final j.z.c.f.c.a<Notificattuonpraise> dataCallback) {
        j.z.c.f.a.c("notification/comment/list")
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }

    public void getUserConfig(final DataCallback<BaseData<UserMsgBean>> dataCallback) {
        j.z.c.f.a.c("user/config")
                .b(dataCallback);
    }

    public void getPraiseNotifications(int page, final j.z.c.f.c.a<Notificattuonpraise> dataCallback) {
        j.z.c.f.a.c("notification/praise/list")
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }

    public void getPraiseNotificationList(int page, final j.z.c.f.c.a<Notificattuonpraise> dataCallback) {
        // Same path and fields as getPraiseNotifications.
        j.z.c.f.a.c("notification/praise/list")
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }

    public void getNoticeList(int page, final j.z.c.f.c.a<NoticeList> dataCallback) {
        j.z.c.f.a.c("notification/notice/list")
                .b("page", Integer.toString(page))
                .b(dataCallback);
    }

    public void markNotificationRead(String key, final j.z.c.f.c.a<BaseData> dataCallback) {
        // The key argument is sent under "type".
        j.z.c.f.a.g("notification/mark/read")
                .b("type", key)
                .b(dataCallback);
    }


    public void createSwitch(int swich, final j.z.c.f.c.a<BaseData> dataCallback) {
        // The int goes out as decimal text under "switch_id".
        j.z.c.f.a.g("switch/create")
                .b("switch_id", swich + "")
                .b(dataCallback);
    }

    public void openAdvert(final j.z.c.f.c.a<BaseData<AdvertInfo>> dataCallback) {
        j.z.c.f.a.c("advert/open")
                .b(dataCallback);
    }

    public void getAdvertReward(int earned, final j.z.c.f.c.a<BaseData<AdvertInfo>> dataCallback) {
        // earned is sent as decimal text under "type".
        j.z.c.f.a.c("advert/reward")
                .b("type", earned + "")
                .b(dataCallback);
    }

    public void reportAdvertAction(AdvertReport report, final j.z.c.f.c.a<BaseData> dataCallback) {
        // getEvent() must be non-null because toString() is called on it. The plan id, client and
        // type are turned into text by concatenation, with the String.valueOf result of each.
        j.z.c.f.a.g("advert/action")
                .b("plan_id", report.getPlan_id() + "")
                .b("uuid", report.getUuid())
                .b("event", report.getEvent().toString())
                .b("client", report.getClient() + "")
                .b("type", report.getType() + "")
                .b(dataCallback);
    }

    public void reportAdvertActionThirdAsk(ActionThirdAsk report, final j.z.c.f.c.a<BaseData> dataCallback) {
        j.z.c.f.a.g("advert/action_third_ask")
                .b("advert_way", report.advert_way + "")
                .b("advert_type", report.advert_type + "")
                .b("type", report.type)
                .b("code_bit", report.code_bit)
                .b("request_num", report.request_num + "")
                .b("return_num", report.return_num + "")
                .b("error_code", report.error_code)
                .b("error_msg", report.error_msg)
                .b("advert_position", report.advert_position)
                .b(dataCallback);
    }

    /**
     * eventType has toString() called on it below, so it must be non-null, even though planId and
     * uuid may be empty.
     */
    public void reportAdvertActionThird(String planId, String uuid, AdvertReport.EventType eventType, String type, String way, String code, final j.z.c.f.c.a<BaseData> dataCallback) {
        // TextUtils.isEmpty covers both null and "", so either field falls back to
        // CommonUtils.getDefaultId(). Only the local copies of the arguments change.
        if (TextUtils.isEmpty(planId)) {
            planId = CommonUtils.getDefaultId();
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = CommonUtils.getDefaultId();
        }

        j.z.c.f.a.g("advert/action_third")
                .b("plan_id", planId + "")
                .b("uuid", uuid)
                .b("event", eventType.toString())
                .b("type", type)
                .b("way", way)
                .b("code_bit", code)
                .d(1)
                .b(dataCallback);
    }

    public void reportAdvertActionMore(GroMoreAction groMoreAction, final j.z.c.f.c.a<BaseData> dataCallback) {
        j.z.c.f.a.g("advert/action_more")
                .b("uuid", groMoreAction.uuid)
                .b("unitid", groMoreAction.unitid)
                .b("code_bit", groMoreAction.code_bit)
                .b("pre_ecpm", groMoreAction.pre_ecpm)
                .b("bidding_type", groMoreAction.bidding_type)
                .b("adn_name", groMoreAction.adn_name)
                .b("adn_id", groMoreAction.adn_id)
                .b("advert_type", groMoreAction.advert_type + "")
                .b("advert_position", groMoreAction.advert_position)
                .b("type", groMoreAction.type)
                .b("error_code", groMoreAction.error_code)
                .b("error_msg", groMoreAction.error_msg)
                .d(1)
                .b(dataCallback);
    }

    public void reportCoralAction(String pkg_name, String app_name, String uuid, String event, String type, String error_code, String error_msg, final j.z.c.f.c.a<BaseData<ReceiveWelfare>> dataCallback) {
        // Field names differ from parameter names: event goes out as "type", type as "loc_type",
        // pkg_name as "package_name" and error_code as "err_code". Swapping two String arguments
        // therefore swaps the server fields with no compile error.
        j.z.c.f.a.g("advert/coral_action")
                .b("package_name", pkg_name)
                .b("app_name", app_name)
                .b("uuid", uuid)
                .b("type", event)
                .b("loc_type", type)
                .b("err_code", error_code)
                .b("err_msg", error_msg)
                .b(dataCallback);
    }

    public void reportChannelData(String channel, int result, final j.z.c.f.c.a<BaseData> dataCallback) {
        // result goes out as decimal text under "channel_event", and channel as "channel_type".
        j.z.c.f.a.g("channel/data")
                .b("channel_type", channel)
                .b("channel_event", result + "")
                .b(dataCallback);
    }

    public void reportVideoTag(int id, long startTime, long endTime, final j.z.c.f.c.a<BaseData> dataCallback) {
        // The timestamps are sent as the decimal text of the longs; no unit conversion happens
        // here, so the server gets whatever unit the caller used.
        j.z.c.f.a.g("video/reportVideoTag")
                .b("video_id", id + "")
                .b("start_timestamp", startTime + "")
                .b("end_timestamp", endTime + "")
                .b(dataCallback);
    }

    public void uploadFile(File file, final j.z.c.f.c.a<UpImage> dataCallback) {
        j.z.c.f.a.i("upload")
                .a("https://api.example/cdn/")
                .b("upload_file", file)
                .b(dataCallback);
    }


    public Observable<String> getCommentNotificationObservable(int page) {
        // These Observable variants hand back the reply as a String and fix the page size at "20".
        // getHotVideoListObservable uses "10" and getHotVideoObservable takes the limit from the
        // caller.
        return j.z.c.f.a.c("notification/comment/list")
                .b("page", "" + page)
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> getPraiseListObservable(int page) {
        return j.z.c.f.a.c("notification/praise/list")
                .b("page", "" + page)
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> getNoticeListObservable(int page) {
        return j.z.c.f.a.c("notification/notice/list")
                .b("page", "" + page)
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> getNotificationFansObservable(int page) {
        return j.z.c.f.a.c("notification/fans/list")
                .b("page", "" + page)
                .b("limit", "20")
                .e(String.class);
    }

    /**
     * 获取热门视频
     */
    public Observable<String> getHotVideoObservable(int page, int limit) {
        return j.z.c.f.a.c("home/getHotVideo")
                .b("page", "" + page)
                .b("limit", "" + limit)
                .e(String.class);
    }

    public Observable<String> getHotVideoListObservable(int page) {
        // Page size is fixed at "10" here, unlike the "20" of the other list observables.
        return j.z.c.f.a.c("hotvideo/videolist")
                .b("page", "" + page)
                .b("limit", "10")
                .e(String.class);
    }

    public Observable<String> getUserLikeListObservable(String userId, int page) {
        return j.z.c.f.a.c("user/video/like/list")
                .b("user_id", userId)
                .b("page", Integer.toString(page))
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> getBlackListObservable(int page) {
        return j.z.c.f.a.c("user/black/list")
                .b("page", Integer.toString(page))
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> searchUsersObservable(int page, String key) {
        return j.z.c.f.a.c("user/search")
                .b("name", key)
                .b("page", "" + page)
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> searchVideos(int page, String key) {
        return j.z.c.f.a.c("video/search")
                .b("name", key)
                .b("page", "" + page)
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> getCommentListObservable(int page, String id) {
        return j.z.c.f.a.c("comment/list")
                .b("video_id", id)
                .b("page", "" + page)
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> getUserFansObservable(String user_id, int page) {
        return j.z.c.f.a.c("user/fans/list")
                .b("user_id", user_id)
                .b("page", Integer.toString(page))
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> getFollowListObservable(String user_id, int page) {
        return j.z.c.f.a.c("user/follow/list")
                .b("user_id", user_id)
                .b("page", Integer.toString(page))
                .b("limit", "20")
                .e(String.class);
    }

    public Observable<String> getUserVideoListObservable(String userId, int page) {
        return j.z.c.f.a.c("user/video/list")
                .b("user_id", userId)
                .b("page", Integer.toString(page))
                .b("limit", "20")
                .e(String.class);
    }

    public void downloadApk(final String url, final j.z.c.f.c.a<DownProgress> cb) {
        // TextUtils.isEmpty is true for null as well as "", so a missing url stops here with code
        // 100 before any request is built.
        if (TextUtils.isEmpty(url)) {
            cb.a(100, "下载地址不能为空！");
            return;
        }
        // Any url that begins with "http" passes, which admits both http and https. Everything
        // else stops with code 110 before Uri parsing.
        if (!url.startsWith("http")) {
            cb.a(110, "下载地址错误！");
            return;
        }

        Uri uri = Uri.parse(url);

        String host = uri.getScheme() + "://" + uri.getAuthority() + "/";

        j.z.c.f.a.b(url)
                .a(host)
                .f(UrlUtils.getFileName(url) + ".apk")
                .b(cb);
    }

    public void getInviteEntryStatus(String id, final DataCallback<BaseData<InviteStatus>> dataCallback) {
        // The id argument is sent under "secret_code".
        j.z.c.f.a.g("activity/invite/getEntryStatus")
                .b("secret_code", id)
                .b(dataCallback);
    }
}
