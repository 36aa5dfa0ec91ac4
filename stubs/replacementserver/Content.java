// Replacement for the app's backend server (not available): answers shared API from stored data.
// Everything outside /api/rest: the Qiniu-style upload endpoint, stored files, placeholder images,
// the in-app web pages and the template packages.
package replacementserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Content {

    private final Store store;
    // resumable upload blocks not yet joined into a file: ctx -> bytes
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    Content(Store store) {
        this.store = store;
    }

    /** Serves path if it belongs here; false when it does not. */
    boolean serve(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/qiniu")) {
            qiniu(ex, path.substring("/qiniu".length()));
        } else if (path.startsWith("/files/")) {
            sendFile(ex, new File(store.filesDir, path.substring("/files/".length())));
        } else if (path.startsWith("/img/")) {
            Server.send(ex, 200, "image/png", png(path));
        } else if (path.startsWith("/page/")) {
            byte[] html;
            synchronized (store) {
                html = page(path.substring("/page/".length()));
            }
            if (html == null) {
                return false;
            }
            Server.send(ex, 200, "text/html; charset=utf-8", html);
        } else if (path.startsWith("/template/")) {
            byte[] zip;
            synchronized (store) {
                JsonObject row = TemplateApi.find(store, path.substring("/template/".length()));
                zip = row == null ? null : templatePackage(row);
            }
            if (zip == null) {
                return false;
            }
            Server.send(ex, 200, "application/zip", zip);
        } else {
            return false;
        }
        return true;
    }

    // ---- Qiniu-style upload: form upload (POST upHost with token, key, file) and resumable blocks ----

    private void qiniu(HttpExchange ex, String rest) throws IOException {
        byte[] body = Server.readBody(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8).trim() : null;
        String[] parts = rest.split("/");
        JsonObject reply = new JsonObject();
        synchronized (store) {
            if (rest.startsWith("/mkblk/") || rest.startsWith("/bput/")) {
                // Real Qiniu upload tokens are signed upload policies that are checked by their
                // signature. Here a token counts only if it is a key of store.uploadTokens, and
                // the stored file's key is the value mapped to it.
                if (!store.uploadTokens.containsKey(token)) {
                    qiniuError(ex, "invalid token");
                    return;
                }
                // Qiniu's paths are /mkblk/<blockSize> and /bput/<ctx>/<offset>. This stub ignores
                // the block size and the offset and simply appends each body to the block. For
                // "/bput/ab12/4194304", split gives "", "bput", "ab12" and "4194304", so parts[2]
                // is the ctx.
                String ctx = rest.startsWith("/mkblk/") ? store.randomHex(12) : parts[2];
                ByteArrayOutputStream block = rest.startsWith("/mkblk/") ? new ByteArrayOutputStream() : blocks.get(ctx);
                if (block == null) {
                    qiniuError(ex, "no such block");
                    return;
                }
                block.write(body, 0, body.length);
                blocks.put(ctx, block);
                CRC32 crc = new CRC32();
                crc.update(body);
                reply.addProperty("ctx", ctx);
                // Qiniu answers mkblk and bput with a real block checksum, but this stub always
                // sends an empty one.
                reply.addProperty("checksum", "");
                reply.addProperty("crc32", crc.getValue());
                reply.addProperty("offset", block.size());
                reply.addProperty("host", store.base + "/qiniu");
            } else if (rest.startsWith("/mkfile/")) {
                // Qiniu's mkfile path carries the file size and can carry an encoded key. Here the
                // path is not read at all, and the key always comes from the token.
                String key = store.uploadTokens.get(token);
                if (key == null) {
                    qiniuError(ex, "invalid token");
                    return;
                }
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                    ByteArrayOutputStream block = blocks.remove(ctx.trim());
                    if (block != null) {
                        block.writeTo(file);
                    }
                }
                reply = storeFile(key, file.toByteArray());
            } else {
                Map<String, byte[]> form = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                token = text(form.get("token"));
                String key = store.uploadTokens.get(token);
                String asked = text(form.get("key"));
                if (key == null || form.get("file") == null || (asked != null && !asked.equals(key))) {
                    qiniuError(ex, key == null ? "invalid token" : "bad key or file");
                    return;
                }
                reply = storeFile(key, form.get("file"));
            }
        }
        Server.send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject storeFile(String key, byte[] data) throws IOException {
        File f = new File(store.filesDir, key);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        JsonObject o = new JsonObject();
        try {
            // Qiniu's hash is its etag: for a file of at most one 4 MB block, that is URL-safe
            // Base64 of a 0x16 byte followed by the SHA-1. This stub sends URL-safe Base64 of the
            // bare SHA-1, so its hash differs from the one Qiniu would give for the same bytes.
            o.addProperty("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data)));
        } catch (Exception e) {
            o.addProperty("hash", "");
        }
        o.addProperty("key", key);
        Server.log("stored " + key + " (" + data.length + " bytes)");
        return o;
    }

    private static void qiniuError(HttpExchange ex, String msg) throws IOException {
        Server.send(ex, 401, "application/json", ("{\"error\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, mark, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] value = new byte[Math.max(0, next - 2 - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- stored files, with byte ranges for players ----

    private void sendFile(HttpExchange ex, File f) throws IOException {
        if (!f.isFile() || !f.getCanonicalPath().startsWith(store.filesDir.getCanonicalPath() + File.separator)) {
            Server.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long len = f.length(), from = 0, to = len - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && len > 0) {
            // Under HTTP, several ranges are served as a multipart reply, and a start past the end
            // gets 416. This stub serves only the first range. For bytes=500- on a 100-byte file,
            // it sends a 206 with no body and Content-Range bytes 500-99/100.
            String[] r = range.substring(6).split(",")[0].split("-", -1);
            from = r[0].isEmpty() ? Math.max(0, len - Store.parseLong(r[1], len)) : Store.parseLong(r[0], 0);
            to = r[0].isEmpty() || r[1].isEmpty() ? len - 1 : Math.min(len - 1, Store.parseLong(r[1], len - 1));
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", type(f.getName()));
        long count = Math.max(0, to - from + 1);
        if ("HEAD".equals(ex.getRequestMethod()) || count == 0) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[65536];
            for (int n; count > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, count))) > 0; count -= n) {
                out.write(buf, 0, n);
            }
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase(java.util.Locale.ROOT);
        return n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    // ---- generated content ----

    /** A small solid-colour PNG whose colour follows from its name (posters, icons, avatars, splashes). */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * A template package as the client installs it: a zip holding the template file <ttid>.xyt (the
     * row as placeholder contents, whose ttid is the template's id), its thumbnail <ttid>.png
     * and, for music (class 7), the music file 0_1000.mp3 (placeholder bytes). A combined paster (class 17) with
     * "subpasters" also holds each sub template <id>.xyt (a sticker, type 5, or a text bubble, type 9) its file names.
     */
    static byte[] templatePackage(JsonObject row) throws IOException {
        String ttid = Store.str(row, "ttid");
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put(ttid + ".xyt", row.toString().getBytes(StandardCharsets.UTF_8));
        files.put(ttid + ".png", png(ttid));
        if ("7".equals(Store.str(row, "tcid"))) {
            files.put("0_1000.mp3", ("placeholder music " + ttid).getBytes(StandardCharsets.UTF_8));
        }
        if (row.has("subpasters")) {
            for (com.google.gson.JsonElement sub : row.getAsJsonArray("subpasters")) {
                files.put(sub.getAsString() + ".xyt", ("{\"ttid\": \"" + sub.getAsString() + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(f.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The in-app web pages: seed pages by name, and share pages of topics and videos. */
    private byte[] page(String name) {
        String title, body, image = "";
        if (name.startsWith("topic/") && store.topics.containsKey(Store.parseLong(name.substring(6), -1))) {
            Store.Topic t = store.topics.get(Store.parseLong(name.substring(6), -1));
            title = esc(t.title);
            image = t.poster;
            StringBuilder sb = new StringBuilder("<p>" + esc(t.description) + "</p><ul>");
            for (Store.Video v : store.topicVideos(t.id)) {
                sb.append("<li><a href=\"").append(store.base).append("/page/video/").append(v.id).append("\">")
                        .append(esc(v.title.isEmpty() ? "#" + v.id : v.title)).append("</a></li>");
            }
            body = sb.append("</ul>").toString();
        } else if (name.startsWith("video/") && store.videos.containsKey(Store.parseLong(name.substring(6), -1))) {
            Store.Video v = store.videos.get(Store.parseLong(name.substring(6), -1));
            title = esc(v.title);
            image = store.fileUrl(v.files.get(4));
            body = "<p>" + esc(v.description) + "</p><video controls src=\"" + store.fileUrl(v.files.get(3))
                    + "\" poster=\"" + image + "\"></video>";
        } else if (store.pages.has(name)) {
            JsonObject p = store.pages.getAsJsonObject(name);
            title = esc(Store.str(p, "title"));
            body = Store.str(p, "body");
            image = Store.str(p, "image");
        } else {
            return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1>" + body
                + "<input type=\"hidden\" id=\"shareTitle\" value=\"" + title + "\">"
                + "<input type=\"hidden\" id=\"shareDesc\" value=\"" + title + "\">"
                + "<input type=\"hidden\" id=\"shareLink\" value=\"" + store.base + "/page/" + name + "\">"
                + "<input type=\"hidden\" id=\"shareImgSrc\" value=\"" + esc(image) + "\"></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
