/*
 * Wraps the app's server endpoints as one method per call. Each method builds a ViseHttp request
 * from a relative path and attaches form or query values, sometimes with a header, retry settings
 * or a tag. It then either hands the request a callback or returns an Observable of the raw
 * response text. Callback methods return nothing, so results and failures reach the caller only
 * through the callback it passes in. Several methods read shared state at call time instead of
 * taking it as arguments: the static blackBox field, the _sc and _sf values, the first-open flag
 * and the share video id held by UserManager. Instances come from getInstance, which returns the
 * one held by SingletonHolder.
 */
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
import com.zalsanor.novel.bean.BubbleDoubleStatus;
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
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.DownProgress;

import io.reactivex.Observable;

import app.event.CommonUtils;
import app.event.UrlUtils;

import java.io.File;

/**
 * ApiService declares no fields, so one instance can serve any number of callers; all per-request
 * state lives in the builder that each method creates and hands off.
 */
public class ApiService {
    /**
     * The holder's static field is built when the JVM first initializes SingletonHolder. The JVM
     * does that once, under its class-initialization lock, so no explicit synchronization is
     * needed to create the instance lazily.
     */
    public static class SingletonHolder {
        public static final ApiService instance = new ApiService();

        public static ApiService getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * Delegates to the holder, so the instance is first built on the first call here or on the
     * first direct access to SingletonHolder.instance, whichever comes first.
     */
    public static ApiService getInstance() {
        return ApiService.SingletonHolder.getInstance();
    }


    /**
     * Posts to the same comment/store path as storeComment. This variant takes the video id as an
     * int, converts it with Integer.toString, and expects a StoreBean payload instead of
     * VideoCommentEntity.
     */
    public void storeCommentByVideoId(int videoID, String content, final DataCallback<BaseData<StoreBean>> dataCallback) {
        ViseHttp.POST("comment/store")
                .addParam("video_id", Integer.toString(videoID))
                .addParam("content", content)
                .request(dataCallback);
    }

    /**
     * Unlike storeReply, which posts to the same reply/store path, this sends only the comment id
     * and text, with no to_user_id.
     */
    public void storeReplyByCommentId(int commentId, String content, final DataCallback<BaseData<ReplyStoreBean>> dataCallback) {
        ViseHttp.POST("reply/store")
                .addParam("comment_id", Integer.toString(commentId))
                .addParam("content", content)
                .request(dataCallback);
    }

    /**
     * isReply picks the path: true sends the id to reply/toggle/like and false sends it to
     * comment/toggle/like. The id field and callback type are the same either way, so the caller
     * must pass an id that belongs to the chosen kind.
     */
    public void toggleCommentLike(boolean isReply, String id, final ACallback<BaseData<CommentEntity>> dataCallback) {
        ViseHttp.POST(isReply ? "reply/toggle/like" : "comment/toggle/like")
                .addParam("id", id)
                .request(dataCallback);
    }

    /**
     * Same path switch as toggleCommentLike. A reply id passed with isReply false goes to
     * comment/delete, so the flag and the id must match.
     */
    public void deleteCommentOrReply(boolean isReply, String id, final ACallback<BaseData<String>> dataCallback) {
        ViseHttp.POST(isReply ? "reply/delete" : "comment/delete")
                .addParam("id", id)
                .request(dataCallback);
    }

    /**
     * The request names no target state, only the video id. Where the toggle ends up is known only
     * from the ToggleLikeBean that comes back.
     */
    public void toggleVideoLike(int id, final DataCallback<BaseData<ToggleLikeBean>> dataCallback) {
        ViseHttp.POST("video/toggle/like")
                .addParam("id", Integer.toString(id))
                .request(dataCallback);
    }


    /**
     * Takes no video id of its own; it reads the share video id from UserManager when the builder
     * is made. That id must be stored there before this call, or the request goes out with
     * whatever value UserManager holds at that moment.
     */
    public void increaseVideoForward(final DataCallback<BaseData<ForwardIncreaseBean>> dataCallback) {
        ViseHttp.POST("video/forward/increase")
                .addParam("video_id", UserManager.getInstance().getShareVideoId())
                .request(dataCallback);
    }

    /**
     * isSuperD chooses between gift/superDouble and gift/reward. The blackbox header value is read
     * from the static field when the builder is made, so a value assigned later does not reach
     * this request. retryCount(1) asks the library for one extra attempt after a failure.
     */
    public void rewardGoldWithBlackbox(boolean isSuperD, String event, final DataCallback<BaseData<GoldBean>> dataCallback) {
        ViseHttp.POST(isSuperD ? "gift/superDouble" : "gift/reward")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .addParam("event", event)
                .retryCount(1)
                .request(dataCallback);
    }

    /**
     * Makes the same path choice as rewardGoldWithBlackbox, but fixes the event to home_bubble. It
     * sends the _sc and _sf values, computed fresh on each call, instead of the blackbox header.
     */
    public void getGoldReward(boolean isSuperDouble, final DataCallback<BaseData<GoldBean>> dataCallback) {
        ViseHttp.POST(isSuperDouble ? "gift/superDouble" : "gift/reward")
                .addParam("_sc", CommonUtils.getScParam())
                .addParam("_sf", ShuaApplication.getSfParam())
                .addParam("event", "home_bubble")
                .retryCount(1)
                .request(dataCallback);
    }


