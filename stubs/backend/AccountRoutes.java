// Stand-in for the app's backend (not to be had): login by SMS code and third-party accounts, bindings,
// the profile and its edits, and the upload of files (cdn/upload, served back from cdn/files/).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import static backend.StandInServer.fail;
import static backend.StandInServer.obj;
import static backend.StandInServer.ok;

class AccountRoutes {

    private static final long MAX_UPLOAD_BYTES = 20L * 1024 * 1024;
    private final StandInServer server;
    private final Store store;

    AccountRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("sms/verify-code", this::sendCode);
        server.route("oauth/sms", this::smsLogin);
        server.route("oauth/oneclick", call -> fail("一键登录暂不可用，请使用验证码登录"));
        server.route("testing/login", this::testLogin);
        server.route("login/thirdLogin", call -> thirdLogin(call, call.param("type"), call.param("open_id"),
                call.param("nick_name"), call.param("avatar"), false));
        server.route("login/qq", call -> thirdLogin(call, "qq", call.param("open_id"), "", "", false));
        server.route("login/weibo", call -> thirdLogin(call, "weibo", call.param("uid"), "", "", false));
        server.route("login/wechat", this::wechatLogin);
        server.userRoute("bind/bindThird", call -> bind(call, call.param("type"), call.param("open_id"),
                call.param("nick_name"), call.param("avatar")));
        server.userRoute("bind/wechat", call -> bind(call, "wechat",
                call.param("code").isEmpty() ? "" : "wx-" + call.param("code"), "微信用户", ""));
        server.userRoute("bind/qq", call -> bind(call, "qq", call.param("open_id"), "QQ用户", ""));
        server.userRoute("bind/weibo", call -> bind(call, "weibo", call.param("uid"), "微博用户", ""));
        server.userRoute("me", call -> ok(store.profile(call.user, call.user)));
        server.userRoute("user/update/info", this::updateInfo);
        server.userRoute("user/config", this::userConfig);
        server.userRoute("login/loginRecord", call -> {
            call.user.lastLoginAt = server.now;
            return ok(obj("login_count", call.user.loginCount, "last_login_time", server.dateTime(server.now)));
        });
        server.route("activity/invite/getEntryStatus", this::inviteEntry);
        server.userRoute("cdn/upload", this::upload);
        server.filePrefix("cdn/files/", this::storedFile);
    }

    /** Sends a 5-digit code to a mobile number (the SMS is lastCode(phone)). */
    private JsonObject sendCode(StandInServer.Call call) {
        String phone = call.param("mobile");
        if (!phone.matches("1[3-9]\\d{9}")) {
            JsonObject body = StandInServer.answer(StandInServer.BAD, false, "手机号格式不正确", null);
            body.addProperty("success", false);
            return body;
        }
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < 5; k++) {
            code.append(server.random.nextInt(10));
        }
        server.codes.put(phone, new StandInServer.SentCode(code.toString(), server.now));
        if (server.printSms) {
            System.out.println("SMS to " + phone + ": 验证码 " + code);
        }
        JsonObject body = StandInServer.answer(StandInServer.OK, true, "验证码已发送", null);
        body.addProperty("success", true);
        return body;
    }

    /**
     * Logs in with the code sent to the number; a new number makes a new user. With type and
     * open_id, the third-party account is bound to that user too.
     */
    private JsonObject smsLogin(StandInServer.Call call) {
        String phone = call.param("mobile");
        StandInServer.SentCode sent = server.codes.get(phone);
        if (sent == null || server.now - sent.sentAt > StandInServer.CODE_TTL_MILLIS) {
            server.codes.remove(phone);
            return fail(sent == null ? "验证码错误" : "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(call.param("code"))) {
            if (++sent.wrongTries >= 5) {
                server.codes.remove(phone);
            }
            return fail("验证码错误");
        }
        server.codes.remove(phone);
        Store.User user = store.users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
        boolean isNew = user == null;
        if (isNew) {
            user = store.newUser(phone, "用户" + phone.substring(7), "");
        }
        String type = call.param("type");
        String openId = call.param("open_id");
        if (!type.isEmpty() && !openId.isEmpty()) {
            Store.User owner = store.boundUser(type, openId);
            if (owner != null && owner.id != user.id) {
                return fail("该账号已绑定其他手机号");
            }
            store.bind(user, type, openId, "", "");
        }
        return ok("登录成功", server.loginData(user, isNew));
    }

    /** Logs in as a user by id (the app's debug login). */
    private JsonObject testLogin(StandInServer.Call call) {
        Store.User user = store.users.get(call.intParam("id", -1));
        if (user == null) {
            return fail("用户不存在");
        }
        return ok("登录成功", server.loginData(user, false));
    }

    /**
     * Logs in with a third-party account: its bound user, or (makeUser) a new user made from the
     * account's name and avatar. Else an account bound to no user yet answers its open_id and no
     * token: the app binds a phone to it (oauth/sms with type and open_id).
     */
    private JsonObject thirdLogin(StandInServer.Call call, String type, String openId, String nick, String avatar,
                                  boolean makeUser) {
        if (!type.matches("wechat|qq|weibo")) {
            return fail("不支持的登录方式");
        }
        if (openId.isEmpty()) {
            return fail("授权失败，请重试");
        }
        Store.User user = store.boundUser(type, openId);
        boolean isNew = user == null;
        if (isNew && !makeUser) {
            return ok("请绑定手机号", obj("open_id", openId));
        }
        if (isNew) {
            user = store.newUser("", nick.isEmpty() ? defaultNick(type) : nick, avatar);
            store.bind(user, type, openId, nick.isEmpty() ? defaultNick(type) : nick, avatar);
        }
        JsonObject data = server.loginData(user, isNew);
        data.addProperty("open_id", openId);
        return ok("登录成功", data);
    }

    private static String defaultNick(String type) {
        return "wechat".equals(type) ? "微信用户" : "qq".equals(type) ? "QQ用户" : "微博用户";
    }

    /** The WeChat SDK's code stands for the account: one code, one WeChat user. */
    private JsonObject wechatLogin(StandInServer.Call call) {
        String code = call.param("code");
        if (code.isEmpty()) {
            return fail("授权失败，请重试");
        }
        return thirdLogin(call, "wechat", "wx-" + code, "", "", true);
    }

    /** Binds a third-party account to the logged-in user; data is the text the app toasts. */
    private JsonObject bind(StandInServer.Call call, String type, String openId, String nick, String avatar) {
        if (!type.matches("wechat|qq|weibo")) {
            return fail("不支持的绑定方式");
        }
        if (openId.isEmpty()) {
            return fail("授权失败，请重试");
        }
        Store.User owner = store.boundUser(type, openId);
        if (owner != null && owner.id != call.user.id) {
            return fail("该账号已绑定其他用户");
        }
        Store.Bind old = call.user.binds.get(type);
        if (old != null && !old.openId.equals(openId)) {
            store.bindIndex.remove(type + ":" + old.openId);
        }
        store.bind(call.user, type, openId, nick.isEmpty() ? defaultNick(type) : nick, avatar);
        return ok("绑定成功", new JsonPrimitive("绑定成功"));
    }

    /** Changes the fields that are not empty; answers the profile's editable fields. */
    private JsonObject updateInfo(StandInServer.Call call) {
        Store.User u = call.user;
        String name = call.param("name");
        String sex = call.param("sex");
        String signature = call.param("signature");
        String birthday = call.param("birthday");
        if (name.length() > 10) {
            return fail("昵称不能超过10个字");
        }
        if (signature.length() > 30) {
            return fail("签名不能超过30个字");
        }
        if (!sex.isEmpty() && !sex.matches("男|女")) {
            return fail("性别只能是男或女");
        }
        if (!birthday.isEmpty()) {
            try {
                if (LocalDate.parse(birthday).isAfter(server.today())) {
                    return fail("生日不能晚于今天");
                }
            } catch (DateTimeParseException e) {
                return fail("生日格式不正确");
            }
        }
        if (!name.isEmpty()) {
            u.name = name;
        }
        if (!sex.isEmpty()) {
            u.sex = sex;
        }
        if (!signature.isEmpty()) {
            u.signature = signature;
        }
        if (!birthday.isEmpty()) {
            u.birthday = birthday;
        }
        if (!call.param("city").isEmpty()) {
            u.city = call.param("city");
            u.provinceCode = call.param("province_code");
            u.cityCode = call.param("city_code");
            u.districtCode = call.param("district_code");
        }
        if (!call.param("avatar").isEmpty()) {
            u.avatar = call.param("avatar");
        }
        return ok("修改成功", obj("name", u.name, "sex", u.sex, "signature", u.signature, "birthday", u.birthday,
                "city", u.city, "avatar", u.avatar));
    }

    private JsonObject userConfig(StandInServer.Call call) {
        Store.User u = call.user;
        return ok(obj("user_id", u.id, "is_new_user", u.newUser, "gold", u.gold, "balance", Store.yuan(u.cashCents),
                "sign_today", u.signDates.contains(server.today()),
                "unread_count", u.notifications.stream().filter(n -> !n.read).count()));
    }

    /** An invite text holding someone's invite code shows who invited. */
    private JsonObject inviteEntry(StandInServer.Call call) {
        String text = call.param("secret_code");
        Store.User inviter = text.isEmpty() ? null : store.users.values().stream()
                .filter(u -> u.inviteCode != null && !u.inviteCode.isEmpty() && text.contains(u.inviteCode))
                .filter(u -> call.user == null || u.id != call.user.id)
                .findFirst().orElse(null);
        JsonObject data = obj("show", inviter != null);
        if (inviter != null) {
            data.addProperty("avatar", inviter.avatar);
            data.addProperty("name", inviter.name);
            data.addProperty("invite_code", inviter.inviteCode);
        }
        return ok(data);
    }

    /** Keeps the uploaded file (part upload_file, or the first file) and answers where it is served. */
    private JsonObject upload(StandInServer.Call call) {
        StandInServer.Upload file = call.files.get("upload_file");
        if (file == null && !call.files.isEmpty()) {
            file = call.files.values().iterator().next();
        }
        if (file == null || file.bytes.length == 0) {
            return fail("请选择要上传的文件");
        }
        if (file.bytes.length > MAX_UPLOAD_BYTES) {
            return fail("文件不能超过20MB");
        }
        String safe = file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (store.nextFileId++) + "-" + (safe.isEmpty() ? "file" : safe);
        String type = file.contentType.startsWith("application/octet-stream") ? Media.typeOf(name) : file.contentType;
        store.storedFiles.put(name, new Store.StoredFile(name, type, file.bytes, call.user.id));
        return ok("上传成功", obj("url", call.absolute("cdn/files/" + name), "name", name, "size", file.bytes.length));
    }

    private StandInServer.FileAnswer storedFile(StandInServer.Call call) {
        Store.StoredFile file = store.storedFiles.get(call.path.substring("cdn/files/".length()));
        if (file == null) {
            return StandInServer.FileAnswer.notFound(call.path);
        }
        return new StandInServer.FileAnswer(200, file.contentType, file.bytes);
    }
}
