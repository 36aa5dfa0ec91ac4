// Replacement for the app's backend server (not available): answers shared API from stored data.
// Accounts and the support services: user/*, device/*, support/* (verify codes, bad words, splash
// screens, banners, file upload tickets, IM user) and push/commontag.
package replacementserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class UserApi {

    private final Store store;

    UserApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> m) {
        m.put("user/register", this::registerUser);
        m.put("user/login", this::login);
        m.put("user/logout", r -> {
            store.tokens.remove(r.token);
            return null;
        });
        m.put("user/resetpwd", this::resetPassword);
        m.put("user/getinfo", this::getInfo);
        m.put("user/getbatchusers", r -> {
            JsonArray list = new JsonArray();
            for (long id : r.ids("ids")) {
                if (store.users.containsKey(id)) {
                    list.add(store.userInfo(store.users.get(id)));
                }
            }
            JsonObject o = new JsonObject();
            o.add("users", list);
            return o;
        });
        m.put("user/getextendinfo", r -> store.extendInfo(user(r.id("id"))));
        m.put("user/update", this::update);
        m.put("user/updateextend", this::updateExtend);
        m.put("user/bindsns", r -> {
            r.me().sns.put(r.need("snstype"), r.need("account"));
            return null;
        });
        m.put("user/unbindsns", r -> {
            r.me().sns.remove(r.need("snstype"));
            return null;
        });
        m.put("user/report", r -> report(store, r, "user"));
        m.put("user/ban", this::ban);

        m.put("device/register", this::registerDevice);
        m.put("device/update", r -> {
            JsonObject device = store.devices.get(r.id("id"));
            if (device == null) {
                throw new Api.Failure(202, "device not found");
            }
            for (Map.Entry<String, JsonElement> e : r.a.entrySet()) {
                device.add(e.getKey(), e.getValue());
            }
            return null;
        });

        m.put("support/getverifycode", this::getVerifyCode);
        m.put("support/verifycode", r -> {
            String code = store.verifyCodes.get(r.need("tel"));
            if (code == null || !code.equals(r.need("verifycode"))) {
                throw new Api.Failure(20, "verify code error");
            }
            store.verifyCodes.remove(r.str("tel"));
            return null;
        });
        m.put("support/getlatestversion", r -> store.latestVersion);
        m.put("support/feedback", r -> report(store, r, "feedback"));
        m.put("support/badword", r -> {
            JsonArray words = new JsonArray();
            for (String w : store.badwords) {
                words.add(w);
            }
            JsonObject o = new JsonObject();
            o.add("badwords", words);
            o.addProperty("lasttime", System.currentTimeMillis());
            return o;
        });
        m.put("support/isbadword", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("hasBadword", store.hasBadword(r.str("keyword")) ? 1 : 0);
            return o;
        });
        m.put("support/getglitterscream", r -> {
            JsonObject o = new JsonObject();
            o.add("glitterscreams", store.glitterscreams);
            return o;
        });
        m.put("support/getbanner", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.banners) {
                String type = Store.str(e.getAsJsonObject(), "type");
                if ("0".equals(r.str("type")) || !r.has("type") || type.equals(r.str("type"))) {
                    list.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.add("banners", list);
            return o;
        });
        m.put("support/upload", r -> {
            String format = r.str("format").replace(".", "");
            String key = "uploads/" + r.me().id + "/" + store.randomHex(8) + (format.isEmpty() ? "" : "." + format);
            JsonObject o = store.uploadTicket(key);
            o.addProperty("cloudFilePath", store.fileUrl(key));
            return o;
        });
        m.put("support/geteaseuser", r -> {
            Store.User me = r.me();
            if (me.imPassword == null) {
                me.imPassword = store.randomHex(8);
            }
            JsonObject o = new JsonObject();
            o.addProperty("username", String.valueOf(me.id));
            o.addProperty("password", me.imPassword);
            return o;
        });
        m.put("push/commontag", this::pushTags);
    }

    private Store.User user(long id) throws Api.Failure {
        Store.User u = store.users.get(id);
        if (u == null) {
            throw new Api.Failure(101, "user not found");
        }
        return u;
    }

    /** id, token and the profile fields the client keeps after register and login. */
    private JsonObject session(Store.User u) {
        JsonObject o = store.userInfo(u);
        o.addProperty("token", store.issueToken(u));
        return o;
    }

    private JsonObject registerUser(Api.Req r) throws Api.Failure {
        String type = r.str("accounttype"), account = r.need("account");
        if (store.findAccount(type, account) != null) {
            throw new Api.Failure(108, "account already exists");
        }
        checkNickname(r.str("nickname"), 0);
        Store.User u = new Store.User();
        u.id = store.nextId();
        u.accountType = type;
        u.account = account;
        u.password = r.str("password");
        u.nickName = r.str("nickname");
        u.avatarUrl = r.str("avatarurl");
        u.gender = r.num("gender", 0);
        store.users.put(u.id, u);
        return session(u);
    }

    private JsonObject login(Api.Req r) throws Api.Failure {
        Store.User u = store.findAccount(r.str("accounttype"), r.need("account"));
        if (u == null) {
            throw new Api.Failure(102, "account does not exist");
        }
        if (u.password == null || !u.password.equals(r.str("password"))) {
            throw new Api.Failure(103, "wrong account or password");
        }
        if (u.state == 1) {
            throw new Api.Failure(105, "account frozen");
        }
        return session(u);
    }

    private JsonObject resetPassword(Api.Req r) throws Api.Failure {
        Store.User u = store.findAccount(r.str("accounttype"), r.need("account"));
        if (u == null) {
            throw new Api.Failure(102, "account does not exist");
        }
        u.password = r.need("password");
        store.tokens.values().removeIf(id -> id == u.id);
        return null;
    }

    private JsonObject getInfo(Api.Req r) throws Api.Failure {
        Store.User u = user(r.id("id"));
        JsonObject o = store.userInfo(u);
        if (u == r.user) {
            o.addProperty("token", r.token);
        }
        return o;
    }

    private void checkNickname(String nick, long self) throws Api.Failure {
        if (store.hasBadword(nick)) {
            throw new Api.Failure(870, "nickname holds a sensitive word");
        }
        for (Store.User u : store.users.values()) {
            if (!nick.isEmpty() && u.id != self && nick.equalsIgnoreCase(u.nickName)) {
                throw new Api.Failure(109, "nickname already taken");
            }
        }
    }

    /** Keys as the screens send them: nickname, avatarurl, gender, backgroundurl, description, address. */
    private JsonObject update(Api.Req r) throws Api.Failure {
        Store.User me = r.me();
        for (Map.Entry<String, JsonElement> e : r.a.entrySet()) {
            String v = Store.str(r.a, e.getKey());
            switch (e.getKey().toLowerCase(java.util.Locale.ROOT)) {
                case "nickname":
                    checkNickname(v, me.id);
                    me.nickName = v;
                    break;
                case "avatarurl":
                    me.avatarUrl = v;
                    break;
                case "gender":
                    me.gender = Store.parseInt(v, me.gender);
                    break;
                case "backgroundurl":
                    me.backgroundUrl = v;
                    break;
                case "description":
                    me.description = v;
                    break;
                case "address":
                    me.address = v;
                    break;
                default:
                    break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", me.id);
        return o;
    }

    private JsonObject updateExtend(Api.Req r) throws Api.Failure {
        Store.User me = r.me();
        for (Map.Entry<String, JsonElement> e : r.a.entrySet()) {
            String v = Store.str(r.a, e.getKey());
            if ("friendAddSetting".equalsIgnoreCase(e.getKey())) {
                me.friendAddSetting = Store.parseInt(v, me.friendAddSetting);
            } else if ("friendMsgSetting".equalsIgnoreCase(e.getKey())) {
                me.friendMsgSetting = Store.parseInt(v, me.friendMsgSetting);
            } else if ("permitType".equalsIgnoreCase(e.getKey())) {
                me.permitType = Store.parseInt(v, me.permitType);
            } else {
                me.extend.add(e.getKey(), e.getValue());
            }
        }
        return store.extendInfo(me);
    }

    /** Reports and feedback are kept as sent, with who sent them. */
    static JsonObject report(Store store, Api.Req r, String kind) {
        JsonObject o = r.a.deepCopy();
        o.addProperty("kind", kind);
        o.addProperty("from", r.user == null ? 0 : r.user.id);
        o.addProperty("time", System.currentTimeMillis());
        store.reports.add(o);
        return null;
    }

    /**
     * operation 1 (what the barrage list's ban dialog sends) silences userId for ttl seconds (for good
     * without ttl), any other value lifts it.
     */
    private JsonObject ban(Api.Req r) throws Api.Failure {
        r.me();
        Store.User u = user(r.id("userId"));
        long ttl = Store.parseLong(r.str("ttl"), -1);
        u.bannedUntil = !"1".equals(r.str("operation")) ? 0
                : ttl > 0 ? System.currentTimeMillis() + ttl * 1000 : Long.MAX_VALUE;
        return null;
    }

    private JsonObject registerDevice(Api.Req r) throws Api.Failure {
        String fingerprint = r.need("fingerprint");
        Long id = store.deviceIds.get(fingerprint);
        if (id == null) {
            id = store.nextId();
            store.deviceIds.put(fingerprint, id);
            store.devices.put(id, r.a.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** type 1 (sign up) fails with 108 for a known phone, type 2 (reset) with 8 for an unknown one. */
    private JsonObject getVerifyCode(Api.Req r) throws Api.Failure {
        String tel = r.need("tel");
        boolean known = store.findAccount("", tel) != null;
        if ("1".equals(r.str("type")) && known) {
            throw new Api.Failure(108, "account already exists");
        }
        if ("2".equals(r.str("type")) && !known) {
            throw new Api.Failure(8, "account does not exist");
        }
        String code = store.randomDigits(Math.max(4, Math.min(8, r.num("length", 4))));
        store.verifyCodes.put(tel, code);
        Server.log("verify code for " + tel + ": " + code);
        return null;
    }

    /** Stores the device's push ids and answers the tags it should listen to. */
    private JsonObject pushTags(Api.Req r) {
        String uid = Store.str(r.sys, "auiddigest");
        store.pushRegs.put(uid.isEmpty() ? store.randomHex(4) : uid, r.a.deepCopy());
        String locale = r.str("a");
        JsonArray dynamic = new JsonArray();
        dynamic.add("lang_" + (locale.isEmpty() ? "default" : locale));
        if (!uid.isEmpty()) {
            dynamic.add("user_" + uid);
        }
        JsonArray country = new JsonArray();
        int u = locale.indexOf('_');
        country.add(u >= 0 ? locale.substring(u + 1) : "default");
        JsonObject o = new JsonObject();
        o.add("dynamictag", dynamic);
        o.add("staticcountrytag", country);
        return o;
    }
}