    /**
     * A bare GET with no parameters; the callback receives a BubbleDoubleStatus inside BaseData.
     */
    public void getBubbleDoubleStatus(final DataCallback<BaseData<BubbleDoubleStatus>> dataCallback) {
        ViseHttp.GET("user/bubbleDoubleStatus")
                .request(dataCallback);
    }

    /**
     * Sends the same _sc and _sf pair as the gift calls. It takes a plain ACallback, where the
     * neighbouring gift calls take a DataCallback.
     */
    public void getSuperDoubleCond(final ACallback<BaseData<SuperDoubleCond>> dataCallback) {
        ViseHttp.GET("user/superDoubleCond")
                .addParam("_sc", CommonUtils.getScParam())
                .addParam("_sf", ShuaApplication.getSfParam())
                .request(dataCallback);
    }

    /**
     * Adds the first-open value from ShuaApplication to the usual _sc and _sf pair. All three are
     * read when the call is made, so the server sees the state current at request time.
     */
    public void getRewardType(final DataCallback<BaseData<VideoPointInfo>> dataCallback) {
        ViseHttp.GET("gift/rewardType")
                .addParam("_sc", CommonUtils.getScParam())
                .addParam("_sf", ShuaApplication.getSfParam())
                .addParam("is_first_open", ShuaApplication.getIsFirstOpen())
                .request(dataCallback);
    }


    /**
     * Targets only gift/superDouble, with the caller's event, whereas the two methods above can
     * also hit gift/reward. Its callback expects SuperBean rather than GoldBean.
     */
    public void superDoubleGift(String event, final DataCallback<BaseData<SuperBean>> dataCallback) {
        ViseHttp.POST("gift/superDouble")
                .addParam("_sc", CommonUtils.getScParam())
                .addParam("_sf", ShuaApplication.getSfParam())
                .addParam("event", event)
                .retryCount(1)
                .request(dataCallback);
    }


    /**
     * Both ints become decimal strings by concatenation with the empty string; for example, amount
     * 300 and flag 1 are sent as "300" and "1". No range check happens here, so zero or negative
     * amounts are passed through as they are.
     */
    public void applyWithdraw(int amount, int flag, final ACallback<BaseData<String>> dataCallback) {
        ViseHttp.POST("withdraw/apply")
                .addParam("_sc", CommonUtils.getScParam())
                .addParam("_sf", ShuaApplication.getSfParam())
                .addParam("amount", "" + amount)
                .addParam("flag", "" + flag)
                .request(dataCallback);
    }

    /**
     * One retry is requested, as for the reward calls.
     */
    public void getWithdrawSign(final DataCallback<BaseData<SignBean>> dataCallback) {
        ViseHttp.GET("withdraw/sign")
                .addParam("_sc", CommonUtils.getScParam())
                .addParam("_sf", ShuaApplication.getSfParam())
                .retryCount(1)
                .request(dataCallback);
    }

    /**
     * flag is fixed to follow. The callback receives Me directly instead of wrapped in BaseData,
     * unlike most calls here.
     */
    public void getUserInfo(String userID, final ACallback<Me> dataCallback) {
        ViseHttp.GET("user/info")
                .addParam("user_id", userID)
                .addParam("flag", "follow")
                .request(dataCallback);
    }

    /**
     * The tag lets the library find this request by the value list, for example to cancel it;
     * getUserLikeVideos uses a different tag, so the two lists can be handled apart.
     */
    public void getUserVideoList(String userID, int page, final ACallback<ListVideo> dataCallback) {
        // The cast to Object only states the tag's type: tag has no other overload to pick from.
        ViseHttp.GET("user/video/list")
                .tag("list")
                .addParam("user_id", userID)
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }

    /**
     * Tagged like, separately from the video list above. Paging comes only from the page argument,
     * since no limit is sent.
     */
    public void getUserLikeVideos(String userID, int page, final ACallback<LikeVideo> dataCallback) {
        ViseHttp.GET("user/video/like/list")
                .tag("like")
                .addParam("user_id", userID)
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }


    /**
     * The int id is sent under the key id, not video_id as in most other video calls.
     */
    public void getVideoInfo(int video_id, final ACallback<BaseData<VideoInfo>> callback) {
        ViseHttp.GET("video/info")
                .addParam("id", Integer.toString(video_id))
                .request(callback);
    }

    /**
     * Shares the tag getFocusList with getFansList. Any tag-based cancel therefore reaches
     * whichever of the two is in flight.
     */
    public void getFollowList(String userID, int page, final ACallback<FocusList> dataCallback) {
        ViseHttp.GET("user/follow/list")
                .tag("getFocusList")
                .addParam("user_id", userID)
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }


    /**
     * Same path shape, paging and tag as getFollowList; only the path and the FansList result type
     * differ.
     */
    public void getFansList(String userID, int page, final ACallback<FansList> dataCallback) {
        ViseHttp.GET("user/fans/list")
                .tag("getFocusList")
                .addParam("user_id", userID)
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }


    /**
     * All ten profile strings are forwarded unchanged as separate form fields, together with the
     * blackbox header. bindThirdParty sends exactly the same fields to bind/bindThird.
     */
    public void thirdPartyLogin(String type, String openId, String nickName, String avatar, String sex, String city, String email, String province, String country, String language, final ACallback<BaseData<OtherLoginBean>> dataCallback) {
        ViseHttp.POST("login/thirdLogin")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .addParam("type", type)
                .addParam("open_id", openId)
                .addParam("nick_name", nickName)
                .addParam("avatar", avatar)
                .addParam("sex", sex)
                .addParam("city", city)
                .addParam("email", email)
                .addParam("province", province)
                .addParam("country", country)
                .addParam("language", language)
                .request(dataCallback);
    }

    /**
     * Same fields and header as thirdPartyLogin, but the result is a bare BindWX rather than
     * BaseData.
     */
    public void bindThirdParty(String type, String openId, String nickName, String avatar, String sex, String city, String email, String province, String country, String language, final ACallback<BindWX> dataCallback) {
        ViseHttp.POST("bind/bindThird")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .addParam("type", type)
                .addParam("open_id", openId)
                .addParam("nick_name", nickName)
                .addParam("avatar", avatar)
                .addParam("sex", sex)
                .addParam("city", city)
                .addParam("email", email)
                .addParam("province", province)
                .addParam("country", country)
                .addParam("language", language)
                .request(dataCallback);
    }

    /**
     * Posts to login/wechat without the blackbox header. wechatLoginWithBlackbox posts the same
     * code to the same path, adds that header and expects a different result type.
     */
    public void wechatLogin(String code, final ACallback<LoginBean> dataCallback) {
        ViseHttp.POST("login/wechat")
                .addParam("code", code)
                .request(dataCallback);
    }

    /**
     * Identical body to wechatLogin apart from the header and the BaseData<WXLoginBean> result.
     */
    public void wechatLoginWithBlackbox(String code, final DataCallback<BaseData<WXLoginBean>> dataCallback) {
        ViseHttp.POST("login/wechat")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .addParam("code", code)
                .request(dataCallback);
    }

    /**
     * The token goes out under the key sqtoken. The oneclick tag makes this request addressable by
     * tag, like the list calls.
     */
    public void oneClickLogin(final String token, final ACallback<LoginBean> dataCallback) {
        ViseHttp.POST("oauth/oneclick")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .tag("oneclick")
                .addParam("sqtoken", token)
                .request(dataCallback);
    }

    /**
     * The fields are added in a different order from the parameters, with open_id before type;
     * each value still lands under its own key.
     */
    public void smsLogin(String mobile, String code, String type, String openId, final ACallback<LoginBean> dataCallback) {
        ViseHttp.POST("oauth/sms")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .addParam("mobile", mobile)
                .addParam("code", code)
                .addParam("open_id", openId)
                .addParam("type", type)
                .request(dataCallback);
    }

    /**
     * Sends only the mobile number; no blackbox header is attached, unlike smsLogin.
     */
    public void sendVerifyCode(String mobile, final ACallback<VerifyCode> dataCallback) {
        ViseHttp.POST("sms/verify-code")
                .addParam("mobile", mobile)
                .request(dataCallback);
    }

    /**
     * Parameter order here is openId then accessToken. bindQq takes them in the reverse order, so
     * callers moving between the two must swap arguments.
     */
    public void qqLogin(String openId, String accessToken, final ACallback<BaseData<OtherLoginBean>> dataCallback) {
        ViseHttp.POST("login/qq")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .addParam("open_id", openId)
                .addParam("access_token", accessToken)
                .request(dataCallback);
    }

    /**
     * Takes accessToken first and openId second, the reverse of qqLogin. It also sends no blackbox
     * header.
     */
    public void bindQq(String accessToken, String openId, final ACallback<BindWX> dataCallback) {
        ViseHttp.POST("bind/qq")
                .addParam("access_token", accessToken)
                .addParam("open_id", openId)
                .request(dataCallback);
    }

    /**
     * Takes uid then accessToken; bindWeibo takes them reversed.
     */
    public void weiboLogin(String uid, String accessToken, final ACallback<BaseData<OtherLoginBean>> dataCallback) {
        ViseHttp.POST("login/weibo")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .addParam("uid", uid)
                .addParam("access_token", accessToken)
                .request(dataCallback);
    }

    /**
     * Posts the code to bind/wechat with no header and receives BindWX.
     */
    public void bindWechat(String code, final ACallback<BindWX> dataCallback) {
        ViseHttp.POST("bind/wechat")
                .addParam("code", code)
                .request(dataCallback);
    }

    /**
     * Takes accessToken first and uid second, the opposite of weiboLogin.
     */
    public void bindWeibo(String accessToken, String uid, final ACallback<BindWX> dataCallback) {
        ViseHttp.POST("bind/weibo")
                .addParam("access_token", accessToken)
                .addParam("uid", uid)
                .request(dataCallback);
    }

