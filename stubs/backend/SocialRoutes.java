// Stand-in for the app's backend (not to be had): user pages, follows and fans, the blacklist, reports,
// and the message centre (notification counters, lists and system notices).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.StandInServer.array;
import static backend.StandInServer.fail;
import static backend.StandInServer.notFound;
import static backend.StandInServer.obj;
import static backend.StandInServer.ok;
import static backend.StandInServer.page;

class SocialRoutes {

    private final StandInServer server;
    private final Store store;

    SocialRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("user/info", this::userInfo);
        server.userRoute("user/toggle/follow", this::toggleFollow);
        server.route("user/fans/list", this::fansList);
        server.route("user/follow/list", this::followList);
        server.userRoute("user/black/add", this::addBlack);
        server.userRoute("user/black/del", this::removeBlack);
        server.userRoute("user/black/list", this::blackList);
        server.userRoute("user/tip/off", this::tipOff);
        server.userRoute("notification/info", this::notificationInfo);
        server.userRoute("notification/mark/read", this::markRead);
        server.userRoute("notification/comment/list", call -> notifications(call, "comment"));
        server.userRoute("notification/praise/list", call -> notifications(call, "praise"));
        server.userRoute("notification/fans/list", this::newFans);
        server.route("notification/notice/list", this::noticeList);
        server.userRoute("notification/notice/reward_point", this::noticeReward);
    }

    /** The user of user_id; empty, absent or "null" means the logged-in user. */
    private Store.User userOf(StandInServer.Call call) {
        String id = call.param("user_id");
        if (id.isEmpty() || "null".equals(id) || "0".equals(id)) {
            return call.user;
        }
        try {
            return store.users.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject noUser(StandInServer.Call call) {
        String id = call.param("user_id");
        boolean mine = id.isEmpty() || "null".equals(id) || "0".equals(id);
        return mine ? StandInServer.answer(StandInServer.UNAUTHORIZED, false, "请先登录", null) : notFound("用户不存在");
    }

    private JsonObject userInfo(StandInServer.Call call) {
        Store.User user = userOf(call);
        if (user == null) {
            return noUser(call);
        }
        return ok(store.profile(user, call.user));
    }

    /** Follows or unfollows a user; a follow tells them (notification/fans/list). */
    private JsonObject toggleFollow(StandInServer.Call call) {
        Store.User me = call.user;
        Store.User target = store.users.get(call.intParam("user_id", -1));
        if (target == null) {
            return notFound("用户不存在");
        }
        if (target.id == me.id) {
            return fail("不能关注自己");
        }
        if (me.following.containsKey(target.id)) {
            me.following.remove(target.id);
            store.removeNotification(target, "follow", me.id, 0);
        } else {
            if (me.blacklist.contains(target.id)) {
                return fail("你已将对方拉黑，请先移出黑名单");
            }
            if (target.blacklist.contains(me.id)) {
                return fail("由于对方的设置，你无法关注");
            }
            me.following.put(target.id, server.now);
            store.addNotification(target, "follow", "follow", me.id, 0, 0, "关注了你", server.now);
        }
        int status = Store.followStatus(me, target);
        return ok(status == 0 ? "已取消关注" : "关注成功", obj("user_id", target.id, "follow_status", status,
                "follow_status_text", Store.followText(status), "fans_count", store.fans(target).size()));
    }

    /** A user's fans: {fans: user, follow_status} with my relation to each fan. */
    private JsonObject fansList(StandInServer.Call call) {
        Store.User user = userOf(call);
        if (user == null) {
            return noUser(call);
        }
        List<JsonElement> rows = page(store.fans(user), call, 20).stream().map(f -> fanRow(f, call.user, 0))
                .collect(Collectors.toList());
        return ok(array(rows));
    }

    private JsonObject fanRow(Store.User fan, Store.User viewer, long time) {
        int status = Store.followStatus(viewer, fan);
        JsonObject row = obj("id", fan.id, "fans_id", fan.id, "fans", store.userBrief(fan), "follow_status", status,
                "follow_status_text", Store.followText(status));
        if (time > 0) {
            row.addProperty("time", server.ago(time));
        }
        return row;
    }

    /** Whom a user follows: {user, follow_status, follow_status_text} with my relation to each. */
    private JsonObject followList(StandInServer.Call call) {
        Store.User user = userOf(call);
        if (user == null) {
            return noUser(call);
        }
        List<JsonElement> rows = page(store.followed(user), call, 20).stream().map(f -> {
            int status = Store.followStatus(call.user, f);
            return obj("id", f.id, "follow_id", f.id, "user", store.userBrief(f), "follow_status", status,
                    "follow_status_text", Store.followText(status));
        }).collect(Collectors.toList());
        return ok(array(rows));
    }

    /** Blacklists a user; follows both ways end. */
    private JsonObject addBlack(StandInServer.Call call) {
        Store.User me = call.user;
        Store.User target = store.users.get(call.intParam("user_id", -1));
        if (target == null) {
            return notFound("用户不存在");
        }
        if (target.id == me.id) {
            return fail("不能拉黑自己");
        }
        me.blacklist.add(target.id);
        me.following.remove(target.id);
        target.following.remove(me.id);
        return ok("已加入黑名单", null);
    }

    private JsonObject removeBlack(StandInServer.Call call) {
        if (!call.user.blacklist.remove(call.intParam("user_id", -1))) {
            return fail("该用户不在黑名单中");
        }
        return ok("已移出黑名单", null);
    }

    private JsonObject blackList(StandInServer.Call call) {
        List<Integer> ids = new ArrayList<>(call.user.blacklist);
        Collections.reverse(ids);
        List<JsonElement> rows = page(ids, call, 20).stream().map(id -> obj("black_user_id", id,
                "black", store.userBrief(store.users.get(id)))).collect(Collectors.toList());
        return ok(array(rows));
    }

    /** Reports a user, video or comment (type) by id (type_id) for a reason (tip_off_id 1-4). */
    private JsonObject tipOff(StandInServer.Call call) {
        String type = call.param("type");
        int id = call.intParam("type_id", -1);
        int reason = call.intParam("tip_off_id", -1);
        if (reason < 1 || reason > 4) {
            return fail("请选择举报原因");
        }
        boolean exists = "user".equals(type) ? store.users.containsKey(id)
                : "video".equals(type) ? store.videos.containsKey(id)
                : ("comment".equals(type) || "reply".equals(type)) && store.comments.containsKey(id);
        if (!exists) {
            return notFound("举报的内容不存在");
        }
        if ("user".equals(type) && id == call.user.id) {
            return fail("不能举报自己");
        }
        store.tipOffs.computeIfAbsent(type + ":" + id, k -> new ArrayList<>())
                .add(call.user.id + ":" + reason);
        return ok("举报成功，我们会尽快处理", null);
    }

    // ---- messages ----

    private long unread(Store.User user, String kind) {
        return user.notifications.stream().filter(n -> n.kind.equals(kind) && !n.read).count();
    }

    private List<JsonObject> noticesNewestFirst() {
        return store.notices.values().stream()
                .sorted(Comparator.comparingLong((JsonObject n) -> n.get("minutes_ago").getAsLong()))
                .collect(Collectors.toList());
    }

    /** Unread counts (as text) and the latest notice's title. */
    private JsonObject notificationInfo(StandInServer.Call call) {
        Store.User u = call.user;
        long notices = store.notices.keySet().stream().filter(id -> !u.readNotices.contains(id)).count();
        List<JsonObject> all = noticesNewestFirst();
        return ok(obj("un_read_comment_count", String.valueOf(unread(u, "comment")),
                "un_read_praise_count", String.valueOf(unread(u, "praise")),
                "un_read_follow_count", String.valueOf(unread(u, "follow")),
                "un_read_notice_count", String.valueOf(notices),
                "notice_title", all.isEmpty() ? "" : Store.str(all.get(0), "title")));
    }

    /** Marks one kind (comment, praise, follow, notice) read. */
    private JsonObject markRead(StandInServer.Call call) {
        String type = call.param("type");
        Store.User u = call.user;
        if ("notice".equals(type)) {
            u.readNotices.addAll(store.notices.keySet());
        } else if (type.matches("comment|praise|follow")) {
            u.notifications.stream().filter(n -> n.kind.equals(type)).forEach(n -> n.read = true);
        } else {
            return fail("未知的消息类型");
        }
        return ok(obj("type", type, "count", "0"));
    }

    private List<Store.Notification> newestFirst(Store.User u, String kind) {
        return u.notifications.stream().filter(n -> n.kind.equals(kind))
                .sorted(Comparator.comparingLong((Store.Notification n) -> n.time).reversed()
                        .thenComparing(n -> -n.id))
                .collect(Collectors.toList());
    }

    private JsonObject notifications(StandInServer.Call call, String kind) {
        List<JsonElement> rows = page(newestFirst(call.user, kind), call, 20).stream().map(store::notification)
                .collect(Collectors.toList());
        return ok(array(rows));
    }

    /** The people who followed me, newest first, in the fans list's shape. */
    private JsonObject newFans(StandInServer.Call call) {
        List<JsonElement> rows = page(newestFirst(call.user, "follow"), call, 20).stream()
                .filter(n -> store.users.containsKey(n.fromUserId))
                .map(n -> fanRow(store.users.get(n.fromUserId), call.user, n.time))
                .collect(Collectors.toList());
        return ok(array(rows));
    }

    private JsonObject noticeList(StandInServer.Call call) {
        List<JsonElement> rows = page(noticesNewestFirst(), call, 20).stream().map(n -> {
            int id = n.get("id").getAsInt();
            return obj("id", id, "title", Store.str(n, "title"),
                    "time", server.dateTime(server.now - n.get("minutes_ago").getAsLong() * 60000),
                    "description", Store.str(n, "description"), "description_img", Store.str(n, "description_img"),
                    "jump_status", n.get("jump_status").getAsInt(), "jump_info", call.absolute(Store.str(n, "jump_info")),
                    "url", call.absolute(Store.str(n, "url")), "reward_point", n.has("reward_point") ? n.get("reward_point").getAsInt() : 0,
                    "is_read", call.user != null && call.user.readNotices.contains(id));
        }).collect(Collectors.toList());
        return ok(array(rows));
    }

    /** The gold a notice pays for visiting its page: once per user. */
    private JsonObject noticeReward(StandInServer.Call call) {
        JsonObject notice = store.notices.get(call.intParam("noticeId", -1));
        if (notice == null) {
            return notFound("通知不存在");
        }
        int point = notice.has("reward_point") ? notice.get("reward_point").getAsInt() : 0;
        if (point <= 0) {
            return fail("该通知没有奖励");
        }
        int id = notice.get("id").getAsInt();
        if (!call.user.paidNotices.add(id)) {
            return fail("奖励已领取");
        }
        store.addGold(call.user, point);
        return ok("领取成功", obj("value", String.valueOf(point), "gold", call.user.gold));
    }
}
