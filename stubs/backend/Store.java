// Stand-in for the app's backend (not to be had): the in-memory state of the stand-in server (users,
// videos, comments, follows, likes, notifications, wallets, uploads), seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static backend.StandInServer.obj;

/** Everything the server knows, and the JSON each kind of thing is shown as. */
class Store {

    /** A user, with what the social, wallet and notification paths keep about them. */
    public static class User {
        final int id;
        String phone;
        String name;
        String avatar = "";
        String signature = "";
        String sex = "";
        String birthday = "";
        String city = "";
        String provinceCode = "";
        String cityCode = "";
        String districtCode = "";
        String inviteCode;
        /** type (wechat, qq, weibo) → the bound account. */
        final Map<String, Bind> binds = new LinkedHashMap<>();
        boolean newUser;
        int loginCount;
        long lastLoginAt;
        /** user id → when I followed them. */
        final Map<Integer, Long> following = new LinkedHashMap<>();
        final Set<Integer> blacklist = new LinkedHashSet<>();
        /** video id → when I liked it. */
        final Map<Integer, Long> likedVideos = new LinkedHashMap<>();
        final Set<Integer> likedComments = new LinkedHashSet<>();
        final List<Notification> notifications = new ArrayList<>();
        final Set<Integer> readNotices = new LinkedHashSet<>();
        /** Notices whose reward point was paid. */
        final Set<Integer> paidNotices = new LinkedHashSet<>();
        // wallet
        long gold;
        long cashCents;
        long goldEarned;
        final List<LocalDate> signDates = new ArrayList<>();
        /** The day (1..7) of the seven-day cycle the last sign-in was. */
        int signDay;
        LocalDate cycleStart;
        final List<Withdrawal> withdrawals = new ArrayList<>();
        /** "date|key" → how often today; daily counters reset by their date. */
        final Map<String, Integer> daily = new HashMap<>();
        /** Things that happen once per user (e.g. "switch:1"). */
        final Set<String> once = new LinkedHashSet<>();
        /** Rewards that may still be doubled: "date|event" → gold. */
        final Map<String, Long> doublable = new HashMap<>();
        int guideSteps;

        User(int id) {
            this.id = id;
        }

        boolean bound(String type) {
            return binds.containsKey(type);
        }

        String nick(String type) {
            Bind bind = binds.get(type);
            return bind == null ? "" : bind.nickName;
        }
    }

    static class Bind {
        final String openId;
        final String nickName;
        final String avatar;

        Bind(String openId, String nickName, String avatar) {
            this.openId = openId;
            this.nickName = nickName;
            this.avatar = avatar;
        }
    }

    static class Withdrawal {
        final int id;
        final long cents;
        final int flag;
        final LocalDate date;
        final int signDay;

        Withdrawal(int id, long cents, int flag, LocalDate date, int signDay) {
            this.id = id;
            this.cents = cents;
            this.flag = flag;
            this.date = date;
            this.signDay = signDay;
        }
    }

    static class Video {
        final int id;
        final int userId;
        String title = "";
        String description = "";
        String mediaId = "";
        String mediaUrl = "";
        String cover = "";
        String location = "";
        int length;
        int type = 1;
        int praiseCount;
        int commentCount;
        int forwardCount;
        int playCount;
        long watchMillis;
        boolean hot;
        long createdAt;

