/*
 * Stand-in for the app's REST server (the base URL in api/RetrofitClient, the endpoints in
 * api/ApiCall), which can't be had here. It is a small working replacement, not a mock: an
 * HttpServer on 127.0.0.1 that answers under /api/v1/ from its own data file (api-data.json):
 * - GET sync, home, channel/all, channel/{id}, news/{id}, awards/{id} build their answers from the
 *   data; "now playing" (channel/{id}/sync, and the stream in channel/{id}) is the song of the
 *   channel's playlist that the clock makes current, cycling by cumulative durations from the
 *   data's playlistEpoch (ms). Its duration is the time left in ms, since the app waits that long
 *   before it syncs again; future holds the next three songs with their full durations.
 * - It keeps per UUID header what the app posts: subscriptions (songs and artists), the
 *   notification window (GET sync then returns it), contact messages and event logs.
 * POST bodies are gunzipped when Content-Encoding is gzip. Unknown paths and ids answer 404,
 * unreadable bodies 400. Image paths stay server-relative (the app adds a host), except song
 * images, which the app loads as given.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ApiStandIn {

    public static final String PREFIX = "/api/v1/";
    private static final String HH_MM = "([01][0-9]|2[0-3]):[0-5][0-9]";

    /** While false, eventLog keeps nothing and answers success=false (the app then keeps its rows). */
    public volatile boolean acceptEvents = true;

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, JsonObject> windows = new HashMap<>();
    private final Map<String, List<JsonObject>> contacts = new HashMap<>();
    private final Map<String, List<JsonObject>> events = new HashMap<>();
    /** uuid -> {"songs": [...], "artists": [...]} of Songs {artist,title,channelID,subscribed}. */
    private final Map<String, JsonObject> subscriptions = new HashMap<>();

    private ApiStandIn(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Loads the data file (system property radios.stub.data) and serves it; port 0 takes any free port. */
    public static ApiStandIn start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(
                System.getProperty("radios.stub.data", "stubs/server/api-data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ApiStandIn standIn = new ApiStandIn(server, data);
        server.createContext(PREFIX, standIn::handle);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    /** The live data: changes show in the next answers (e.g. sync.update.version, sync.block_screen, playlistEpoch). */
    public JsonObject data() {
        return data;
    }

    public synchronized List<JsonObject> contactMessages(String uuid) {
        return copies(contacts.get(uuid));
    }

    public synchronized List<JsonObject> events(String uuid) {
        return copies(events.get(uuid));
    }

    /** {"songs": [...], "artists": [...]} as GET subscriptions answers it for this uuid. */
    public synchronized JsonObject subscriptions(String uuid) {
        return subscriptionsOf(uuid).deepCopy();
    }

    /** The window posted by this uuid, or null if it never posted one. */
    public synchronized JsonObject subscriptionWindow(String uuid) {
        JsonObject window = windows.get(uuid);
        return window == null ? null : window.deepCopy();
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(standIn.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String uuid = exchange.getRequestHeaders().getFirst("UUID");
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), path, uuid == null ? "" : uuid, exchange);
            }
            if (answer == null) {
                code = 404;
                answer = error("not found");
            }
        } catch (IllegalArgumentException | IllegalStateException | JsonParseException | IOException e) {
            code = 400;
            answer = error("bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = error(e.toString());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Returns null for an unknown path or id. */
    private JsonElement route(String method, String path, String uuid, HttpExchange exchange) throws IOException {
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && path.equals("sync")) return wrap("sync", sync(uuid));
        if (get && path.equals("home")) return wrap("home", home(uuid));
        if (get && path.equals("channel/all")) return wrap("channels", allChannels(uuid));
        if (get && path.equals("subscriptions")) return wrap("subscriptions", subscriptionsOf(uuid).deepCopy());
        if (post && path.equals("subscription")) return subscribe(uuid, body(exchange));
        if (post && path.equals("subscription/window")) return window(uuid, body(exchange));
        if (post && path.equals("contact")) return contact(uuid, body(exchange));
        if (post && path.equals("eventLog")) return eventLog(uuid, body(exchange));
        String[] part = path.split("/", -1);
        if (!get || part.length < 2 || part.length > 3) return null;
        JsonObject item;
        if (part[0].equals("channel") && (part.length == 2 || part[2].equals("sync"))) {
            item = find("channels", part[1]);
            if (item == null) return null;
            return part.length == 2 ? wrap("channel", channelDetail(item, uuid)) : wrap("stream", stream(item, uuid));
        }
        if (part.length != 2) return null;
        if (part[0].equals("news")) return (item = find("news", part[1])) == null ? null : wrap("item", newsItem(item));
        if (part[0].equals("awards")) return (item = find("awards", part[1])) == null ? null : wrap("item", awardDetail(item));
        return null;
    }

    private JsonElement body(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                bytes = in.readAllBytes();
            }
        }
        JsonElement body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        if (body.isJsonNull()) throw new IllegalArgumentException("empty body");
        return body;
    }

    // ---- GET answers ----

    private JsonObject sync(String uuid) {
        JsonObject sync = data.getAsJsonObject("sync").deepCopy();
        if (windows.containsKey(uuid)) sync.add("subscription_window", windows.get(uuid).deepCopy());
        return sync;
    }

    /** Channels (by position) with a short stream whose current/future are "title - artist" strings. */
    private JsonObject home(String uuid) {
        JsonArray channels = new JsonArray();
        for (JsonObject c : sortedChannels()) {
            JsonObject channel = pick(c, "id", "position", "name", "description", "logo", "logoAlternative",
                    "alarmBG", "programGuide", "color");
            JsonObject full = stream(c, uuid);
            JsonObject stream = new JsonObject();
            stream.add("streamRTSP", full.get("streamRTSP"));
            stream.addProperty("current", full.get("current").isJsonNull() ? null : str(full.getAsJsonObject("current"), "message"));
            JsonArray future = full.getAsJsonArray("future");
            stream.addProperty("future", future.size() == 0 ? null : str(future.get(0).getAsJsonObject(), "message"));
            channel.add("stream", stream);
            channels.add(channel);
        }
        JsonArray news = new JsonArray();
        for (JsonElement n : data.getAsJsonArray("news")) {
            if (!"sponsor".equalsIgnoreCase(str(n.getAsJsonObject(), "dataType"))) news.add(newsItem(n.getAsJsonObject()));
        }
        JsonArray awards = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("awards")) awards.add(awardSummary(a.getAsJsonObject()));
        JsonObject home = new JsonObject();
        home.add("channels", channels);
        home.add("news", news);
        home.add("awards", awards);
        return home;
    }

    private JsonArray allChannels(String uuid) {
        JsonArray all = new JsonArray();
        for (JsonObject c : sortedChannels()) all.add(channelDetail(c, uuid));
        return all;
    }

    /** ChannelPOJOModel.Channel: its news (sponsor rows too), awards and frequencies. */
    private JsonObject channelDetail(JsonObject c, String uuid) {
        int id = c.get("id").getAsInt();
        JsonObject channel = pick(c, "id", "position", "name", "description", "logo", "logoAlternative",
                "logoBG", "programGuide", "color");
        channel.add("stream", stream(c, uuid));
        JsonArray news = new JsonArray();
        for (JsonElement n : data.getAsJsonArray("news")) {
            if (linked(n.getAsJsonObject(), id)) news.add(newsItem(n.getAsJsonObject()));
        }
        JsonArray awards = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("awards")) {
            if (linked(a.getAsJsonObject(), id)) awards.add(awardSummary(a.getAsJsonObject()));
        }
        channel.add("news", news);
        channel.add("awards", awards);
        channel.add("frequencies", c.has("frequencies") ? c.get("frequencies").deepCopy() : new JsonArray());
        return channel;
    }

    /** api.models.Stream: the playlist song the clock makes current, and the next three. */
    private JsonObject stream(JsonObject c, String uuid) {
        JsonObject stream = new JsonObject();
        stream.add("streamRTSP", c.get("streamRTSP"));
        JsonArray playlist = c.has("playlist") ? c.getAsJsonArray("playlist") : new JsonArray();
        JsonArray future = new JsonArray();
        JsonObject current = null;
        long total = 0;
        for (JsonElement song : playlist) total += duration(song);
        if (total > 0) {
            long epoch = data.has("playlistEpoch") ? data.get("playlistEpoch").getAsLong() : 0;
            long t = Math.floorMod(System.currentTimeMillis() - epoch, total);
            int i = 0;
            long start = 0;
            while (start + duration(playlist.get(i)) <= t) {
                start += duration(playlist.get(i));
                i++;
            }
            JsonObject song = playlist.get(i).getAsJsonObject();
            current = song(c, song, start + duration(song) - t);
            JsonObject subscription = new JsonObject();
            subscription.addProperty("artist", indexOf(subscriptionsOf(uuid).getAsJsonArray("artists"), str(song, "artist"), null) >= 0);
            subscription.addProperty("title", indexOf(subscriptionsOf(uuid).getAsJsonArray("songs"), str(song, "artist"), str(song, "title")) >= 0);
            current.add("subscription", subscription);
            for (int k = 1; k <= 3; k++) {
                JsonObject next = playlist.get((i + k) % playlist.size()).getAsJsonObject();
                future.add(song(c, next, duration(next)));
            }
        }
        stream.add("current", current);
        stream.add("future", future);
        return stream;
    }

    /** Stream.Current/Future fields; the song's own values win over the channel's defaults. */
    private static JsonObject song(JsonObject c, JsonObject song, long duration) {
        JsonObject out = new JsonObject();
        out.addProperty("url", str(c, "streamRTSP"));
        out.addProperty("message", str(song, "title") + " - " + str(song, "artist"));
        for (Map.Entry<String, JsonElement> e : song.entrySet()) out.add(e.getKey(), e.getValue().deepCopy());
        out.addProperty("duration", duration);
        return out;
    }

    private static long duration(JsonElement song) {
        JsonElement d = song.getAsJsonObject().get("duration");
        return d == null || d.isJsonNull() ? 0 : Math.max(0, d.getAsLong());
    }

    private static JsonObject newsItem(JsonObject n) {
        JsonObject news = n.deepCopy();
        news.remove("channels");
        return news;
    }

    /** The api.models.Awards row of lists: no channels. */
    private static JsonObject awardSummary(JsonObject a) {
        JsonObject award = a.deepCopy();
        award.remove("channels");
        return award;
    }

    /** AwardPOJO.Awards: with channel [{id,name,logo,logoAlternative}] for the channels it plays on. */
    private JsonObject awardDetail(JsonObject a) {
        JsonObject award = a.deepCopy();
        award.remove("channels");
        JsonArray channel = new JsonArray();
        for (JsonObject c : sortedChannels()) {
            if (linked(a, c.get("id").getAsInt())) channel.add(pick(c, "id", "name", "logo", "logoAlternative"));
        }
        award.add("channel", channel);
        return award;
    }

    // ---- POST answers ----

    /**
     * Each list holds what its name says: an entry of "songs" is a song subscription (artist and
     * title), one of "artists" an artist subscription (its title is not kept); subscribed true adds
     * it, false removes it. Entries without an artist, or songs without a title, are skipped.
     * Answers all of them.
     */
    private JsonElement subscribe(String uuid, JsonElement body) {
        JsonObject sent = body.getAsJsonObject().getAsJsonObject("subscriptions");
        if (sent == null) throw new IllegalArgumentException("no subscriptions");
        JsonObject mine = subscriptionsOf(uuid);
        for (String list : new String[]{"songs", "artists"}) {
            if (!sent.has(list) || sent.get(list).isJsonNull()) continue;
            for (JsonElement e : sent.getAsJsonArray(list)) {
                JsonObject entry = e.getAsJsonObject();
                String artist = str(entry, "artist");
                String title = list.equals("songs") ? str(entry, "title") : null;
                if (artist == null || artist.isEmpty()) continue;
                if (list.equals("songs") && (title == null || title.isEmpty())) continue;
                JsonArray target = mine.getAsJsonArray(list);
                int found = indexOf(target, artist, title);
                if (found >= 0) target.remove(found);
                if (entry.has("subscribed") && !entry.get("subscribed").isJsonNull() && entry.get("subscribed").getAsBoolean()) {
                    JsonObject kept = new JsonObject();
                    kept.addProperty("artist", artist);
                    kept.addProperty("title", title);
                    kept.add("channelID", entry.has("channelID") ? entry.get("channelID") : null);
                    kept.addProperty("subscribed", true);
                    target.add(kept);
                }
            }
        }
        return wrap("subscriptions", mine.deepCopy());
    }

    private JsonElement window(String uuid, JsonElement body) {
        JsonObject sent = body.getAsJsonObject();
        String from = str(sent, "from");
        String to = str(sent, "to");
        if (from == null || to == null || !from.matches(HH_MM) || !to.matches(HH_MM)) {
            throw new IllegalArgumentException("from/to must be HH:mm");
        }
        JsonObject window = new JsonObject();
        window.addProperty("from", from);
        window.addProperty("to", to);
        windows.put(uuid, window);
        return window.deepCopy();
    }

    private JsonElement contact(String uuid, JsonElement body) {
        JsonObject sent = body.getAsJsonObject();
        JsonObject message = new JsonObject();
        for (String field : new String[]{"name", "email", "message"}) {
            String value = str(sent, field);
            if (value == null || value.trim().isEmpty()) throw new IllegalArgumentException(field + " is empty");
            message.addProperty(field, value);
        }
        contacts.computeIfAbsent(uuid, k -> new ArrayList<>()).add(message);
        return message.deepCopy();
    }

    private JsonElement eventLog(String uuid, JsonElement body) {
        JsonArray sent = body.getAsJsonArray();
        JsonObject answer = new JsonObject();
        answer.addProperty("success", acceptEvents);
        if (acceptEvents) {
            List<JsonObject> kept = new ArrayList<>();
            for (JsonElement e : sent) kept.add(e.getAsJsonObject());
            events.computeIfAbsent(uuid, k -> new ArrayList<>()).addAll(kept);
        }
        return answer;
    }

    // ---- helpers ----

    private JsonObject subscriptionsOf(String uuid) {
        return subscriptions.computeIfAbsent(uuid, k -> {
            JsonObject lists = new JsonObject();
            lists.add("songs", new JsonArray());
            lists.add("artists", new JsonArray());
            return lists;
        });
    }

    /** Index of the entry with this artist and title (both ignoring case; null title matches null), or -1. */
    private static int indexOf(JsonArray list, String artist, String title) {
        for (int i = 0; i < list.size(); i++) {
            JsonObject e = list.get(i).getAsJsonObject();
            String a = str(e, "artist");
            String t = str(e, "title");
            if (a != null && a.equalsIgnoreCase(artist) && (t == null ? title == null : t.equalsIgnoreCase(title))) return i;
        }
        return -1;
    }

    private JsonObject find(String array, String id) {
        int wanted;
        try {
            wanted = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("id").getAsInt() == wanted) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> sortedChannels() {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("channels")) channels.add(e.getAsJsonObject());
        channels.sort(Comparator.comparingInt(c -> c.has("position") ? c.get("position").getAsInt() : 0));
        return channels;
    }

    private static boolean linked(JsonObject item, int channelId) {
        if (!item.has("channels")) return false;
        for (JsonElement e : item.getAsJsonArray("channels")) {
            if (e.getAsInt() == channelId) return true;
        }
        return false;
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) out.add(f, from.has(f) ? from.get(f).deepCopy() : null);
        return out;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return out;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        if (list != null) for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }
}
