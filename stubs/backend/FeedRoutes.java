// Stand-in for the app's backend (not to be had): the video feed, hot list, likes, comments and replies,
// search, users' video lists and publishing (upload auth, video/store).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import static backend.StandInServer.array;
import static backend.StandInServer.fail;
import static backend.StandInServer.notFound;
import static backend.StandInServer.obj;
import static backend.StandInServer.ok;
import static backend.StandInServer.page;

class FeedRoutes {

    static final int MAX_COMMENT = 200;
    /** A comment with this many praises or more is shown among the hot ones on page 1. */
    static final int HOT_COMMENT_PRAISES = 5;
    private final StandInServer server;
    private final Store store;

    FeedRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("home", call -> videoList(call, feed(call.user), 10));
        server.route("video/info", this::videoInfo);
        server.route("home/getHotVideo", call -> videoList(call, hot(call.user), 10));
        server.route("hotvideo/videolist", call -> videoList(call, hot(call.user), 10));
        server.userRoute("user/video/follow/list", call -> videoList(call, followed(call.user), 10));
        server.route("user/video/list", this::userVideos);
        server.route("user/video/like/list", this::userLikes);
        server.route("video/search", this::searchVideos);
        server.route("video/search ", this::searchVideos); // the path as one ApiService revision spelled it
        server.route("user/search", this::searchUsers);
        server.userRoute("video/toggle/like", this::toggleVideoLike);
        server.route("video/forward/increase", this::forward);
        server.route("video/hotwatch/increase", call -> watched(call, "video_star", "video_end"));
        server.route("video/reportVideoTag", call -> watched(call, "start_timestamp", "end_timestamp"));
        server.route("comment/list", this::commentList);
        server.route("reply/list", this::replyList);
        server.userRoute("comment/store", this::storeComment);
        server.userRoute("reply/store", this::storeReply);
        server.userRoute("comment/toggle/like", call -> toggleCommentLike(call, false));
        server.userRoute("reply/toggle/like", call -> toggleCommentLike(call, true));
        server.userRoute("comment/delete", call -> delete(call, false));
        server.userRoute("reply/delete", call -> delete(call, true));
        server.userRoute("video/getUploadAuth", this::uploadAuth);
        server.userRoute("video/assume/role", call -> ok(credentials()));
        server.userRoute("video/store", this::storeVideo);
    }

    // ---- lists ----

    /** All videos, newest first, without authors the viewer blacklisted. */
    private List<Store.Video> feed(Store.User viewer) {
        return store.videos.values().stream().filter(v -> !Store.hidden(viewer, v.userId))
                .sorted(Comparator.comparingLong((Store.Video v) -> v.createdAt).reversed()
                        .thenComparing(v -> -v.id))
                .collect(Collectors.toList());
    }

    /** The hot videos, most played first. */
    private List<Store.Video> hot(Store.User viewer) {
        return store.videos.values().stream().filter(v -> v.hot && !Store.hidden(viewer, v.userId))
                .sorted(Comparator.comparingInt((Store.Video v) -> v.playCount).reversed())
                .collect(Collectors.toList());
    }

    /** Videos of the users I follow, newest first. */
    private List<Store.Video> followed(Store.User viewer) {
        return feed(viewer).stream().filter(v -> viewer.following.containsKey(v.userId)).collect(Collectors.toList());
    }

    private JsonObject videoList(StandInServer.Call call, List<Store.Video> all, int defaultLimit) {
        List<JsonElement> rows = page(all, call, defaultLimit).stream().map(v -> store.video(v, call.user))
                .collect(Collectors.toList());
        return ok(array(rows));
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

    private JsonObject userVideos(StandInServer.Call call) {
        Store.User user = userOf(call);
        if (user == null) {
            return noUser(call);
        }
        return videoList(call, store.videosOf(user.id), 20);
    }

    /** The videos a user liked, last liked first: {id, likable: video, video: video}. */
    private JsonObject userLikes(StandInServer.Call call) {
        Store.User user = userOf(call);
        if (user == null) {
            return noUser(call);
        }
        List<Integer> ids = new ArrayList<>(user.likedVideos.keySet());
        ids.sort(Comparator.comparingLong((Integer id) -> user.likedVideos.get(id)).reversed());
        List<JsonElement> rows = new ArrayList<>();
        for (Integer id : page(ids, call, 20)) {
            Store.Video v = store.videos.get(id);
            if (v != null) {
                JsonObject video = store.video(v, call.user);
                rows.add(obj("id", v.id, "user_id", user.id, "likable_id", v.id, "likable", video, "video", video));
            }
        }
        return ok(array(rows));
    }

    private JsonObject videoInfo(StandInServer.Call call) {
        Store.Video v = store.videos.get(call.intParam("id", -1));
        if (v == null) {
            return notFound("视频不存在或已删除");
        }
        return ok(store.video(v, call.user));
    }

    // ---- search ----

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    private static int matches(List<String> words, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        return (int) words.stream().filter(lower::contains).count();
    }

    /** Videos whose title, description or author's name hold the words; most matches first. */
    private JsonObject searchVideos(StandInServer.Call call) {
        List<String> words = words(call.param("name"));
        List<Store.Video> found = feed(call.user).stream()
                .filter(v -> !words.isEmpty() && matches(words, text(v)) > 0)
                .sorted(Comparator.comparingInt((Store.Video v) -> matches(words, text(v))).reversed())
                .collect(Collectors.toList());
        return videoList(call, found, 20);
    }

    private String text(Store.Video v) {
        return v.title + " " + v.description + " " + store.users.get(v.userId).name;
    }

    /** Users whose name holds the words. */
    private JsonObject searchUsers(StandInServer.Call call) {
        List<String> words = words(call.param("name"));
        List<Store.User> found = store.users.values().stream()
                .filter(u -> !words.isEmpty() && matches(words, u.name) > 0 && !Store.hidden(call.user, u.id))
                .sorted(Comparator.comparingInt((Store.User u) -> matches(words, u.name)).reversed())
                .collect(Collectors.toList());
        return ok(array(page(found, call, 20).stream().map(u -> store.userEntity(u, call.user))
                .collect(Collectors.toList())));
    }

    // ---- likes, shares, plays ----

    /** Likes or unlikes a video; the owner gets a praise notification for a like. */
    private JsonObject toggleVideoLike(StandInServer.Call call) {
        Store.Video v = store.videos.get(call.intParam("id", -1));
        if (v == null) {
            return notFound("视频不存在或已删除");
        }
        Store.User me = call.user;
        Store.User owner = store.users.get(v.userId);
        boolean liked;
        if (me.likedVideos.containsKey(v.id)) {
            me.likedVideos.remove(v.id);
            v.praiseCount = Math.max(0, v.praiseCount - 1);
            store.removeNotification(owner, "praise", me.id, v.id);
            liked = false;
        } else {
            me.likedVideos.put(v.id, server.now);
            v.praiseCount++;
            store.addNotification(owner, "praise", "praise", me.id, v.id, v.id, "赞了你的作品", server.now);
            liked = true;
        }
        return ok(liked ? "点赞成功" : "已取消点赞", obj("id", v.id, "is_praise_user", liked,
                "praise_count", v.praiseCount));
    }

    private JsonObject forward(StandInServer.Call call) {
        Store.Video v = store.videos.get(call.intParam("video_id", -1));
        if (v == null) {
            return notFound("视频不存在或已删除");
        }
        v.forwardCount++;
        return ok(obj("video_id", v.id, "forward_count", v.forwardCount));
    }

    /** A play of a video: counts the play and its length, and the viewer's daily watching. */
    private JsonObject watched(StandInServer.Call call, String startKey, String endKey) {
        Store.Video v = store.videos.get(call.intParam("video_id", -1));
        if (v == null) {
            return notFound("视频不存在或已删除");
        }
        long start;
        long end;
        try {
            start = Long.parseLong(call.param(startKey));
            end = Long.parseLong(call.param(endKey));
        } catch (NumberFormatException e) {
            return fail("播放时间不正确");
        }
        if (end < start) {
            return fail("播放时间不正确");
        }
        v.playCount++;
        v.watchMillis += end - start;
        int today = 0;
        if (call.user != null) {
            today = store.bumpDaily(call.user, WalletRoutes.WATCHED);
        }
        return ok(obj("video_id", v.id, "play_count", v.playCount, "today_watched", today));
    }

    // ---- comments ----

    /**
     * A video's comments: page 1 carries the author's latest own comment as top_comment and the
     * most praised ones as hots_comment (meta.meta); data holds the rest, newest first.
     */
    private JsonObject commentList(StandInServer.Call call) {
        Store.Video v = store.videos.get(call.intParam("video_id", -1));
        if (v == null) {
            return notFound("视频不存在或已删除");
        }
        List<Store.Comment> all = store.topComments(v.id).stream().filter(c -> !Store.hidden(call.user, c.userId))
                .collect(Collectors.toList());
        Store.Comment top = all.stream().filter(c -> c.userId == v.userId).findFirst().orElse(null);
        List<Store.Comment> hots = all.stream().filter(c -> c != top && c.praiseCount >= HOT_COMMENT_PRAISES)
                .sorted(Comparator.comparingInt((Store.Comment c) -> c.praiseCount).reversed()).limit(2)
                .collect(Collectors.toList());
        List<Store.Comment> rest = all.stream().filter(c -> c != top && !hots.contains(c)).collect(Collectors.toList());
        List<JsonElement> rows = page(rest, call, 20).stream().map(c -> store.comment(c, call.user))
                .collect(Collectors.toList());
        JsonObject body = ok(array(rows));
        boolean first = call.intParam("page", 1) <= 1;
        JsonArray hotRows = array(first ? hots.stream().map(c -> store.comment(c, call.user))
                .collect(Collectors.toList()) : new ArrayList<>());
        body.add("meta", obj("meta", obj("top_comment", first && top != null ? store.comment(top, call.user) : null,
                "hots_comment", hotRows), "total", v.commentCount));
        return body;
    }

    /** A comment's replies, oldest first. */
    private JsonObject replyList(StandInServer.Call call) {
        Store.Comment c = store.comments.get(call.intParam("comment_id", -1));
        if (c == null || c.parentId != 0) {
            return notFound("评论不存在或已删除");
        }
        List<JsonElement> rows = page(store.replies(c.id), call, 10).stream()
                .filter(r -> !Store.hidden(call.user, r.userId)).map(r -> store.comment(r, call.user))
                .collect(Collectors.toList());
        return ok(array(rows));
    }

    private static String checkContent(String content) {
        if (content.isEmpty()) {
            return "评论内容不能为空";
        }
        if (content.length() > MAX_COMMENT) {
            return "评论不能超过" + MAX_COMMENT + "个字";
        }
        return null;
    }

    private JsonObject storeComment(StandInServer.Call call) {
        Store.Video v = store.videos.get(call.intParam("video_id", -1));
        if (v == null) {
            return notFound("视频不存在或已删除");
        }
        String problem = checkContent(call.param("content"));
        if (problem != null) {
            return fail(problem);
        }
        if (store.users.get(v.userId).blacklist.contains(call.user.id)) {
            return fail("作者已设置不能评论");
        }
        Store.Comment c = store.addComment(v.id, call.user.id, 0, 0, call.param("content"), server.now);
        return ok("评论成功", obj("comment", store.comment(c, call.user), "comment_count", v.commentCount));
    }

    /** A reply to a comment (a reply's id stands for its comment), addressed to to_user_id. */
    private JsonObject storeReply(StandInServer.Call call) {
        Store.Comment target = store.comments.get(call.intParam("comment_id", -1));
        if (target == null) {
            return notFound("评论不存在或已删除");
        }
        Store.Comment parent = target.parentId == 0 ? target : store.comments.get(target.parentId);
        String problem = checkContent(call.param("content"));
        if (problem != null) {
            return fail(problem);
        }
        int toUser = call.intParam("to_user_id", target.userId);
        if (!store.users.containsKey(toUser)) {
            return notFound("回复的用户不存在");
        }
        Store.Comment reply = store.addComment(parent.videoId, call.user.id, parent.id, toUser,
                call.param("content"), server.now);
        return ok("回复成功", obj("comment", store.comment(parent, call.user), "reply", store.comment(reply, call.user)));
    }

    private JsonObject toggleCommentLike(StandInServer.Call call, boolean reply) {
        Store.Comment c = store.comments.get(call.intParam("id", -1));
        if (c == null || (c.parentId != 0) != reply) {
            return notFound(reply ? "回复不存在或已删除" : "评论不存在或已删除");
        }
        boolean liked = !c.praisedBy.contains(call.user.id);
        if (liked) {
            c.praisedBy.add(call.user.id);
            call.user.likedComments.add(c.id);
            c.praiseCount++;
        } else {
            c.praisedBy.remove(call.user.id);
            call.user.likedComments.remove(c.id);
            c.praiseCount = Math.max(0, c.praiseCount - 1);
        }
        return ok(obj("id", Integer.toString(c.id), "is_praise_user", liked, "praise_count", c.praiseCount));
    }

    /** Deletes one's own comment or reply (a video's owner may delete any on the video). */
    private JsonObject delete(StandInServer.Call call, boolean reply) {
        Store.Comment c = store.comments.get(call.intParam("id", -1));
        if (c == null || (c.parentId != 0) != reply) {
            return notFound(reply ? "回复不存在或已删除" : "评论不存在或已删除");
        }
        Store.Video v = store.videos.get(c.videoId);
        if (c.userId != call.user.id && v.userId != call.user.id) {
            return StandInServer.answer(403, false, "只能删除自己的评论", null);
        }
        store.removeComment(c);
        // data is the deleted row's id: the app reads it as a string
        return ok("删除成功", new com.google.gson.JsonPrimitive(Integer.toString(c.id)));
    }

    // ---- publishing ----

    /** A slot for one video upload: its id and the upload's address and credentials. */
    private JsonObject uploadAuth(StandInServer.Call call) {
        String fileName = call.param("filename");
        if (fileName.isEmpty()) {
            return fail("缺少视频文件");
        }
        String videoId = "vod" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        store.uploadSlots.put(videoId, new Store.UploadSlot(videoId, call.user.id, call.param("title"), fileName));
        String address = obj("Endpoint", call.absolute("cdn/"), "Bucket", "vod", "FileName",
                "vod/" + videoId + ".mp4").toString();
        return ok(obj("VideoId", videoId, "RequestId", UUID.randomUUID().toString(),
                "UploadAddress", Base64.getEncoder().encodeToString(address.getBytes(StandardCharsets.UTF_8)),
                "UploadAuth", Base64.getEncoder().encodeToString(credentials().toString()
                        .getBytes(StandardCharsets.UTF_8))));
    }

    private JsonObject credentials() {
        return obj("AccessKeyId", "STS.standin", "AccessKeySecret",
                UUID.randomUUID().toString().replace("-", ""), "SecurityToken", UUID.randomUUID().toString(),
                "Expiration", java.time.Instant.ofEpochMilli(server.now + 3_600_000L).toString());
    }

    /** Adds my video for an upload slot I was given; it shows in my user/video/list. */
    private JsonObject storeVideo(StandInServer.Call call) {
        Store.UploadSlot slot = store.uploadSlots.get(call.param("media_id"));
        if (slot == null || slot.userId != call.user.id) {
            return fail("视频不存在，请重新上传");
        }
        if (slot.stored) {
            return fail("视频已发布");
        }
        String description = call.param("description");
        if (description.isEmpty()) {
            return fail("请填写视频描述");
        }
        if (description.length() > 100) {
            return fail("描述不能超过100个字");
        }
        slot.stored = true;
        Store.Video v = new Store.Video(store.nextVideoId++, call.user.id);
        v.mediaId = slot.videoId;
        v.title = slot.title;
        v.description = description;
        v.mediaUrl = "media/vod/" + slot.videoId + ".mp4";
        v.cover = call.param("avatar");
        v.type = 1;
        v.length = 15;
        v.createdAt = server.now;
        store.videos.put(v.id, v);
        return ok("发布成功", obj("id", v.id, "video", store.video(v, call.user)));
    }
}
