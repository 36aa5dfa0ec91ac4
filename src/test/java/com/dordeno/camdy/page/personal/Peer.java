package com.dordeno.camdy.page.personal;

import com.dordeno.camdy.Accounts;
import com.google.gson.JsonObject;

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
        return of(post(null, null, "user/register", "accounttype", "3", "account",
                "p" + System.nanoTime(), "password", "x", "nickname", nickname, "deviceid", "peer"));
    }

    /** Logs into an existing phone account (password as the app sends it) from another device. */
    public static Peer login(String phone, String sentPassword) {
        return of(post(null, null, "user/login", "accounttype", "3", "account", phone,
                "password", sentPassword, "deviceid", "peer"));
    }

    private static Peer of(JsonObject d) {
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
        return Accounts.data(uid, token, method, a.toString());
    }
}
