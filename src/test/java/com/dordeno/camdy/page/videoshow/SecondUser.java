package com.dordeno.camdy.page.videoshow;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Another person on the service, on another phone: talks to the replacement server with plain HTTP in the
 * client's wire format (form field a = the parameters, e/f = user id and token).
 */
public final class SecondUser {

    public final long id;
    final String token;
    public final String nickName;

    private SecondUser(long id, String token, String nickName) {
        this.id = id;
        this.token = token;
        this.nickName = nickName;
    }

    public static SecondUser register(String tel, String nickName) {
        JsonObject a = new JsonObject();
        a.addProperty("accounttype", "3");
        a.addProperty("account", tel);
        a.addProperty("password", "pw" + tel);
        a.addProperty("nickname", nickName);
        JsonObject data = Accounts.data(null, null, "user/register", a.toString());
        return new SecondUser(data.get("id").getAsLong(), data.get("token").getAsString(), nickName);
    }

    /** The app's signed-in account, used from another phone. */
    public static SecondUser signedIn(String uid) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        return new SecondUser(Long.parseLong(uid),
                com.dordeno.jallarix.studio.UserInfoMgr.getInstance().getUserToken(app), "");
    }

    public JsonObject call(String method, JsonObject a) {
        return Accounts.data(String.valueOf(id), token, method, a.toString());
    }

    public JsonObject call(String method, String... keyValues) {
        JsonObject a = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            a.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return call(method, a);
    }

    /** Creates a topic of class 3 open to everyone; answers its id. */
    public long createTopic(String title) {
        return call("topic/create", "classid", "3", "checktype", "2", "title", title, "description", title)
                .get("id").getAsLong();
    }

    /** Records, uploads and publishes a video into the topic, as the app's upload flow does; answers its id. */
    public long publishVideo(long topicId, String description) {
        long videoId = call("video/initvideo").get("id").getAsLong();
        JsonArray files = new JsonArray();
        files.add(file(3, "mp4", "8000"));
        files.add(file(4, "png", ""));
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(videoId));
        a.addProperty("files", files.toString());
        for (com.google.gson.JsonElement ticket : call("video/uploadrequest", a).getAsJsonArray("files")) {
            JsonObject t = ticket.getAsJsonObject();
            upload(t.get("upHost").getAsString(), t.get("upToken").getAsString(), t.get("fileSaveName").getAsString(),
                    ("video " + videoId + " file " + t.get("type").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        call("video/publish", "id", String.valueOf(videoId), "title", description, "description", description,
                "duration", "8000");
        call("video/bind", "id", String.valueOf(videoId), "topicid", String.valueOf(topicId));
        return videoId;
    }

    /** The video as the server tells anyone (video/detail). */
    public JsonObject video(long videoId) {
        JsonObject a = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(videoId));
        a.add("ids", ids);
        return call("video/detail", a).getAsJsonArray("videos").get(0).getAsJsonObject();
    }

    private static JsonObject file(int type, String format, String duration) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("format", format);
        f.addProperty("duration", duration);
        f.addProperty("width", "480");
        f.addProperty("height", "480");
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

    /** The server's whole answer to the call, {"result":..., "data":...}, whether it went through or not. */
    public JsonObject reply(String method, String... keyValues) {
        JsonObject a = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            a.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return Accounts.post(String.valueOf(id), token, method, a.toString());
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
