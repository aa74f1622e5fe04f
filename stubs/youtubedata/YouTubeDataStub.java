// Small working replacement for the YouTube Data API v3 server, which can't be reached here. It
// serves search, channels and playlistItems over the catalogue in stubs/youtube-catalogue.json,
// paged by maxResults and pageToken, with the field names the API documents, and serves each
// video's thumbnail as a small image. Over HTTPS when handed an SSLContext.
package youtubedata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

public class YouTubeDataStub {

    private static final int DEFAULT_MAX_RESULTS = 5;
    private static final String TOKEN_PREFIX = "CURSOR";

    private final HttpServer server;
    private final JsonObject catalogue;
    private final String rootUrl;

    private YouTubeDataStub(HttpServer server, JsonObject catalogue, String scheme) {
        this.server = server;
        this.catalogue = catalogue;
        this.rootUrl = scheme + "://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts on the loopback address; port 0 takes a free port. A null sslContext serves HTTP.
     */
    public static YouTubeDataStub start(int port, File catalogueFile, SSLContext sslContext) throws IOException {
        JsonObject catalogue = JsonParser.parseString(
                new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server;
        if (sslContext != null) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        final YouTubeDataStub stub = new YouTubeDataStub(server, catalogue, sslContext != null ? "https" : "http");
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        server.start();
        return stub;
    }

    /**
     * The root URL to hand the client, e.g. http://localhost:8080/
     */
    public String getRootUrl() {
        return rootUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File catalogue = new File(args.length > 1 ? args[1] : "stubs/youtube-catalogue.json");
        System.out.println("YouTube Data API stub at " + start(port, catalogue, null).getRootUrl());
    }

    /**
     * Checks neither a key nor the part parameter, both of which the real API requires before it
     * answers, and every response carries the same fixed fields whatever part asks for.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/thumbnails/") && path.endsWith(".png")) {
                sendThumbnail(exchange, path.substring("/thumbnails/".length(), path.length() - ".png".length()));
            } else if (path.equals("/youtube/v3/search")) {
                sendJson(exchange, 200, search(query));
            } else if (path.equals("/youtube/v3/channels")) {
                sendJson(exchange, 200, channels(query));
            } else if (path.equals("/youtube/v3/playlistItems")) {
                JsonArray ids = catalogue.getAsJsonObject("playlists").getAsJsonArray(String.valueOf(query.get("playlistId")));
                if (ids == null) {
                    sendJson(exchange, 404, error(404, "playlistNotFound",
                            "The playlist identified with the request's playlistId parameter cannot be found."));
                } else {
                    sendJson(exchange, 200, playlistItems(query, ids));
                }
            } else {
                sendJson(exchange, 404, error(404, "notFound", "Not Found"));
            }
        } catch (IllegalArgumentException ex) {
            sendJson(exchange, 400, error(400, "invalidParameter", ex.getMessage()));
        } finally {
            exchange.close();
        }
    }

    /**
     * Matches q as a case-insensitive substring of title or description and ignores order, type
     * and other filters, whereas the real search ranks by relevance by default and can also return
     * channels and playlists.
     */
    private JsonObject search(Map<String, String> query) {
        String q = String.valueOf(query.get("q")).toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();
        for (Entry<String, JsonElement> video : catalogue.getAsJsonObject("videos").entrySet()) {
            JsonObject v = video.getValue().getAsJsonObject();
            if (v.get("title").getAsString().toLowerCase(Locale.ROOT).contains(q)
                    || v.get("description").getAsString().toLowerCase(Locale.ROOT).contains(q))
                matches.add(video.getKey());
        }
        // Newest first; the RFC 3339 dates sort as text.
        matches.sort((a, b) -> publishedAt(b).compareTo(publishedAt(a)));
        JsonArray items = new JsonArray();
        JsonObject response = page("youtube#searchListResponse", query, matches, items);
        for (String id : pageOf(query, matches)) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            JsonObject itemId = new JsonObject();
            itemId.addProperty("kind", "youtube#video");
            itemId.addProperty("videoId", id);
            item.add("id", itemId);
            item.add("snippet", snippet(id));
            items.add(item);
        }
        return response;
    }

    private JsonObject channels(Map<String, String> query) {
        JsonArray items = new JsonArray();
        // Compares id and forUsername by exact equality, so a comma-separated id list is not split
        // as the real API splits it; items hold only contentDetails.relatedPlaylists.uploads.
        for (JsonElement element : catalogue.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (channel.get("username").getAsString().equals(query.get("forUsername"))
                    || channel.get("id").getAsString().equals(query.get("id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#channel");
                item.addProperty("id", channel.get("id").getAsString());
                JsonObject related = new JsonObject();
                related.addProperty("uploads", channel.get("uploads").getAsString());
                JsonObject details = new JsonObject();
                details.add("relatedPlaylists", related);
                item.add("contentDetails", details);
                items.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("kind", "youtube#channelListResponse");
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        response.add("pageInfo", pageInfo);
        response.add("items", items);
        return response;
    }

    private JsonObject playlistItems(Map<String, String> query, JsonArray ids) {
        List<String> videos = new ArrayList<>();
        for (JsonElement id : ids)
            videos.add(id.getAsString());
        JsonArray items = new JsonArray();
        JsonObject response = page("youtube#playlistItemListResponse", query, videos, items);
        int position = offset(query);
        for (String id : pageOf(query, videos)) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.addProperty("id", query.get("playlistId") + "." + id);
            JsonObject snippet = snippet(id);
            snippet.addProperty("playlistId", query.get("playlistId"));
            snippet.addProperty("position", position++);
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", id);
            snippet.add("resourceId", resourceId);
            item.add("snippet", snippet);
            items.add(item);
        }
        return response;
    }

    /**
     * The response envelope of one page: kind, nextPageToken while more remain, pageInfo, items.
     */
    private JsonObject page(String kind, Map<String, String> query, List<String> all, JsonArray items) {
        JsonObject response = new JsonObject();
        response.addProperty("kind", kind);
        int end = offset(query) + maxResults(query);
        if (end < all.size())
            response.addProperty("nextPageToken", TOKEN_PREFIX + end);
        if (offset(query) > 0)
            response.addProperty("prevPageToken", TOKEN_PREFIX + Math.max(0, offset(query) - maxResults(query)));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", maxResults(query));
        response.add("pageInfo", pageInfo);
        response.add("items", items);
        return response;
    }

    private List<String> pageOf(Map<String, String> query, List<String> all) {
        int from = Math.min(offset(query), all.size());
        return all.subList(from, Math.min(from + maxResults(query), all.size()));
    }

    /**
     * A token is the prefix followed by a start index, so any client can build one, unlike the
     * real API's opaque tokens; a malformed token becomes a 400 through handle's catch.
     */
    private int offset(Map<String, String> query) {
        String token = query.get("pageToken");
        if (token == null || token.isEmpty())
            return 0;
        try {
            if (token.startsWith(TOKEN_PREFIX))
                return Integer.parseInt(token.substring(TOKEN_PREFIX.length()));
        } catch (NumberFormatException ex) {
            // falls through to the error below
        }
        throw new IllegalArgumentException("Invalid pageToken " + token);
    }

    /**
     * Accepts any integer, with no 0 to 50 limit as the real API documents; a value that isn't a
     * number throws NumberFormatException, an IllegalArgumentException, so handle answers 400.
     */
    private int maxResults(Map<String, String> query) {
        String max = query.get("maxResults");
        return max == null ? DEFAULT_MAX_RESULTS : Integer.parseInt(max);
    }

    private String publishedAt(String videoId) {
        return catalogue.getAsJsonObject("videos").getAsJsonObject(videoId).get("publishedAt").getAsString();
    }

    private JsonObject snippet(String videoId) {
        JsonObject video = catalogue.getAsJsonObject("videos").getAsJsonObject(videoId);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", video.get("publishedAt").getAsString());
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.addProperty("description", video.get("description").getAsString());
        JsonObject medium = new JsonObject();
        medium.addProperty("url", rootUrl + "thumbnails/" + videoId + ".png");
        medium.addProperty("width", 320);
        medium.addProperty("height", 180);
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    private JsonObject error(int code, String reason, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "youtube");
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    /**
     * A small image in a colour of its own for each known video; 404 for an unknown id.
     */
    private void sendThumbnail(HttpExchange exchange, String videoId) throws IOException {
        if (!catalogue.getAsJsonObject("videos").has(videoId)) {
            sendJson(exchange, 404, error(404, "notFound", "No thumbnail for " + videoId));
            return;
        }
        // Drawn at 32 by 18 pixels although the snippet announces the real medium size of 320 by
        // 180.
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((videoId.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }
}
