// Replacement for the app's backend server (not available): answers shared API from stored data.
// The store: everything the server knows, kept in memory, plus the seed data loaded from seed.json.
package replacementserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Keeps the server's state in maps held in memory, seeded once from seed.json with {base} replaced
 * by the base URL. Ids come from one counter that starts above 10000. Helpers render users, topics
 * and videos in the JSON shapes the handlers return. Lists are paged either by a 1-based page
 * number or by the id of the last item already seen.
 */
final class Store {

    static final class User {
        long id;
        String accountType = "", account = "", password, nickName = "", avatarUrl = "", backgroundUrl = "",
                description = "", address = "", imPassword;
        int gender, state, permitType, friendAddSetting = 1, friendMsgSetting = 1;
        long bannedUntil;
        final Map<String, String> sns = new HashMap<>();
        final JsonObject extend = new JsonObject();
        final Set<Long> friends = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(),
                followedTopics = new LinkedHashSet<>(), followedClasses = new LinkedHashSet<>();
        final Set<String> downloads = new LinkedHashSet<>();
        // message kind -> time the user last read that list
        final Map<String, Long> seen = new HashMap<>();
    }

    static final class Topic {
        long id, classId, createId, createTime, viewCount;
        int checkType = 2, state = 1;
        String title = "", description = "", poster = "";
        boolean recommend;
        final Set<Long> followers = new LinkedHashSet<>();
    }

    static final class Video {
        long id, userId, topicId, created, publishTime, bindTime;
        int publishState, bindState, showState, duration, width, height, favoriteCount, playCount, shareCount;
        String title = "", description = "", longitude = "", latitude = "";
        // file type (2 project, 3 mp4, 4 image) -> stored file key
        final Map<Integer, String> files = new HashMap<>();
        // collector user id -> time of collecting
        final Map<Long, Long> collectors = new LinkedHashMap<>();
    }

    static final class Like {
        long id, videoId, userId, time;
        int count;
    }

    static final class Barrage {
        long id, videoId, userId, createTime, replyToUser;
        int timing;
        String content = "", replyToId = "", replyToName = "";
        final Set<Long> likers = new HashSet<>();
    }

    static final class FriendRequest {
        long id, from, to, createTime;
        int status; // 0 waiting, 1 accepted, 2 ignored
        String message = "";
    }

    final File filesDir;
    String base = "";
    private long seq = 10000;
    private final SecureRandom random = new SecureRandom();

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Long> deviceIds = new HashMap<>();
    final Map<Long, JsonObject> devices = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Video> videos = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final Map<Long, Barrage> barrages = new LinkedHashMap<>();
    final Map<Long, FriendRequest> requests = new LinkedHashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<String, JsonObject> pushRegs = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();

    // seed data
    final List<JsonObject> topicClasses = new ArrayList<>();
    final List<JsonObject> templates = new ArrayList<>();
    final List<String> badwords = new ArrayList<>();
    JsonArray banners, glitterscreams, officialMessages, quickBarrages, templateScenes;
    JsonObject pages, latestVersion;
    String likeMsgTemplate;

    Store(File dataDir) {
        this.filesDir = new File(dataDir, "files");
        filesDir.mkdirs();
    }

