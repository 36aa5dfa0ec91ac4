// Replacement for the app's backend server (not available): answers shared API from stored data.
// Topics and topic classes: topic/* (lists by hot/new, search, create, follow, user relations).
package replacementserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TopicApi {

    private static final int PAGE_SIZE = 20;
    private final Store store;

    TopicApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> m) {
        m.put("topic/getclasses", r -> classes(r, false));
        m.put("topic/recommendclass", r -> classes(r, true));
        m.put("topic/followclasslist", r -> {
            Store.User me = r.me();
            JsonArray list = new JsonArray();
            for (JsonObject c : store.topicClasses) {
                if (me.followedClasses.contains(c.get("id").getAsLong())) {
                    list.add(store.classJson(c, me));
                }
            }
            return wrap("topicClass", list);
        });
        m.put("topic/followclass", r -> {
            Store.User me = r.me();
            for (long id : r.ids("ids")) {
                if (store.topicClass(id) != null) {
                    follow(me.followedClasses, id, r.str("operation"));
                }
            }
            return null;
        });
        m.put("topic/followtopic", r -> {
            Store.Topic t = topic(r.id("id"));
            follow(r.me().followedTopics, t.id, r.str("operation"));
            follow(t.followers, r.me().id, r.str("operation"));
            return null;
        });
        m.put("topic/create", this::create);
        m.put("topic/gettopics", r -> {
            long classId = Store.parseLong(r.str("id"), -1);
            List<Store.Topic> list = sorted(r.str("order"));
            list.removeIf(t -> t.classId != classId);
            return Store.page(list, r.page(), PAGE_SIZE, "topics", t -> {
                JsonObject o = store.topicCard(t);
                o.add("topic", store.topicCard(t));
                o.addProperty("type", kind(t, r.user));
                return o;
            });
        });
        m.put("topic/hot", r -> cards(sorted("1"), r));
        m.put("topic/new", r -> cards(sorted("2"), r));
        m.put("topic/recommendtopic", r -> {
            List<Store.Topic> list = sorted("1");
            Collections.sort(list, (a, b) -> Boolean.compare(b.recommend, a.recommend));
            return cards(list, r);
        });
        m.put("topic/search", r -> {
            String key = r.str("keyword").toLowerCase(Locale.ROOT).trim();
            List<Store.Topic> list = sorted("1");
            list.removeIf(t -> !(t.title.toLowerCase(Locale.ROOT).contains(key)
                    || t.description.toLowerCase(Locale.ROOT).contains(key)) || !inModel(t, r.str("model")));
            return cards(list, r);
        });
        m.put("topic/getbymodel", r -> {
            JsonArray list = new JsonArray();
            for (Store.Topic t : sorted("2")) {
                if (inModel(t, r.str("model"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", t.id);
                    o.addProperty("title", t.title);
                    o.addProperty("poster", t.poster);
                    list.add(o);
                }
            }
            return wrap("topics", list);
        });
        m.put("topic/index", this::index);
        m.put("topic/usertopic", this::userTopics);
        m.put("topic/detail", r -> store.topicCard(topic(r.id("id"))));
        m.put("topic/topicvideo", r -> {
            Store.Topic t = topic(r.id("id"));
            t.viewCount++;
            List<Store.Video> list = store.topicVideos(t.id);
            if ("1".equals(r.str("order"))) {
                Collections.sort(list, Store.HOTTEST);
            }
            JsonObject o = Store.page(list, r.page(), r.pageSize(PAGE_SIZE), "videos", store::videoCard);
            o.addProperty("videoCount", list.size());
            return o;
        });
        m.put("topic/userrelation", r -> {
            Store.User me = r.me();
            JsonArray list = new JsonArray();
            for (long id : r.ids("ids")) {
                Store.Topic t = store.topics.get(id);
                if (t != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("isIn", posts(me.id, id) > 0 ? 1 : 0);
                    o.addProperty("isFollowed", me.followedTopics.contains(id) ? 1 : 0);
                    list.add(o);
                }
            }
            return wrap("results", list);
        });
        m.put("topic/users", r -> {
            Store.Topic t = topic(r.id("id"));
            Set<Long> ids = new LinkedHashSet<>();
            for (Store.Video v : store.topicVideos(t.id)) {
                ids.add(v.userId);
            }
            List<Store.User> list = new ArrayList<>();
            for (long id : ids) {
                list.add(store.users.get(id));
            }
            return Store.page(list, r.page(), r.pageSize(PAGE_SIZE), "users", store::userBrief);
        });
        m.put("topic/shareurl", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", store.base + "/page/topic/" + topic(r.id("id")).id);
            return o;
        });
    }

    private Store.Topic topic(long id) throws Api.Failure {
        Store.Topic t = store.topics.get(id);
        if (t == null) {
            throw new Api.Failure(902, "topic not found");
        }
        return t;
    }

    static JsonObject wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    /** operation "0" follows, "1" stops following. */
    private static void follow(Set<Long> set, long id, String operation) {
        if ("1".equals(operation)) {
            set.remove(id);
        } else {
            set.add(id);
        }
    }

    /** Classes of a model ("0" or none: all); recommendclass answers the recommended ones. */
    private JsonObject classes(Api.Req r, boolean recommended) {
        JsonArray list = new JsonArray();
        String model = r.str("model");
        for (JsonObject c : store.topicClasses) {
            boolean inModel = model.isEmpty() || "0".equals(model) || model.equals(Store.str(c, "model"));
            if (recommended ? c.has("recommend") && c.get("recommend").getAsBoolean() : inModel) {
                list.add(store.classJson(c, r.user));
            }
        }
        return wrap("topicClass", list);
    }

    private boolean inModel(Store.Topic t, String model) {
        JsonObject c = store.topicClass(t.classId);
        return model.isEmpty() || "0".equals(model) || (c != null && model.equals(Store.str(c, "model")));
    }

    /** Open topics, order "1" hottest first, else newest first. */
    private List<Store.Topic> sorted(String order) {
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : store.topics.values()) {
            if (t.state != 3) {
                list.add(t);
            }
        }
        Comparator<Store.Topic> newest = (a, b) -> Long.compare(b.createTime, a.createTime);
        Comparator<Store.Topic> hottest = (a, b) -> {
            int c = Long.compare(store.hotScore(b), store.hotScore(a));
            return c != 0 ? c : newest.compare(a, b);
        };
        Collections.sort(list, "1".equals(order) ? hottest : newest);
        return list;
    }

    private JsonObject cards(List<Store.Topic> list, Api.Req r) {
        return Store.page(list, r.page(), r.pageSize(PAGE_SIZE), "topics", store::topicCard);
    }

    /** How a topic comes to the caller: 3 followed, 2 recommended by the editors, 1 picked as hot. */
    private static int kind(Store.Topic t, Store.User u) {
        return u != null && u.followedTopics.contains(t.id) ? 3 : t.recommend ? 2 : 1;
    }

    private int posts(long userId, long topicId) {
        int n = 0;
        for (Store.Video v : store.userVideos(userId)) {
            if (v.topicId == topicId) {
                n++;
            }
        }
        return n;
    }

    /** Home feed: followed topics (latest activity first), then editors' picks and hot topics. */
    private JsonObject index(Api.Req r) {
        List<Store.Topic> list = new ArrayList<>();
        Store.User u = r.user;
        if (u != null) {
            for (long id : u.followedTopics) {
                if (store.topics.containsKey(id)) {
                    list.add(store.topics.get(id));
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(store.updated(b), store.updated(a)));
        }
        for (Store.Topic t : sorted("1")) {
            if (!list.contains(t) && (t.recommend || u == null || u.followedTopics.isEmpty())) {
                list.add(t);
            }
        }
        return Store.page(list, r.page(), PAGE_SIZE, "topics", t -> {
            JsonObject o = new JsonObject();
            o.addProperty("type", kind(t, u));
            o.add("topic", store.topicCard(t));
            return o;
        });
    }

    /** Topics a user follows, created or posted to; record is the number of the user's videos there. */
    private JsonObject userTopics(Api.Req r) throws Api.Failure {
        long uid = r.id("id");
        Store.User u = store.users.get(uid);
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : sorted("2")) {
            if ((u != null && u.followedTopics.contains(t.id)) || t.createId == uid || posts(uid, t.id) > 0) {
                list.add(t);
            }
        }
        return Store.page(list, r.page(), r.pageSize(PAGE_SIZE), "topics", t -> {
            JsonObject o = new JsonObject();
            o.addProperty("record", posts(uid, t.id));
            o.add("topic", store.topicCard(t));
            return o;
        });
    }

    private JsonObject create(Api.Req r) throws Api.Failure {
        Store.User me = r.me();
        String title = r.need("title").trim();
        if (store.hasBadword(title) || store.hasBadword(r.str("description"))) {
            throw new Api.Failure(870, "text holds a sensitive word");
        }
        long classId = r.id("classid");
        if (store.topicClass(classId) == null) {
            throw new Api.Failure(902, "topic class not found");
        }
        for (Store.Topic t : store.topics.values()) {
            if (t.title.equalsIgnoreCase(title)) {
                throw new Api.Failure(25, "topic already exists");
            }
        }
        Store.Topic t = new Store.Topic();
        t.id = store.nextId();
        t.classId = classId;
        t.checkType = r.num("checktype", 2);
        t.title = title;
        t.description = r.str("description");
        t.createId = me.id;
        t.createTime = System.currentTimeMillis();
        t.poster = store.base + "/img/topic-" + t.id + ".png";
        t.followers.add(me.id);
        me.followedTopics.add(t.id);
        store.topics.put(t.id, t);
        return store.topicCard(t);
    }
}
