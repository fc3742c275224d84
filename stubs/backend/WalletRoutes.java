// Stand-in for the app's backend (not to be had): gold and cash balances, the task centre, gold rewards
// and their doubling, the seven-day sign-in with its daily withdrawal, and withdrawals against the balance.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static backend.StandInServer.array;
import static backend.StandInServer.fail;
import static backend.StandInServer.notFound;
import static backend.StandInServer.obj;
import static backend.StandInServer.ok;

class WalletRoutes {

    /** Daily counter of videos watched (video/hotwatch/increase, video/reportVideoTag). */
    static final String WATCHED = "watched";
    /** Daily counter of reward adverts watched to the end (advert/action VideoEnd). */
    static final String AD_REWARDED = "ad_rewarded";
    /** Withdrawals of the seven-day sign-in carry this flag. */
    static final int SIGN_FLAG = 6;
    static final String DAY_WATCH_EVENT = "day_watch_video";

    private final StandInServer server;
    private final Store store;
    private final JsonObject wallet;
    private final JsonArray tasks;
    private final JsonArray signDays;

    WalletRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.wallet = server.seed.getAsJsonObject("wallet");
        this.tasks = server.seed.getAsJsonArray("tasks");
        this.signDays = server.seed.getAsJsonObject("sign").getAsJsonArray("days");
    }

    void register() {
        server.userRoute("welfare/taskCenter", this::taskCenter);
        server.userRoute("gift/reward", this::reward);
        server.userRoute("gift/superDouble", this::superDouble);
        server.userRoute("user/bubbleDoubleStatus", this::bubbleDoubleStatus);
        server.route("user/superDoubleCond", this::superDoubleCond);
        server.route("gift/rewardType", this::rewardType);
        server.userRoute("gift/update", this::giftEvent);
        server.userRoute("gift/guideupdate", call -> {
            call.user.guideSteps = Math.max(call.user.guideSteps, call.intParam("steps", 0));
            return ok(obj("steps", call.user.guideSteps));
        });
        server.route("gift/getguide", call -> {
            int steps = call.user == null ? 0 : call.user.guideSteps;
            return ok(obj("steps", steps, "finished", steps >= 19));
        });
        server.userRoute("gift/advert", this::advertWelfare);
        server.userRoute("activity/popup/getReward", this::popupReward);
        server.userRoute("activity/gfstatus", this::shareOutStatus);
        server.userRoute("switch/create", this::switchTask);
        server.route("advert/coral_action", this::coralAction);
        server.userRoute("sign/doSign", this::doSign);
        server.userRoute("sign/info", call -> ok(signInfo(call.user)));
        server.userRoute("sign/welfare", this::signWelfare);
        server.userRoute("withdraw/sign", this::withdrawSign);
        server.userRoute("withdraw/apply", this::withdraw);
    }

    private int setting(String key) {
        return wallet.get(key).getAsInt();
    }

    /** Credits gold and counts it into today's earnings. */
    private void credit(Store.User u, long gold) {
        store.addGold(u, gold);
        store.addDaily(u, "gold", (int) gold);
    }

    // ---- tasks ----

    private JsonObject task(int type) {
        for (JsonElement t : tasks) {
            if (t.getAsJsonObject().get("type").getAsInt() == type) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** How far a counted task is today (type 1: videos watched, 2: reward videos, 6: apps tried). */
    private int progress(Store.User u, JsonObject task) {
        switch (task.get("type").getAsInt()) {
            case 1:
                return store.daily(u, WATCHED);
            case 2:
                return store.daily(u, "video_task");
            case 6:
                return store.daily(u, "coral");
            default:
                return 0;
        }
    }

    /** 1 to do, 2 to claim, 3 may be doubled, 4 done. */
    private int status(Store.User u, JsonObject task) {
        int type = task.get("type").getAsInt();
        int need = num(task, "need");
        switch (type) {
            case 1:
                if (store.daily(u, "reward:" + DAY_WATCH_EVENT) > 0) {
                    return flag(task, "is_super") && store.daily(u, "double:" + DAY_WATCH_EVENT) == 0 ? 3 : 4;
                }
                return progress(u, task) >= need ? 2 : 1;
            case 2:
            case 6:
                return progress(u, task) >= need ? 4 : 1;
            case 8:
                return u.once.contains("switch:" + num(task, "switch_id")) ? 4 : 1;
            default:
                return 1;
        }
    }

    private static String buttonText(JsonObject task, int status) {
        switch (status) {
            case 2:
                return "领取";
            case 3:
                return "翻倍领取";
            case 4:
                return "已完成";
            default:
                return Store.str(task, "button_text");
        }
    }

    private JsonObject taskRow(StandInServer.Call call, JsonObject task) {
        Store.User u = call.user;
        int status = status(u, task);
        int need = num(task, "need");
        String desc = Store.str(task, "desc");
        if (need > 0) {
            desc += "（" + Math.min(need, progress(u, task)) + "/" + need + "）";
        }
        return obj("id", num(task, "id"), "type", num(task, "type"), "status", status,
                "is_super", flag(task, "is_super"), "title", Store.str(task, "title"), "desc", desc,
                "point", num(task, "point"), "button_text", buttonText(task, status),
                "icon", Store.str(task, "icon"), "icon_text", Store.str(task, "icon_text"),
                "url", Store.str(task, "url").isEmpty() ? "" : call.absolute(Store.str(task, "url")),
                "h5_title", Store.str(task, "h5_title"), "progress", Math.min(need, progress(u, task)), "need", need);
    }

    /** The task centre: balance, level and the tasks with today's state. */
    private JsonObject taskCenter(StandInServer.Call call) {
        Store.User u = call.user;
        List<JsonElement> top = new ArrayList<>();
        List<JsonElement> rest = new ArrayList<>();
        for (JsonElement t : tasks) {
            JsonObject task = t.getAsJsonObject();
            (flag(task, "top") ? top : rest).add(taskRow(call, task));
        }
        int level = (int) Math.min(10, 1 + u.goldEarned / setting("level_gold"));
        return ok(obj("title", "我的金币 " + u.gold, "desc", "今日已赚" + store.daily(u, "gold") + "金币",
                "balance", Store.yuan(u.cashCents), "gold", u.gold, "level", level,
                "task", array(rest), "top_task", array(top)));
    }

    // ---- gold rewards ----

    private JsonObject goldData(Store.User u, long value, boolean isSuper, boolean doubled) {
        return obj("value", String.valueOf(value), "isSuper", isSuper, "is_super", isSuper, "is_double", doubled,
                "gold", u.gold, "balance", Store.yuan(u.cashCents));
    }

    /**
     * Pays a reward: the daily-watch task's gold once it is claimable, or the reading bubble's
     * gold up to the daily limit. A reward may be doubled once by gift/superDouble.
     */
    private JsonObject reward(StandInServer.Call call) {
        Store.User u = call.user;
        String event = call.param("event").isEmpty() ? "home_bubble" : call.param("event");
        long value;
        boolean isSuper;
        if (DAY_WATCH_EVENT.equals(event)) {
            JsonObject task = task(1);
            int status = status(u, task);
            if (status != 2) {
                return fail(status == 1 ? "今日观看视频数量不足" : "今日奖励已领取");
            }
            value = num(task, "point");
            isSuper = flag(task, "is_super");
        } else {
            if (store.daily(u, "reward:" + event) >= setting("bubble_daily_limit")) {
                return fail("今日奖励已领完，明天再来");
            }
            value = server.seed.getAsJsonObject("reward_type").get("reward_gold").getAsLong();
            isSuper = server.seed.getAsJsonObject("config").getAsJsonObject("super_double").get("status")
                    .getAsBoolean();
        }
        store.bumpDaily(u, "reward:" + event);
        credit(u, value);
        if (DAY_WATCH_EVENT.equals(event)) {
            taskFinished(u);
        }
        u.doublable.put(server.today() + "|" + event, value);
        return ok("领取成功", goldData(u, value, isSuper, false));
    }

    /** Doubles today's last undoubled reward of the event, or pays a super-double mission once a day. */
    private JsonObject superDouble(StandInServer.Call call) {
        Store.User u = call.user;
        String event = call.param("event").isEmpty() ? "home_bubble" : call.param("event");
        Long value = u.doublable.remove(server.today() + "|" + event);
        if (value == null) {
            if (store.daily(u, "reward:" + event) > 0 || store.daily(u, "mission:" + event) > 0) {
                return fail("奖励已翻倍");
            }
            value = (long) setting("super_double_gold");
            store.bumpDaily(u, "mission:" + event);
        }
        store.bumpDaily(u, "double:" + event);
        credit(u, value);
        return ok("翻倍成功", goldData(u, value, false, true));
    }

    private JsonObject bubbleDoubleStatus(StandInServer.Call call) {
        Long value = call.user.doublable.get(server.today() + "|home_bubble");
        return ok(obj("status", value != null, "value", value == null ? "0" : String.valueOf(value),
                "times", store.daily(call.user, "double:home_bubble")));
    }

    /** Super double opens after need_num reward adverts watched to the end today. */
    private JsonObject superDoubleCond(StandInServer.Call call) {
        JsonObject cond = server.seed.getAsJsonObject("super_double_cond").deepCopy();
        if (call.user != null) {
            int watched = store.daily(call.user, AD_REWARDED);
            cond.addProperty("watch_num", watched);
            cond.addProperty("status", watched >= cond.get("need_num").getAsInt());
        }
        return ok(cond);
    }

    /** The reading bubble's reward, and how many are left today. */
    private JsonObject rewardType(StandInServer.Call call) {
        JsonObject type = server.seed.getAsJsonObject("reward_type").deepCopy();
        int limit = setting("bubble_daily_limit");
        int left = call.user == null ? limit : Math.max(0, limit - store.daily(call.user, "reward:home_bubble"));
        type.addProperty("remain", left);
        if (left == 0) {
            type.addProperty("status", false);
        }
        return ok(type);
    }

    /** An event of the gift flow; VIDEO_TASK finishes one reward video of the video task. */
    private JsonObject giftEvent(StandInServer.Call call) {
        Store.User u = call.user;
        String event = call.param("event");
        if (event.isEmpty()) {
            return fail("缺少事件");
        }
        if (event.equalsIgnoreCase("VIDEO_TASK") || event.equalsIgnoreCase("TASK")) {
            JsonObject task = task(2);
            if (status(u, task) == 4) {
                return fail("今日视频任务已完成");
            }
            store.bumpDaily(u, "video_task");
            credit(u, num(task, "point"));
            taskFinished(u);
            return ok("任务完成", obj("value", String.valueOf(num(task, "point")), "progress", progress(u, task),
                    "need", num(task, "need"), "gold", u.gold));
        }
        return ok(obj("event", event, "count", store.bumpDaily(u, "event:" + event)));
    }

    /** A gold gift once a day for the advert welfare. */
    private JsonObject advertWelfare(StandInServer.Call call) {
        if (store.daily(call.user, "advert_welfare") > 0) {
            return fail("今日福利已领取");
        }
        store.bumpDaily(call.user, "advert_welfare");
        credit(call.user, setting("advert_welfare_gold"));
        return ok("领取成功", obj("value", String.valueOf(setting("advert_welfare_gold")), "gold", call.user.gold,
                "remain", 0));
    }

    private JsonObject popupReward(StandInServer.Call call) {
        if (store.daily(call.user, "popup_reward") > 0) {
            return fail("今日奖励已领取");
        }
        store.bumpDaily(call.user, "popup_reward");
        credit(call.user, setting("popup_reward_gold"));
        return ok("领取成功", obj("value", String.valueOf(setting("popup_reward_gold")), "gold", call.user.gold));
    }

    /** The share-out pool: who signed in today joins it. */
    private JsonObject shareOutStatus(StandInServer.Call call) {
        LocalDate today = server.today();
        long joined = store.users.values().stream().filter(u -> u.signDates.contains(today)).count();
        return ok(obj("type", call.param("type"), "status", call.user.signDates.contains(today),
                "join_num", joined, "pool", Store.yuan(setting("share_out_pool_cents"))));
    }

    /** A switch turned on (1 = notifications): finishes its task once and pays its gold. */
    private JsonObject switchTask(StandInServer.Call call) {
        int id = call.intParam("switch_id", -1);
        JsonObject task = null;
        for (JsonElement t : tasks) {
            if (num(t.getAsJsonObject(), "switch_id") == id) {
                task = t.getAsJsonObject();
            }
        }
        if (task == null) {
            return notFound("开关不存在");
        }
        if (!call.user.once.add("switch:" + id)) {
            return ok("已开启", obj("switch_id", id, "value", "0"));
        }
        credit(call.user, num(task, "point"));
        taskFinished(call.user);
        return ok("开启成功", obj("switch_id", id, "value", String.valueOf(num(task, "point"))));
    }

    /** A step of an app-download task; a finished try-out (active/open) pays the task's gold. */
    private JsonObject coralAction(StandInServer.Call call) {
        store.report("advert/coral_action");
        JsonObject task = task(6);
        int need = num(task, "need");
        Store.User u = call.user;
        String event = call.param("type");
        long value = 0;
        if (u != null && event.matches("active|open|finish") && !call.param("package_name").isEmpty()
                && store.daily(u, "coral:" + call.param("package_name")) == 0 && progress(u, task) < need) {
            store.bumpDaily(u, "coral:" + call.param("package_name"));
            store.bumpDaily(u, "coral");
            value = num(task, "point");
            credit(u, value);
            taskFinished(u);
        }
        int remain = u == null ? need : Math.max(0, need - progress(u, task));
        return ok(obj("value", String.valueOf(value), "remain", remain, "gold", u == null ? 0 : u.gold));
    }

    // ---- seven-day sign-in ----

    private JsonObject signDay(int day) {
        return signDays.get(day - 1).getAsJsonObject();
    }

    private boolean signedToday(Store.User u) {
        return u.signDates.contains(server.today());
    }

    /** Whether the last sign-in keeps the cycle going (today or yesterday, not yet day 7 yesterday). */
    private boolean cycleAlive(Store.User u) {
        if (u.signDates.isEmpty()) {
            return false;
        }
        LocalDate last = u.signDates.get(u.signDates.size() - 1);
        LocalDate today = server.today();
        return last.equals(today) || (last.equals(today.minusDays(1)) && u.signDay < 7);
    }

    /** Today's day of the cycle: signed today → that day; else the day a sign-in would be. */
    private int currentDay(Store.User u) {
        if (signedToday(u)) {
            return u.signDay;
        }
        return cycleAlive(u) ? u.signDay + 1 : 1;
    }

    /** Days of the current cycle signed so far. */
    private int signedDays(Store.User u) {
        return cycleAlive(u) ? u.signDay : 0;
    }

    private boolean withdrawnInCycle(Store.User u, int day) {
        if (!cycleAlive(u)) {
            return false;
        }
        return u.withdrawals.stream().anyMatch(w -> w.flag == SIGN_FLAG && w.signDay == day
                && !w.date.isBefore(u.cycleStart));
    }

    /** Signs in for today: once a day; pays the day's gold and puts the day's cash in the balance. */
    private JsonObject doSign(StandInServer.Call call) {
        Store.User u = call.user;
        if (signedToday(u)) {
            return fail("今天已经签到过了，明天再来");
        }
        int day = currentDay(u);
        int asked = call.intParam("sign_id", 0);
        if (asked != 0 && asked != day) {
            return fail("今天是第" + day + "天的签到");
        }
        signIn(u, day);
        JsonObject reward = signDay(day);
        long gold = reward.get("gold").getAsLong();
        long cash = Store.cents(Store.str(reward, "cash"));
        return ok("签到成功", obj("day", day, "gold", String.valueOf(gold), "cash", Store.yuan(cash), "is_sign", true,
                "continuous_days", day, "total_gold", u.gold, "balance", Store.yuan(u.cashCents)));
    }

    /** Signs the day in: pays the day's gold and puts the day's cash in the balance. */
    private void signIn(Store.User u, int day) {
        if (day == 1) {
            u.cycleStart = server.today();
        }
        u.signDay = day;
        u.signDates.add(server.today());
        credit(u, signDay(day).get("gold").getAsLong());
        u.cashCents += Store.cents(Store.str(signDay(day), "cash"));
    }

    /** A wallet task finished today counts as today's sign-in. */
    private void taskFinished(Store.User u) {
        if (!signedToday(u)) {
            signIn(u, currentDay(u));
        }
    }

    private JsonObject signInfo(Store.User u) {
        int signed = signedDays(u);
        int today = currentDay(u);
        List<JsonElement> list = new ArrayList<>();
        for (int day = 1; day <= signDays.size(); day++) {
            JsonObject d = signDay(day);
            list.add(obj("id", day, "day", day, "title", "第" + day + "天", "gold", d.get("gold").getAsString(),
                    "cash", Store.str(d, "cash"), "status", day <= signed ? 1 : 0, "is_today", day == today));
        }
        return obj("is_sign", signedToday(u), "continuous_days", signed, "today", today, "list", array(list));
    }

    private JsonObject signWelfare(StandInServer.Call call) {
        JsonObject info = signInfo(call.user);
        info.addProperty("gold", call.user.gold);
        info.addProperty("balance", Store.yuan(call.user.cashCents));
        info.add("cash_list", cashList(call.user));
        return ok(info);
    }

    private JsonArray cashList(Store.User u) {
        List<JsonElement> cash = new ArrayList<>();
        for (int day = 1; day <= signDays.size(); day++) {
            cash.add(obj("day", day, "value", Store.str(signDay(day), "cash"), "status", withdrawnInCycle(u, day)));
        }
        return array(cash);
    }

    /**
     * Sign status: 1 sign in first, 2 watch a reward video first (the day's mode "video"), 3 do a
     * super double first (mode "super"), 4 withdraw now, 5 withdrawn today.
     */
    private int signStatus(Store.User u) {
        if (!signedToday(u)) {
            return 1;
        }
        if (withdrawnInCycle(u, u.signDay)) {
            return 5;
        }
        String mode = Store.str(signDay(u.signDay), "mode");
        if ("video".equals(mode) && store.daily(u, AD_REWARDED) == 0) {
            return 2;
        }
        if ("super".equals(mode) && !doubledToday(u)) {
            return 3;
        }
        return 4;
    }

    /** Whether any reward was doubled (or a super-double mission paid) today. */
    private boolean doubledToday(Store.User u) {
        String prefix = server.today() + "|double:";
        return u.daily.keySet().stream().anyMatch(k -> k.startsWith(prefix));
    }

    /** The seven-day cash list and today's withdrawal task. */
    private JsonObject withdrawSign(StandInServer.Call call) {
        Store.User u = call.user;
        int status = signStatus(u);
        int day = currentDay(u);
        String[] buttons = {"", "去签到", "看视频提现", "超级翻倍提现", "立即提现", "明天再来"};
        String[] descs = {"", "签到后即可提现", "看完一个视频即可提现", "完成翻倍任务即可提现", "今日可提现", "今日已提现，明天继续"};
        JsonObject task = obj("title", "第" + day + "天签到提现", "desc", descs[status], "button_text", buttons[status],
                "status", status, "value", Double.parseDouble(Store.str(signDay(day), "cash")),
                "rate", signedDays(u) + "/" + signDays.size(), "flag", SIGN_FLAG, "is_finish", status == 5,
                "task_type", Store.str(signDay(day), "mode"), "count", signedDays(u));
        return ok(obj("cash_list", cashList(u), "task", task, "balance", Store.yuan(u.cashCents)));
    }

    /**
     * A withdrawal of amount cents to the bound WeChat, checked against the cash balance. Flag 6 is
     * the sign-in withdrawal: today's cash value, once a day, after signing in.
     */
    private JsonObject withdraw(StandInServer.Call call) {
        Store.User u = call.user;
        long amount = call.intParam("amount", -1);
        int flag = call.intParam("flag", 0);
        if (amount <= 0) {
            return withdrawFail("提现金额不正确");
        }
        if (!u.bound("wechat")) {
            return withdrawFail("请先绑定微信");
        }
        int day = 0;
        if (flag == SIGN_FLAG) {
            if (!signedToday(u)) {
                return withdrawFail("请先完成今日签到");
            }
            day = u.signDay;
            if (withdrawnInCycle(u, day)) {
                return withdrawFail("TIPS:今日已提现，明天再来");
            }
            int status = signStatus(u);
            if (status == 2) {
                return withdrawFail("请先看完一个视频");
            }
            long expected = Store.cents(Store.str(signDay(day), "cash"));
            if (amount != expected) {
                return withdrawFail("今日可提现" + Store.yuan(expected) + "元");
            }
        }
        if (amount > u.cashCents) {
            return withdrawFail("TIPS:余额不足，当前余额" + Store.yuan(u.cashCents) + "元");
        }
        u.cashCents -= amount;
        u.withdrawals.add(new Store.Withdrawal(store.nextWithdrawalId++, amount, flag, server.today(), day));
        String text = "提现成功，" + Store.yuan(amount) + "元将转入微信（" + u.nick("wechat") + "）";
        return ok(text, new JsonPrimitive(text));
    }

    /** A refused withdrawal: the reason is in message and in data (the app shows data). */
    private static JsonObject withdrawFail(String reason) {
        return StandInServer.answer(StandInServer.BAD, false, reason.replace("TIPS:", ""),
                new JsonPrimitive(reason));
    }
}
