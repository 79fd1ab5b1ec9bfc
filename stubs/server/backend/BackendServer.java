/*
 * Replacement for the app's backend, whose hosts can't be reached here: the ad policy
 * (AdsAPI.php), the install registration (installsAPI.php) and the video lists (videos.php,
 * videos_all.php), answered from videos.tsv beside this folder. It runs in-process on 127.0.0.1 and
 * points the JVM's HTTP proxy at itself, so the app's own URLs reach it; it answers by path.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {
    public static final int PAGE_SIZE = 10;

    /** The ad mode kept for each package; a package not listed gets "Interstitial". */
    public final Map<String, String> adModes = Collections.synchronizedMap(new HashMap<String, String>());
    /** The installs kept, each with the fields it was posted with. */
    public final List<Map<String, String>> installs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String[]> videos = new ArrayList<>();
    private HttpServer server;

    public BackendServer() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/videos.tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            videos.add(line.split("\t", -1));
        }
    }

    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    /** Stops answering; the proxy settings stay, so the app's requests now fail. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = new JSONObject();
        try {
            if (path.endsWith("/AdsAPI.php")) {
                String mode = adModes.get(form.get("apackage"));
                reply.put("status", "Success").put("msg", mode == null ? "Interstitial" : mode);
            } else if (path.endsWith("/installsAPI.php")) {
                if (form.get("token") == null || form.get("token").isEmpty()) {
                    reply.put("status", "Failed").put("msg", "No token given");
                } else {
                    installs.add(form);
                    reply.put("status", "Success").put("msg", "Install saved");
                }
            } else if (path.endsWith("/videos.php") || path.endsWith("/videos_all.php")) {
                reply = videoPage(path.endsWith("/videos_all.php") ? null : form.get("cid"),
                        form.get("filter_keyword"), form.get("cpage"));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * One page of the videos of a category (every video, newest first, when cid is null) whose
     * titles contain the keyword, ignoring case.
     */
    private JSONObject videoPage(String cid, String keyword, String cpage) throws Exception {
        List<String[]> matches = new ArrayList<>();
        for (String[] video : videos) {
            if ((cid == null || video[1].equals(cid)) && (keyword == null
                    || video[2].toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) {
                matches.add(video);
            }
        }
        if (cid == null) {
            Collections.reverse(matches);
        }
        int from = (Integer.parseInt(cpage) - 1) * PAGE_SIZE;
        if (from < 0 || from >= matches.size()) {
            return new JSONObject().put("status", "Failed").put("msg", "No videos found");
        }
        JSONArray page = new JSONArray();
        for (String[] video : matches.subList(from, Math.min(from + PAGE_SIZE, matches.size()))) {
            page.put(new JSONObject().put("id", video[0]).put("title", video[2]).put("short_desc", video[3])
                    .put("description", video[4]).put("path", video[5]).put("image", video[6]));
        }
        return new JSONObject().put("status", "Success").put("totalrecs", String.valueOf(matches.size()))
                .put("Videos", page);
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
