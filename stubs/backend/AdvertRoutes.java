// Stand-in for the app's backend (not to be had): settings, advert plans and their play/click/reward flow,
// reports the app sends, popups and banners, media files, downloads and the H5 pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.StandInServer.array;
import static backend.StandInServer.fail;
import static backend.StandInServer.notFound;
import static backend.StandInServer.obj;
import static backend.StandInServer.ok;

class AdvertRoutes {

    private final StandInServer server;
    private final Store store;
    private final JsonArray plans;

    AdvertRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.plans = server.seed.getAsJsonArray("advert_plans");
    }

    void register() {
        server.route("setting/init", call -> ok(server.seed.getAsJsonObject("config")));
        server.route("setting/domain", call -> ok(obj("api", call.base, "h5", call.base, "cdn", call.base + "cdn/")));
        server.route("advert/sourceData", call -> ok(server.seed.getAsJsonObject("advert")));
        server.route("advert/getPlanById", this::planById);
        server.route("advert/action", this::action);
        server.route("advert/open", call -> planAnswer(call, firstPlan("open")));
        server.route("advert/reward", call -> planAnswer(call, firstPlan("reward")));
        server.route("advert/info", this::advertInfo);
        server.route("advert/record", this::record);
        server.route("advert/did_status", call -> ok(obj("status", true, "reported",
                store.reports.getOrDefault("channel/data", 0))));
        server.route("advert/get_record_num", this::recordNum);
        for (String report : new String[]{"advert/action_third_ask", "advert/action_third", "advert/action_more",
                "track", "channel/data", "auto_submit"}) {
            server.route(report, call -> {
                store.report(report);
                return ok(obj("count", store.reports.get(report)));
            });
        }
        server.route("popup/list", this::popups);
        server.route("personal/banner", this::banners);
        server.filePrefix("media/", this::media);
        server.filePrefix("download/", this::download);
        JsonObject pages = server.seed.getAsJsonObject("pages");
        for (Map.Entry<String, JsonElement> page : pages.entrySet()) {
            server.fileRoute(page.getKey(), call -> page(call, page.getKey(), page.getValue().getAsJsonObject()));
        }
        server.fileRoute("", call -> page(call, "", pages.getAsJsonObject("index")));
    }

    // ---- advert plans ----

    private JsonObject plan(int id) {
        for (JsonElement p : plans) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject firstPlan(String position) {
        for (JsonElement p : plans) {
            if (position.equals(Store.str(p.getAsJsonObject(), "position"))) {
                return p.getAsJsonObject();
            }
        }
        return plans.get(0).getAsJsonObject();
    }

    /** A new view of a plan: a fresh uuid that advert/action events refer to. */
    private Store.AdvertView newView(StandInServer.Call call, JsonObject plan) {
        String uuid = UUID.randomUUID().toString();
        Store.AdvertView view = new Store.AdvertView(uuid, plan.get("id").getAsInt(),
                call.user == null ? null : call.user.id);
        store.advertViews.put(uuid, view);
        return view;
    }

    private JsonObject item(StandInServer.Call call, JsonObject plan, String uuid) {
        return obj("plan_id", plan.get("id").getAsInt(), "uuid", uuid, "title", Store.str(plan, "title"),
                "img", Store.str(plan, "img"), "origin_url", call.absolute(Store.str(plan, "origin_url")),
                "click_url", call.absolute(Store.str(plan, "click_url")), "click_type", Store.str(plan, "click_type"),
                "package_name", Store.str(plan, "package_name"),
                "seconds", plan.get("seconds").getAsInt());
    }

    /** A plan to play: {uuid, items:[{plan_id, origin_url, click_url, click_type, ...}]}. */
    private JsonObject planById(StandInServer.Call call) {
        int id;
        try {
            id = Integer.parseInt(call.param("id"));
        } catch (NumberFormatException e) {
            return notFound("广告计划不存在");
        }
        JsonObject plan = plan(id);
        if (plan == null) {
            return notFound("广告计划不存在");
        }
        Store.AdvertView view = newView(call, plan);
        List<JsonElement> items = new ArrayList<>();
        items.add(item(call, plan, view.uuid));
        return ok(obj("uuid", view.uuid, "plan_id", id, "items", array(items)));
    }

    private JsonObject planAnswer(StandInServer.Call call, JsonObject plan) {
        return ok(item(call, plan, newView(call, plan).uuid));
    }

    /**
     * An event of a plan view: VideoStart, VideoClick, VideoEnd. VideoEnd's status is true only once
     * per uuid, after its VideoStart (that is the reward).
     */
    private JsonObject action(StandInServer.Call call) {
        Store.AdvertView view = store.advertViews.get(call.param("uuid"));
        if (view == null) {
            return fail("广告请求不存在");
        }
        if (!call.param("plan_id").equals(Integer.toString(view.planId))) {
            return fail("广告计划不匹配");
        }
        switch (call.param("event")) {
            case "VideoStart":
                view.started = true;
                return ok(obj("uuid", view.uuid, "event", "VideoStart"));
            case "VideoClick":
                if (!view.started) {
                    return fail("广告未开始播放");
                }
                view.clicked = true;
                return ok(obj("uuid", view.uuid, "event", "VideoClick"));
            case "VideoEnd":
                if (!view.started) {
                    return fail("广告未开始播放");
                }
                if (view.rewarded) {
                    return fail("奖励已发放");
                }
                view.rewarded = true;
                Store.User viewer = view.userId != null ? store.users.get(view.userId) : call.user;
                if (viewer != null) {
                    store.bumpDaily(viewer, WalletRoutes.AD_REWARDED);
                }
                return ok("奖励已发放", obj("uuid", view.uuid, "event", "VideoEnd"));
            default:
                return fail("未知的广告事件");
        }
    }

    /** Up to size plans for an advert island, each with its own uuid. */
    private JsonObject advertInfo(StandInServer.Call call) {
        int size = Math.max(1, call.intParam("size", 1));
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement p : plans) {
            if (items.size() < size) {
                items.add(item(call, p.getAsJsonObject(), newView(call, p.getAsJsonObject()).uuid));
            }
        }
        return ok(array(items));
    }

    /** A shown advert (video_id = its plan id) is counted. */
    private JsonObject record(StandInServer.Call call) {
        JsonObject plan = plan(call.intParam("video_id", -1));
        if (plan == null) {
            return notFound("广告计划不存在");
        }
        store.report("advert/record:" + plan.get("id").getAsInt());
        return ok(obj("video_id", plan.get("id").getAsInt(),
                "count", store.reports.get("advert/record:" + plan.get("id").getAsInt())));
    }

    /** Counts an opening of a game from a notice or popup. */
    private JsonObject recordNum(StandInServer.Call call) {
        String source = !call.param("notice_id").isEmpty() ? "notice:" + call.param("notice_id")
                : "popup:" + call.param("popup_id");
        String key = "advert/get_record_num:" + call.param("game_type") + ":" + source;
        store.report(key);
        return ok(obj("num", store.reports.get(key)));
    }

    // ---- popups and banners ----

    private JsonObject popups(StandInServer.Call call) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement p : server.seed.getAsJsonArray("popups")) {
            JsonObject popup = p.getAsJsonObject().deepCopy();
            popup.addProperty("link", call.absolute(Store.str(popup, "link")));
            list.add(popup);
        }
        return ok(obj("list", array(list)));
    }

    private JsonObject banners(StandInServer.Call call) {
        String type = call.param("type");
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement b : server.seed.getAsJsonArray("banners")) {
            JsonObject banner = b.getAsJsonObject();
            if (type.isEmpty() || type.equals(Store.str(banner, "type"))) {
                list.add(obj("banner_url", Store.str(banner, "banner_url"),
                        "jump_link", call.absolute(Store.str(banner, "jump_link")),
                        "banner_name", Store.str(banner, "banner_name")));
            }
        }
        return ok(array(list));
    }

    // ---- files ----

    private StandInServer.FileAnswer media(StandInServer.Call call) {
        byte[] bytes = Media.media(call.path);
        if (bytes == null) {
            return StandInServer.FileAnswer.notFound(call.path);
        }
        return new StandInServer.FileAnswer(200, Media.typeOf(call.path), bytes);
    }

    private StandInServer.FileAnswer download(StandInServer.Call call) {
        String name = call.path.substring("download/".length());
        for (JsonElement p : plans) {
            String url = Store.str(p.getAsJsonObject(), "click_url");
            if (url.equals(call.path)) {
                return new StandInServer.FileAnswer(200, Media.typeOf(name),
                        Media.download(name, Store.str(p.getAsJsonObject(), "title")));
            }
        }
        return StandInServer.FileAnswer.notFound(call.path);
    }

    // ---- H5 pages ----

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small page: its title, paragraphs and links (relative to this server). */
    private StandInServer.FileAnswer page(StandInServer.Call call, String path, JsonObject page) {
        StringBuilder body = new StringBuilder();
        String title = Store.str(page, "title");
        if ("invite_help".equals(path)) {
            Store.User inviter = store.users.values().stream()
                    .filter(u -> u.inviteCode.equals(call.param("shareInviteCode"))).findFirst().orElse(null);
            body.append(inviter == null ? "<p>邀请码无效。</p>"
                    : "<p>好友 <b>" + escape(inviter.name) + "</b> 邀请你一起看视频赚金币，邀请码 "
                    + escape(inviter.inviteCode) + "。</p>");
        }
        if ("customize".equals(path) && page.has("sections")) {
            JsonObject section = page.getAsJsonObject("sections").getAsJsonObject(call.param("id"));
            if (section == null) {
                return StandInServer.FileAnswer.notFound(path + "?id=" + call.param("id"));
            }
            title = Store.str(section, "title");
            page = section;
        }
        if ("share".equals(path)) {
            Store.Video video = store.videos.get(call.intParam("video_id", -1));
            if (video == null) {
                return StandInServer.FileAnswer.notFound(path);
            }
            body.append("<p>").append(escape(video.description)).append("</p><video controls src=\"")
                    .append(escape(call.absolute(video.mediaUrl))).append("\" poster=\"")
                    .append(escape(call.absolute(video.cover))).append("\"></video>");
        }
        if (page.has("paragraphs")) {
            for (JsonElement p : page.getAsJsonArray("paragraphs")) {
                body.append("<p>").append(escape(p.getAsString())).append("</p>\n");
            }
        }
        if (page.has("links")) {
            body.append("<ul>\n");
            for (JsonElement l : page.getAsJsonArray("links")) {
                JsonObject link = l.getAsJsonObject();
                body.append("<li><a href=\"").append(escape(call.absolute(Store.str(link, "href")))).append("\">")
                        .append(escape(Store.str(link, "text"))).append("</a></li>\n");
            }
            body.append("</ul>\n");
        }
        if (page.has("buttons")) { // asks of the app's bridge (window.android); its answers show below them
            for (JsonElement b : page.getAsJsonArray("buttons")) {
                body.append("<p><button onclick=\"android.").append(escape(Store.str(b.getAsJsonObject(), "call")))
                        .append("\">").append(escape(Store.str(b.getAsJsonObject(), "text"))).append("</button></p>\n");
            }
            body.append("<p id=\"answer\"></p>\n<script>\nfunction show(t) { document.getElementById('answer').textContent = t; }\n"
                    + "function handleAction(type) { show('打开：' + type); }\n"
                    + "function videoResult(r) { show(r === 'true' ? '视频已看完' : '视频未看完'); }\n"
                    + "function bannerResult(r) { show(r === 'true' ? '' : '暂无广告'); }\n"
                    + "function shareResult(p, r) { show(r === 'true' ? '分享成功' : '分享失败'); }\n"
                    + "window.addEventListener('PopupActionEvent', function (e) { show(e.detail.join(' ')); });\n"
                    + "</script>\n");
        }
        return StandInServer.FileAnswer.html("<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title></head>\n<body>\n<h1>" + escape(title) + "</h1>\n"
                + body + "</body></html>\n");
    }
}
