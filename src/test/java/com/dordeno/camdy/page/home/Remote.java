package com.dordeno.camdy.page.home;

import com.dordeno.camdy.Accounts;
import com.google.gson.JsonObject;

/** Another client of the replacement server: an account of its own, acting as a second person would. */
public final class Remote {

    private static long accounts = System.nanoTime() % 100000000L;

    public final String id;
    public final String nickname;
    private final String token;

    private Remote(String id, String token, String nickname) {
        this.id = id;
        this.token = token;
        this.nickname = nickname;
    }

    /** Signs a new account up on the server, its nickname the given one with a number. */
    public static Remote signUp(String name) throws Exception {
        String nickname = name + (++accounts);
        JsonObject s = Accounts.data(null, null, "user/register", "{\"accounttype\":\"3\",\"account\":\"r" + accounts
                + "\",\"password\":\"x\",\"nickname\":\"" + nickname + "\"}");
        return new Remote(s.get("id").getAsString(), s.get("token").getAsString(), nickname);
    }

    /** Acts for an account the app signed in (its id and token). */
    public static Remote of(String id, String token) {
        return new Remote(id, token, null);
    }

    public JsonObject call(String method, String json) throws Exception {
        return Accounts.data(id, token, method, json);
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

    /** Creates a topic in the class (its creator follows it): returns its id. */
    public String createTopic(int classId, String title) throws Exception {
        return call("topic/create", "{\"classid\":\"" + classId + "\",\"title\":\"" + title + "\"}").get("id").getAsString();
    }

    /** Follows the topic. */
    public void follow(String topicId) throws Exception {
        call("topic/followtopic", "{\"id\":\"" + topicId + "\",\"operation\":\"0\"}");
    }

    /**
     * Creates a topic in the class with one video of this account, liked so often that it is the hottest topic
     * (of equal ones, the newest): returns its id.
     */
    public String hottestTopic(int classId, String title) throws Exception {
        String topic = createTopic(classId, title);
        call("video/like", "{\"id\":\"" + publishVideo(Long.parseLong(topic), "clip") + "\",\"count\":1000000000}");
        return topic;
    }

    /** This account asks other to be friends and other accepts. */
    public void befriend(Remote other) throws Exception {
        call("friend/add", "{\"targetid\":\"" + other.id + "\",\"message\":\"hi\"}");
        String request = other.call("friend/requestlist", "{}")
                .getAsJsonArray("requests").get(0).getAsJsonObject().get("id").getAsString();
        other.call("friend/handle", "{\"id\":\"" + request + "\",\"fromuserid\":\"" + id + "\",\"operation\":\"0\"}");
    }
}