    /**
     * The single value is sent under the key id, and the result is read as LoginBean, like the
     * other login calls.
     */
    public void testLogin(String value, final ACallback<LoginBean> dataCallback) {
        ViseHttp.POST("testing/login")
                .addParam("id", value)
                .request(dataCallback);
    }

    /**
     * Posts with no fields; the response carries a StsInfo inside BaseData.
     */
    public void getVideoAssumeRole(final ACallback<BaseData<StsInfo>> dataCallback) {
        ViseHttp.POST("video/assume/role")
                .request(dataCallback);
    }

    /**
     * The argument names do not match the keys: desc is sent as description and configId is sent
     * under avatar. The raw response reaches the callback as a String.
     */
    public void storeVideo(String type, String mediaId, String desc, String configId, final ACallback<String> dataCallback) {
        ViseHttp.POST("video/store")
                .addParam("type", type)
                .addParam("media_id", mediaId)
                .addParam("description", desc)
                .addParam("avatar", configId)
                .request(dataCallback);
    }

    /**
     * Tagged me, so this profile request can be addressed by that tag.
     */
    public void getMyProfile(final ACallback<Me> dataCallback) {
        ViseHttp.GET("me")
                .tag("me")
                .request(dataCallback);
    }

    /**
     * Converts the int user id with Integer.toString. The result is a FocusType inside BaseData.
     */
    public void toggleFollow(int user_id, final DataCallback<BaseData<FocusType>> dataCallback) {
        ViseHttp.POST("user/toggle/follow")
                .addParam("user_id", Integer.toString(user_id))
                .request(dataCallback);
    }

    /**
     * The three region codes and the city string go out as separate fields. Nothing is derived
     * from another value here, so the caller supplies each field.
     */
    public void updateUserInfo(String name, String sex, String signature, String birthday, String provinceCode, String cityCode, String districtCode, String city, String avatar, final DataCallback<BaseData<EditMe>> dataCallback) {
        ViseHttp.POST("user/update/info")
                .addParam("name", name)
                .addParam("sex", sex)
                .addParam("signature", signature)
                .addParam("birthday", birthday)
                .addParam("province_code", provinceCode)
                .addParam("city_code", cityCode)
                .addParam("district_code", districtCode)
                .addParam("city", city)
                .addParam("avatar", avatar)
                .request(dataCallback);
    }

    /**
     * eventType must be non-null, because its toString supplies the event value.
     */
    public void updateGiftEvent(GiftReport.EventType eventType, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("gift/update")
                .addParam("event", eventType.toString())
                .request(dataCallback);
    }

    /**
     * Sends a fixed steps value, so callers cannot choose it; the raw response is delivered as a
     * String.
     */
    public void updateGiftGuide(final ACallback<String> dataCallback) {
        ViseHttp.POST("gift/guideupdate")
                .addParam("steps", "19")
                .request(dataCallback);
    }

    /**
     * A bare POST; the reward payload arrives as ReceiveWelfare inside BaseData.
     */
    public void receiveGiftAdvert(ACallback<BaseData<ReceiveWelfare>> dataCallback) {
        ViseHttp.POST("gift/advert")
                .request(dataCallback);
    }

    public void getGiftGuide(final ACallback<String> dataCallback) {
        ViseHttp.GET("gift/getguide")
                .request(dataCallback);
    }

    /**
     * POST with no fields; the callback receives untyped BaseData.
     */
    public void getSettingDomain(final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("setting/domain")
                .request(dataCallback);
    }

    /**
     * The type string is passed through unchanged, and the response is handed over raw.
     */
    public void getPersonalBanner(String type, final ACallback<String> dataCallback) {
        ViseHttp.GET("personal/banner")
                .addParam("type", type)
                .request(dataCallback);
    }

    /**
     * Uses POST even though it only sends no data and reads configuration back as ConfigInfo.
     */
    public void getAppConfig(final DataCallback<BaseData<ConfigInfo>> dataCallback) {
        ViseHttp.POST("setting/init")
                .request(dataCallback);
    }

    public void getSignWelfare(final ACallback<BaseData<WalletUserSignBean>> dataCallback) {
        ViseHttp.GET("sign/welfare")
                .request(dataCallback);
    }


    /**
     * signId is passed as sign_id unchanged; the outcome arrives as UserSignBean.
     */
    public void doSign(String signId, final ACallback<BaseData<UserSignBean>> dataCallback) {
        ViseHttp.POST("sign/doSign")
                .addParam("sign_id", signId)
                .request(dataCallback);
    }


    public void getSignInfo(final ACallback<BaseData<SignInfoBean>> dataCallback) {
        ViseHttp.GET("sign/info")
                .request(dataCallback);
    }

    /**
     * Carries _sc, _sf and one retry, like the reward and withdraw calls.
     */
    public void getTaskCenter(final DataCallback<BaseData<TaskBean>> dataCallback) {
        ViseHttp.GET("welfare/taskCenter")
                .addParam("_sc", CommonUtils.getScParam())
                .addParam("_sf", ShuaApplication.getSfParam())
                .retryCount(1)
                .request(dataCallback);
    }

    public void getNotificationInfo(final DataCallback<BaseData<NotificationInfo>> dataCallback) {
        ViseHttp.GET("notification/info")
                .request(dataCallback);
    }

