/*
 * Stand-in for the older screens' feed servers (root package, extendables/, models/), which can't
 * be had here. It is a small working replacement, not a mock: an HttpServer (port 80 in tests; the
 * code's plain http:// hosts resolve to 127.0.0.1 through stubs/hosts) that answers every host
 * from its own data file (feed-data.json) for the stations rs, pingvin and gradski (radio=, default rs):
 * - /feed.php: action=stream (<stream>), action=shema (the week, day elements of <emisija> rows),
 *   action=emisija&id= (the show's texts, its image at the asked width, the station's ads),
 *   action=vesti (<vest>), pesme=1 (the songs played before now), radio= alone (now playing:
 *   the show the schedule and the clock make current, the last listed row containing the minute,
 *   and the song of the station's rotation, counted from midnight, while that show plays music;
 *   the operators' SMS numbers, price and prefix), no query (the older list: song names only).
 * - /rss/?site=&sekcija=: RSS items whose description holds the image as the older list expects.
 * - /apps/androidemailsnd.php (GET) and /apps/androidimagesnd.php (POST, JPEG body): kept, see mails(), photos().
 * - /slike/NAME.png?width= and /pokrivenost.png: plain PNGs in the data's colours.
 * Anything else, and unknown stations, days or ids, answers 404 with an HTML page (the code's
 * "<body>" test). The clock can be set (clock) so tests know the current show and song.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class FeedStandIn {

    private static final String[] DANI = {"ponedeljak", "utorak", "sreda", "cetvrtak", "petak", "subota", "nedelja"};
    private static final int ISTORIJA = 10;

    /** What the mail and photo endpoints received: their query fields, and the photo's bytes. */
    public static final class Sent {
        public final Map<String, String> fields;
        public final byte[] body;

        Sent(Map<String, String> fields, byte[] body) {
            this.fields = fields;
            this.body = body;
        }
    }

    /** The clock now-playing, the schedule's current show and the song history follow. */
    public volatile Clock clock = Clock.systemDefaultZone();

    private final HttpServer server;
    private final JsonObject data;
    private final List<Sent> mails = new ArrayList<>();
    private final List<Sent> photos = new ArrayList<>();

    private FeedStandIn(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Loads the data file (system property radios.feed.data) and serves it on 127.0.0.1; port 0 takes any free port. */
    public static FeedStandIn start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(
                System.getProperty("radios.feed.data", "stubs/server/feed-data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        FeedStandIn standIn = new FeedStandIn(server, data);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Sent> mails() {
        return new ArrayList<>(mails);
    }

    public synchronized List<Sent> photos() {
        return new ArrayList<>(photos);
    }

    public static void main(String[] args) throws IOException {
        FeedStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("feed stand-in on 127.0.0.1:" + standIn.port());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String type = "text/xml; charset=utf-8";
        byte[] answer;
        try {
            String xml = null;
            synchronized (this) {
                if (path.equals("/feed.php")) {
                    xml = feed(q);
                } else if (path.startsWith("/rss")) {
                    xml = rss(q);
                } else if (path.equals("/apps/androidemailsnd.php")) {
                    mails.add(new Sent(q, body));
                    xml = "OK";
                } else if (path.equals("/apps/androidimagesnd.php") && exchange.getRequestMethod().equals("POST") && body.length > 0) {
                    photos.add(new Sent(q, body));
                    xml = "OK";
                }
            }
            if (xml != null) {
                answer = xml.getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/pokrivenost.png")) {
                answer = png(str(data, "pokrivenost"), 480, 480);
                type = "image/png";
            } else if (path.startsWith("/slike/") && path.endsWith(".png")) {
                int width = q.containsKey("width") ? Math.min(2000, Math.max(16, Integer.parseInt(q.get("width")))) : 160;
                answer = png(path.substring(7, path.length() - 4), width, width / 2);
                type = "image/png";
            } else {
                answer = null;
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        int code = 200;
        if (answer == null) {
            code = 404;
            type = "text/html; charset=utf-8";
            answer = "<html><body><h1>404 Not Found</h1></body></html>".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- feeds ----

    /** Null (404) for an unknown station, action or show id. */
    private String feed(Map<String, String> q) {
        if (q.isEmpty()) return starijaLista(data.getAsJsonObject("stanice").getAsJsonObject("rs"));
        JsonObject st = data.getAsJsonObject("stanice").getAsJsonObject(q.getOrDefault("radio", "rs"));
        if (st == null) return null;
        String action = q.get("action");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>");
        if ("stream".equals(action)) {
            el(x, "stream", str(st, "stream"));
        } else if ("shema".equals(action)) {
            for (String dan : DANI) {
                x.append('<').append(dan).append('>');
                for (String[] red : dan(st, dan)) {
                    JsonObject e = st.getAsJsonObject("emisije").getAsJsonObject(red[2]);
                    x.append("<emisija>");
                    el(x, "naziv", str(e, "naziv"));
                    el(x, "vremepocetka", red[0]);
                    el(x, "vremezavrsetka", red[1]);
                    el(x, "slikaURL", str(data, "slike") + str(e, "slika") + ".png");
                    el(x, "idbroj", red[2]);
                    x.append("</emisija>");
                }
                x.append("</").append(dan).append('>');
            }
        } else if ("emisija".equals(action)) {
            JsonObject e = st.getAsJsonObject("emisije").getAsJsonObject(q.getOrDefault("id", ""));
            if (e == null) return null;
            String width = "small".equals(q.get("phone")) ? "240" : q.getOrDefault("width", "480");
            el(x, "naziv", str(e, "naziv"));
            JsonArray tekstovi = e.getAsJsonArray("tekstovi");
            el(x, "brojtextova", String.valueOf(tekstovi.size()));
            for (int i = 0; i < tekstovi.size(); i++) el(x, "text" + (i + 1), tekstovi.get(i).getAsString());
            el(x, "slikaURL", str(data, "slike") + str(e, "slika") + ".png?width=" + Integer.parseInt(width));
            for (JsonElement r : st.getAsJsonArray("reklame")) {
                x.append("<reklama>");
                el(x, "slika", str(data, "slike") + str(r.getAsJsonObject(), "slika") + ".png?width=" + Integer.parseInt(width));
                el(x, "url", str(r.getAsJsonObject(), "url"));
                x.append("</reklama>");
            }
        } else if ("vesti".equals(action)) {
            for (JsonElement v : st.getAsJsonArray("vesti")) {
                JsonObject n = v.getAsJsonObject();
                JsonArray paragrafi = n.getAsJsonArray("paragrafi");
                x.append("<vest>");
                el(x, "naziv", str(n, "naziv"));
                el(x, "vremeobjave", str(n, "vremeobjave"));
                el(x, "ukratko", str(n, "ukratko"));
                el(x, "slikaurl", str(data, "slike") + str(n, "slika") + ".png");
                el(x, "videolink", n.has("video") ? str(n, "video") : "");
                el(x, "brojparagrafa", String.valueOf(paragrafi.size()));
                for (int i = 0; i < paragrafi.size(); i++) el(x, "paragraf" + (i + 1), paragrafi.get(i).getAsString());
                x.append("</vest>");
            }
        } else if ("1".equals(q.get("pesme"))) {
            List<String[]> istorija = istorija(st);
            el(x, "brojpesama", String.valueOf(istorija.size()));
            for (int i = 0; i < istorija.size(); i++) {
                x.append("<pesma").append(i).append('>');
                el(x, "name", istorija.get(i)[0]);
                el(x, "pocetak", istorija.get(i)[1]);
                x.append("</pesma").append(i).append('>');
            }
        } else if (action == null && q.containsKey("radio")) {
            LocalDateTime now = LocalDateTime.now(clock);
            JsonObject e = emisija(st, now);
            el(x, "telefon_emisije0", e != null && e.has("telefon") ? str(e, "telefon") : "");
            for (String polje : new String[] {"vip", "mobtel", "telenor", "cena", "prefix"}) el(x, polje, str(st, polje));
            el(x, "emisija", e == null ? "" : str(e, "naziv"));
            el(x, "pesma", e != null && e.get("muzika").getAsBoolean() ? (String) pesma(st, now)[0] : "");
        } else {
            return null;
        }
        return x.append("</xml>\n").toString();
    }

    private String starijaLista(JsonObject st) {
        List<String[]> istorija = istorija(st);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>");
        el(x, "brojpesama", String.valueOf(istorija.size()));
        for (int i = 0; i < istorija.size(); i++) el(x, "pesma" + i, istorija.get(i)[0]);
        return x.append("</xml>\n").toString();
    }

    private String rss(Map<String, String> q) {
        JsonObject site = data.getAsJsonObject("rss").getAsJsonObject(q.getOrDefault("site", ""));
        JsonArray items = site == null ? null : site.getAsJsonArray(q.getOrDefault("sekcija", ""));
        if (items == null) return null;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        el(x, "title", q.get("site") + " - " + q.get("sekcija"));
        for (JsonElement i : items) {
            JsonObject item = i.getAsJsonObject();
            x.append("<item>");
            el(x, "title", str(item, "title"));
            el(x, "link", str(item, "link"));
            x.append("<description><![CDATA[  <img border=\"0\" width=\"90\" src=\"").append(str(data, "slike"))
                    .append(str(item, "slika")).append(".png\" style=\"float:left; margin-right:10px;\" />")
                    .append(str(item, "opis")).append("]]></description></item>");
        }
        return x.append("</channel></rss>\n").toString();
    }

    // ---- schedule and songs ----

    /** The day's rows as {start, end, id}; an unknown day fails (404). */
    private static List<String[]> dan(JsonObject st, String dan) {
        List<String[]> redovi = new ArrayList<>();
        for (JsonElement red : st.getAsJsonObject("shema").getAsJsonArray(dan)) redovi.add(red.getAsString().split(" "));
        return redovi;
    }

    /** The last row of the day whose start..end (both inclusive, HH:mm) holds the minute; null when none does. */
    private static JsonObject emisija(JsonObject st, LocalDateTime t) {
        int minut = t.getHour() * 60 + t.getMinute();
        JsonObject tekuca = null;
        for (String[] red : dan(st, DANI[t.getDayOfWeek().getValue() - 1])) {
            if (minuti(red[0]) <= minut && minut <= minuti(red[1])) tekuca = st.getAsJsonObject("emisije").getAsJsonObject(red[2]);
        }
        return tekuca;
    }

    private static int minuti(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** The rotation song playing at t: {name, its start}; the rotation starts again each midnight. */
    private static Object[] pesma(JsonObject st, LocalDateTime t) {
        JsonArray pesme = st.getAsJsonArray("pesme");
        int ukupno = 0;
        for (JsonElement p : pesme) ukupno += trajanje(p);
        int sekund = t.toLocalTime().toSecondOfDay();
        int pocetak = sekund - sekund % ukupno;
        int i = 0;
        while (pocetak + trajanje(pesme.get(i)) <= sekund) pocetak += trajanje(pesme.get(i++));
        return new Object[] {pesme.get(i).getAsJsonArray().get(0).getAsString(), t.toLocalDate().atStartOfDay().plusSeconds(pocetak)};
    }

    private static int trajanje(JsonElement pesma) {
        String[] ms = pesma.getAsJsonArray().get(1).getAsString().split(":");
        return Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
    }

    /** {name, "HH:mm"} of the last songs started while a music show played, newest first (the current one too). */
    private List<String[]> istorija(JsonObject st) {
        List<String[]> istorija = new ArrayList<>();
        LocalDateTime t = LocalDateTime.now(clock);
        for (int korak = 0; korak < 500 && istorija.size() < ISTORIJA; korak++) {
            Object[] p = pesma(st, t);
            LocalDateTime pocetak = (LocalDateTime) p[1];
            JsonObject e = emisija(st, pocetak);
            if (e != null && e.get("muzika").getAsBoolean()) {
                istorija.add(new String[] {(String) p[0], String.format("%02d:%02d", pocetak.getHour(), pocetak.getMinute())});
            }
            t = pocetak.minusSeconds(1);
        }
        return istorija;
    }

    // ---- helpers ----

    private static void el(StringBuilder x, String name, String value) {
        x.append('<').append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** A PNG of one colour from the data (boje); null (404) for an unknown name. */
    private byte[] png(String name, int width, int height) {
        JsonElement boja = data.getAsJsonObject("boje").get(name);
        if (boja == null) return null;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(boja.getAsString()).getRGB();
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
