// Replacement for the app's backend server (not available): answers shared API from stored data.
// Templates (music, stickers, effects): template/* lists from the seeded rows, scenes, push list and
// downloads (each package is served by Content under /template/<ttid>).
package replacementserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class TemplateApi {

    private static final int PAGE_SIZE = 100;
    private final Store store;
    // ttid -> downloads confirmed here
    private final Map<String, Integer> downloads = new HashMap<>();

    TemplateApi(Store store) {
        this.store = store;
    }

    /** The seeded row of a template, or null. */
    static JsonObject find(Store store, String ttid) {
        for (JsonObject t : store.templates) {
            if (Store.str(t, "ttid").equalsIgnoreCase(ttid)) {
                return t;
            }
        }
        return null;
    }

    void register(Map<String, Api.Handler> m) {
        m.put("template/getclasslist", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject t : store.templates) {
                Integer n = counts.get(Store.str(t, "tcid"));
                counts.put(Store.str(t, "tcid"), n == null ? 1 : n + 1);
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("tcid", e.getKey());
                o.addProperty("count", e.getValue());
                rows.add(o);
            }
            return TopicApi.wrap("rows", rows);
        });
        m.put("template/getlist", r -> {
            String title = r.str("g").toLowerCase(Locale.ROOT);
            List<JsonObject> list = select(t -> is(t, "tcid", r.str("b"))
                    && Store.str(t, "title").toLowerCase(Locale.ROOT).contains(title));
            sort(list, "1".equals(r.str("e")) ? "publishtime" : "downloadcount");
            return rows(list, Store.parseInt(r.str("d"), 1), PAGE_SIZE);
        });
        m.put("template/getbyclassandsub", r -> rows(sorted(select(t -> is(t, "tcid", r.str("b"))
                && (!r.has("e") || is(t, "subtcid", r.str("e"))))), Store.parseInt(r.str("d"), 1), size(r.str("c"))));
        m.put("template/getbyclassandscene", r -> rows(sorted(select(t -> is(t, "tcid", r.str("b"))
                && (!r.has("c") || is(t, "scenecode", r.str("c"))))), Store.parseInt(r.str("d"), 1), size(r.str("e"))));
        m.put("template/getbysubcid", r -> rows(sorted(select(t -> is(t, "tcid", r.str("b"))
                && (!r.has("c") || is(t, "subtcid", r.str("c"))))), 1, size(r.str("e"))));
        m.put("template/getrolls", r -> rows(sorted(select(t -> is(t, "tcid", r.str("b")))), 1, PAGE_SIZE));
        m.put("template/gethot", r -> {
            List<JsonObject> list = select(t -> true);
            sort(list, "downloadcount");
            return rows(list, 1, PAGE_SIZE);
        });
        m.put("template/get", r -> {
            JsonObject t = find(store, r.str("c"));
            if (t == null) {
                throw new Api.Failure(850, "template not found");
            }
            return row(t);
        });
        m.put("template/getgroup", this::group);
        m.put("template/getbygroup", this::group);
        m.put("template/getbydemo", r -> rows(sorted(select(t -> true)), 1, PAGE_SIZE));
        m.put("template/getclassscenelist", r -> scenes(r.str("b")));
        m.put("template/getscenebymodel", r -> scenes(""));
        m.put("template/push", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject t : sorted(select(t -> t.has("push") && t.get("push").getAsBoolean()))) {
                JsonObject full = row(t), o = new JsonObject();
                for (String k : new String[]{"ttid", "ver", "filesize", "publishtime", "expiretime", "orderno", "icon",
                        "title"}) {
                    o.add(k, full.get(k));
                }
                o.add("templateurl", full.get("downurl"));
                rows.add(o);
            }
            return TopicApi.wrap("rows", rows);
        });
        m.put("template/downloadrequest", r -> {
            JsonObject t = find(store, r.need("a"));
            if (t == null) {
                throw new Api.Failure(850, "template not found");
            }
            JsonObject full = row(t), o = new JsonObject();
            o.add("id", full.get("ttid"));
            o.add("d", full.get("title"));
            o.addProperty("e", "zip");
            o.add("filesize", full.get("filesize"));
            o.add("downurl", full.get("downurl"));
            return o;
        });
        m.put("template/downloadconfirm", r -> {
            JsonObject t = find(store, r.need("b"));
            if (t == null) {
                throw new Api.Failure(850, "template not found");
            }
            String ttid = Store.str(t, "ttid");
            downloads.put(ttid, downloads.containsKey(ttid) ? downloads.get(ttid) + 1 : 1);
            if (r.user != null) {
                r.user.downloads.add(ttid);
            }
            return null;
        });
        m.put("template/downloadcancel", r -> null);
        m.put("template/downloadlist", r -> {
            List<JsonObject> list = new ArrayList<>();
            if (r.user != null) {
                for (String ttid : r.user.downloads) {
                    list.add(find(store, ttid));
                }
            }
            return rows(list, 1, PAGE_SIZE);
        });
    }

    private static boolean is(JsonObject t, String key, String value) {
        return Store.str(t, key).equals(value);
    }

    private static int size(String s) {
        int n = Store.parseInt(s, PAGE_SIZE);
        return n > 0 ? n : PAGE_SIZE;
    }

    private List<JsonObject> select(Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : store.templates) {
            if (which.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> list) {
        Collections.sort(list, (a, b) -> Integer.compare(Store.parseInt(Store.str(a, "orderno"), 0),
                Store.parseInt(Store.str(b, "orderno"), 0)));
        return list;
    }

    /** Largest first by a numeric field, or by publishtime text. */
    private void sort(List<JsonObject> list, String key) {
        Collections.sort(list, (a, b) -> "publishtime".equals(key)
                ? Store.str(b, key).compareTo(Store.str(a, key))
                : Long.compare(row(b).get(key).getAsLong(), row(a).get(key).getAsLong()));
    }

    /** The row as the client reads it: the seed fields plus download URL, size and count. */
    private JsonObject row(JsonObject t) {
        JsonObject o = t.deepCopy();
        String ttid = Store.str(t, "ttid");
        o.remove("push");
        o.remove("subpasters");
        o.addProperty("downurl", store.base + "/template/" + ttid);
        try {
            o.addProperty("filesize", Content.templatePackage(t).length);
        } catch (IOException e) {
            o.addProperty("filesize", 0);
        }
        Integer more = downloads.get(ttid);
        o.addProperty("downloadcount", Store.parseInt(Store.str(t, "downloadcount"), 0) + (more == null ? 0 : more));
        return o;
    }

    private JsonObject rows(List<JsonObject> list, int page, int size) {
        JsonObject o = Store.page(list, page, size, "rows", this::row);
        o.addProperty("total", list.size());
        return o;
    }

    /** Templates grouped with the given one: same class and sub class. */
    private JsonObject group(Api.Req r) throws Api.Failure {
        JsonObject t = find(store, r.need("a"));
        if (t == null) {
            throw new Api.Failure(850, "template not found");
        }
        return rows(sorted(select(x -> is(x, "tcid", Store.str(t, "tcid")) && is(x, "subtcid", Store.str(t, "subtcid")))),
                1, PAGE_SIZE);
    }

    private JsonObject scenes(String tcid) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.templateScenes) {
            if (tcid.isEmpty() || is(e.getAsJsonObject(), "tcid", tcid)) {
                rows.add(e);
            }
        }
        return TopicApi.wrap("rows", rows);
    }
}