    long nextId() {
        return ++seq;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.US, "%02x", x));
        }
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Loads seed.json: the file named by system property replacementserver.seed, else the copy on the
     * class path beside this class, else stubs/replacementserver/seed.json under the working folder.
     * "{base}" in any string becomes the server's base URL.
     */
    void loadSeed(String baseUrl) {
        base = baseUrl;
        JsonObject seed;
        String prop = System.getProperty("replacementserver.seed");
        File file = new File(prop != null ? prop : "stubs/replacementserver/seed.json");
        try (InputStream in = prop == null && Store.class.getResource("seed.json") != null
                ? Store.class.getResourceAsStream("seed.json") : new java.io.FileInputStream(file);
             InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseString(readAll(r).replace("{base}", baseUrl)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json (" + file.getAbsolutePath() + ")", e);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsLong();
            u.nickName = str(o, "nickName");
            u.avatarUrl = str(o, "avatarUrl");
            u.description = str(o, "description");
            users.put(u.id, u);
        }
        for (JsonElement e : arr(seed, "topicClasses")) {
            topicClasses.add(e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = o.get("id").getAsLong();
            t.classId = o.get("classId").getAsLong();
            t.title = str(o, "title");
            t.description = str(o, "description");
            t.poster = str(o, "poster");
            t.checkType = o.has("checkType") ? o.get("checkType").getAsInt() : 2;
            t.createId = o.has("createId") ? o.get("createId").getAsLong() : 0;
            t.createTime = o.get("createTime").getAsLong();
            t.recommend = o.has("recommend") && o.get("recommend").getAsBoolean();
            topics.put(t.id, t);
        }
        for (JsonElement e : arr(seed, "badwords")) {
            badwords.add(e.getAsString());
        }
        for (JsonElement e : arr(seed, "templates")) {
            templates.add(e.getAsJsonObject());
        }
        banners = arr(seed, "banners");
        glitterscreams = arr(seed, "glitterscreams");
        officialMessages = arr(seed, "officialMessages");
        quickBarrages = arr(seed, "quickBarrages");
        templateScenes = arr(seed, "templateScenes");
        pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
        latestVersion = seed.has("latestVersion") ? seed.getAsJsonObject("latestVersion") : new JsonObject();
        likeMsgTemplate = str(seed, "likeMsgTemplate");
    }

    static String readAll(java.io.Reader r) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[8192];
        for (int n; (n = r.read(buf)) > 0; ) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- lookups and shared rules ----

    User caller(String uid, String token) {
        Long id = token == null ? null : tokens.get(token);
        return id != null && String.valueOf(id).equals(uid) ? users.get(id) : null;
    }

    String issueToken(User u) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        return token;
    }

    User findAccount(String accountType, String account) {
        for (User u : users.values()) {
            if (account.equals(u.account) && (accountType.isEmpty() || accountType.equals(u.accountType))) {
                return u;
            }
        }
        return null;
    }

    boolean hasBadword(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String w : badwords) {
            if (!w.isEmpty() && lower.contains(w.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** An upload token in Qiniu's shape (access key, sign, url-safe base64 policy) allowing one key. */
    String uploadToken(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "replacement:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 24 * 3600);
        // Unlike a real Qiniu upload token, whose middle part is an HMAC-SHA1 signature of the
        // encoded policy made with the account's secret key, the middle part here is random hex
        // and the access key part is fixed. The token is only remembered in uploadTokens against
        // the one key it allows.
        String token = "replacement:" + randomHex(10) + ":" + java.util.Base64.getUrlEncoder()
                .encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, key);
        return token;
    }

    /** One upload ticket: the client uploads the file with Qiniu's form upload to this server. */
    JsonObject uploadTicket(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("uploadFlag", 0);
        o.addProperty("serverType", 2);
        o.addProperty("upHost", base + "/qiniu");
        o.addProperty("fileSaveName", key);
        o.addProperty("upToken", uploadToken(key));
        o.addProperty("bucketName", "replacement");
        o.addProperty("callbackUrl", "");
        o.addProperty("callbackBody", "");
        o.addProperty("accessKey", "");
        o.addProperty("accessSecret", "");
        o.addProperty("expiry", "");
        return o;
    }

    String fileUrl(String key) {
        return key == null ? "" : base + "/files/" + key;
    }

    JsonObject topicClass(long id) {
        for (JsonObject c : topicClasses) {
            if (c.get("id").getAsLong() == id) {
                return c;
            }
        }
        return null;
    }

    boolean visible(Video v) {
        return v.publishState == 1 && v.showState == 0;
    }

    /** Published videos of a topic that are accepted there, newest first. */
    List<Video> topicVideos(long topicId) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (visible(v) && v.topicId == topicId && (v.bindState == 1 || v.bindState == 3)) {
                list.add(v);
            }
        }
        Collections.sort(list, NEWEST);
        return list;
    }

    /** Published videos of a user, newest first. */
    List<Video> userVideos(long userId) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.userId == userId && visible(v)) {
                list.add(v);
            }
        }
        Collections.sort(list, NEWEST);
        return list;
    }

    static final Comparator<Video> NEWEST = new Comparator<Video>() {
        @Override
        public int compare(Video a, Video b) {
            return Long.compare(b.publishTime, a.publishTime) != 0 ? Long.compare(b.publishTime, a.publishTime)
                    : Long.compare(b.id, a.id);
        }
    };

    static final Comparator<Video> HOTTEST = new Comparator<Video>() {
        @Override
        public int compare(Video a, Video b) {
            int c = Long.compare((long) b.favoriteCount * 3 + b.playCount, (long) a.favoriteCount * 3 + a.playCount);
            return c != 0 ? c : NEWEST.compare(a, b);
        }
    };

    long hotScore(Topic t) {
        long score = t.followers.size() * 10L + t.viewCount;
        for (Video v : topicVideos(t.id)) {
            score += 5 + v.favoriteCount;
        }
        return score;
    }

    int commentCount(long videoId) {
        int n = 0;
        for (Barrage b : barrages.values()) {
            if (b.videoId == videoId) {
                n++;
            }
        }
        return n;
    }

    // ---- JSON shapes the client reads ----

    JsonObject userBrief(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatarUrl", u.avatarUrl);
        return o;
    }

    JsonObject userInfo(User u) {
        JsonObject o = userBrief(u);
        o.addProperty("gender", u.gender);
        o.addProperty("state", u.state);
        o.addProperty("accountType", u.accountType.isEmpty() ? 0 : parseInt(u.accountType, 0));
        o.addProperty("backgroundUrl", u.backgroundUrl);
        o.addProperty("description", u.description);
        o.addProperty("address", u.address);
        return o;
    }

    JsonObject extendInfo(User u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.extend.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        List<Video> own = userVideos(u.id);
        int liked = 0, commented = 0, collected = 0, created = 0;
        for (Video v : own) {
            liked += v.favoriteCount;
            commented += commentCount(v.id);
        }
        for (Video v : videos.values()) {
            if (v.collectors.containsKey(u.id)) {
                collected++;
            }
        }
        for (Topic t : topics.values()) {
            if (t.createId == u.id) {
                created++;
            }
        }
        o.addProperty("id", u.id);
        o.addProperty("permitType", u.permitType);
        o.addProperty("videoCount", own.size());
        o.addProperty("collectCount", collected);
        o.addProperty("topicCount", u.followedTopics.size());
        o.addProperty("createTopicCount", created);
        o.addProperty("likedCount", liked);
        o.addProperty("commentedCount", commented);
        o.addProperty("level", 1 + own.size() / 10);
        o.addProperty("friendCount", u.friends.size());
        o.addProperty("friendAddSetting", u.friendAddSetting);
        o.addProperty("friendMsgSetting", u.friendMsgSetting);
        return o;
    }

    JsonObject classJson(JsonObject c, User caller) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "model", "name", "state", "icon"}) {
            o.add(k, c.get(k));
        }
        o.addProperty("isFollow", caller != null && caller.followedClasses.contains(c.get("id").getAsLong()) ? 1 : 0);
        return o;
    }

    /** When a topic last changed: created, or the latest video arrived. */
    long updated(Topic t) {
        long updated = t.createTime;
        for (Video v : topicVideos(t.id)) {
            updated = Math.max(updated, Math.max(v.bindTime, v.publishTime));
        }
        return updated;
    }

    JsonObject topicCard(Topic t) {
        List<Video> vs = topicVideos(t.id);
        Set<Long> posters = new HashSet<>();
        JsonArray preview = new JsonArray();
        for (Video v : vs) {
            posters.add(v.userId);
            if (preview.size() < 3) {
                JsonObject p = new JsonObject();
                p.addProperty("id", v.id);
                p.addProperty("thumbUrl", fileUrl(v.files.get(4)));
                p.addProperty("favoriteCount", v.favoriteCount);
                preview.add(p);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("title", t.title);
        o.addProperty("classId", t.classId);
        o.addProperty("checkType", t.checkType);
        o.addProperty("poster", t.poster);
        o.addProperty("description", t.description);
        o.addProperty("state", t.state);
        o.addProperty("followCount", t.followers.size());
        o.addProperty("userCount", posters.size());
        o.addProperty("videoCount", vs.size());
        o.addProperty("viewCount", t.viewCount);
        o.addProperty("createId", t.createId);
        o.addProperty("createTime", t.createTime);
        o.addProperty("updateTime", updated(t));
        o.addProperty("score", hotScore(t));
        o.add("videos", preview);
        return o;
    }

    JsonObject videoCard(Video v) {
        JsonObject o = new JsonObject();
        String thumb = fileUrl(v.files.get(4));
        o.addProperty("id", v.id);
        o.addProperty("title", v.title);
        o.addProperty("publishTime", v.publishTime);
        o.addProperty("publishState", v.publishState);
        o.addProperty("bindState", v.bindState);
        o.addProperty("showState", v.showState);
        o.addProperty("bindTime", v.bindTime);
        o.addProperty("thumbUrl", thumb);
        o.addProperty("smallThumbUrl", thumb);
        o.addProperty("mediumThumbUrl", thumb);
        o.addProperty("duration", v.duration);
        o.addProperty("fileWidth", v.width);
        o.addProperty("fileHeight", v.height);
        o.addProperty("url", base + "/page/video/" + v.id);
        o.addProperty("fileUrl", fileUrl(v.files.get(3)));
        o.addProperty("favoriteCount", v.favoriteCount);
        o.addProperty("playCount", v.playCount);
        o.addProperty("shareCount", v.shareCount);
        o.addProperty("collectCount", v.collectors.size());
        o.addProperty("commentCount", commentCount(v.id));
        o.addProperty("description", v.description);
        o.addProperty("longitude", v.longitude);
        o.addProperty("latitude", v.latitude);
        o.addProperty("userId", v.userId);
        o.addProperty("topicId", v.topicId);
        User u = users.get(v.userId);
        if (u != null) {
            o.addProperty("nickName", u.nickName);
            o.addProperty("avatarUrl", u.avatarUrl);
        }
        return o;
    }

    // ---- paging ----

    /** One page (1-based) of a list under key, with hasMore. */
    static <T> JsonObject page(List<T> all, int page, int size, String key, Function<T, JsonElement> render) {
        JsonArray items = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            items.add(render.apply(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add(key, items);
        o.addProperty("hasMore", from + size < all.size());
        return o;
    }

    /** Items after the one with id cursor (the list is newest first), with hasMore. */
    static <T> JsonObject after(List<T> all, String cursor, int size, Function<T, Long> idOf, String key,
                                Function<T, JsonElement> render) {
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            long c = parseLong(cursor, -1);
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (idOf.apply(all.get(i)) == c) {
                    from = i + 1;
                    break;
                }
            }
        }
        return page(all.subList(from, all.size()), 1, size, key, render);
    }

    static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
