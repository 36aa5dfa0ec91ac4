// Replacement for the app's backend server (not available): answers shared API from stored data.
// Friends and messages: friend/* (requests, list, block, relation, timeline, like / reply / comment
// messages, official messages, unread counts).
package replacementserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class FriendApi {

    private static final int PAGE_SIZE = 20;
    private final Store store;

    FriendApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> m) {
        m.put("friend/add", this::add);
        m.put("friend/requestlist", r -> {
            Store.User me = r.me();
            List<Store.FriendRequest> list = new ArrayList<>();
            for (Store.FriendRequest q : store.requests.values()) {
                if (q.to == me.id) {
                    list.add(0, q);
                }
            }
            return Store.after(list, r.str("id"), r.pageSize(PAGE_SIZE), q -> q.id, "requests", this::request);
        });
        m.put("friend/handle", r -> {
            Store.User me = r.me();
            Store.FriendRequest q = store.requests.get(r.id("id"));
            if (q == null || q.to != me.id) {
                throw new Api.Failure(902, "friend request not found");
            }
            // operation 0 passes the request, 1 deletes it (FriendServiceDef)
            if (!"0".equals(r.str("operation"))) {
                store.requests.remove(q.id);
                return null;
            }
            q.status = 1;
            if (store.users.containsKey(q.from)) {
                me.friends.add(q.from);
                store.users.get(q.from).friends.add(me.id);
            }
            return null;
        });
        m.put("friend/list", r -> {
            List<Store.User> list = users(r.me().friends);
            Collections.reverse(list);
            return Store.after(list, r.str("id"), r.pageSize(PAGE_SIZE), u -> u.id, "users", store::userBrief);
        });
        m.put("friend/blocklist", r -> {
            JsonArray list = new JsonArray();
            for (Store.User u : users(r.me().blocked)) {
                list.add(store.userBrief(u));
            }
            return TopicApi.wrap("users", list);
        });
        m.put("friend/delete", r -> {
            unfriend(r.me(), user(r.id("id")));
            return null;
        });
        m.put("friend/block", r -> {
            Store.User me = r.me(), other = user(r.id("id"));
            if ("1".equals(r.str("operation"))) {
                me.blocked.remove(other.id);
            } else {
                me.blocked.add(other.id);
                unfriend(me, other);
            }
            return null;
        });
        m.put("friend/relation", r -> {
            Store.User me = r.me(), other = user(r.id("id"));
            JsonObject o = new JsonObject();
            // UserServiceDef: their side * 10 + mine, each 0 friend, 1 stranger, 2 blocked (0 friends,
            // 11 strangers, 12 blocked by me, 22 both); the others page counts 0-2 (they take me as a friend).
            o.addProperty("relation", 10 * side(other, me) + side(me, other));
            o.addProperty("friendMsgSetting", other.friendMsgSetting);
            o.addProperty("friendAddSetting", other.friendAddSetting);
            return o;
        });
        m.put("friend/timelineupdate", r -> {
            Store.User me = r.me();
            long seen = seen(me, "timeline");
            int count = 0;
            Set<String> avatars = new LinkedHashSet<>();
            for (Store.Video v : timeline(me)) {
                if (v.publishTime > seen) {
                    count++;
                    avatars.add(store.users.get(v.userId).avatarUrl);
                }
            }
            JsonArray users = new JsonArray();
            for (String a : avatars) {
                users.add(a);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", count);
            o.add("users", users);
            return o;
        });
        m.put("friend/timeline", r -> {
            Store.User me = r.me();
            List<Store.Video> list = timeline(me);
            markRead(me, "timeline", r);
            JsonObject o = Store.after(list, r.str("id"), PAGE_SIZE, v -> v.id, "contents", v -> {
                Store.User u = store.users.get(v.userId);
                JsonObject c = new JsonObject();
                c.addProperty("id", v.id);
                c.addProperty("type", 1);
                c.addProperty("userId", u.id);
                c.addProperty("userName", u.nickName);
                c.addProperty("userAvatar", u.avatarUrl);
                c.addProperty("contentId", v.id);
                c.addProperty("contentUrl", store.fileUrl(v.files.get(4)));
                c.addProperty("createTime", v.publishTime);
                return c;
            });
            o.addProperty("contentCount", list.size());
            return o;
        });
        m.put("friend/newmsgcount", r -> {
            Store.User me = r.me();
            int requests = 0, notify = 0;
            for (Store.FriendRequest q : store.requests.values()) {
                if (q.to == me.id && q.status == 0) {
                    requests++;
                }
            }
            for (JsonElement e : store.officialMessages) {
                if (e.getAsJsonObject().get("publishTime").getAsLong() > seen(me, "notify")) {
                    notify++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("commentMsgCnt", unread(comments(me), seen(me, "comment")));
            o.addProperty("friendRequestCnt", requests);
            o.addProperty("replyMsgCnt", unread(replies(me), seen(me, "reply")));
            o.addProperty("likeMsgCnt", unread(likes(me), seen(me, "like")));
            o.addProperty("notifyMsgCnt", notify);
            return o;
        });
        m.put("friend/likemsglist", r -> {
            Store.User me = r.me();
            List<Store.Like> list = likes(me);
            markRead(me, "like", r);
            JsonObject o = Store.after(list, r.str("id"), PAGE_SIZE, l -> l.id, "messages", l -> {
                JsonObject msg = message(l.id, l.time, store.videos.get(l.videoId), l.userId);
                msg.addProperty("count", l.count);
                return msg;
            });
            o.addProperty("template", store.likeMsgTemplate);
            return o;
        });
        m.put("friend/replymsglist", r -> {
            Store.User me = r.me();
            List<Store.Barrage> list = replies(me);
            markRead(me, "reply", r);
            return Store.after(list, r.str("id"), PAGE_SIZE, b -> b.id, "messages", b -> barrageMessage(b, me));
        });
        m.put("friend/commentmsg", r -> {
            Store.User me = r.me();
            List<Store.Barrage> list = comments(me);
            markRead(me, "comment", r);
            return Store.after(list, r.str("id"), PAGE_SIZE, b -> b.id, "messages", b -> barrageMessage(b, me));
        });
        m.put("friend/officialmsg", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.officialMessages) {
                list.add(0, e.getAsJsonObject());
            }
            if (r.user != null) {
                markRead(r.user, "notify", r);
            }
            return Store.after(list, r.str("id"), r.pageSize(PAGE_SIZE), o -> o.get("id").getAsLong(), "messages",
                    o -> o);
        });
    }

    private Store.User user(long id) throws Api.Failure {
        Store.User u = store.users.get(id);
        if (u == null) {
            throw new Api.Failure(101, "user not found");
        }
        return u;
    }

    private List<Store.User> users(Set<Long> ids) {
        List<Store.User> list = new ArrayList<>();
        for (long id : ids) {
            if (store.users.containsKey(id)) {
                list.add(store.users.get(id));
            }
        }
        return list;
    }

    private static int side(Store.User a, Store.User b) {
        return a.blocked.contains(b.id) ? 2 : a.friends.contains(b.id) ? 0 : 1;
    }

    private static void unfriend(Store.User a, Store.User b) {
        a.friends.remove(b.id);
        b.friends.remove(a.id);
    }

    private JsonObject add(Api.Req r) throws Api.Failure {
        Store.User me = r.me(), other = user(r.id("targetid"));
        if (other.id == me.id) {
            throw new Api.Failure(902, "Bad request parameter: targetid");
        }
        if (other.blocked.contains(me.id)) {
            throw new Api.Failure(873, "blocked by this user");
        }
        if (me.friends.contains(other.id)) {
            throw new Api.Failure(25, "already friends");
        }
        if (other.friendAddSetting == 2) {
            throw new Api.Failure(4, "this user takes no friend requests");
        }
        Store.FriendRequest q = new Store.FriendRequest();
        q.id = store.nextId();
        q.from = me.id;
        q.to = other.id;
        q.message = r.str("message");
        q.createTime = System.currentTimeMillis();
        store.requests.values().removeIf(x -> x.from == q.from && x.to == q.to && x.status == 0);
        store.requests.put(q.id, q);
        return null;
    }

    private JsonObject request(Store.FriendRequest q) {
        Store.User from = store.users.get(q.from);
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("fromUserId", q.from);
        o.addProperty("fromUserName", from == null ? "" : from.nickName);
        o.addProperty("fromUserAvatar", from == null ? "" : from.avatarUrl);
        o.addProperty("message", q.message);
        o.addProperty("status", q.status);
        o.addProperty("createTime", q.createTime);
        return o;
    }

    private static long seen(Store.User u, String kind) {
        Long t = u.seen.get(kind);
        return t == null ? 0 : t;
    }

    /** Reading the first page of a message list marks that list read. */
    private static void markRead(Store.User u, String kind, Api.Req r) {
        if (!r.has("id")) {
            u.seen.put(kind, System.currentTimeMillis());
        }
    }

    /** Friends' published videos, newest first. */
    private List<Store.Video> timeline(Store.User me) {
        List<Store.Video> list = new ArrayList<>();
        for (long id : me.friends) {
            list.addAll(store.userVideos(id));
        }
        Collections.sort(list, Store.NEWEST);
        return list;
    }

    /** Barrages of others on the user's videos, newest first. */
    private List<Store.Barrage> comments(Store.User me) {
        return barrages(b -> b.userId != me.id && store.videos.containsKey(b.videoId)
                && store.videos.get(b.videoId).userId == me.id);
    }

    /** Barrages answering the user, newest first. */
    private List<Store.Barrage> replies(Store.User me) {
        return barrages(b -> b.replyToUser == me.id && b.userId != me.id);
    }

    private List<Store.Barrage> barrages(Predicate<Store.Barrage> which) {
        List<Store.Barrage> list = new ArrayList<>();
        for (Store.Barrage b : store.barrages.values()) {
            if (which.test(b)) {
                list.add(0, b);
            }
        }
        return list;
    }

    /** Likes of others on the user's videos, latest first. */
    private List<Store.Like> likes(Store.User me) {
        List<Store.Like> list = new ArrayList<>();
        for (Store.Like l : store.likes) {
            Store.Video v = store.videos.get(l.videoId);
            if (v != null && v.userId == me.id && l.userId != me.id) {
                list.add(l);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private static int unread(List<?> list, long seen) {
        int n = 0;
        for (Object o : list) {
            long t = o instanceof Store.Like ? ((Store.Like) o).time : ((Store.Barrage) o).createTime;
            if (t > seen) {
                n++;
            }
        }
        return n;
    }

    private JsonObject message(long id, long time, Store.Video v, long userId) {
        Store.User u = store.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("createTime", time);
        o.addProperty("publishId", v == null ? 0 : v.id);
        o.addProperty("userId", userId);
        o.addProperty("state", v == null ? 1 : v.showState);
        o.addProperty("thumbUrl", v == null ? "" : store.fileUrl(v.files.get(4)));
        o.addProperty("userAvatar", u == null ? "" : u.avatarUrl);
        o.addProperty("userName", u == null ? "" : u.nickName);
        return o;
    }

    /** type 2: a reply to the user, 1: a comment on the user's video. */
    private JsonObject barrageMessage(Store.Barrage b, Store.User me) {
        JsonObject o = message(b.id, b.createTime, store.videos.get(b.videoId), b.userId);
        o.addProperty("msg", b.content);
        o.addProperty("type", b.replyToUser == me.id ? 2 : 1);
        return o;
    }
}