    /**
     * The builder chain starts on the same line as GET; page and limit are both converted with
     * Integer.toString, for example page 2 and limit 10 give "2" and "10".
     */
    public void getHomeVideos(int page, int limit, final ACallback<BaseListData<VideoInfo>> dataCallback) {
        ViseHttp.GET("home").addParam("page", Integer.toString(page))
                .addParam("limit", Integer.toString(limit))
                .request(dataCallback);
    }


    /**
     * Sends only page and no limit, so the page size is left to the server.
     */
    public void getFollowVideoList(int page, final ACallback<BaseListData<VideoInfo>> dataCallback) {
        ViseHttp.GET("user/video/follow/list")
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }

    public void getPopupList(final DataCallback<BaseData<ActivityPopupConfigBean>> dataCallback) {
        ViseHttp.GET("popup/list")
                .request(dataCallback);
    }

    /**
     * The key is noticeId in camel case, unlike the notice_id key in getAdvertRecordNum, so the
     * two calls are not interchangeable.
     */
    public void getNoticeRewardPoint(String noticeId, final ACallback<RewardPoint> dataCallback) {
        ViseHttp.POST("notification/notice/reward_point")
                .addParam("noticeId", noticeId)
                .request(dataCallback);
    }

    /**
     * start and end are sent under video_star and video_end. A start of 1500 and an end of 9000 go
     * out as "1500" and "9000"; no check is made that start is below end.
     */
    public void increaseHotwatch(int video_id, long start, long end, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("video/hotwatch/increase")
                .addParam("video_id", video_id + "")
                .addParam("video_star", start + "")
                .addParam("video_end", end + "")
                .request(dataCallback);
    }

    /**
     * Asks for page 1 with limit Integer.MAX_VALUE, sent as "2147483647", so the whole comment
     * list is requested in one response rather than paged.
     */
    public void getCommentList(int videoId, ACallback<CommentBean> dataCallback) {
        ViseHttp.GET("comment/list")
                .addParam("video_id", Integer.toString(videoId))
                .addParam("page", Integer.toString(1))
                .addParam("limit", Integer.toString(Integer.MAX_VALUE))
                .request(dataCallback);
    }

    /**
     * page and limit are converted by concatenation; the reply list comes back as a raw String for
     * the caller to parse.
     */
    public void getReplyList(String commentId, int page, int limit, final ACallback<String> dataCallback) {
        ViseHttp.GET("reply/list")
                .addParam("comment_id", commentId)
                .addParam("page", page + "")
                .addParam("limit", limit + "")
                .request(dataCallback);
    }

    public void getAdvertDidStatus(final DataCallback<BaseData<SimStatus>> dataCallback) {
        ViseHttp.GET("advert/did_status")
                .request(dataCallback);
    }

    /**
     * All three ids are passed as given, and the result reuses the AddBlack type.
     */
    public void tipOff(String tipOffId, String type, String typeId, final ACallback<AddBlack> dataCallback) {
        ViseHttp.POST("user/tip/off")
                .addParam("tip_off_id", tipOffId)
                .addParam("type", type)
                .addParam("type_id", typeId)
                .request(dataCallback);
    }

    /**
     * addBlack and removeBlack differ only in the path, black/add versus black/del.
     */
    public void addBlack(String userId, final ACallback<AddBlack> dataCallback) {
        ViseHttp.POST("user/black/add")
                .addParam("user_id", userId)
                .request(dataCallback);
    }

    public void removeBlack(String userId, final ACallback<AddBlack> dataCallback) {
        ViseHttp.POST("user/black/del")
                .addParam("user_id", userId)
                .request(dataCallback);
    }

    /**
     * Sends only page; getBlackListObservable requests the same path with a limit of 20.
     */
    public void getBlackList(int page, final ACallback<BlackList> dataCallback) {
        ViseHttp.GET("user/black/list")
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }

    public void getPopupReward(final ACallback<BaseData<Reward>> dataCallback) {
        ViseHttp.GET("activity/popup/getReward")
                .request(dataCallback);
    }

    /**
     * The code_bit argument is sent under the key type.
     */
    public void getGuafenStatus(String code_bit, final ACallback<BaseData<Guafen>> dataCallback) {
        ViseHttp.GET("activity/gfstatus")
                .addParam("type", code_bit)
                .request(dataCallback);
    }

    /**
     * Shares the advert/get_record_num path with getAdvertRecordNum. This variant sends popup_id
     * where that one sends notice_id.
     */
    public void getPopupRecordNum(String code_bit, String popup_id, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("advert/get_record_num")
                .addParam("game_type", code_bit)
                .addParam("popup_id", popup_id)
                .request(dataCallback);
    }

    /**
     * title and fileName are sent as title and filename; the raw response is handed back as a
     * String.
     */
    public void getVideoUploadAuth(String title, String fileName, final ACallback<String> dataCallback) {
        ViseHttp.GET("video/getUploadAuth")
                .addParam("title", title)
                .addParam("filename", fileName)
                .request(dataCallback);
    }

