// Replacement for the app's backend server (not available): answers shared API from stored data.
// Videos and their barrages: the upload flow (video/initvideo, uploadrequest, publish), video/* and
// barrage/*.
package replacementserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class VideoApi {

    private static final int PAGE_SIZE = 20;
    private final Store store;

    VideoApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> m) {
        m.put("video/initvideo", r -> {
            Store.Video v = new Store.Video();
            v.id = store.nextId();
            v.userId = r.me().id;
            v.created = System.currentTimeMillis();
            store.videos.put(v.id, v);
            return idOf(v);
        });
        m.put("video/uploadrequest", this::uploadRequest);
        m.put("video/publish", this::publish);
        m.put("video/videocancel", r -> {
            Store.Video v = own(r);
            if (v.publishState == 0) {
                store.videos.remove(v.id);
            }
            return null;
        });
        m.put("video/report", r -> {
            video(r.id("id"));
            return UserApi.report(store, r, "video");
        });
        m.put("video/bind", this::bind);
        m.put("video/delete", r -> {
            Store.Video v = own(r);
            v.showState = 1;
            v.publishState = 5;
            return null;
        });
        m.put("video/share", r -> {
            video(r.id("id")).shareCount++;
            return null;
        });
        m.put("video/play", r -> {
            // the player screen answers 601 (no such video) and 614 (deleted) by moving on
            Store.Video v = store.videos.get(r.id("id"));
            if (v == null) {
                throw new Api.Failure(601, "video not found");
            }
            if (v.showState == 1) {
                throw new Api.Failure(614, "video deleted");
            }
            v.playCount++;
            return null;
        });
        m.put("video/like", this::like);
        m.put("video/detail", r -> {
            JsonArray list = new JsonArray();
            for (long id : r.ids("ids")) {
                if (store.videos.containsKey(id)) {
                    list.add(store.videoCard(store.videos.get(id)));
                }
            }
            return TopicApi.wrap("videos", list);
        });
        m.put("video/selfvideo", r -> list(store.userVideos(r.me().id), r));
        m.put("video/othervideo", r -> list(store.userVideos(r.id("id")), r));
        m.put("video/collectvideo", r -> {
            Store.Video v = video(r.id("id"));
            if ("2".equals(r.str("operation"))) {
                v.collectors.remove(r.me().id);
            } else {
                v.collectors.put(r.me().id, System.currentTimeMillis());
            }
            return null;
        });
        m.put("video/collectlist", this::collectList);
        m.put("video/userrelation", r -> {
            JsonArray list = new JsonArray();
            for (long id : r.ids("ids")) {
                Store.Video v = store.videos.get(id);
                if (v != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("isCollected", r.user != null && v.collectors.containsKey(r.user.id) ? 1 : 0);
                    list.add(o);
                }
            }
            return TopicApi.wrap("results", list);
        });
        m.put("video/review", r -> {
            Store.Video v = video(r.id("id"));
            Store.Topic t = store.topics.get(v.topicId);
            if (t == null || t.createId != r.me().id) {
                throw new Api.Failure(4, "No permission to do this operation");
            }
            v.publishState = r.num("publishstate", v.publishState);
            v.bindState = r.num("bindstate", v.bindState);
            return null;
        });
        m.put("video/userunbind", r -> {
            Store.User me = r.me();
            long topicId = r.id("id");
            me.followedTopics.remove(topicId);
            if (store.topics.containsKey(topicId)) {
                store.topics.get(topicId).followers.remove(me.id);
            }
            for (Store.Video v : store.videos.values()) {
                if (v.userId == me.id && v.topicId == topicId) {
                    v.topicId = 0;
                    v.bindState = 0;
                }
            }
            return null;
        });
        m.put("video/bindtotopic", r -> {
            Store.Video v = video(r.id("id"));
            Store.Topic t = store.topics.get(v.topicId);
            if (v.userId != r.me().id && (t == null || t.createId != r.me().id)) {
                throw new Api.Failure(4, "No permission to do this operation");
            }
            v.bindState = "1".equals(r.str("operation")) ? 4 : 1;
            return null;
        });

        m.put("barrage/getall", r -> {
            long videoId = r.id("id");
            List<Store.Barrage> list = new ArrayList<>();
            for (Store.Barrage b : store.barrages.values()) {
                if (b.videoId == videoId) {
                    list.add(b);
                }
            }
            Collections.sort(list, (a, b) -> a.timing != b.timing ? Integer.compare(a.timing, b.timing)
                    : Long.compare(a.createTime, b.createTime));
            JsonArray out = new JsonArray();
            for (Store.Barrage b : list) {
                out.add(barrage(b));
            }
            return TopicApi.wrap("barrages", out);
        });
        m.put("barrage/add", this::addBarrage);
        m.put("barrage/delete", r -> {
            Store.Barrage b = store.barrages.get(r.id("id"));
            Store.Video v = b == null ? null : store.videos.get(b.videoId);
            if (b == null) {
                throw new Api.Failure(902, "barrage not found");
            }
            if (b.userId != r.me().id && (v == null || v.userId != r.me().id)) {
                throw new Api.Failure(4, "No permission to do this operation");
            }
            store.barrages.remove(b.id);
            return null;
        });
        m.put("barrage/like", r -> {
            Store.Barrage b = store.barrages.get(r.id("a"));
            if (b == null) {
                throw new Api.Failure(902, "barrage not found");
            }
            b.likers.add(r.me().id);
            return null;
        });
        m.put("barrage/template", r -> TopicApi.wrap("barrages", store.quickBarrages));
    }

    private static JsonObject idOf(Store.Video v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        return o;
    }

    private Store.Video video(long id) throws Api.Failure {
        Store.Video v = store.videos.get(id);
        if (v == null) {
            throw new Api.Failure(301, "video not found");
        }
        return v;
    }

    /** The caller's own video named by "id". */
    private Store.Video own(Api.Req r) throws Api.Failure {
        Store.Video v = video(r.id("id"));
        if (v.userId != r.me().id) {
            throw new Api.Failure(4, "No permission to do this operation");
        }
        return v;
    }

    private JsonObject list(List<Store.Video> all, Api.Req r) {
        JsonObject o = Store.page(all, r.page(), r.pageSize(PAGE_SIZE), "videos", store::videoCard);
        o.addProperty("videoCount", all.size());
        return o;
    }

    /** One Qiniu upload ticket per file (type 2 project, 3 mp4, 4 image) the client announces. */
    private JsonObject uploadRequest(Api.Req r) throws Api.Failure {
        Store.Video v = own(r);
        JsonElement files = r.a.get("files");
        if (files != null && files.isJsonPrimitive()) {
            files = JsonParser.parseString(files.getAsString());
        }
        if (files == null || !files.isJsonArray()) {
            throw new Api.Failure(901, "Lost API parameter: files");
        }
        JsonArray tickets = new JsonArray();
        for (JsonElement e : files.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            int type = f.get("type").getAsInt();
            String format = Store.str(f, "format").replace(".", "");
            String key = "videos/" + v.id + "/" + type + (format.isEmpty() ? "" : "." + format);
            v.files.put(type, key);
            if (type == 3) {
                v.duration = Store.parseInt(Store.str(f, "duration"), v.duration);
                v.width = Store.parseInt(Store.str(f, "width"), v.width);
                v.height = Store.parseInt(Store.str(f, "height"), v.height);
            }
            JsonObject ticket = store.uploadTicket(key);
            ticket.addProperty("type", type);
            tickets.add(ticket);
        }
        JsonObject o = idOf(v);
        o.add("files", tickets);
        return o;
    }

    private JsonObject publish(Api.Req r) throws Api.Failure {
        Store.Video v = own(r);
        if (store.hasBadword(r.str("title")) || store.hasBadword(r.str("description"))) {
            throw new Api.Failure(870, "text holds a sensitive word");
        }
        if (v.publishState != 1) {
            v.publishState = 1;
            v.publishTime = System.currentTimeMillis();
        }
        v.title = r.str("title");
        v.description = r.str("description");
        v.duration = r.num("duration", v.duration) > 0 ? r.num("duration", v.duration) : v.duration;
        v.longitude = r.str("longitude");
        v.latitude = r.str("latitude");
        JsonObject card = store.videoCard(v);
        JsonObject o = idOf(v);
        for (String k : new String[]{"url", "thumbUrl", "fileUrl"}) {
            o.add(k, card.get(k));
        }
        return o;
    }

    /** Puts the caller's video into a topic; topics that check entries (checkType 1) hold it for review. */
    private JsonObject bind(Api.Req r) throws Api.Failure {
        Store.Video v = own(r);
        List<Long> ids = r.ids("topicid");
        Store.Topic t = ids.isEmpty() ? null : store.topics.get(ids.get(0));
        if (t == null || t.state == 3) {
            throw new Api.Failure(902, "topic not found");
        }
        v.topicId = t.id;
        v.bindTime = System.currentTimeMillis();
        v.bindState = t.checkType == 1 && t.createId != v.userId ? 0 : 1;
        return null;
    }

    private JsonObject like(Api.Req r) throws Api.Failure {
        Store.Video v = video(r.id("id"));
        int count = Math.max(1, r.num("count", 1));
        v.favoriteCount += count;
        if (r.user != null) {
            Store.Like like = null;
            for (Store.Like l : store.likes) {
                if (l.videoId == v.id && l.userId == r.user.id) {
                    like = l;
                }
            }
            if (like == null) {
                like = new Store.Like();
                like.id = store.nextId();
                like.videoId = v.id;
                like.userId = r.user.id;
                store.likes.add(like);
            }
            like.count += count;
            like.time = System.currentTimeMillis();
        }
        return null;
    }

    private JsonObject collectList(Api.Req r) throws Api.Failure {
        long uid = r.id("id");
        List<Store.Video> list = new ArrayList<>();
        for (Store.Video v : store.videos.values()) {
            if (v.collectors.containsKey(uid)) {
                list.add(v);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.collectors.get(uid), a.collectors.get(uid)));
        JsonObject o = Store.after(list, r.str("publishid"), r.pageSize(50), x -> x.id, "videos", store::videoCard);
        o.addProperty("videoCount", list.size());
        return o;
    }

    private JsonObject addBarrage(Api.Req r) throws Api.Failure {
        Store.User me = r.me();
        Store.Video v = video(r.id("publishid"));
        String content = r.need("content");
        Store.User owner = store.users.get(v.userId);
        // the barrage screens read 206 with errMsg the seconds the silence has left (0: for good),
        // and 804 for a sensitive word
        if (me.bannedUntil > System.currentTimeMillis()) {
            long left = me.bannedUntil == Long.MAX_VALUE ? 0
                    : Math.max(1, (me.bannedUntil - System.currentTimeMillis() + 999) / 1000);
            throw new Api.Failure(206, String.valueOf(left));
        }
        if (owner != null && owner.blocked.contains(me.id)) {
            throw new Api.Failure(873, "blocked by the video's author");
        }
        if (store.hasBadword(content)) {
            throw new Api.Failure(804, "text holds a sensitive word");
        }
        Store.Barrage b = new Store.Barrage();
        b.id = store.nextId();
        b.videoId = v.id;
        b.userId = me.id;
        b.content = content;
        b.createTime = System.currentTimeMillis();
        b.timing = store.commentCount(v.id) * 1500 % Math.max(v.duration, 1500);
        b.replyToUser = Store.parseLong(r.str("replytouser"), 0);
        b.replyToName = r.str("replytoname");
        for (Store.Barrage x : store.barrages.values()) {
            if (x.videoId == v.id && x.userId == b.replyToUser) {
                b.replyToId = String.valueOf(x.id);
            }
        }
        store.barrages.put(b.id, b);
        return barrage(b);
    }

    JsonObject barrage(Store.Barrage b) {
        Store.User u = store.users.get(b.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("content", b.content);
        o.addProperty("createTime", b.createTime);
        o.addProperty("userId", b.userId);
        o.addProperty("avatarUrl", u == null ? "" : u.avatarUrl);
        o.addProperty("userName", u == null ? "" : u.nickName);
        o.addProperty("liked", b.likers.size());
        o.addProperty("timing", b.timing);
        o.addProperty("alpha", 100);
        o.addProperty("fontSize", 0);
        o.addProperty("fontColor", 0xFFFFFF);
        o.addProperty("pattern", 0);
        o.addProperty("replyToId", b.replyToId);
        o.addProperty("replyToUser", b.replyToUser);
        o.addProperty("replyToName", b.replyToName);
        return o;
    }
}
