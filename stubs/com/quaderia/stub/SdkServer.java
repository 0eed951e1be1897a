package com.quaderia.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's ad and analytics server, which can't be had here: a small HTTP server on
 * 127.0.0.1 (any free port) that answers each request the SDK makes from breakpoints.json beside
 * this file ("{server}" there becomes this server's URL), serves solid PNGs for
 * /image/WxH/RRGGBB.png and placeholder bytes (not a playable video) for /media/..., and records
 * every request it receives. Point the SDK at it with the system property "quaderia.sdk.server".
 */
public final class SdkServer {
    /** Recommended apps served per page of /load_promotion. */
    private static final int PAGE_SIZE = 3;

    public static final class Received {
        public final String path;
        public final String query;
        public final Headers headers;
        public final String body;

        Received(String path, String query, Headers headers, String body) {
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final List<Received> received = new ArrayList<Received>();
    private final Map<String, JSONObject> breakpoints = new HashMap<String, JSONObject>();
    private final Set<String> seen = new HashSet<String>();
    private final String cacheHash;

    public SdkServer() throws IOException {
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String data = new String(Files.readAllBytes(new File("stubs/com/quaderia/stub/breakpoints.json").toPath()), StandardCharsets.UTF_8);
        this.cacheHash = Integer.toHexString(data.hashCode());
        try {
            JSONArray list = new JSONObject(data.replace("{server}", url())).getJSONArray("breakpoints");
            for (int i = 0; i < list.length(); i++) {
                this.breakpoints.put(list.getJSONObject(i).getString("name"), list.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        this.http.createContext("/", this::handle);
        this.http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + this.http.getAddress().getPort();
    }

    public void stop() {
        this.http.stop(0);
    }

    public synchronized List<Received> received() {
        return new ArrayList<Received>(this.received);
    }

    /** Waits for the first request to the path whose body contains the text (null: any body). */
    public synchronized Received await(String path, String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Received request : this.received) {
                if (request.path.equals(path) && (text == null || request.body.contains(text))) {
                    return request;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            this.received.add(new Received(path, query, exchange.getRequestHeaders(), body));
            notifyAll();
        }
        try {
            switch (path) {
                case "/start":
                    answer(exchange, start(new JSONObject(body), exchange.getRequestHeaders()));
                    break;
                case "/load_multi_promotion":
                    answer(exchange, loadMulti(new JSONObject(body).getJSONObject("breakpoints")));
                    break;
                case "/load_promotion":
                    Map<String, String> params = params(query);
                    JSONObject breakpoint = this.breakpoints.get(params.get("breakpoint"));
                    if (breakpoint == null) {
                        send(exchange, 404, null, null);
                    } else {
                        answer(exchange, page(breakpoint, params.containsKey("page") ? Integer.parseInt(params.get("page")) : 0));
                    }
                    break;
                case "/badge":
                    answer(exchange, badge(new JSONObject(body).getJSONArray("apps")));
                    break;
                case "/impression":
                    JSONArray ids = new JSONObject(body).optJSONArray("seen");
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        synchronized (this) {
                            this.seen.add(ids.getString(i));
                        }
                    }
                    send(exchange, 204, null, null);
                    break;
                case "/fingerprint":
                case "/batch":
                case "/promo_click":
                case "/register_push":
                    new JSONObject(body);
                    send(exchange, 204, null, null);
                    break;
                default:
                    if (path.startsWith("/image/")) {
                        send(exchange, 200, "image/png", image(path.substring("/image/".length())));
                    } else if (path.startsWith("/media/")) {
                        send(exchange, 200, "video/mp4", new byte[4096]);
                    } else {
                        send(exchange, 404, null, null);
                    }
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "application/json", ("{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Keeps the device's idid or gives a new one; asks for a flush when the client's cache hash is stale. */
    private JSONObject start(JSONObject request, Headers headers) throws JSONException {
        String idid = headers.getFirst("X-Quaderia-Idid");
        String clientHash = request.optString("cacheHash", null);
        return new JSONObject()
                .put("idid", idid != null ? idid : UUID.randomUUID().toString())
                .put("cache_hash", this.cacheHash)
                .put("cache_flush", clientHash != null && !clientHash.equals(this.cacheHash));
    }

    /** The named breakpoints (all of them for an empty object), each with its first page. */
    private JSONObject loadMulti(JSONObject names) throws JSONException {
        JSONArray list = new JSONArray();
        for (String name : this.breakpoints.keySet()) {
            if (names.length() == 0 || names.has(name)) {
                list.put(page(this.breakpoints.get(name), 0).put("name", name));
            }
        }
        return new JSONObject().put("breakpoints", list);
    }

    /** The breakpoint's settings and promotion; recommended apps come PAGE_SIZE a page. */
    private JSONObject page(JSONObject breakpoint, int page) throws JSONException {
        JSONObject promotion = new JSONObject(breakpoint.getJSONObject("promotion").toString());
        JSONObject presentation = promotion.getJSONObject("presentation");
        JSONArray apps = presentation.optJSONArray("apps");
        if (apps != null) {
            JSONArray pageApps = new JSONArray();
            for (int i = page * PAGE_SIZE; i < Math.min(apps.length(), (page + 1) * PAGE_SIZE); i++) {
                pageApps.put(apps.getJSONObject(i));
            }
            presentation.put("apps", pageApps).put("page", page)
                    .put("pageCount", (apps.length() + PAGE_SIZE - 1) / PAGE_SIZE).put("cursor", "page" + (page + 1));
        }
        return new JSONObject().put("settings", breakpoint.getJSONObject("settings")).put("promotion", promotion);
    }

    /** The badge of the recommended apps; an app is read once an impression reported it seen. */
    private JSONObject badge(JSONArray apps) throws JSONException {
        JSONObject badge = new JSONObject();
        for (JSONObject breakpoint : this.breakpoints.values()) {
            JSONObject presentation = breakpoint.getJSONObject("promotion").getJSONObject("presentation");
            if (presentation.has("badge")) {
                badge = presentation.getJSONObject("badge");
            }
        }
        JSONObject readMap = new JSONObject();
        for (int i = 0; i < apps.length(); i++) {
            synchronized (this) {
                readMap.put(apps.getString(i), this.seen.contains(apps.getString(i)));
            }
        }
        return new JSONObject().put("badge", badge).put("readMap", readMap);
    }

    /** "WxH/RRGGBB.png": a solid image of that size and colour. */
    private static byte[] image(String name) throws IOException {
        String[] parts = name.replace(".png", "").split("[x/]");
        BufferedImage image = new BufferedImage(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(Integer.parseInt(parts[2], 16)));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