    public void getAdvertRecordNum(String gameType, String noticeId, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("advert/get_record_num")
                .addParam("game_type", gameType)
                .addParam("notice_id", noticeId)
                .request(dataCallback);
    }

    /**
     * Requests up to two retries spaced 3000 ms apart, so a failing fetch can take three attempts
     * and at least six seconds before the callback hears of the failure.
     */
    public void getAdvertSourceData(final DataCallback<BaseData<AdvertConfigList>> dataCallback) {
        ViseHttp.GET("advert/sourceData")
                .addParam("_sc", CommonUtils.getScParam())
                .addParam("_sf", ShuaApplication.getSfParam())
                .retryDelayMillis(3000)
                .retryCount(2)
                .request(dataCallback);
    }

    /**
     * page_id is converted by concatenation; action and note are forwarded unchanged.
     */
    public void trackEvent(int page_id, String action, String note, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("track")
                .addParam("page_id", page_id + "")
                .addParam("action", action)
                .addParam("note", note)
                .request(dataCallback);
    }

    /**
     * id + "" leaves a String unchanged, except that a null id becomes the text "null".
     */
    public void getAdvertPlanById(String id, final ACallback<BaseData<AdvertList>> dataCallback) {
        ViseHttp.GET("advert/getPlanById")
                .addParam("id", id + "")
                .request(dataCallback);
    }

    /**
     * The int argument is sent under the key size.
     */
    public void getAdvertInfo(int island_id, final ACallback<String> dataCallback) {
        ViseHttp.GET("advert/info")
                .addParam("size", island_id + "")
                .request(dataCallback);
    }

    /**
     * The advert id is sent under the key video_id.
     */
    public void recordAdvert(final String advertId, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("advert/record")
                .addParam("video_id", advertId)
                .request(dataCallback);
    }

    /**
     * Posts only the blackbox header, with no body fields.
     */
    public void getLoginRecord(final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("login/loginRecord")
                .addHeader("blackbox", ShuaApplication.blackBox)
                .request(dataCallback);
    }

    public void autoSubmit(final DataCallback<BaseData> dataCallback) {
        ViseHttp.POST("auto_submit")
                .request(dataCallback);
    }


    /**
     * Takes the video id as a String and expects VideoCommentEntity, unlike storeCommentByVideoId
     * on the same path.
     */
    public void storeComment(String videoId, String content, final ACallback<BaseData<VideoCommentEntity>> dataCallback) {
        ViseHttp.POST("comment/store")
                .addParam("video_id", videoId)
                .addParam("content", content)
                .request(dataCallback);
    }

    /**
     * Adds to_user_id to the comment id and text, which storeReplyByCommentId does not send.
     */
    public void storeReply(String commentId, String to_user_id, String content, final ACallback<BaseData<VideoCommentEntity>> dataCallback) {
        ViseHttp.POST("reply/store")
                .addParam("comment_id", commentId)
                .addParam("content", content)
                .addParam("to_user_id", to_user_id)
                .request(dataCallback);
    }

    /**
     * Sends neither page nor limit, unlike getCommentList and getCommentListObservable on the same
     * path, so paging is left to the server.
     */
    public void getCommentListByVideo(String videoId, final ACallback<String> dataCallback) {
        ViseHttp.GET("comment/list")
                .addParam("video_id", videoId)
                .request(dataCallback);
    }


    public void getCommentNotifications(int page, final ACallback<Notificattuonpraise> dataCallback) {
        ViseHttp.GET("notification/comment/list")
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }

    public void getUserConfig(final DataCallback<BaseData<UserMsgBean>> dataCallback) {
        ViseHttp.GET("user/config")
                .request(dataCallback);
    }

    /**
     * Sends the same request as getPraiseNotificationList: same path, same page field and same
     * result type.
     */
    public void getPraiseNotifications(int page, final ACallback<Notificattuonpraise> dataCallback) {
        ViseHttp.GET("notification/praise/list")
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }

    public void getPraiseNotificationList(int page, final ACallback<Notificattuonpraise> dataCallback) {
        ViseHttp.GET("notification/praise/list")
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }

    public void getNoticeList(int page, final ACallback<NoticeList> dataCallback) {
        ViseHttp.GET("notification/notice/list")
                .addParam("page", Integer.toString(page))
                .request(dataCallback);
    }

    /**
     * The key argument is sent under type.
     */
    public void markNotificationRead(String key, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("notification/mark/read")
                .addParam("type", key)
                .request(dataCallback);
    }


    /**
     * The int is sent as switch_id after concatenation with the empty string.
     */
    public void createSwitch(int swich, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("switch/create")
                .addParam("switch_id", swich + "")
                .request(dataCallback);
    }

    public void openAdvert(final ACallback<BaseData<AdvertInfo>> dataCallback) {
        ViseHttp.GET("advert/open")
                .request(dataCallback);
    }

    /**
     * earned is sent under the key type, for example 1 becomes "1".
     */
    public void getAdvertReward(int earned, final ACallback<BaseData<AdvertInfo>> dataCallback) {
        ViseHttp.GET("advert/reward")
                .addParam("type", earned + "")
                .request(dataCallback);
    }