        Video(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** A comment on a video (parentId 0) or a reply to one. */
    static class Comment {
        final int id;
        final int videoId;
        final int userId;
        final int parentId;
        final int toUserId;
        final String content;
        final long createdAt;
        int praiseCount;
        final Set<Integer> praisedBy = new LinkedHashSet<>();

        Comment(int id, int videoId, int userId, int parentId, int toUserId, String content, long createdAt) {
            this.id = id;
            this.videoId = videoId;
            this.userId = userId;
            this.parentId = parentId;
            this.toUserId = toUserId;
            this.content = content;
            this.createdAt = createdAt;
        }
    }

    /** Something that happened to a user's video or to the user: kind comment, praise or follow. */
    static class Notification {
        final int id;
        final String kind;
        /** What the row shows: comment, reply, praise, follow. */
        final String type;
        final int fromUserId;
        final int videoId;
        final int targetId;
        final String content;
        final long time;
        boolean read;

        Notification(int id, String kind, String type, int fromUserId, int videoId, int targetId, String content,
                     long time) {
            this.id = id;
            this.kind = kind;
            this.type = type;
            this.fromUserId = fromUserId;
            this.videoId = videoId;
            this.targetId = targetId;
            this.content = content;
            this.time = time;
        }
    }

    /** A file sent to cdn/upload, served back from cdn/files/. */
    static class StoredFile {
        final String name;
        final String contentType;
        final byte[] bytes;
        final int ownerId;

        StoredFile(String name, String contentType, byte[] bytes, int ownerId) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
            this.ownerId = ownerId;
        }
    }

    /** A video upload slot handed out by video/getUploadAuth, used up by video/store. */
    static class UploadSlot {
        final String videoId;
        final int userId;
        final String title;
        final String fileName;
        boolean stored;

        UploadSlot(String videoId, int userId, String title, String fileName) {
            this.videoId = videoId;
            this.userId = userId;
            this.title = title;
            this.fileName = fileName;
        }
    }

    /** One plan request of an advert: its uuid, and whether it started and paid its reward. */
    static class AdvertView {
        final String uuid;
        final int planId;
        final Integer userId;
        boolean started;
        boolean clicked;
        boolean rewarded;

        AdvertView(String uuid, int planId, Integer userId) {
            this.uuid = uuid;
            this.planId = planId;
            this.userId = userId;
        }
    }

    private final StandInServer server;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, JsonObject> notices = new LinkedHashMap<>();
    /** "type:openId" → user id. */
    final Map<String, Integer> bindIndex = new HashMap<>();
    final Map<String, StoredFile> storedFiles = new LinkedHashMap<>();
    final Map<String, UploadSlot> uploadSlots = new LinkedHashMap<>();
    final Map<String, AdvertView> advertViews = new HashMap<>();
    /** Reports the app sends and reads nothing back from: path → how many. */
    final Map<String, Integer> reports = new LinkedHashMap<>();
    /** Tip-offs: "type:type_id" → reasons. */
    final Map<String, List<String>> tipOffs = new LinkedHashMap<>();
    int nextVideoId = 1;
    int nextCommentId = 1;
    int nextNotificationId = 1;
    int nextWithdrawalId = 1;
    int nextFileId = 1;

