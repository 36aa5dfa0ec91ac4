// Replacement for the app's backend server (not available): answers shared API from stored data.
// The pieces every API method uses: the parsed request, the error answer and the handler type.
package replacementserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Api {

    private Api() {
    }

    /** One API method: answers the data object of {"result":true,"data":...} or throws Failure. */
    interface Handler {
        JsonObject handle(Req r) throws Failure;
    }

    /** An answer {"result":false,"data":{"errCode":code,"errMsg":msg}}. */
    static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The request: params from form field a (or requestParam), and the caller found from e and f. */
    static final class Req {
        final String path;
        final JsonObject a;
        final JsonObject sys;
        final Store.User user;
        final String token;

        Req(String path, JsonObject a, JsonObject sys, Store.User user, String token) {
            this.path = path;
            this.a = a;
            this.sys = sys;
            this.user = user;
            this.token = token;
        }

        /** The signed-in caller; error 50 (token invalid) makes the client log in again. */
        Store.User me() throws Failure {
            if (user == null) {
                throw new Failure(50, "Access token invalid or no longer valid");
            }
            return user;
        }

        boolean has(String key) {
            return !str(key).isEmpty();
        }

        String str(String key) {
            return Store.str(a, key);
        }

        String need(String key) throws Failure {
            String v = str(key);
            if (v.isEmpty()) {
                throw new Failure(901, "Lost API parameter: " + key);
            }
            return v;
        }

        long id(String key) throws Failure {
            long v = Store.parseLong(need(key), -1);
            if (v < 0) {
                throw new Failure(902, "Bad request parameter: " + key);
            }
            return v;
        }

        int num(String key, int def) {
            return Store.parseInt(str(key), def);
        }

        int page() {
            return Math.max(1, num("page", 1));
        }

        int pageSize(int def) {
            int n = num("pagesize", def);
            return n > 0 ? n : def;
        }

        /** A list of ids sent as a JSON array or as text such as "1,2" or "[1, 2]". */
        List<Long> ids(String key) {
            List<Long> out = new ArrayList<>();
            JsonElement e = a.get(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : (JsonArray) e) {
                    long v = Store.parseLong(x.getAsString(), -1);
                    if (v >= 0) {
                        out.add(v);
                    }
                }
                return out;
            }
            for (String s : str(key).replace("[", "").replace("]", "").replace("\"", "").split(",")) {
                long v = Store.parseLong(s, -1);
                if (v >= 0) {
                    out.add(v);
                }
            }
            return out;
        }
    }
}