    /**
     * report.getEvent() must be non-null, because toString is called on it. The numeric getters
     * are converted by concatenation.
     */
    public void reportAdvertAction(AdvertReport report, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("advert/action")
                .addParam("plan_id", report.getPlan_id() + "")
                .addParam("uuid", report.getUuid())
                .addParam("event", report.getEvent().toString())
                .addParam("client", report.getClient() + "")
                .addParam("type", report.getType() + "")
                .request(dataCallback);
    }

    /**
     * Mixes fields read directly from the report with numeric ones converted by concatenation. The
     * string fields are forwarded as they are.
     */
    public void reportAdvertActionThirdAsk(ActionThirdAsk report, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("advert/action_third_ask")
                .addParam("advert_way", report.advert_way + "")
                .addParam("advert_type", report.advert_type + "")
                .addParam("type", report.type)
                .addParam("code_bit", report.code_bit)
                .addParam("request_num", report.request_num + "")
                .addParam("return_num", report.return_num + "")
                .addParam("error_code", report.error_code)
                .addParam("error_msg", report.error_msg)
                .addParam("advert_position", report.advert_position)
                .request(dataCallback);
    }

    /**
     * Fills in a default for a missing plan id or uuid before sending, so the server never
     * receives an empty value for either. eventType must be non-null.
     */
    public void reportAdvertActionThird(String planId, String uuid, AdvertReport.EventType eventType, String type, String way, String code, final ACallback<BaseData> dataCallback) {
        // TextUtils.isEmpty is true for both null and "", so either case takes the default id from
        // CommonUtils.
        if (TextUtils.isEmpty(planId)) {
            planId = CommonUtils.getDefaultId();
        }

        // Applies the same null-or-empty rule to uuid, independently of planId.
        if (TextUtils.isEmpty(uuid)) {
            uuid = CommonUtils.getDefaultId();
        }

        // One retry is requested for this report.
        ViseHttp.POST("advert/action_third")
                .addParam("plan_id", planId + "")
                .addParam("uuid", uuid)
                .addParam("event", eventType.toString())
                .addParam("type", type)
                .addParam("way", way)
                .addParam("code_bit", code)
                .retryCount(1)
                .request(dataCallback);
    }

    /**
     * Copies twelve fields from the action object; only advert_type is converted by concatenation,
     * and the rest are sent as they are. One retry is requested.
     */
    public void reportAdvertActionMore(GroMoreAction groMoreAction, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("advert/action_more")
                .addParam("uuid", groMoreAction.uuid)
                .addParam("unitid", groMoreAction.unitid)
                .addParam("code_bit", groMoreAction.code_bit)
                .addParam("pre_ecpm", groMoreAction.pre_ecpm)
                .addParam("bidding_type", groMoreAction.bidding_type)
                .addParam("adn_name", groMoreAction.adn_name)
                .addParam("adn_id", groMoreAction.adn_id)
                .addParam("advert_type", groMoreAction.advert_type + "")
                .addParam("advert_position", groMoreAction.advert_position)
                .addParam("type", groMoreAction.type)
                .addParam("error_code", groMoreAction.error_code)
                .addParam("error_msg", groMoreAction.error_msg)
                .retryCount(1)
                .request(dataCallback);
    }

    /**
     * The names cross over: the event argument is sent as type and the type argument as loc_type.
     * The error fields are sent as err_code and err_msg.
     */
    public void reportCoralAction(String pkg_name, String app_name, String uuid, String event, String type, String error_code, String error_msg, final ACallback<BaseData<ReceiveWelfare>> dataCallback) {
        ViseHttp.POST("advert/coral_action")
                .addParam("package_name", pkg_name)
                .addParam("app_name", app_name)
                .addParam("uuid", uuid)
                .addParam("type", event)
                .addParam("loc_type", type)
                .addParam("err_code", error_code)
                .addParam("err_msg", error_msg)
                .request(dataCallback);
    }

    /**
     * result is sent as channel_event after concatenation.
     */
    public void reportChannelData(String channel, int result, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("channel/data")
                .addParam("channel_type", channel)
                .addParam("channel_event", result + "")
                .request(dataCallback);
    }

    /**
     * Both timestamps are sent as decimal strings under start_timestamp and end_timestamp.
     */
    public void reportVideoTag(int id, long startTime, long endTime, final ACallback<BaseData> dataCallback) {
        ViseHttp.POST("video/reportVideoTag")
                .addParam("video_id", id + "")
                .addParam("start_timestamp", startTime + "")
                .addParam("end_timestamp", endTime + "")
                .request(dataCallback);
    }

    /**
     * Uses UPLOAD with its own base URL instead of the configured one, and sends the file under
     * the form field upload_file.
     */
    public void uploadFile(File file, final ACallback<UpImage> dataCallback) {
        ViseHttp.UPLOAD("upload")
                .baseUrl("https://api.example/cdn/")
                .addFile("upload_file", file)
                .request(dataCallback);
    }


    /**
     * Returns the request as an Observable of the raw body, fixed at 20 items per page; the caller
     * parses the String and handles errors in the stream.
     */
    public Observable<String> getCommentNotificationObservable(int page) {
        return ViseHttp.GET("notification/comment/list")
                .addParam("page", "" + page)
                .addParam("limit", "20")
                .request(String.class);
    }

