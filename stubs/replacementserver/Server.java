// Replacement for the app's backend server (not available): answers shared API from stored data.
// The HTTP side: listens on 127.0.0.1, parses the client's form posts, routes /api/rest/<group>/<method>
// to the API classes and everything else (uploads, files, images, pages, template packages) to Content.
package replacementserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the client's HTTP calls on a local port from data held in memory. Any path containing
 * /api/rest/ has its form body parsed and goes to the handler registered for the lower-cased
 * method name, under a lock on the shared Store. The reply is always HTTP 200 with a {result,
 * data} body; errCode 3 marks an unknown method and 10 an unexpected exception. Every other path
 * goes to Content, or gets a 404.
 */
public final class Server {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Content content;
    private final Map<String, Api.Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private Server(HttpServer http, File dataDir) {
        this.http = http;
        this.store = new Store(dataDir);
        store.loadSeed(getBaseUrl());
        this.content = new Content(store);
        new UserApi(store).register(routes);
        new TopicApi(store).register(routes);
        new VideoApi(store).register(routes);
        new FriendApi(store).register(routes);
        new TemplateApi(store).register(routes);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacementserver");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) keeping uploaded files in dataDir. */
    public static Server start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        Server server = new Server(http, dataDir);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL for every action key, e.g. http://127.0.0.1:8787 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The code last sent "by SMS" to tel by support/getverifycode, or null. */
    public String getVerifyCode(String tel) {
        synchronized (store) {
            return store.verifyCodes.get(tel);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        File dir = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("replacementserver").toFile();
        Server server = start(port, dir);
        System.out.println("replacement server at " + server.getBaseUrl() + " (data in " + dir + ")");
    }

    static void log(String line) {
        System.out.println("[replacementserver] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int api = path.indexOf("/api/rest/");
            if (api >= 0) {
                api(ex, path.substring(api + "/api/rest/".length()).replace(" ", ""));
            } else if (!content.serve(ex, path)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method) throws IOException {
        Map<String, String> form = parseForm(new String(readBody(ex), StandardCharsets.UTF_8));
        JsonObject a = parseObject(form.containsKey("a") ? form.get("a") : form.get("requestParam"));
        JsonObject sys = parseObject(form.get("systemParam"));
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Store.User user = store.caller(form.get("e"), form.get("f"));
            Api.Handler handler = routes.get(method.toLowerCase(Locale.ROOT));
            try {
                if (handler == null) {
                    throw new Api.Failure(3, "Unsupported open api");
                }
                JsonObject data = handler.handle(new Api.Req(method, a, sys, user, form.get("f")));
                reply.addProperty("result", true);
                reply.add("data", data == null ? new JsonObject() : data);
            } catch (Api.Failure | RuntimeException f) {
                int code = f instanceof Api.Failure ? ((Api.Failure) f).code : 10;
                if (code == 10) {
                    f.printStackTrace();
                }
                JsonObject err = new JsonObject();
                err.addProperty("errCode", code);
                err.addProperty("errMsg", String.valueOf(f.getMessage()));
                err.addProperty("errorMsg", String.valueOf(f.getMessage()));
                reply.addProperty("result", false);
                reply.add("data", err);
            }
        }
        String body = gson.toJson(reply);
        log(method + " -> " + (reply.get("result").getAsBoolean() ? "ok" : reply.get("data")));
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }
        return form;
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (Exception ignored) {
        }
        return new JsonObject();
    }

    static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
