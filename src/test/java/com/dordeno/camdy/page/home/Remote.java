package com.dordeno.camdy.page.home;

import com.dordeno.camdy.Host;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Another client of the replacement server: an account of its own, acting as a second person would. */
public final class Remote {

    private static long accounts = System.nanoTime() % 100000000L;

    public final String id;
    private final String token;

    private Remote(String id, String token) {
        this.id = id;
        this.token = token;
    }

    /** Signs a new account up (nickname given) on the server. */
    public static Remote signUp(String nickname) throws Exception {
        JsonObject s = call(null, null, "user/register", "{\"accounttype\":\"3\",\"account\":\"r" + (++accounts)
                + "\",\"password\":\"x\",\"nickname\":\"" + nickname + "\"}");
        return new Remote(s.get("id").getAsString(), s.get("token").getAsString());
    }

    /** Acts for an account the app signed in (its id and token). */
    public static Remote of(String id, String token) {
        return new Remote(id, token);
    }

    public JsonObject call(String method, String json) throws Exception {
        return call(id, token, method, json);
    }

    /** Publishes a video of this account in the topic; returns its id. */
    public String publishVideo(long topicId, String title) throws Exception {
        String video = call("video/initvideo", "{}").get("id").getAsString();
        call("video/uploadrequest", "{\"id\":\"" + video + "\",\"files\":\"[{\\\"type\\\":3,\\\"format\\\":\\\"mp4\\\"},"
                + "{\\\"type\\\":4,\\\"format\\\":\\\"jpg\\\"}]\"}");
        call("video/publish", "{\"id\":\"" + video + "\",\"title\":\"" + title + "\"}");
        call("video/bind", "{\"id\":\"" + video + "\",\"topicid\":\"" + topicId + "\"}");
        return video;
    }

    /** This account asks other to be friends and other accepts. */
    public void befriend(Remote other) throws Exception {
        call("friend/add", "{\"targetid\":\"" + other.id + "\",\"message\":\"hi\"}");
        String request = other.call("friend/requestlist", "{}")
                .getAsJsonArray("requests").get(0).getAsJsonObject().get("id").getAsString();
        other.call("friend/handle", "{\"id\":\"" + request + "\",\"fromuserid\":\"" + id + "\",\"operation\":\"0\"}");
    }

    private static JsonObject call(String id, String token, String method, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().getBaseUrl() + "/api/rest/" + method).openConnection();
        c.setDoOutput(true);
        String form = "a=" + URLEncoder.encode(json, "UTF-8") + (id == null ? "" : "&e=" + id + "&f=" + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            JsonObject reply = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            if (!reply.get("result").getAsBoolean()) {
                throw new IllegalStateException(method + ": " + reply.get("data"));
            }
            return reply.getAsJsonObject("data");
        }
    }
}
