package com.dordeno.camdy.page.personal;

import static org.junit.Assert.assertTrue;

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

/**
 * Another person using the replacement server from their own phone: signs up and posts videos, topics and
 * collections through the server's API, so the app under test has someone else's data to show.
 */
public final class Peer {

    public final String id;
    private final String token;

    private Peer(String id, String token) {
        this.id = id;
        this.token = token;
    }

    /** Signs up a new account with the given nickname. */
    public static Peer signUp(String nickname) {
        JsonObject d = post(null, null, "user/register", "accounttype", "3", "account",
                "p" + System.nanoTime(), "password", "x", "nickname", nickname, "deviceid", "peer");
        return new Peer(d.get("id").getAsString(), d.get("token").getAsString());
    }

    /** Logs into an existing phone account (password as the app sends it) from another device. */
    public static Peer login(String phone, String sentPassword) {
        JsonObject d = post(null, null, "user/login", "accounttype", "3", "account", phone,
                "password", sentPassword, "deviceid", "peer");
        return new Peer(d.get("id").getAsString(), d.get("token").getAsString());
    }

    /** Publishes a video with the given title into the topic; answers its id. */
    public String publish(String title, String topicId) {
        String video = call("video/initvideo").get("id").getAsString();
        call("video/uploadrequest", "id", video, "files",
                "[{\"type\":3,\"format\":\"mp4\",\"duration\":3000,\"width\":480,\"height\":480},{\"type\":4,\"format\":\"jpg\"}]");
        call("video/publish", "id", video, "title", title, "description", title);
        call("video/bind", "id", video, "topicid", topicId);
        return video;
    }

    public void collect(String videoId) {
        call("video/collectvideo", "id", videoId, "operation", "1");
    }

    public void followTopic(String topicId) {
        call("topic/followtopic", "id", topicId, "operation", "1");
    }

    public JsonObject call(String method, String... keyValues) {
        return post(id, token, method, keyValues);
    }

    private static JsonObject post(String uid, String token, String method, String... keyValues) {
        JsonObject a = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            a.addProperty(keyValues[i], keyValues[i + 1]);
        }
        try {
            String body = "a=" + URLEncoder.encode(a.toString(), "UTF-8")
                    + (uid == null ? "" : "&e=" + uid + "&f=" + token);
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server().getBaseUrl() + "/api/rest/" + method).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
                assertTrue(method + ": " + reply, reply.get("result").getAsBoolean());
                return reply.getAsJsonObject("data");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
