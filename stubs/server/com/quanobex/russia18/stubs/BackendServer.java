// Stands in for the app's backend (http://app-server.example/apps/worldcup2018/index.php/api/...,
// its RSS feed and flag images) and the advert server (http://ads.example/...), which cannot be
// reached here. Answers are computed from /backend-data.json; the JVM's http proxy points at it.
package com.quanobex.russia18.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class BackendServer {

    public static final String RSS_URL = "http://app-server.example/feed/rss.xml";
    private static final String API = "/apps/worldcup2018/index.php/api/";
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_-]+)\\.png");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private BackendServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer(loadData());
        backend.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(backend.port()));
        return backend;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public JsonObject data() {
        return data;
    }

    public Map<String, JsonObject> devices() {
        return devices;
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) throw new IOException("backend-data.json is not on the classpath");
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            Matcher image = IMAGE.matcher(path);
            if (image.matches()) {
                send(exchange, 200, "image/png", images.computeIfAbsent(image.group(1), BackendServer::drawPng));
                return;
            }
            String body = null;
            String type = "application/json; charset=UTF-8";
            synchronized (data) {
                if (path.startsWith(API)) {
                    JsonObject answer = api(path.substring(API.length()), query);
                    body = answer == null ? null : GSON.toJson(answer);
                } else if (path.equals("/api/Advert/GetAdG")) {
                    body = GSON.toJson(advert());
                } else if (path.equals(URI.create(RSS_URL).getPath())) {
                    body = rss();
                    type = "application/rss+xml; charset=UTF-8";
                }
            }
            if (body == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    // ---- API ----

    private JsonObject api(String name, Map<String, String> q) {
        switch (name) {
            case "showMatchList": return ok(matches(m -> true, false));
            case "showDashboard": return "next".equals(q.get("nor"))
                    ? ok(matches(m -> status(m).equals("0"), false))
                    : ok(matches(m -> status(m).equals("1") || status(m).equals("2"), true));
            case "showMatchListByGroup": return ok(matches(m -> str(m, "group").equals(q.get("groupId")), false));
            case "showMatchListByClub": return ok(matches(m -> str(m, "home").equals(q.get("clubId"))
                    || str(m, "away").equals(q.get("clubId")), false));
            case "showMatchDetail": return matchDetail(q.get("id"));
            case "showGroup": return ok(groups());
            case "showGroupStanding": return ok(standing(q.get("groupId")));
            case "showTopScores": return ok(topScorers());
            case "showEvents": return ok(matchRows(q.get("id"), "events"));
            case "showLineup": return ok(matchRows(q.get("id"), "lineup"));
            case "showClubList": return ok(data.getAsJsonArray("clubs").deepCopy());
            case "settingApp": return settings();
            case "showRss": {
                JsonArray feeds = new JsonArray();
                feeds.add(obj("rss", RSS_URL));
                return ok(feeds);
            }
            case "deviceRegister": return deviceRegister(q);
            case "showDeviceSetting": return deviceSetting(q.get("ime"));
            case "updateDeviceSetting": return updateDeviceSetting(q);
            case "showTreeView": return ok(treeView());
            default: return null;
        }
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("data", payload);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "FAIL");
        answer.addProperty("message", message);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String status(JsonObject match) {
        return str(match, "status");
    }

    private static long time(JsonObject match) {
        return match.get("time").getAsLong();
    }

    private List<JsonObject> allMatches() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("matches")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject findMatch(String id) {
        for (JsonObject m : allMatches()) if (str(m, "id").equals(id)) return m;
        return null;
    }

    /** A match as the API shows it: its fields without the nested events and lineup. */
    private static JsonObject publicMatch(JsonObject match) {
        JsonObject copy = match.deepCopy();
        copy.remove("events");
        copy.remove("lineup");
        return copy;
    }

    private JsonArray matches(Predicate<JsonObject> filter, boolean latestFirst) {
        Comparator<JsonObject> order = Comparator.comparingLong(BackendServer::time)
                .thenComparingLong(m -> Long.parseLong(str(m, "id")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : allMatches()) if (filter.test(m)) list.add(m);
        list.sort(latestFirst ? order.reversed() : order);
        JsonArray out = new JsonArray();
        for (JsonObject m : list) out.add(publicMatch(m));
        return out;
    }

    private JsonObject matchDetail(String id) {
        JsonObject match = findMatch(id);
        return match == null ? fail("no match " + id) : ok(publicMatch(match));
    }

    private JsonArray matchRows(String id, String key) {
        JsonArray out = new JsonArray();
        JsonObject match = findMatch(id);
        if (match == null || !match.has(key)) return out;
        for (JsonElement e : match.getAsJsonArray(key)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("matchId", id);
            out.add(row);
        }
        return out;
    }

    private JsonArray treeView() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : allMatches()) if (m.has("bracket")) list.add(m);
        list.sort(Comparator.comparingInt(m -> m.get("bracket").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject m : list) out.add(publicMatch(m));
        return out;
    }

    private JsonObject club(String id) {
        for (JsonElement e : data.getAsJsonArray("clubs")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return obj("id", id, "name", "?", "fifaCode", "?", "image", "");
    }

    private JsonArray groups() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray teams = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("teams")) {
                JsonObject club = club(id.getAsString());
                teams.add(obj("clubId", str(club, "id"), "clubName", str(club, "name"),
                        "fifaCode", str(club, "fifaCode"), "clubImage", str(club, "image")));
            }
            JsonObject row = obj("id", str(group, "id"), "name", str(group, "name"));
            row.add("team", teams);
            out.add(row);
        }
        return out;
    }

    /** Table of one group from its finished matches: 3 points a win, 1 a draw. */
    private JsonArray standing(String groupId) {
        Map<String, int[]> table = new LinkedHashMap<>(); // played, win, draw, lose, for, against
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (!str(group, "id").equals(groupId)) continue;
            for (JsonElement id : group.getAsJsonArray("teams")) table.put(id.getAsString(), new int[6]);
        }
        for (JsonObject m : allMatches()) {
            if (!str(m, "group").equals(groupId) || !status(m).equals("2")) continue;
            int home = Integer.parseInt(str(m, "homeScore").trim());
            int away = Integer.parseInt(str(m, "awayScore").trim());
            record(table.computeIfAbsent(str(m, "home"), k -> new int[6]), home, away);
            record(table.computeIfAbsent(str(m, "away"), k -> new int[6]), away, home);
        }
        List<Map.Entry<String, int[]>> rows = new ArrayList<>(table.entrySet());
        rows.sort(Comparator.<Map.Entry<String, int[]>>comparingInt(r -> -points(r.getValue()))
                .thenComparingInt(r -> -(r.getValue()[4] - r.getValue()[5]))
                .thenComparingInt(r -> -r.getValue()[4]));
        JsonArray out = new JsonArray();
        int position = 0;
        for (Map.Entry<String, int[]> r : rows) {
            int[] s = r.getValue();
            JsonObject club = club(r.getKey());
            out.add(obj("groupId", groupId, "clubId", r.getKey(), "image", str(club, "image"), "name", str(club, "name"),
                    "played", "" + s[0], "win", "" + s[1], "draw", "" + s[2], "lose", "" + s[3],
                    "goalsFor", "" + s[4], "goalsAgainst", "" + s[5], "gDiff", "" + (s[4] - s[5]),
                    "point", "" + points(s), "position", "" + (++position)));
        }
        return out;
    }

    private static void record(int[] s, int scored, int conceded) {
        s[0]++;
        s[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        s[4] += scored;
        s[5] += conceded;
    }

    private static int points(int[] s) {
        return 3 * s[1] + s[2];
    }

    /** Goals (type 1) and penalty goals (type 5) per player; own goals (type 4) are not credited. */
    private JsonArray topScorers() {
        Map<List<String>, Integer> goals = new LinkedHashMap<>();
        for (JsonObject m : allMatches()) {
            if (!m.has("events")) continue;
            for (JsonElement e : m.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                String type = str(event, "type");
                if (type.equals("1") || type.equals("5")) {
                    goals.merge(Arrays.asList(str(event, "player"), str(event, "clubId")), 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<List<String>, Integer>> rows = new ArrayList<>(goals.entrySet());
        rows.sort(Comparator.<Map.Entry<List<String>, Integer>>comparingInt(r -> -r.getValue())
                .thenComparing(r -> r.getKey().get(0)));
        JsonArray out = new JsonArray();
        int rank = 0;
        for (int i = 0; i < rows.size(); i++) {
            Map.Entry<List<String>, Integer> r = rows.get(i);
            if (i == 0 || !r.getValue().equals(rows.get(i - 1).getValue())) rank = i + 1;
            JsonObject club = club(r.getKey().get(1));
            out.add(obj("id", "" + rank, "player", r.getKey().get(0), "goal", "" + r.getValue(), "clubId", str(club, "id"),
                    "clubName", str(club, "name"), "clubImage", str(club, "image"), "fifaCode", str(club, "fifaCode")));
        }
        return out;
    }

    private JsonObject settings() {
        JsonObject settings = new JsonObject();
        settings.add("opening_ceremony_time", data.get("opening_ceremony_time"));
        JsonObject answer = ok(settings);
        answer.add("opening_ceremony_time", data.get("opening_ceremony_time"));
        return answer;
    }

    private JsonObject deviceRegister(Map<String, String> q) {
        String ime = q.get("ime");
        if (ime == null || ime.isEmpty()) return fail("ime is missing");
        JsonObject device = devices.computeIfAbsent(ime, k -> new JsonObject());
        device.addProperty("ime", ime);
        device.addProperty("gcm_id", q.getOrDefault("gcm_id", ""));
        device.addProperty("type", q.getOrDefault("type", ""));
        return ok(device.deepCopy());
    }

    private JsonObject deviceSetting(String ime) {
        if (ime == null || ime.isEmpty()) return fail("ime is missing");
        JsonObject device = devices.get(ime);
        return ok(obj("ime", ime,
                "status", device != null && device.has("status") ? str(device, "status") : "1",
                "clubId", device != null && device.has("clubId") ? str(device, "clubId") : ","));
    }

    private JsonObject updateDeviceSetting(Map<String, String> q) {
        String ime = q.get("ime");
        if (ime == null || ime.isEmpty()) return fail("ime is missing");
        JsonObject device = devices.computeIfAbsent(ime, k -> new JsonObject());
        device.addProperty("ime", ime);
        device.addProperty("status", "0".equals(q.get("status")) ? "0" : "1");
        String clubId = q.getOrDefault("clubId", ",");
        device.addProperty("clubId", clubId.startsWith(",") ? clubId : "," + clubId);
        return ok(device.deepCopy());
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    // ---- advert, feed, images ----

    private JsonObject advert() {
        JsonObject ad = data.getAsJsonObject("advert");
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", true);
        answer.addProperty("click_url", str(ad, "click_url"));
        answer.addProperty("img_url", str(ad, "img_url"));
        answer.addProperty("show_advert", ad.get("show_advert").getAsBoolean());
        return answer;
    }

    private String rss() {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n")
                .append("<title>Russia 18 news</title>\n<link>http://app-server.example/</link>\n")
                .append("<description>World cup 2018 news</description>\n");
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            xml.append("<item>\n<title>").append(xmlText(str(item, "title"))).append("</title>\n")
                    .append("<link>").append(xmlText(str(item, "link"))).append("</link>\n")
                    .append("<description>").append(xmlText(str(item, "description"))).append("</description>\n")
                    .append("<pubDate>").append(rfc822.format(new Date(item.get("time").getAsLong() * 1000L))).append("</pubDate>\n")
                    .append("<enclosure url=\"").append(xmlText(str(item, "image"))).append("\" type=\"image/png\" length=\"0\"/>\n")
                    .append("</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    private static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 48x32 PNG in one colour chosen by the name (a FIFA code or an image name), with a darker frame. */
    private static byte[] drawPng(String name) {
        float hue = Math.floorMod(name.hashCode() * 37, 360) / 360f;
        int fill = java.awt.Color.HSBtoRGB(hue, 0.65f, 0.9f);
        int frame = java.awt.Color.HSBtoRGB(hue, 0.8f, 0.5f);
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, x == 0 || y == 0 || x == 47 || y == 31 ? frame : fill);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
