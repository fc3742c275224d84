// Stand-in for the app's backend (not to be had): the media files the stand-in server serves (images drawn
// on the fly, placeholder videos, a small download package) and their addresses in its answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Files for media/... and download/... paths, made from the name alone and kept once made. */
final class Media {

    private static final Map<String, byte[]> made = new HashMap<>();

    private Media() {
    }

    /**
     * The answer with its media paths (media/...) as full URLs on this server's address, as a real
     * backend answers media_url, avatar and cover.
     */
    static JsonElement absolute(JsonElement answer, StandInServer.Call call) {
        if (answer instanceof JsonPrimitive && ((JsonPrimitive) answer).isString()
                && answer.getAsString().matches("media/\\S+")) {
            return new JsonPrimitive(call.absolute(answer.getAsString()));
        }
        if (answer instanceof JsonArray) {
            JsonArray array = (JsonArray) answer;
            for (int k = 0; k < array.size(); k++) {
                array.set(k, absolute(array.get(k), call));
            }
        } else if (answer instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) answer).entrySet()) {
                e.setValue(absolute(e.getValue(), call));
            }
        }
        return answer;
    }

    static String typeOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /** An image (png/jpg) or a placeholder video (mp4) for a media path; null for other kinds. */
    static synchronized byte[] media(String path) {
        String type = typeOf(path);
        if (type.startsWith("image/")) {
            return made.computeIfAbsent(path, p -> image(p, type.endsWith("png") ? "png" : "jpg"));
        }
        if (type.equals("video/mp4")) {
            return made.computeIfAbsent(path, Media::video);
        }
        return null;
    }

    /** A plain picture in a colour of its own: tall for covers, square otherwise. */
    private static byte[] image(String path, String format) {
        boolean tall = path.contains("cover") || path.contains("ad/");
        int width = tall ? 180 : 96;
        int height = tall ? 320 : 96;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int hash = path.hashCode();
        g.setColor(new Color(80 + (hash & 0x7f), 80 + ((hash >> 8) & 0x7f), 80 + ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillOval(width / 4, height / 2 - width / 4, width / 2, width / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The start of an MP4 file (its ftyp box and an empty free box): a placeholder, not a playable clip. */
    private static byte[] video(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\u0000\u0000\u0002\u0000isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        box(out, "free", ("stand-in " + path).getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        int size = 8 + payload.length;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(payload);
    }

    /** A small package (a zip, as an APK is) for a download. */
    static synchronized byte[] download(String name, String title) {
        return made.computeIfAbsent("download/" + name, k -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"standin." + name.replaceAll("[^a-z0-9]", "") + "\"/>\n")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("assets/README.txt"));
                zip.write((title + " (stand-in download)\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
