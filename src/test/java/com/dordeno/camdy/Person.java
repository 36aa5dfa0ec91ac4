package com.dordeno.camdy;

import com.dordeno.jallarix.studio.UserInfoMgr;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Another person on the service, on another phone: signs up, publishes, follows and asks the replacement server
 * through its API with plain HTTP in the client's wire format (see Accounts.post).
 */
public final class Person {

    public final String id;
    private final String token;
    public final String nickname;

    private Person(String id, String token, String nickname) {
        this.id = id;
        this.token = token;
        this.nickname = nickname;
    }

    /** Signs up a new account with the given nickname. */
    public static Person signUp(String nickname) {
        return of(Accounts.data(null, null, "user/register", json("accounttype", "3", "account",
                "p" + System.nanoTime(), "password", "x", "nickname", nickname).toString()));
    }

    /** Logs the phone's account (password Accounts.PASSWORD) in from another phone. */
    public static Person logIn(String phone) {
        return of(Accounts.data(null, null, "user/login", json("accounttype", "3", "account", phone,
                "password", Accounts.sentPassword(Accounts.PASSWORD)).toString()));
    }

    /** The app's signed-in account, used from another phone. */
    public static Person signedIn(String uid) {
        return new Person(uid, UserInfoMgr.getInstance().getUserToken(RuntimeEnvironment.getApplication()), "");
    }

    private static Person of(JsonObject d) {
        return new Person(d.get("id").getAsString(), d.get("token").getAsString(), d.get("nickName").getAsString());
    }

    /** The data of the server's answer to the call (parameters as key/value pairs); the call must succeed. */
    public JsonObject call(String method, String... keyValues) {
        return call(method, json(keyValues));
    }

    private JsonObject call(String method, JsonObject a) {
        return Accounts.data(id, token, method, a.toString());
    }

    /** The server's whole answer to the call, {"result":..., "data":...}, whether it went through or not. */
    public JsonObject reply(String method, String... keyValues) {
        return Accounts.post(id, token, method, json(keyValues).toString());
    }

    private static JsonObject json(String... keyValues) {
        JsonObject a = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            a.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return a;
    }

    /** Creates a topic in the class (its creator follows it); answers its id. */
    public long createTopic(int classId, String title) {
        return call("topic/create", "classid", String.valueOf(classId), "title", title).get("id").getAsLong();
    }

    /**
     * Creates a topic in the class with one video of this account, liked so often that it is the hottest topic
     * (of equal ones, the newest).
     */
    public void hottestTopic(int classId, String title) {
        long video = publishVideo(createTopic(classId, title), "clip");
        call("video/like", "id", String.valueOf(video), "count", "1000000000");
    }

    /** Follows the topic (operation 0; 1 unfollows, see TopicFollowClickListener). */
    public void followTopic(long topicId) {
        call("topic/followtopic", "id", String.valueOf(topicId), "operation", "0");
    }

    public void collect(long videoId) {
        call("video/collectvideo", "id", String.valueOf(videoId), "operation", "1");
    }

    /** This account asks other to be friends and other accepts. */
    public void befriend(Person other) {
        call("friend/add", "targetid", other.id, "message", "hi");
        String request = other.call("friend/requestlist")
                .getAsJsonArray("requests").get(0).getAsJsonObject().get("id").getAsString();
        other.call("friend/handle", "id", request, "fromuserid", id, "operation", "0");
    }

    /** Records, uploads and publishes a video into the topic, as the app's upload flow does; answers its id. */
    public long publishVideo(long topicId, String description) {
        long videoId = call("video/initvideo").get("id").getAsLong();
        JsonArray files = new JsonArray();
        files.add(file(3, "mp4", "8000"));
        files.add(file(4, "png", ""));
        JsonObject a = json("id", String.valueOf(videoId), "files", files.toString());
        for (JsonElement ticket : call("video/uploadrequest", a).getAsJsonArray("files")) {
            JsonObject t = ticket.getAsJsonObject();
            upload(t.get("upHost").getAsString(), t.get("upToken").getAsString(), t.get("fileSaveName").getAsString(),
                    ("video " + videoId + " file " + t.get("type").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        call("video/publish", "id", String.valueOf(videoId), "title", description, "description", description,
                "duration", "8000");
        call("video/bind", "id", String.valueOf(videoId), "topicid", String.valueOf(topicId));
        return videoId;
    }

    private static JsonObject file(int type, String format, String duration) {
        JsonObject f = json("format", format, "duration", duration, "width", "480", "height", "480");
        f.addProperty("type", type);
        return f;
    }

    /** Qiniu's form upload: multipart fields token, key and file. */
    private static void upload(String host, String upToken, String key, byte[] data) {
        String boundary = "----second-user";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (String[] field : new String[][] {{"token", upToken}, {"key", key}}) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n"
                        + field[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(data);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            Accounts.send(host, "multipart/form-data; boundary=" + boundary, body.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The video as the server tells anyone (video/detail). */
    public JsonObject video(long videoId) {
        JsonObject a = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(videoId));
        a.add("ids", ids);
        return call("video/detail", a).getAsJsonArray("videos").get(0).getAsJsonObject();
    }

    /** The barrages of the video, in the server's order. */
    public JsonArray barrages(long videoId) {
        return call("barrage/getall", "id", String.valueOf(videoId)).getAsJsonArray("barrages");
    }

    /** Where the server keeps the video's mp4. */
    public static String fileUrl(long videoId) {
        return Host.server().getBaseUrl() + "/files/videos/" + videoId + "/3.mp4";
    }
}