    Store(StandInServer server, JsonObject seed) {
        this.server = server;
        long now = server.now;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User(u.get("id").getAsInt());
            user.phone = str(u, "phone");
            user.name = str(u, "name");
            user.avatar = str(u, "avatar");
            user.signature = str(u, "signature");
            user.sex = str(u, "sex");
            user.birthday = str(u, "birthday");
            user.city = str(u, "city");
            user.inviteCode = str(u, "invite_code");
            user.gold = u.has("gold") ? u.get("gold").getAsLong() : 0;
            user.goldEarned = user.gold;
            user.cashCents = cents(str(u, "cash"));
            if (!str(u, "wechat_nick_name").isEmpty()) {
                bind(user, "wechat", "wx-seed-" + user.id, str(u, "wechat_nick_name"), user.avatar);
            }
            users.put(user.id, user);
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            Video video = new Video(v.get("id").getAsInt(), v.get("user_id").getAsInt());
            video.title = str(v, "title");
            video.description = str(v, "description");
            video.mediaId = "seed-" + video.id;
            video.mediaUrl = str(v, "media_url");
            video.cover = str(v, "avatar");
            video.location = str(v, "location");
            video.length = v.get("length").getAsInt();
            video.praiseCount = v.get("praise_count").getAsInt();
            video.forwardCount = v.get("forward_count").getAsInt();
            video.playCount = v.get("play_count").getAsInt();
            video.hot = v.has("hot") && v.get("hot").getAsBoolean();
            video.createdAt = now - v.get("minutes_ago").getAsLong() * 60000;
            videos.put(video.id, video);
            nextVideoId = Math.max(nextVideoId, video.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray pair = e.getAsJsonArray();
            users.get(pair.get(0).getAsInt()).following.put(pair.get(1).getAsInt(), now - 86_400_000L);
            addNotification(users.get(pair.get(1).getAsInt()), "follow", "follow", pair.get(0).getAsInt(), 0, 0,
                    "关注了你", now - 86_400_000L);
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            JsonArray pair = e.getAsJsonArray();
            User liker = users.get(pair.get(0).getAsInt());
            Video video = videos.get(pair.get(1).getAsInt());
            liker.likedVideos.put(video.id, now - 3_600_000L);
            addNotification(users.get(video.userId), "praise", "praise", liker.id, video.id, video.id,
                    "赞了你的作品", now - 3_600_000L);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            Comment comment = addComment(c.get("video_id").getAsInt(), c.get("user_id").getAsInt(), 0, 0,
                    str(c, "content"), now - c.get("minutes_ago").getAsLong() * 60000);
            comment.praiseCount = c.get("praise_count").getAsInt();
            if (c.has("replies")) {
                for (JsonElement r : c.getAsJsonArray("replies")) {
                    JsonObject reply = r.getAsJsonObject();
                    addComment(comment.videoId, reply.get("user_id").getAsInt(), comment.id,
                            reply.get("to_user_id").getAsInt(), str(reply, "content"),
                            now - reply.get("minutes_ago").getAsLong() * 60000);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            notices.put(n.get("id").getAsInt(), n);
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** "0.30" (yuan) → 30 (cents). */
    static long cents(String yuan) {
        if (yuan == null || yuan.isEmpty()) {
            return 0;
        }
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    /** 30 (cents) → "0.30". */
    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    // ---- changes ----

    User newUser(String phone, String name, String avatar) {
        int id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        User user = new User(id);
        user.phone = phone == null ? "" : phone;
        user.name = name;
        user.avatar = avatar == null ? "" : avatar;
        user.inviteCode = Integer.toString(id * 7919, 36).toUpperCase();
        user.newUser = true;
        users.put(id, user);
        return user;
    }

    void bind(User user, String type, String openId, String nickName, String avatar) {
        user.binds.put(type, new Bind(openId, nickName == null ? "" : nickName, avatar == null ? "" : avatar));
        bindIndex.put(type + ":" + openId, user.id);
    }

    User boundUser(String type, String openId) {
        Integer id = bindIndex.get(type + ":" + openId);
        return id == null ? null : users.get(id);
    }

    /** Stores a comment or reply, keeps the counts and tells the owner. */
    Comment addComment(int videoId, int userId, int parentId, int toUserId, String content, long time) {
        Comment comment = new Comment(nextCommentId++, videoId, userId, parentId, toUserId, content, time);
        comments.put(comment.id, comment);
        Video video = videos.get(videoId);
        video.commentCount++;
        if (parentId == 0) {
            addNotification(users.get(video.userId), "comment", "comment", userId, videoId, comment.id, content, time);
        } else {
            int to = toUserId != 0 ? toUserId : comments.get(parentId).userId;
            addNotification(users.get(to), "comment", "reply", userId, videoId, comment.id, content, time);
        }
        return comment;
    }

    /** Removes a comment with its replies (or one reply) and keeps the counts. */
    void removeComment(Comment comment) {
        List<Comment> gone = new ArrayList<>();
        gone.add(comment);
        if (comment.parentId == 0) {
            gone.addAll(replies(comment.id));
        }
        Video video = videos.get(comment.videoId);
        for (Comment c : gone) {
            comments.remove(c.id);
            video.commentCount = Math.max(0, video.commentCount - 1);
            for (User u : users.values()) {
                u.likedComments.remove(c.id);
                u.notifications.removeIf(n -> "comment".equals(n.kind) && n.targetId == c.id);
            }
        }
    }

    /** A notification for a user, unless it is about themselves. */
    void addNotification(User owner, String kind, String type, int fromUserId, int videoId, int targetId,
                         String content, long time) {
        if (owner == null || owner.id == fromUserId) {
            return;
        }
        owner.notifications.add(new Notification(nextNotificationId++, kind, type, fromUserId, videoId, targetId,
                content, time));
    }

    void removeNotification(User owner, String kind, int fromUserId, int targetId) {
        if (owner != null) {
            owner.notifications.removeIf(n -> n.kind.equals(kind) && n.fromUserId == fromUserId && n.targetId == targetId);
        }
    }

    /** How often something happened to a user today. */
    int daily(User user, String key) {
        return user.daily.getOrDefault(server.today() + "|" + key, 0);
    }

    /** Counts one more of something today; answers the new count. */
    int bumpDaily(User user, String key) {
        return addDaily(user, key, 1);
    }

    int addDaily(User user, String key, int amount) {
        return user.daily.merge(server.today() + "|" + key, amount, Integer::sum);
    }

    /** Adds gold to a user's balance. */
    void addGold(User user, long gold) {
        user.gold += gold;
        user.goldEarned += Math.max(0, gold);
    }

    void report(String path) {
        reports.merge(path, 1, Integer::sum);
    }

    // ---- queries ----

    List<Comment> topComments(int videoId) {
        return comments.values().stream().filter(c -> c.videoId == videoId && c.parentId == 0)
                .sorted(Comparator.comparingLong((Comment c) -> c.createdAt).reversed().thenComparing(c -> -c.id))
                .collect(Collectors.toList());
    }

    /** The replies of a comment, oldest first. */
    List<Comment> replies(int commentId) {
        return comments.values().stream().filter(c -> c.parentId == commentId)
                .sorted(Comparator.comparingLong((Comment c) -> c.createdAt).thenComparing(c -> c.id))
                .collect(Collectors.toList());
    }

    List<User> fans(User user) {
        return users.values().stream().filter(u -> u.following.containsKey(user.id))
                .sorted(Comparator.comparingLong((User u) -> u.following.get(user.id)).reversed())
                .collect(Collectors.toList());
    }

    List<User> followed(User user) {
        List<User> list = user.following.keySet().stream().map(users::get).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    /** Videos of a user, newest first. */
    List<Video> videosOf(int userId) {
        return videos.values().stream().filter(v -> v.userId == userId)
                .sorted(Comparator.comparingLong((Video v) -> v.createdAt).reversed().thenComparing(v -> -v.id))
                .collect(Collectors.toList());
    }

    /** 0 none, 1 I follow them, 2 we follow each other. */
    static int followStatus(User viewer, User target) {
        if (viewer == null || target == null || viewer.id == target.id || !viewer.following.containsKey(target.id)) {
            return 0;
        }
        return target.following.containsKey(viewer.id) ? 2 : 1;
    }

    static String followText(int status) {
        return status == 0 ? "关注" : status == 1 ? "已关注" : "互相关注";
    }

    int praiseReceived(User user) {
        return videosOf(user.id).stream().mapToInt(v -> v.praiseCount).sum();
    }

    /** Hidden from the viewer: authors the viewer blacklisted. */
    static boolean hidden(User viewer, int authorId) {
        return viewer != null && viewer.blacklist.contains(authorId);
    }

    // ---- JSON views ----

    JsonObject userBrief(User u) {
        if (u == null) {
            return null;
        }
        return obj("id", u.id, "name", u.name, "avatar", u.avatar, "signature", u.signature);
    }

    /** A user in a list row or search result, with the viewer's follow state. */
    JsonObject userEntity(User u, User viewer) {
        JsonObject o = userBrief(u);
        int status = followStatus(viewer, u);
        o.addProperty("follow_status", status);
        o.addProperty("follow_status_text", followText(status));
        o.addProperty("fans_count", fans(u).size());
        return o;
    }

    /** The full profile (me, user/info). */
    JsonObject profile(User u, User viewer) {
        int status = followStatus(viewer, u);
        boolean self = viewer != null && viewer.id == u.id;
        return obj("id", u.id, "login_user_id", Integer.toString(u.id), "name", u.name, "avatar", u.avatar,
                "sex", u.sex, "signature", u.signature, "birthday", u.birthday, "city", u.city,
                "login_user_mobile", self ? u.phone : "",
                "agent_code", u.inviteCode, "fill_in_agent_code_status", false,
                "is_bind_wechat", u.bound("wechat"), "wechat_nick_name", u.nick("wechat"),
                "is_bind_qq", u.bound("qq"), "qq_nick_name", u.nick("qq"),
                "is_bind_weibo", u.bound("weibo"), "weibo_nick_name", u.nick("weibo"),
                "follow_count", u.following.size(), "fans_count", fans(u).size(),
                "praise_count", praiseReceived(u), "video_count", videosOf(u.id).size(),
                "like_count", u.likedVideos.size(),
                "follow_status", status, "follow_status_text", followText(status),
                "is_black", viewer != null && viewer.blacklist.contains(u.id),
                "game_status", true, "new_three_cash_status", u.newUser && u.withdrawals.isEmpty(),
                "new_or_old", !u.newUser, "is_new_user", u.newUser,
                "gold", self ? u.gold : 0, "balance", self ? yuan(u.cashCents) : "0.00");
    }

    /** A video with its author and the viewer's like and follow state. */
    JsonObject video(Video v, User viewer) {
        User author = users.get(v.userId);
        int status = followStatus(viewer, author);
        return obj("id", v.id, "media_id", v.mediaId, "media_url", v.mediaUrl, "avatar", v.cover,
                "first_frame_url", v.cover, "title", v.title, "description", v.description, "type", v.type,
                "location", v.location, "length", v.length, "user_id", v.userId, "user", userBrief(author),
                "comment_count", v.commentCount, "praise_count", v.praiseCount, "forward_count", v.forwardCount,
                "play_count", v.playCount, "follow_status", status, "follow_status_text", followText(status),
                "is_praise_user", viewer != null && viewer.likedVideos.containsKey(v.id),
                "share_url", "share?video_id=" + v.id, "server_time", server.now / 1000,
                "created_time", server.ago(v.createdAt), "is_publish", true,
                "advert_url", "", "advert_html", "", "advert_charge_type", 0);
    }

    /**
     * A comment or reply. A comment carries its first reply (reply_first) and all its replies
     * (replys); a reply names the user it answers (to_user).
     */
    JsonObject comment(Comment c, User viewer) {
        User author = users.get(c.userId);
        JsonObject o = obj("id", Integer.toString(c.id), "video_id", c.videoId, "user_id", c.userId,
                "user", userBrief(author), "content", c.content, "created_time", server.ago(c.createdAt),
                "praise_count", c.praiseCount, "is_praise_user", viewer != null && c.praisedBy.contains(viewer.id));
        if (c.parentId == 0) {
            List<Comment> replies = replies(c.id);
            o.addProperty("comment_id", Integer.toString(c.id));
            o.addProperty("reply_count", replies.size());
            o.add("reply_first", replies.isEmpty() ? null : comment(replies.get(0), viewer));
            o.add("replys", StandInServer.array(replies.stream().map(r -> comment(r, viewer)).collect(Collectors.toList())));
        } else {
            o.addProperty("comment_id", Integer.toString(c.parentId));
            o.addProperty("reply_count", 0);
            o.add("to_user", userBrief(users.get(c.toUserId)));
        }
        return o;
    }

    /** A row of the comment and praise notification lists. */
    JsonObject notification(Notification n) {
        User from = users.get(n.fromUserId);
        Video video = videos.get(n.videoId);
        JsonObject news = obj("type", n.type, "user_id", n.fromUserId, "user_name", from == null ? "" : from.name,
                "user_avatar", from == null ? "" : from.avatar, "video_id", Integer.toString(n.videoId),
                "video_avatar", video == null ? "" : video.cover, "content", n.content);
        return obj("id", n.id, "time", server.ago(n.time), "is_read", n.read, "data", obj("news", news));
    }
}
