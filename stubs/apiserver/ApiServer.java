/*
 * Stand-in for the app's API server, which is not part of this project: it answers the three
 * actions the app posts (videocategory, lyricsvideocategory, search) from api-data.json, filtering
 * and paging for real, and serves the media it names, made with this machine's ffmpeg.
 */
package apiserver;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import network.ApiClient;

public class ApiServer {
    public static final String DATA = "stubs/apiserver/api-data.json";
    public HttpServer server;
    public JSONObject data;
    public String base;
    public File mediaDir;

    /**
     * Starts on the host and port of the app's API address.
     */
    public static ApiServer start() throws Exception {
        ApiServer api = new ApiServer();
        URI uri = URI.create(ApiClient.API_URL);
        api.base = "http://" + uri.getHost() + ":" + uri.getPort();
        api.data = new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
        api.mediaDir = Files.createTempDirectory("api-media").toFile();
        api.server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        api.server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    send(exchange, 200, "application/json", api.answer(form(exchange)).toString().getBytes(StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        api.server.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = api.media(new File(exchange.getRequestURI().getPath()).getName());
                if (file == null) send(exchange, 404, "text/plain", new byte[0]);
                else send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file.toPath()));
            }
        });
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject answer(Map<String, String> params) throws JSONException {
        String action = String.valueOf(params.get("action"));
        JSONArray found = new JSONArray();
        if (action.equals("videocategory")) {
            JSONArray categories = data.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                String id = category.getString("id");
                found.put(new JSONObject().put("id", id).put("category_name", category.getString("category_name"))
                        .put("category_icon", base + "/media/icon_" + id + ".png")
                        .put("category_cover", base + "/media/cover_" + id + ".png"));
            }
            return new JSONObject().put("data", found);
        }
        String tag = String.valueOf(params.get("tag")).toLowerCase(Locale.ROOT);
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            String category = categoryName(video.getString("category_id"));
            boolean match = action.equals("search")
                    ? (video.getString("video_name") + " " + category).toLowerCase(Locale.ROOT).contains(tag)
                    : video.getString("category_id").equals(params.get("id"));
            if (match) {
                String id = video.getString("id");
                String url = base + "/media/" + id + ".mp4";
                found.put(new JSONObject().put("id", id).put("video_name", video.getString("video_name"))
                        .put("video_thumbnail_l", base + "/media/" + id + ".png").put("video_link", url)
                        .put("video", url).put("video_mp4", url).put("category_name", category));
            }
        }
        int limit = data.getInt("limit");
        int page = Math.max(1, Integer.parseInt(params.containsKey("page") ? params.get("page") : "1"));
        JSONArray pageData = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(found.length(), page * limit); i++) pageData.put(found.get(i));
        return new JSONObject().put("page", "" + page).put("total_record", "" + found.length())
                .put("limit", "" + limit).put("data", pageData);
    }

    public String categoryName(String id) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("id").equals(id)) {
                return categories.getJSONObject(i).getString("category_name");
            }
        }
        return "";
    }

    /**
     * A picture is one solid colour drawn from its name; a video is a short test pattern with a
     * tone. Each is made once.
     */
    public synchronized File media(String name) throws IOException {
        File file = new File(mediaDir, name);
        if (file.exists()) return file;
        String source;
        if (name.endsWith(".png")) {
            String colour = String.format("0x%06X", name.hashCode() & 0xFFFFFF);
            source = "-f lavfi -i color=c=" + colour + ":s=320x180 -frames:v 1";
        } else if (name.endsWith(".mp4")) {
            source = "-f lavfi -i testsrc=duration=2:size=320x240:rate=15 -f lavfi -i sine=duration=2 -pix_fmt yuv420p -shortest";
        } else {
            return null;
        }
        String command = "ffmpeg -loglevel error -y " + source + " " + file.getAbsolutePath();
        if (FFmpeg.run(new StringBuilder(), command.split(" ")) != 0) return null;
        return file;
    }

    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