    public Observable<String> getPraiseListObservable(int page) {
        return ViseHttp.GET("notification/praise/list")
                .addParam("page", "" + page)
                .addParam("limit", "20")
                .request(String.class);
    }

    public Observable<String> getNoticeListObservable(int page) {
        return ViseHttp.GET("notification/notice/list")
                .addParam("page", "" + page)
                .addParam("limit", "20")
                .request(String.class);
    }

    /**
     * Same shape as the other notification observables, for the fans list.
     */
    public Observable<String> getNotificationFansObservable(int page) {
        return ViseHttp.GET("notification/fans/list")
                .addParam("page", "" + page)
                .addParam("limit", "20")
                .request(String.class);
    }

    /**
     * 获取热门视频
     */
    public Observable<String> getHotVideoObservable(int page, int limit) {
        // Takes the page size from the caller, unlike the other observables, which fix it.
        return ViseHttp.GET("home/getHotVideo")
                .addParam("page", "" + page)
                .addParam("limit", "" + limit)
                .request(String.class);
    }

    /**
     * Fixes the page size at 10 rather than 20.
     */
    public Observable<String> getHotVideoListObservable(int page) {
        return ViseHttp.GET("hotvideo/videolist")
                .addParam("page", "" + page)
                .addParam("limit", "10")
                .request(String.class);
    }

    public Observable<String> getUserLikeListObservable(String userId, int page) {
        return ViseHttp.GET("user/video/like/list")
                .addParam("user_id", userId)
                .addParam("page", Integer.toString(page))
                .addParam("limit", "20")
                .request(String.class);
    }

    public Observable<String> getBlackListObservable(int page) {
        return ViseHttp.GET("user/black/list")
                .addParam("page", Integer.toString(page))
                .addParam("limit", "20")
                .request(String.class);
    }

    /**
     * The search text is sent under the key name.
     */
    public Observable<String> searchUsersObservable(int page, String key) {
        return ViseHttp.GET("user/search")
                .addParam("name", key)
                .addParam("page", "" + page)
                .addParam("limit", "20")
                .request(String.class);
    }

    public Observable<String> searchVideos(int page, String key) {
        return ViseHttp.GET("video/search")
                .addParam("name", key)
                .addParam("page", "" + page)
                .addParam("limit", "20")
                .request(String.class);
    }

    /**
     * Pages comments 20 at a time, unlike getCommentList, which asks for all of them at once.
     */
    public Observable<String> getCommentListObservable(int page, String id) {
        return ViseHttp.GET("comment/list")
                .addParam("video_id", id)
                .addParam("page", "" + page)
                .addParam("limit", "20")
                .request(String.class);
    }

    public Observable<String> getUserFansObservable(String user_id, int page) {
        return ViseHttp.GET("user/fans/list")
                .addParam("user_id", user_id)
                .addParam("page", Integer.toString(page))
                .addParam("limit", "20")
                .request(String.class);
    }

    public Observable<String> getFollowListObservable(String user_id, int page) {
        return ViseHttp.GET("user/follow/list")
                .addParam("user_id", user_id)
                .addParam("page", Integer.toString(page))
                .addParam("limit", "20")
                .request(String.class);
    }

    public Observable<String> getUserVideoListObservable(String userId, int page) {
        return ViseHttp.GET("user/video/list")
                .addParam("user_id", userId)
                .addParam("page", Integer.toString(page))
                .addParam("limit", "20")
                .request(String.class);
    }

    /**
     * Checks the URL before any request is built. Each rejection calls onFail with its own code
     * and returns, so the callback hears of the problem at once and no download starts.
     */
    public void downloadApk(final String url, final ACallback<DownProgress> cb) {
        // Null and empty both fail here with code 100.
        if (TextUtils.isEmpty(url)) {
            cb.onFail(100, "下载地址不能为空！");
            return;
        }
        // Accepts any string that begins with the letters http, which covers both http and https
        // schemes; anything else fails with code 110.
        if (!url.startsWith("http")) {
            cb.onFail(110, "下载地址错误！");
            return;
        }

        Uri uri = Uri.parse(url);

        // Rebuilds the base as scheme, "://", authority and a trailing slash. For an https URL
        // whose authority is a host with port 8080, this gives the scheme, host and ":8080"
        // followed by "/", which is the form baseUrl needs.
        String host = uri.getScheme() + "://" + uri.getAuthority() + "/";

        // The full URL is passed to DOWNLOAD while the base is set from the same URL, so the
        // request resolves against its own host. The saved name is whatever UrlUtils.getFileName
        // returns, with ".apk" appended.
        ViseHttp.DOWNLOAD(url)
                .baseUrl(host)
                .setFileName(UrlUtils.getFileName(url) + ".apk")
                .request(cb);
    }

    /**
     * The id argument is sent under the key secret_code.
     */
    public void getInviteEntryStatus(String id, final DataCallback<BaseData<InviteStatus>> dataCallback) {
        ViseHttp.POST("activity/invite/getEntryStatus")
                .addParam("secret_code", id)
                .request(dataCallback);
    }
}
