/*
 * Stand-in for the app's backend API (the calls in com.valdelio.plantsnap2.APIService), for local
 * runs and tests. Everything is kept in memory and served on a loopback port.
 *
 * Naming a plant from a photo is NOT done here: findMatchingPlants only ranks the small catalogue
 * in plants.json by how close the uploaded photo's mean colour is to the colour of each plant's
 * main image. The catalogue images are solid-colour PNGs made here, served at img/<rrggbb>.png.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiServer {

    /** A logged snap; the non-transient fields are sent as a feed entry. */
    private static class Snap {
        String id, name, aws_url, timestamp, lat, lon, locale, label_id, confidence, is_custom, status, token_id;
        String reviewedName = "";
        transient String userId, note, noteId;
    }

    /** Request parameters (query and form body); a missing one reads as "". */
    private static class Params extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            return getOrDefault(key, "");
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<Map<String, Object>> catalogue;
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The mean colour of each upload that reads as an image, worked out once on upload. */
    private final Map<String, Color> means = new HashMap<>();
    private final List<Snap> snaps = new ArrayList<>();
    private int lastImageId, lastSnapId, lastNoteId;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        try (InputStreamReader reader = new InputStreamReader(
                ApiServer.class.getResourceAsStream("plants.json"), StandardCharsets.UTF_8)) {
            catalogue = gson.fromJson(reader, new TypeToken<List<Map<String, Object>>>() {}.getType());
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // Requests are handled one at a time on the server's own thread, so no locking is needed.
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Params p = params(exchange);
        if (path.startsWith("images/")) {
            sendImage(exchange, uploads.get(path.substring("images/".length())));
            return;
        }
        if (path.matches("img/[0-9a-f]{6}\\.png")) {
            sendImage(exchange, solidPng(colourOf(path)));
            return;
        }
        Object reply;
        switch (path) {
            case "upload_image": reply = uploadImage(p); break;
            case "find_matching_plants": reply = result("results", match(p.get("image_id"))); break;
            case "search_plants": reply = searchPlants(p.get("name")); break;
            case "log_snap": reply = logSnap(p); break;
            case "my_feeds": reply = myFeeds(p.get("user_id")); break;
            case "delete_feed": reply = status(snaps.remove(findSnap(p.get("snap_id")))); break;
            case "edit_feed": reply = editFeed(p); break;
            case "trendings": reply = trendings(); break;
            case "snap_note": reply = getSnapNote(findSnap(p.get("snap_id"))); break;
            case "add_snap_note": reply = setNote(findSnap(p.get("snap_id")), p.get("note")); break;
            case "edit_snap_note": reply = setNote(findSnap(p.get("snap_id")), p.get("edited_note")); break;
            case "mailchimp_delete": reply = result("email", p.get("email")); break;
            default: reply = null;
        }
        if (reply == null) {
            send(exchange, 404, "application/json; charset=utf-8", gson.toJson(status(false)).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object uploadImage(Params p) throws IOException {
        String imageId = String.valueOf(++lastImageId);
        byte[] bytes = Base64.getMimeDecoder().decode(p.get("snap_base64"));
        uploads.put(imageId, bytes);
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(bytes));
        if (photo != null) {
            means.put(imageId, meanColour(photo));
        }
        return result("results", map("aws_url", getBaseUrl() + "images/" + imageId, "image_id", imageId));
    }

    /**
     * Ranks the whole catalogue by colour distance between the photo's mean colour and each plant's
     * main image; confidences are percentages that add up to 100. Unknown or unreadable images
     * give no results.
     */
    private List<Map<String, Object>> match(String imageId) {
        List<Map<String, Object>> results = new ArrayList<>();
        Color mean = means.get(imageId);
        if (mean == null) {
            return results;
        }
        double[] weights = new double[catalogue.size()];
        double total = 0;
        for (int i = 0; i < weights.length; i++) {
            Color c = colourOf((String) catalogue.get(i).get("image"));
            double distance = Math.sqrt(Math.pow(c.getRed() - mean.getRed(), 2)
                    + Math.pow(c.getGreen() - mean.getGreen(), 2) + Math.pow(c.getBlue() - mean.getBlue(), 2));
            weights[i] = Math.exp(-distance / 32);
            total += weights[i];
        }
        for (int i = 0; i < weights.length; i++) {
            results.add(map("category", catalogue.get(i).get("title"),
                    "confidence", String.format(Locale.ROOT, "%.2f", 100 * weights[i] / total),
                    "label_id", String.valueOf(i)));
        }
        results.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("confidence")),
                Double.parseDouble((String) a.get("confidence"))));
        return results;
    }

    /** Plants whose common name or scientific name (the part in brackets) contains the text. */
    private List<Map<String, Object>> searchPlants(String name) {
        String key = name.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> plant : catalogue) {
            String title = ((String) plant.get("title")).toLowerCase(Locale.ROOT);
            String common = title.substring(0, title.indexOf("(")).trim();
            String scientific = title.substring(title.indexOf("(") + 1, title.indexOf(")")).trim();
            if (common.contains(key) || scientific.contains(key)) {
                Map<String, Object> copy = new LinkedHashMap<>(plant);
                copy.put("image", getBaseUrl() + plant.get("image"));
                List<String> images = new ArrayList<>();
                for (Object image : (List<?>) plant.get("images")) {
                    images.add(getBaseUrl() + image);
                }
                copy.put("images", images);
                found.add(copy);
            }
        }
        return found;
    }

    private Object logSnap(Params p) {
        Snap snap = new Snap();
        snap.id = String.valueOf(++lastSnapId);
        snap.userId = p.get("user_id");
        snap.name = p.get("name");
        snap.aws_url = p.get("aws_url");
        snap.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        snap.lat = p.get("lat");
        snap.lon = p.get("lon");
        snap.locale = p.get("locale");
        snap.label_id = p.get("label_id");
        snap.is_custom = p.get("is_custom");
        snap.status = p.get("status");
        snap.token_id = p.get("token_id");
        snap.confidence = "";
        String imageId = snap.aws_url.substring(snap.aws_url.lastIndexOf("/") + 1);
        for (Map<String, Object> result : match(imageId)) {
            if (result.get("label_id").equals(snap.label_id)) {
                snap.confidence = (String) result.get("confidence");
            }
        }
        snaps.add(snap);
        return map("http_response_code", "200", "result_code", "OK", "status", "successful");
    }

    /** The user's snaps, newest first. */
    private List<Snap> myFeeds(String userId) {
        List<Snap> feed = new ArrayList<>();
        for (Snap snap : snaps) {
            if (snap.userId.equals(userId)) {
                feed.add(0, snap);
            }
        }
        return feed;
    }

    private Object editFeed(Params p) {
        Snap snap = findSnap(p.get("snap_id"));
        if (snap != null) {
            snap.name = p.get("name");
        }
        return status(snap != null);
    }

    /** Logged snaps counted per name (unnamed, declined snaps are left out), most first. */
    private List<Map<String, Object>> trendings() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Snap snap : snaps) {
            if (!snap.name.isEmpty()) {
                counts.merge(snap.name, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Collections.reverseOrder(Map.Entry.comparingByValue()));
        List<Map<String, Object>> trending = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : entries) {
            trending.add(map("name", entry.getKey(), "cnt", String.valueOf(entry.getValue())));
        }
        return trending;
    }

    /** Without a note the reply has no results, which the app reads as "no note yet". */
    private Object getSnapNote(Snap snap) {
        if (snap == null || snap.note == null) {
            return map("status", "not_found");
        }
        return result("results", map("note", snap.note, "note_id", snap.noteId));
    }

    /** Adds or replaces the snap's note; an unknown snap id gives a 404. */
    private Object setNote(Snap snap, String note) {
        if (snap == null) {
            return null;
        }
        if (snap.noteId == null) {
            snap.noteId = String.valueOf(++lastNoteId);
        }
        snap.note = note;
        return getSnapNote(snap);
    }

    private Snap findSnap(String snapId) {
        for (Snap snap : snaps) {
            if (snap.id.equals(snapId)) {
                return snap;
            }
        }
        return null;
    }

    private static Map<String, Object> status(boolean successful) {
        return map("status", successful ? "successful" : "failed");
    }

    /** A reply with status "successful" plus the given key/value pairs. */
    private static Map<String, Object> result(Object... keyValues) {
        Map<String, Object> reply = map("status", "successful", "http_response_code", "200");
        reply.putAll(map(keyValues));
        return reply;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The colour named by an image path "img/<rrggbb>.png". */
    private static Color colourOf(String imagePath) {
        return new Color(Integer.parseInt(imagePath.substring(4, 10), 16));
    }

    private static Color meanColour(BufferedImage image) {
        long red = 0, green = 0, blue = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                Color c = new Color(image.getRGB(x, y));
                red += c.getRed();
                green += c.getGreen();
                blue += c.getBlue();
            }
        }
        long pixels = (long) image.getWidth() * image.getHeight();
        return new Color((int) (red / pixels), (int) (green / pixels), (int) (blue / pixels));
    }

    private static byte[] solidPng(Color colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Params params(HttpExchange exchange) throws IOException {
        Params params = new Params();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void sendImage(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
            send(exchange, 200, type != null ? type : "application/octet-stream", bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
