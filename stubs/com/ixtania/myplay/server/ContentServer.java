/*
 * Stands in for the app's content server (catalogue, stream URLs, home listing, search, sign-in,
 * subscription status, store config, favourites, user playlists). A small working replacement
 * on 127.0.0.1 that computes its answers from the catalogue file beside it (catalogue.json) and
 * serves short generated audio as the playable media. Sign-in accepts any user; subscription
 * status is always "not subscribed" and a purchase is never granted.
 */
package com.ixtania.myplay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ContentServer {

    /**
     * Where the catalogue sits in the source tree (the working directory of the build and tests).
     */
    public static final String CATALOGUE_PATH = "stubs/com/ixtania/myplay/server/catalogue.json";

    private static final int SAMPLE_RATE = 8000;

    private final HttpServer server;
    private final JSONObject catalogue;
    private final Map<Long, JSONObject> tracks = new LinkedHashMap<Long, JSONObject>();
    private final Map<Long, JSONObject> albums = new LinkedHashMap<Long, JSONObject>();
    private final Map<Long, JSONObject> playlists = new LinkedHashMap<Long, JSONObject>();
    private final Map<Long, JSONObject> videos = new LinkedHashMap<Long, JSONObject>();
    private final Map<String, String> users = new HashMap<String, String>();
    /** Each user's favourites, as "kind:id" in the order added. */
    private final Map<String, List<String>> favorites = new HashMap<String, List<String>>();
    /** The playlists users made, by id (ids follow on from the catalogue's), each with its owner. */
    private final Map<Long, JSONObject> userPlaylists = new LinkedHashMap<Long, JSONObject>();
    /** Each user's profile: the name signed in with and the languages saved. */
    private final Map<String, JSONObject> profiles = new HashMap<String, JSONObject>();
    /** The comments of the catalogue, then those posted, in order. */
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    private long nextPlaylistId = 9001;
    private long nextUserId = 5001;

    /** Every kind of the catalogue by its name ("track", "album" ...), each by id. */
    private final Map<String, Map<Long, JSONObject>> kinds = new LinkedHashMap<String, Map<Long, JSONObject>>();
    /**
     * The code each kind's tiles and buckets carry in type, content_type, listing_type and
     * bucket_type: what the app's listing screens switch on (HomeActivity.openListingItem,
     * AppUtils.toMediaItem, CarousalAdapter).
     */
    private static final Map<String, String> CODES = new HashMap<String, String>();

    static {
        String[] codes = {"track", "21", "album", "1", "playlist", "playlist", "video", "22", "podcast", "109",
                "episode", "110", "station", "live_radio", "artist", "radio", "channel", "22", "video_playlist", "video_pl",
                "artist_page", "artist_detail", "game", "60"};
        for (int i = 0; i < codes.length; i += 2) {
            CODES.put(codes[i], codes[i + 1]);
        }
    }

    /**
     * Each favourite's type as the app sends it (lowercased; "song" read as "track"), with the name
     * it is kept and listed under, the MediaType its My Favorites tab reads (an artist radio's heart
     * and an artist's follow are the Artists tab's ARTIST_OLD, an episode's heart the Episodes tab's
     * PODCAST), and the catalogue kind it names.
     */
    private static final Map<String, String[]> FAVORITE_KINDS = new HashMap<String, String[]>();

    static {
        String[] names = {"track", "track", "track", "album", "album", "album", "playlist", "playlist", "playlist",
                "my_playlist", "playlist", "playlist", "video", "video", "video", "vplaylist", "video_playlist", "video_playlist",
                "video_playlist", "video_playlist", "video_playlist", "podcast_album", "podcast_album", "podcast",
                "podcast_track", "podcast", "episode", "podcast", "podcast", "episode", "ondemandradio", "artist_old", "artist",
                "artist_old", "artist_old", "artist", "artist", "artist_old", "artist"};
        for (int i = 0; i < names.length; i += 3) {
            FAVORITE_KINDS.put(names[i], new String[]{names[i + 1], names[i + 2]});
        }
    }

    private ContentServer(JSONObject catalogue, int port) throws IOException {
        this.catalogue = catalogue;
        kinds.put("track", tracks);
        kinds.put("album", albums);
        kinds.put("playlist", playlists);
        kinds.put("video", videos);
        for (String kind : new String[]{"podcast", "episode", "station", "artist", "channel", "brand", "video_playlist", "game"}) {
            kinds.put(kind, new LinkedHashMap<Long, JSONObject>());
        }
        // A section of artists whose tiles open the artist's page lists the same artists.
        kinds.put("artist_page", kinds.get("artist"));
        for (Map.Entry<String, Map<Long, JSONObject>> kind : kinds.entrySet()) {
            index((JSONArray) catalogue.get(kind.getKey() + "s"), kind.getValue());
        }
        for (Object comment : (JSONArray) catalogue.get("comments")) {
            comments.add((JSONObject) comment);
        }
        for (JSONObject podcast : kinds.get("podcast").values()) {
            for (Object episode : (JSONArray) podcast.get("episodes")) {
                ((JSONObject) episode).put("podcast_id", podcast.get("id"));
                ((JSONObject) episode).put("artist_name", podcast.get("artist_name"));
            }
            index((JSONArray) podcast.get("episodes"), kinds.get("episode"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Router());
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * Starts a server on a free loopback port with the catalogue of the source tree.
     */
    public static ContentServer start() throws IOException {
        return start(new File(CATALOGUE_PATH), 0);
    }

    public static ContentServer start(File catalogueFile, int port) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(catalogueFile.toPath()), StandardCharsets.UTF_8);
        try {
            return new ContentServer((JSONObject) new JSONParser().parse(reader), port);
        } catch (ParseException e) {
            throw new IOException("catalogue is not JSON: " + e);
        } finally {
            reader.close();
        }
    }

    /**
     * The base URL the settings point at, ending in '/'.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The server addresses (ApiConfig keys) and URL templates (AppPreferences keys) that point
     * the app at this server; also what /config answers.
     */
    public Map<String, String> getServerUrls() {
        Map<String, String> servers = new LinkedHashMap<String, String>();
        String base = getBaseUrl();
        for (String key : new String[]{"server_url", "social_server_url", "myplay_server_url", "payment_server_url",
                "coupon_server_url", "download_server_url", "activity_server_url", "brandhub_server_url"}) {
            servers.put(key, base);
        }
        // The payment, coupon and download requests put "/<path>" after their server's address.
        for (String key : new String[]{"payment_server_url", "coupon_server_url", "download_server_url"}) {
            servers.put(key, base.substring(0, base.length() - 1));
        }
        // The app appends its own parameters to the pay page with '&'.
        servers.put("payment_url", base + "pay?product=musicapp&platform=android");
        return servers;
    }

    public Map<String, String> getUrlTemplates() {
        String base = getBaseUrl();
        Map<String, String> urls = new LinkedHashMap<String, String>();
        urls.put("config_url", base + "config");
        urls.put("store_config_url", base + "store_config?user_id=@USER_ID@");
        String home = base + "home?start=@START@&length=@LENGTH@&user_id=@USER_ID@";
        urls.put("home_list_url", home);
        urls.put("home_list_primary_url", home);
        urls.put("home_list_secondary_url", home);
        urls.put("podcast_listing_url", base + "podcast_listing?page=@PAGE@");
        urls.put("episode_url", base + "podcast/episodes?content_id=@CONTENT_ID@&page=@PAGE@&user_id=@USER_ID@");
        urls.put("podcast_duration_fetch_url", base + "podcast/duration?content_id=@CONTENT_ID@&user_id=@USER_ID@");
        urls.put("locale_url", base + "content/languages?user_id=@USER_ID@");
        urls.put("app_language_url", base + "content/app_languages?user_id=@USER_ID@");
        urls.put("account_settings_url", base + "user/account_settings?user_id=@USER_ID@");
        urls.put("bucket_url", base + "bucket?id=@TAG@&page=@PAGE@&user_id=@USER_ID@");
        urls.put("trending_list_url", base + "home?start=@START@&length=@LENGTH@&user_id=@USER_ID@");
        urls.put("search_url", base + "search");
        urls.put("discover_url", base + "user/discover/search?query=@QUERY@");
        urls.put("store_list_url", base + "store_list?page=@PAGE@&user_id=@USER_ID@");
        urls.put("video_list_url", base + "video/playlist?content_id=@CONTENT_ID@&page=@PAGE@&user_id=@USER_ID@");
        // The artist page's request (DataManager.fetchMoodPlaylists: the artist's id and "artist").
        urls.put("mood_playlist_url", base + "content/artist?artist_id=@TOKEN@&type=@SUB_ID@&user_id=@USER_ID@");
        // A user's favourite or follow of any kind (MediaStatusRequest); follow and unfollow of an artist.
        urls.put("media_status_url", base + "user/favorite/status?content_id=@CONTENT_ID@&type=@TYPE@&user_id=@USER_ID@");
        urls.put("artist_follow_url", base + "user/artist/follow?artist_id=@ARTIST_ID@&user_id=@USER_ID@");
        urls.put("artist_unfollow_url", base + "user/artist/unfollow?artist_id=@ARTIST_ID@&user_id=@USER_ID@");
        urls.put("video_detail_url", base);
        urls.put("video_server_url", base);
        return urls;
    }

    /**
     * Runs the server until the process ends: java ... ContentServer [port [catalogue]].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = new File(args.length > 1 ? args[1] : CATALOGUE_PATH);
        ContentServer contentServer = start(file, port);
        System.out.println("content server at " + contentServer.getBaseUrl());
    }

    // ------------------------------------------------------------------ routing

    private class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                byte[] bodyBytes = readAll(exchange.getRequestBody());
                String body = new String(bodyBytes, StandardCharsets.UTF_8);
                if (exchange.getRequestHeaders().getFirst("Content-Type") != null
                        && exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded")) {
                    query.putAll(parseQuery(body));
                }
                if (path.startsWith("/media/")) {
                    // A stream is written as fast as the player reads it: other requests don't wait on it.
                    route(exchange, path, query, body);
                } else {
                    synchronized (ContentServer.this) {
                        route(exchange, path, query, body);
                    }
                }
            } catch (RuntimeException e) {
                send(exchange, 500, message("server error: " + e));
            } finally {
                exchange.close();
            }
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        if (path.startsWith("/media/") && path.endsWith(".wav")) {
            long mediaId = parseId(path.substring("/media/".length(), path.length() - 4));
            JSONObject track = find(mediaId);
            if (track == null || !track.containsKey("tone")) {
                send(exchange, 404, message("no such track"));
                return;
            }
            sendBytes(exchange, 200, "audio/wav", tone(number(track, "tone"), number(track, "seconds")));
            return;
        }
        if (path.startsWith("/image/") && path.endsWith(".png")) {
            sendBytes(exchange, 200, "image/png", square(parseId(path.substring("/image/".length(), path.length() - 4))));
            return;
        }
        if (path.startsWith("/game/")) {
            // A mini game's web page.
            JSONObject game = kinds.get("game").get(parseId(path.substring("/game/".length())));
            sendBytes(exchange, game == null ? 404 : 200, "text/html; charset=utf-8", ("<html><body><h3>"
                    + (game == null ? "No such game" : game.get("title")) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/config")) {
            JSONObject config = new JSONObject();
            config.put("servers", new JSONObject(getServerUrls()));
            config.put("urls", new JSONObject(getUrlTemplates()));
            // Music TV is offered when the catalogue has TV channels.
            config.put("tv_enabled", !kinds.get("channel").isEmpty());
            send(exchange, 200, wrap(config));
        } else if (path.equals("/content/themes")) {
            // The app themes (ThemeRequest, read as a bare list): the default, then each catalogue theme's images.
            JSONArray themes = new JSONArray();
            JSONObject plain = new JSONObject();
            plain.put("name", "default");
            themes.add(plain);
            for (Object item : (JSONArray) catalogue.get("themes")) {
                JSONObject theme = new JSONObject();
                theme.put("name", ((JSONObject) item).get("name"));
                theme.put("light_image_url", imageUrl(number((JSONObject) item, "id")));
                theme.put("dark_image_url", imageUrl(number((JSONObject) item, "dark_id")));
                themes.add(theme);
            }
            send(exchange, 200, themes.toJSONString());
        } else if (path.equals("/store_config")) {
            send(exchange, 200, wrap(catalogue.get("store")));
        } else if (path.equals("/content/stream_url") || path.equals("/content/details")) {
            // The art sizes asked for ("images"; a stream URL request asks none: the tile size).
            Object details = details(parseId(query.get("content_id")), query.get("type"), query.getOrDefault("images", "300x300"));
            if (details == null) {
                send(exchange, 404, message("no such content"));
            } else {
                send(exchange, 200, wrap(details));
            }
        } else if (path.equals("/content/lyrics")) {
            // A track's lyrics as the plain text the player reads ("[mm:ss]" lines where timed).
            JSONObject track = find(parseId(query.get("content_id")));
            if (track == null || track.get("lyrics") == null) {
                send(exchange, 404, message("no lyrics"));
            } else {
                sendBytes(exchange, 200, "text/plain; charset=utf-8", ((String) track.get("lyrics")).getBytes("UTF-8"));
            }
        } else if (path.equals("/home")) {
            JSONObject home = home(query.get("type"), intParam(query, "start", 0), intParam(query, "length", 0));
            if (query.get("bucket_id") != null) {
                // For You (its bucket_id) lists the sections as rows, without the tab's carousel.
                ((JSONArray) home.get("listings")).removeIf(row -> "carousel".equals(((JSONObject) row).get("type")));
            }
            send(exchange, 200, wrap(home));
        } else if (path.equals("/store_list")) {
            // The playlists screen: the music tab's playlist sections as rows of playlist tiles, on one page.
            JSONObject store = home(null, 0, 0);
            JSONArray rows = new JSONArray();
            for (Object row : (JSONArray) store.get("listings")) {
                if ("playlist".equals(((JSONObject) row).get("listing_type")) && intParam(query, "page", 1) <= 1) {
                    ((JSONObject) row).put("type", "browseBucketList");
                    rows.add(row);
                }
            }
            store.put("listings", rows);
            store.put("page_offset", 1L);
            send(exchange, 200, wrap(store));
        } else if (path.equals("/content/music") && query.get("section_id") != null) {
            // One page of a section (For You's More) as the first listing's items.
            JSONObject bucket = bucket(query.get("section_id"), intParam(query, "page", 1));
            JSONObject reply = new JSONObject();
            JSONArray listings = new JSONArray();
            listings.add(bucket);
            reply.put("listings", listings);
            send(exchange, bucket == null ? 404 : 200, bucket == null ? message("no such section") : wrap(reply));
        } else if (path.equals("/video/playlist")) {
            JSONObject playlist = kinds.get("video_playlist").get(parseId(query.get("content_id")));
            JSONArray items = new JSONArray();
            for (Object videoId : playlist == null ? new JSONArray() : (JSONArray) playlist.get("videos")) {
                items.add(mediaItem(videos.get(((Number) videoId).longValue()), "video"));
            }
            JSONObject reply = new JSONObject();
            reply.put("items", items);
            reply.put("content_details", playlist == null ? null : tile(playlist, "video_playlist"));
            send(exchange, playlist == null ? 404 : 200, playlist == null ? message("no such video playlist") : wrap(reply));
        } else if (path.equals("/content/related")) {
            // The videos by the artist of the content's parent (a track's album).
            JSONObject parent = albums.get(parseId(query.get("content_id")));
            JSONArray items = new JSONArray();
            for (JSONObject video : videosOfArtistOf(parent)) {
                items.add(mediaItem(video, "video"));
            }
            JSONObject reply = new JSONObject();
            reply.put("items", items);
            send(exchange, parent == null ? 404 : 200, parent == null ? message("no such album") : wrap(reply));
        } else if (path.equals("/podcast_listing")) {
            send(exchange, 200, wrap(home("podcast", (Math.max(1, intParam(query, "page", 1)) - 1) * 10, 10)));
        } else if (path.equals("/content/artist")) {
            JSONObject artist = kinds.get("artist").get(parseId(query.get("artist_id")));
            JSONObject detail = new JSONObject();
            if (artist != null) {
                detail.put("id", artist.get("id"));
                detail.put("name", artist.get("title"));
            }
            send(exchange, artist == null ? 404 : 200, artist == null ? message("no such artist") : wrap(detail));
        } else if (path.equals("/content/list")) {
            // An artist's page (ContentListRequest 200413): the artist's songs and albums.
            JSONObject artist = kinds.get("artist").get(parseId(query.get("content_id")));
            JSONObject bucket = new JSONObject();
            for (String kind : new String[]{"track", "album"}) {
                JSONArray items = new JSONArray();
                for (JSONObject item : byArtist(kinds.get(kind), artist == null ? null : artist.get("title"))) {
                    items.add(mediaItem(item, kind));
                }
                bucket.put(kind.equals("track") ? "songs" : "albums", items);
            }
            send(exchange, artist == null ? 404 : 200, artist == null ? message("no such artist") : wrap(bucket));
        } else if (path.equals("/content/radio_list")) {
            send(exchange, 200, wrap(home("radio", 0, 0)));
        } else if (path.equals("/podcast/episodes")) {
            JSONObject episodes = podcastEpisodes(parseId(query.get("content_id")), intParam(query, "page", 1));
            send(exchange, episodes == null ? 404 : 200, episodes == null ? message("no such podcast") : wrap(episodes));
        } else if (path.equals("/podcast/duration")) {
            // A podcast's id answers each of its episodes, an episode's id that episode.
            long contentId = parseId(query.get("content_id"));
            JSONObject podcast = kinds.get("podcast").get(contentId);
            List<JSONObject> asked = podcast != null ? episodes(podcast) : new ArrayList<JSONObject>();
            if (podcast == null && kinds.get("episode").containsKey(contentId)) {
                asked.add(kinds.get("episode").get(contentId));
            }
            JSONArray data = new JSONArray();
            for (JSONObject episode : asked) {
                JSONObject durations = new JSONObject();
                durations.put("total_duration", episode.get("seconds"));
                durations.put("streamed_duration", 0L);
                JSONObject entry = new JSONObject();
                entry.put(String.valueOf(episode.get("id")), durations);
                data.add(entry);
            }
            JSONObject reply = new JSONObject();
            reply.put("data", data);
            send(exchange, 200, wrap(reply));
        } else if (path.equals("/content/radio")) {
            JSONObject radio = artistRadio(parseId(query.get("content_id")));
            send(exchange, radio == null ? 404 : 200, radio == null ? message("no such artist") : wrap(radio));
        } else if (path.equals("/bucket")) {
            JSONObject bucket = bucket(query.get("id"), intParam(query, "page", 1));
            send(exchange, bucket == null ? 404 : 200, bucket == null ? message("no such bucket") : wrap(bucket));
        } else if (path.equals("/search")) {
            send(exchange, 200, wrap(search(query.get("query"), query.get("type"), Math.max(1, intParam(query, "start", 1)) - 1,
                    intParam(query, "length", 0))));
        } else if (path.equals("/search/suggest")) {
            send(exchange, 200, wrap(suggest(query.get("query"))));
        } else if (path.equals("/user/discover/search")) {
            send(exchange, 200, wrap(discover(query, intParam(query, "start", 0), intParam(query, "length", 0))));
        } else if (path.matches("/user/favorite/(add|remove|status)|/user/artist/(follow|unfollow)")) {
            String[] kind = FAVORITE_KINDS.get(path.startsWith("/user/artist/") ? "artist" : kind(query.get("type")));
            long id = parseId(query.get(path.startsWith("/user/artist/") ? "artist_id" : "content_id"));
            if (kind == null || favoriteItem(kind, id) == null) {
                send(exchange, 404, message("no such content"));
                return;
            }
            String userId = String.valueOf(query.get("user_id"));
            synchronized (favorites) {
                List<String> mine = favorites.computeIfAbsent(userId, k -> new ArrayList<String>());
                if (path.endsWith("status")) {
                    JSONObject status = new JSONObject();
                    status.put("status", 1L);
                    status.put("user_fav", mine.contains(kind[0] + ":" + id) ? 1L : 0L);
                    send(exchange, 200, wrap(status));
                    return;
                }
                mine.remove(kind[0] + ":" + id);
                if (path.endsWith("add") || path.endsWith("/follow")) {
                    mine.add(kind[0] + ":" + id);
                }
            }
            if (path.startsWith("/user/artist/")) {
                // ArtistFollowRequest reads the root: code 200 is done.
                JSONObject follow = status(200L, path.endsWith("unfollow") ? "Unfollowed" : "Followed", null);
                follow.put("user_id", userId);
                send(exchange, 200, follow.toJSONString());
                return;
            }
            // The app's favourite screens take code 1 as done and show the message.
            send(exchange, 200, wrap(status(1L, path.endsWith("add") ? "Added to your favorites" : "Removed from your favorites", null)));
        } else if (path.equals("/user/favorites")) {
            send(exchange, 200, wrap(favorites(String.valueOf(query.get("user_id")), FAVORITE_KINDS.get(kind(query.get("type"))),
                    Math.max(1, intParam(query, "start", 1)) - 1, intParam(query, "length", 0))));
        } else if (path.equals("/user/playlist/create") || path.equals("/user/playlist/update")) {
            send(exchange, 200, savePlaylist(String.valueOf(query.get("user_id")), path.endsWith("create"),
                    parseId(query.get("playlist_id")), query.get("title"), query.get("tracks")));
        } else if (path.equals("/user/playlist/tracks")) {
            JSONObject playlist = userPlaylists.get(parseId(query.get("playlist_id")));
            if (playlist == null || !playlist.get("user_id").equals(String.valueOf(query.get("user_id")))) {
                send(exchange, 404, message("no such playlist"));
                return;
            }
            List<JSONObject> members = new ArrayList<JSONObject>();
            for (Object track : (JSONArray) playlist.get("tracks")) {
                members.add((JSONObject) track);
            }
            JSONObject data = new JSONObject();
            data.put("tracks", page(members, Math.max(1, intParam(query, "start", 1)) - 1, intParam(query, "length", 0)));
            data.put("total", (long) members.size());
            JSONObject reply = new JSONObject();
            reply.put("code", 200L);
            reply.put("data", data);
            send(exchange, 200, wrap(reply));
        } else if (path.equals("/content/languages")) {
            JSONArray languages = new JSONArray();
            for (Object entry : (JSONArray) catalogue.get("languages")) {
                // No tile art: a tile's art carries its language's name, which a generated square
                // would hide; the app's placeholders and the name show instead.
                languages.add(new JSONObject((JSONObject) entry));
            }
            JSONObject reply = new JSONObject();
            reply.put("languages", languages);
            send(exchange, 200, wrap(reply));
        } else if (path.equals("/content/app_languages")) {
            // The languages the app itself can be shown in (AppLanguageRequest): name, code, display name.
            JSONObject reply = new JSONObject();
            reply.put("languages", catalogue.get("app_languages"));
            send(exchange, 200, wrap(reply));
        } else if (path.equals("/user/profile") || path.equals("/user/params")) {
            JSONObject profile;
            synchronized (profiles) {
                profile = profiles.computeIfAbsent(String.valueOf(query.get("user_id")), k -> new JSONObject());
                if (query.get("language") != null) {
                    profile.put("languages", new JSONArray());
                    for (String language : query.get("language").split(",")) {
                        if (!language.trim().isEmpty()) {
                            ((JSONArray) profile.get("languages")).add(language.trim());
                        }
                    }
                }
                profile.putIfAbsent("name", "");
            }
            send(exchange, 200, wrap(path.endsWith("params") ? status(200L, "saved", null) : profile));
        } else if (path.equals("/user/comment/list")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            synchronized (comments) {
                for (JSONObject comment : comments) {
                    if (String.valueOf(comment.get("content_id")).equals(query.get("content_id"))) {
                        found.add(comment);
                    }
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("comments", page(found, intParam(query, "start", 0), intParam(query, "length", 0)));
            send(exchange, 200, wrap(reply));
        } else if (path.equals("/user/comment/post_comment")) {
            String text = query.get("comment") == null ? "" : query.get("comment").trim();
            if (text.isEmpty() || find(parseId(query.get("content_id"))) == null) {
                send(exchange, 404, message(text.isEmpty() ? "a comment needs some text" : "no such content"));
                return;
            }
            JSONObject comment = new JSONObject();
            comment.put("content_id", parseId(query.get("content_id")));
            synchronized (profiles) {
                JSONObject profile = profiles.get(String.valueOf(query.get("user_id")));
                comment.put("user_name", profile != null && profile.get("name") != null ? profile.get("name") : "Guest");
            }
            comment.put("comment", text);
            synchronized (comments) {
                comments.add(comment);
            }
            send(exchange, 200, wrap(status(200L, "posted", null)));
        } else if (path.equals("/user/leaderboard")) {
            List<JSONObject> ranked = new ArrayList<JSONObject>();
            for (Object listener : (JSONArray) catalogue.get("listeners")) {
                ranked.add((JSONObject) listener);
            }
            ranked.sort((a, b) -> Long.compare(number(b, "points"), number(a, "points")));
            JSONArray users = new JSONArray();
            for (JSONObject listener : ranked) {
                JSONObject user = new JSONObject();
                user.put("id", listener.get("id"));
                user.put("name", listener.get("name"));
                user.put("rank", (long) users.size() + 1);
                user.put("totalPoint", String.valueOf(listener.get("points")));
                user.put("profileImageUrl", imageUrl(number(listener, "id")));
                users.add(user);
            }
            JSONObject reply = new JSONObject();
            reply.put("leaderBoardUsers", users);
            send(exchange, 200, wrap(reply));
        } else if (path.equals("/provider/content/brand/brandlist")) {
            JSONArray data = new JSONArray();
            for (JSONObject brand : kinds.get("brand").values()) {
                JSONObject entry = new JSONObject(brand);
                entry.put("logo", imageUrl(number(brand, "id")));
                entry.put("image", imageUrl(number(brand, "id") + 1));
                data.add(entry);
            }
            JSONObject reply = new JSONObject();
            reply.put("brand_bucket_title", catalogue.get("brand_bucket_title"));
            reply.put("data", data);
            send(exchange, 200, wrap(reply));
        } else if (path.equals("/provider/content/brand/listing") || path.equals("/provider/content/brand/brand_promo")) {
            // A brand's screen: its sections as buckets of content (listing), its promos as promo cells.
            JSONObject brand = kinds.get("brand").get(parseId(query.get("brand_id")));
            boolean listing = path.endsWith("listing");
            JSONArray data = new JSONArray();
            for (Object entry : brand == null ? new JSONArray() : (JSONArray) brand.get(listing ? "sections" : "promos")) {
                JSONObject section = (JSONObject) entry;
                JSONArray content = new JSONArray();
                for (Object itemId : (JSONArray) section.get("items")) {
                    JSONObject item = lookup((String) section.get("type"), ((Number) itemId).longValue());
                    if (item != null) {
                        JSONObject cell = new JSONObject();
                        cell.put(listing ? "id" : "bucket_id", String.valueOf(item.get("id")));
                        cell.put(listing ? "title" : "bucket_title", item.get("title"));
                        cell.put("subtitle", item.containsKey("artist_name") ? item.get("artist_name") : item.get("subtitle"));
                        cell.put(listing ? "image" : "bucket_image", imageUrl(number(item, "id")));
                        if (!listing) {
                            cell.put("bucket_style", "bucket_type_playlist_16x9_artwork");
                        }
                        cell.put("type_id", CODES.get(section.get("type")));
                        content.add(cell);
                    }
                }
                if (listing) {
                    JSONObject bucket = new JSONObject();
                    bucket.put("id", section.get("id"));
                    bucket.put("title", section.get("title"));
                    bucket.put("bucket_image", "");
                    bucket.put("bucket_type", "bucket_type_default");
                    bucket.put("content", content);
                    data.add(bucket);
                } else {
                    data.addAll(content);
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("data", data);
            send(exchange, brand == null ? 404 : 200, brand == null ? message("no such brand") : wrap(reply));
        } else if (path.equals("/user/login")) {
            send(exchange, 200, login(body));
        } else if (path.equals("/pay")) {
            sendBytes(exchange, 200, "text/html; charset=utf-8", ("<html><body><h3>Go premium</h3>"
                    + "<p>Payments are not taken on this server.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/coupon/")) {
            // No code is ever granted: the refusal comes as the app's coupon reply, code 400 and its message.
            send(exchange, 200, wrap(status(400L, "The code " + query.get("code") + " is not valid", null)));
        } else if (path.equals("/user/subscription_status") || path.equals("/subscription/purchase")
                || path.equals("/user/account_settings")) {
            send(exchange, 200, wrap(notSubscribed()));
        } else if (path.equals("/renewal/manage_autorenewal.php")) {
            JSONObject renewal = new JSONObject();
            renewal.put("auto_renew", 0L);
            renewal.put("order_id", query.get("order_id"));
            send(exchange, 200, wrap(renewal));
        } else {
            send(exchange, 404, message("not served here: " + path));
        }
    }

    // ------------------------------------------------------------------ answers

    /**
     * A track's details (with its playable URL), a video's stream, or an album's or playlist's
     * (a catalogue playlist or a user's) with their tracks; a track's art under each of the sizes.
     */
    private Object details(long id, String type, String sizes) {
        String kind = type == null ? "track" : type.toLowerCase(Locale.ROOT);
        if (kind.equals("podcast_album")) {
            JSONObject podcast = kinds.get("podcast").get(id);
            return podcast == null ? null : setDetails(podcast, kind, episodes(podcast), sizes);
        }
        if (kind.contains("album")) {
            JSONObject album = albums.get(id);
            return album == null ? null : setDetails(album, "album", tracksOfAlbum(id), sizes);
        }
        if (kind.contains("playlist")) {
            JSONObject playlist = playlist(id);
            if (playlist == null) {
                return null;
            }
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (Object trackId : (JSONArray) playlist.get("tracks")) {
                items.add(tracks.get(((Number) trackId).longValue()));
            }
            return setDetails(playlist, "playlist", items, sizes);
        }
        if (kind.contains("video")) {
            JSONObject video = videos.containsKey(id) ? videos.get(id) : kinds.get("channel").get(id);
            return video == null ? null : videoStream(video);
        }
        JSONObject track = find(id);
        return track == null || !track.containsKey("tone") ? null : trackDetails(track, sizes);
    }

    /** A catalogue playlist, or a user's playlist as one (its name as title, its track ids). */
    private JSONObject playlist(long id) {
        JSONObject playlist = playlists.get(id);
        synchronized (userPlaylists) {
            if (playlist == null && userPlaylists.containsKey(id)) {
                playlist = new JSONObject();
                playlist.put("id", id);
                playlist.put("title", userPlaylists.get(id).get("name"));
                JSONArray trackIds = new JSONArray();
                for (Object track : (JSONArray) userPlaylists.get(id).get("tracks")) {
                    trackIds.add(parseId((String) ((JSONObject) track).get("id")));
                }
                playlist.put("tracks", trackIds);
            }
        }
        return playlist;
    }

    /**
     * An artist's radio (TrackActionRequest 200063), asked for by the artist or one of its tracks:
     * the artist's tracks as the player's Track, the artist as the radio's item, not a favourite.
     */
    private JSONObject artistRadio(long id) {
        JSONObject seed = find(id);
        Object name = seed == null ? null : kinds.get("artist").containsKey(id) ? seed.get("title") : seed.get("artist_name");
        JSONObject artist = null;
        for (JSONObject candidate : kinds.get("artist").values()) {
            if (candidate.get("title").equals(name)) {
                artist = candidate;
            }
        }
        if (artist == null) {
            return null;
        }
        JSONArray radioTracks = new JSONArray();
        for (JSONObject track : tracks.values()) {
            if (track.get("artist_name").equals(artist.get("title"))) {
                JSONObject album = albums.get(number(track, "album_id"));
                JSONObject entry = new JSONObject();
                entry.put("id", track.get("id"));
                entry.put("title", track.get("title"));
                entry.put("albumId", track.get("album_id"));
                entry.put("albumName", album != null ? album.get("title") : null);
                entry.put("artistName", track.get("artist_name"));
                entry.put("imageUrl", imageUrl(number(track, "id")));
                entry.put("bigImageUrl", imageUrl(number(track, "id")));
                entry.put("mediaType", "TRACK");
                radioTracks.add(entry);
            }
        }
        JSONObject item = new JSONObject();
        item.put("content_id", artist.get("id"));
        item.put("title", artist.get("title"));
        item.put("type", "artist");
        item.put("image", imageUrl(number(artist, "id")));
        JSONObject radio = new JSONObject();
        radio.put("tracks", radioTracks);
        radio.put("item", item);
        radio.put("user_fav", 0L);
        return radio;
    }

    private static List<JSONObject> episodes(JSONObject podcast) {
        List<JSONObject> episodes = new ArrayList<JSONObject>();
        for (Object episode : (JSONArray) podcast.get("episodes")) {
            episodes.add((JSONObject) episode);
        }
        return episodes;
    }

    /**
     * A podcast with one page (10 a page, from 1) of its episodes, as the podcast screen reads
     * them (PodcastDetails: podcast_info, episodes as media items).
     */
    private JSONObject podcastEpisodes(long id, int page) {
        JSONObject podcast = kinds.get("podcast").get(id);
        if (podcast == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        for (String field : new String[]{"id", "title", "artist_name", "description"}) {
            info.put(field, podcast.get(field));
        }
        info.put("image_url", imageUrl(id));
        List<JSONObject> episodes = new ArrayList<JSONObject>();
        for (JSONObject episode : episodes(podcast)) {
            JSONObject item = mediaItem(episode, "podcast");
            item.put("parent_id", id);
            episodes.add(item);
        }
        JSONObject details = new JSONObject();
        details.put("podcast_info", info);
        details.put("episodes", page(episodes, (Math.max(1, page) - 1) * 10, 10));
        return details;
    }

    /** The videos by the artist of the album (none for no album). */
    private List<JSONObject> videosOfArtistOf(JSONObject album) {
        return byArtist(videos, album == null ? null : album.get("artist_name"));
    }

    /** The items of one kind by the named artist (none for no name). */
    private static List<JSONObject> byArtist(Map<Long, JSONObject> items, Object artistName) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : items.values()) {
            if (artistName != null && artistName.equals(item.get("artist_name"))) {
                found.add(item);
            }
        }
        return found;
    }

    private JSONObject trackDetails(JSONObject track, String sizes) {
        long id = number(track, "id");
        JSONObject album = albums.get(number(track, "album_id"));
        JSONObject details = new JSONObject();
        details.put("id", id);
        details.put("song_id", String.valueOf(id));
        details.put("content_type_id", CODES.get(track.containsKey("podcast_id") ? "episode" : "track"));
        details.put("lyrics", track.get("lyrics"));
        // A track has videos (its player offers "Video") when its album's artist has any.
        details.put("has_cover", !videosOfArtistOf(album).isEmpty());
        details.put("title", track.get("title"));
        details.put("album_id", track.get("album_id"));
        details.put("album_name", album != null ? album.get("title") : null);
        details.put("artist_name", track.get("artist_name"));
        details.put("singers", track.get("artist_name"));
        details.put("language", track.get("language"));
        details.put("genre", track.get("genre"));
        details.put("mood", track.get("mood"));
        details.put("tempo", track.get("tempo"));
        details.put("release_year", track.get("release_year"));
        // The player bar counts a song's 15 s to the trivia only for details that say so.
        details.put("social_enabled", true);
        details.put("image_url", imageUrl(id));
        details.put("big_image_url", imageUrl(id));
        JSONObject images = new JSONObject();
        for (String size : sizes.split(",")) {
            JSONArray urls = new JSONArray();
            urls.add(imageUrl(id));
            images.put(size, urls);
        }
        details.put("images", images);
        details.put("media_url", getBaseUrl() + "media/" + id + ".wav");
        return details;
    }

    /**
     * A video's stream: its generated media (the sound track stands for the picture) and length.
     */
    private JSONObject videoStream(JSONObject video) {
        JSONObject stream = new JSONObject();
        stream.put("stream_url", getBaseUrl() + "media/" + number(video, "id") + ".wav");
        stream.put("content_format", "wav");
        stream.put("duration", video.get("seconds"));
        return stream;
    }

    private JSONObject setDetails(JSONObject set, String type, List<JSONObject> members, String sizes) {
        long id = number(set, "id");
        JSONObject details = new JSONObject();
        details.put("id", id);
        details.put("title", set.get("title"));
        details.put("subtitle", set.containsKey("subtitle") ? set.get("subtitle") : set.get("artist_name"));
        details.put("type", type);
        if (type.equals("album")) {
            details.put("album_id", id);
            details.put("album_name", set.get("title"));
            details.put("artist_name", set.get("artist_name"));
            details.put("language", set.get("language"));
            details.put("genre", set.get("genre"));
            details.put("release_year", set.get("release_year"));
        }
        details.put("image_url", imageUrl(id));
        JSONArray trackList = new JSONArray();
        for (JSONObject member : members) {
            trackList.add(trackDetails(member, sizes));
        }
        details.put("tracks", trackList);
        details.put(type.startsWith("podcast") ? "episode_count" : "track_count", (long) trackList.size());
        return details;
    }

    /**
     * The sections of one tab of the catalogue (its "tab", "music" when it has none), each with
     * its items, from start (0-based) for length sections (0: all).
     */
    private JSONObject home(String tab, int start, int length) {
        List<JSONObject> sections = new ArrayList<JSONObject>();
        for (Object section : (JSONArray) catalogue.get("sections")) {
            Object sectionTab = ((JSONObject) section).get("tab");
            if ((tab == null || tab.isEmpty() ? "music" : tab).equals(sectionTab == null ? "music" : sectionTab)) {
                sections.add(listing((JSONObject) section));
            }
        }
        // A tab's carousel row leads it: the app keeps one carousel, on top (HomeListingAdapter7).
        sections.sort(Comparator.comparing(row -> !"carousel".equals(row.get("type"))));
        JSONArray listings = page(sections, start, length);
        JSONObject response = new JSONObject();
        response.put("listings", listings);
        response.put("count", (long) sections.size());
        response.put("total_pages", 1L);
        response.put("item_offset", (long) Math.max(0, start) + listings.size());
        return response;
    }

    /**
     * A section as a bucket: its id (listing_id, the See all key), title, the code of its items
     * (listing_type, bucket_type; type too unless the section names its row, e.g. "carousel")
     * and its items as tiles.
     */
    private JSONObject listing(JSONObject section) {
        String kind = (String) section.get("type");
        JSONObject listing = new JSONObject();
        listing.put("id", section.get("id"));
        listing.put("section_id", section.get("id"));
        listing.put("listing_id", section.get("id"));
        listing.put("title", section.get("title"));
        listing.put("type", section.containsKey("view") ? section.get("view") : CODES.get(kind));
        // A podcast category row is its view's type in all three (its See all draws category cards).
        String code = "podcastCategoriesBucket".equals(section.get("view")) ? "podcastCategoriesBucket" : CODES.get(kind);
        listing.put("listing_type", code);
        listing.put("bucket_type", code);
        JSONArray contents = new JSONArray();
        for (Object itemId : (JSONArray) section.get("items")) {
            JSONObject item = lookup(kind, ((Number) itemId).longValue());
            if (item != null) {
                contents.add(tile(item, kind));
            }
        }
        listing.put("contents", contents);
        return listing;
    }

    /**
     * One page (10 items a page, from 1) of a section's items as a bucket (BucketViewItem: the
     * See all screens read its items, the video, radio and live TV ones its contents); null for
     * an unknown section.
     */
    private JSONObject bucket(String id, int page) {
        for (Object section : (JSONArray) catalogue.get("sections")) {
            if (((JSONObject) section).get("id").equals(id)) {
                JSONObject listing = listing((JSONObject) section);
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (Object item : (JSONArray) listing.get("contents")) {
                    items.add((JSONObject) item);
                }
                JSONObject bucket = new JSONObject();
                bucket.put("title", listing.get("title"));
                bucket.put("bucket_name", listing.get("title"));
                bucket.put("items", page(items, (Math.max(1, page) - 1) * 10, 10));
                bucket.put("contents", bucket.get("items"));
                return bucket;
            }
        }
        return null;
    }

    /**
     * An item as a listing tile: id, title, subtitle, art and its kind's code (type, content_type,
     * listing_type).
     */
    private JSONObject tile(JSONObject item, String kind) {
        long id = number(item, "id");
        JSONObject content = new JSONObject();
        content.put("id", id);
        // A mini game's tile carries its web address as its title: the address the app opens.
        content.put("title", kind.equals("game") ? getBaseUrl() + "game/" + id : item.get("title"));
        content.put("subtitle", item.containsKey("artist_name") ? item.get("artist_name") : item.get("subtitle"));
        content.put("type", CODES.get(kind));
        content.put("content_type", CODES.get(kind));
        content.put("listing_type", CODES.get(kind));
        content.put("image_url", imageUrl(id));
        if (item.get("tracks") instanceof JSONArray) {
            content.put("track_count", (long) ((JSONArray) item.get("tracks")).size());
        }
        if (item.get("videos") instanceof JSONArray) {
            JSONArray members = new JSONArray();
            for (Object videoId : (JSONArray) item.get("videos")) {
                members.add(tile(videos.get(((Number) videoId).longValue()), "video"));
            }
            content.put("videos", members);
            content.put("video_count", String.valueOf(members.size()));
        }
        if (item.containsKey("info")) {
            content.put("info", item.get("info"));
        }
        if (item.containsKey("color")) {
            // A podcast category card's colour (home reads color, See all background_color).
            content.put("color", item.get("color"));
            content.put("background_color", item.get("color"));
        }
        return content;
    }

    /**
     * Tracks, albums and playlists whose title, artist or album holds the query (any case), of
     * the type asked for (all types when none; videos only when asked for), from start for length items (0: all). The app
     * counts start from 1 (the first page asks for start 1, the next for 31); it comes here less one.
     */
    private JSONObject search(String query, String type, int start, int length) {
        // An artist's page asks for the artist's items by its id and their kind's code (QueryRequest).
        JSONObject artist = kinds.get("artist").get(parseId(query));
        String needle = artist != null ? String.valueOf(artist.get("title")).toLowerCase(Locale.ROOT)
                : query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        String wanted = type == null ? "" : type.toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (wanted.isEmpty() || wanted.contains("track") || wanted.contains("song") || wanted.equals(CODES.get("track"))) {
            for (JSONObject track : tracks.values()) {
                JSONObject album = albums.get(number(track, "album_id"));
                if (matches(needle, track.get("title"), track.get("artist_name"), album != null ? album.get("title") : null)) {
                    found.add(mediaItem(track, "track"));
                }
            }
        }
        if (wanted.isEmpty() || wanted.contains("album") || wanted.equals(CODES.get("album"))) {
            for (JSONObject album : albums.values()) {
                if (matches(needle, album.get("title"), album.get("artist_name"))) {
                    found.add(mediaItem(album, "album"));
                }
            }
        }
        if (wanted.isEmpty() || wanted.contains("playlist")) {
            for (JSONObject playlist : playlists.values()) {
                if (matches(needle, playlist.get("title"), playlist.get("subtitle"))) {
                    found.add(mediaItem(playlist, "playlist"));
                }
            }
        }
        if (wanted.contains("video")) {
            for (JSONObject video : videos.values()) {
                if (matches(needle, video.get("title"), video.get("artist_name"))) {
                    found.add(mediaItem(video, "video"));
                }
            }
        }
        JSONObject response = new JSONObject();
        response.put("query", query);
        response.put("type", type);
        response.put("type_id", wanted.isEmpty() ? "all" : wanted.contains("video") ? "22" : wanted);
        response.put("total_count", (long) found.size());
        response.put("items", page(found, start, length));
        return response;
    }

    /**
     * The titles of tracks, albums, playlists and videos that hold the query, grouped by kind,
     * each keyword with its kind's code and art.
     */
    private JSONObject suggest(String query) {
        String needle = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        JSONArray suggestions = new JSONArray();
        String[] groups = {"track", "Songs", "album", "Albums", "playlist", "Playlists", "video", "Videos"};
        for (int i = 0; i < groups.length; i += 2) {
            JSONArray keywords = new JSONArray();
            for (JSONObject item : kinds.get(groups[i]).values()) {
                if (!needle.isEmpty() && matches(needle, item.get("title"))) {
                    JSONObject keyword = new JSONObject();
                    keyword.put("keyword", item.get("title"));
                    keyword.put("type", CODES.get(groups[i]));
                    keyword.put("image_url", imageUrl(number(item, "id")));
                    keywords.add(keyword);
                }
            }
            if (!keywords.isEmpty()) {
                JSONObject suggestion = new JSONObject();
                suggestion.put("title", groups[i + 1]);
                suggestion.put("keywords", keywords);
                suggestions.add(suggestion);
            }
        }
        JSONObject response = new JSONObject();
        response.put("suggestions", suggestions);
        return response;
    }

    private JSONObject mediaItem(JSONObject item, String type) {
        long id = number(item, "id");
        JSONObject mediaItem = new JSONObject();
        mediaItem.put("content_id", id);
        mediaItem.put("title", item.get("title"));
        mediaItem.put("type", type);
        mediaItem.put("content_type_id", CODES.get(type.equals("podcast") ? "episode" : type));
        mediaItem.put("image", imageUrl(id));
        mediaItem.put("big_image", imageUrl(id));
        mediaItem.put("language", item.get("language"));
        mediaItem.put("genre", item.get("genre"));
        if (!type.equals("album") && !type.equals("playlist")) {
            JSONObject album = albums.get(number(item, "album_id"));
            mediaItem.put("album_id", item.get("album_id"));
            mediaItem.put("album_name", album != null ? album.get("title") : "");
            mediaItem.put("artist_name", item.get("artist_name"));
            mediaItem.put("duration", item.get("seconds"));
        } else if (type.equals("album")) {
            mediaItem.put("album_id", id);
            mediaItem.put("album_name", item.get("title"));
            mediaItem.put("artist_name", item.get("artist_name"));
            mediaItem.put("songs_count", (long) tracksOfAlbum(id).size());
        } else {
            mediaItem.put("album_id", 0L);
            mediaItem.put("subtitle", item.get("subtitle"));
            mediaItem.put("songs_count", (long) ((JSONArray) item.get("tracks")).size());
        }
        return mediaItem;
    }

    /**
     * The tracks whose language, genre, mood, tempo and release year (era_from to era_to) match
     * the discover selection sent (each one only when sent), paged by start and length.
     */
    private JSONObject discover(Map<String, String> query, int start, int length) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject track : tracks.values()) {
            int year = Integer.parseInt((String) track.get("release_year"));
            if (selected(query.get("language"), track.get("language")) && selected(query.get("genre"), track.get("genre"))
                    && selected(query.get("mood"), track.get("mood")) && selected(query.get("tempo"), track.get("tempo"))
                    && year >= intParam(query, "era_from", year) && year <= intParam(query, "era_to", year)) {
                JSONObject album = albums.get(number(track, "album_id"));
                long id = number(track, "id");
                JSONObject content = new JSONObject();
                content.put("content_id", id);
                content.put("album_id", track.get("album_id"));
                content.put("title", track.get("title"));
                content.put("album_name", album != null ? album.get("title") : "");
                content.put("image", imageUrl(id));
                content.put("big_image", imageUrl(id));
                content.put("type", "track");
                content.put("images", new JSONObject());
                found.add(content);
            }
        }
        JSONArray content = page(found, start, length);
        JSONObject response = new JSONObject();
        response.put("start", (long) start);
        response.put("length", (long) content.size());
        response.put("total", (long) found.size());
        response.put("content", content);
        return response;
    }

    /**
     * A user's favourites of one kind, newest first, from start (0-based) for length items (0:
     * all), with their total, under the names of the app's favourites page.
     */
    private JSONObject favorites(String userId, String[] kind, int start, int length) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (favorites) {
            List<String> mine = favorites.containsKey(userId) ? favorites.get(userId) : new ArrayList<String>();
            for (int i = mine.size() - 1; i >= 0 && kind != null; i--) {
                // The Videos tab (VIDEO) lists the video playlists too, as video playlists.
                String[] listed = kind[0].equals("video") && mine.get(i).startsWith("video_playlist:") ? FAVORITE_KINDS.get("vplaylist") : kind;
                if (mine.get(i).startsWith(listed[0] + ":")) {
                    found.add(mediaItem(favoriteItem(listed, parseId(mine.get(i).substring(listed[0].length() + 1))), listed[0]));
                }
            }
        }
        JSONObject response = new JSONObject();
        response.put("mediaItems", page(found, start, length));
        response.put("totalCount", (long) found.size());
        return response;
    }

    /** The catalogue item a favourite of this kind (FAVORITE_KINDS) names, or null. */
    private JSONObject favoriteItem(String[] kind, long id) {
        return kind[1].equals("playlist") ? playlist(id) : kinds.get(kind[1]).get(id);
    }

    /** A content type as the catalogue names it: "song" (or TRACK) is a track, ALBUM an album. */
    private static String kind(String type) {
        String kind = type == null ? "track" : type.toLowerCase(Locale.ROOT);
        return kind.equals("song") ? "track" : kind;
    }

    /**
     * Makes a user playlist (201) or changes one of the user's (200): a title sent renames it,
     * catalogue tracks sent are added once each. Tracks that are all there already answer 409.
     */
    private String savePlaylist(String userId, boolean create, long id, String title, String trackIds) {
        JSONObject playlist;
        long code = create ? 201L : 200L;
        synchronized (userPlaylists) {
            if (create) {
                if (title == null || title.trim().isEmpty()) {
                    return wrap(status(400L, "a playlist needs a name", null));
                }
                playlist = new JSONObject();
                playlist.put("id", String.valueOf(nextPlaylistId++));
                playlist.put("user_id", userId);
                playlist.put("tracks", new JSONArray());
                userPlaylists.put(parseId((String) playlist.get("id")), playlist);
            } else {
                playlist = userPlaylists.get(id);
                if (playlist == null || !playlist.get("user_id").equals(userId)) {
                    return wrap(status(404L, "no such playlist", null));
                }
            }
            if (title != null && !title.trim().isEmpty()) {
                playlist.put("name", title.trim());
            }
            JSONArray tracksOfPlaylist = (JSONArray) playlist.get("tracks");
            boolean added = false;
            for (String trackId : trackIds == null ? new String[0] : trackIds.split(",")) {
                JSONObject entry = new JSONObject();
                entry.put("id", trackId.trim());
                if (tracks.containsKey(parseId(trackId.trim())) && !tracksOfPlaylist.contains(entry)) {
                    tracksOfPlaylist.add(entry);
                    added = true;
                }
            }
            if (!create && !added && trackIds != null && !trackIds.trim().isEmpty()) {
                code = 409L;
            }
            playlist.put("track_count", (long) tracksOfPlaylist.size());
            JSONObject data = new JSONObject();
            data.put("playlist", playlist);
            return wrap(status(code, code == 409L ? "the songs are in the playlist already" : "saved", data));
        }
    }

    private static JSONObject status(long code, String message, JSONObject data) {
        JSONObject status = new JSONObject();
        status.put("code", code);
        status.put("message", message);
        if (data != null) {
            status.put("data", data);
        }
        return status;
    }

    /**
     * The sign-in stand-in. A silent login gets a new anonymous user; any other sign-in is
     * accepted as a real user, one id per user name (sent Base64 encoded, as the app encodes it),
     * with the sign-up form's name as its profile name and first_name, and a session token. A
     * password reset is answered as sent.
     */
    private String login(String body) {
        JSONObject request;
        try {
            request = (JSONObject) new JSONParser().parse(body);
        } catch (ParseException e) {
            return result(400L, "request is not JSON", null);
        } catch (ClassCastException e) {
            return result(400L, "request is not a JSON object", null);
        }
        String process = String.valueOf(request.get("process"));
        JSONObject clientData = request.get("client_data") instanceof JSONObject ? (JSONObject) request.get("client_data") : new JSONObject();
        if (process.contains("forgot")) {
            JSONObject reply = new JSONObject();
            JSONObject result = new JSONObject();
            result.put("code", 200L);
            result.put("email", value(clientData, "email"));
            reply.put("result", result);
            return reply.toJSONString();
        }
        JSONObject data = new JSONObject();
        boolean silent = process.contains("silent");
        String name = silent ? null : decoded(clientData, "username");
        if (name == null && !silent) {
            name = decoded(clientData, "email");
        }
        if (name == null && !silent) {
            name = decoded(clientData, "phone_number");
        }
        String formName = silent ? null : decoded(clientData, "name");
        String userId;
        boolean newUser;
        synchronized (users) {
            String key = silent ? "silent:" + value(clientData, "hardware_id") : "user:" + name;
            newUser = !users.containsKey(key);
            if (newUser) {
                users.put(key, String.valueOf(nextUserId++));
            }
            userId = users.get(key);
        }
        if (!silent) {
            synchronized (profiles) {
                JSONObject profile = profiles.computeIfAbsent(userId, k -> new JSONObject());
                if (formName != null || !profile.containsKey("name")) {
                    profile.put("name", formName != null ? formName : name);
                }
                if (profile.get("name") != null && !profile.get("name").equals(name)) {
                    data.put("first_name", Base64.getEncoder().encodeToString(
                            String.valueOf(profile.get("name")).getBytes(StandardCharsets.UTF_8)));
                    data.put("last_name", "");
                }
            }
            data.put("session_token", UUID.randomUUID().toString());
        }
        data.put("user_id", userId);
        data.put("real_user", String.valueOf(!silent));
        data.put("new_user", String.valueOf(newUser));
        return result(200L, null, data);
    }

    private static String result(long code, String message, JSONObject data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        if (message != null) {
            result.put("message", message);
        }
        if (data != null) {
            result.put("data", data);
        }
        JSONObject reply = new JSONObject();
        reply.put("result", result);
        return reply.toJSONString();
    }

    /**
     * A client_data field is sent as {"name":{"value":...}}.
     */
    private static String value(JSONObject clientData, String field) {
        Object entry = clientData.get(field);
        if (entry instanceof JSONObject) {
            Object value = ((JSONObject) entry).get("value");
            return value == null ? null : String.valueOf(value);
        }
        return entry == null ? null : String.valueOf(entry);
    }

    /**
     * A client_data field the app sends encoded (its "enc" flag): the Base64 text decoded.
     */
    private static String decoded(JSONObject clientData, String field) {
        String value = value(clientData, field);
        return value == null || clientData.get("enc") == null ? value
                : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /**
     * No plan is active: the user is not subscribed and ads stay on.
     */
    private static JSONObject notSubscribed() {
        JSONObject plan = new JSONObject();
        plan.put("status", 0L);
        plan.put("remaining_days", 0L);
        plan.put("trial_taken", 0L);
        plan.put("ads_enabled", Boolean.TRUE);
        plan.put("feature_enabled", Boolean.FALSE);
        JSONObject autoRenewal = new JSONObject();
        autoRenewal.put("status", 0L);
        autoRenewal.put("message", "");
        JSONObject status = new JSONObject();
        status.put("plan", plan);
        status.put("auto_renewal", autoRenewal);
        return status;
    }

    // ------------------------------------------------------------------ helpers

    private List<JSONObject> tracksOfAlbum(long albumId) {
        List<JSONObject> members = new ArrayList<JSONObject>();
        for (JSONObject track : tracks.values()) {
            if (number(track, "album_id") == albumId) {
                members.add(track);
            }
        }
        return members;
    }

    /** The item of any kind with this id (ids are unique across the catalogue). */
    private JSONObject find(long id) {
        for (Map<Long, JSONObject> items : kinds.values()) {
            if (items.containsKey(id)) {
                return items.get(id);
            }
        }
        return null;
    }

    private JSONObject lookup(String kind, long id) {
        return kinds.containsKey(kind) ? kinds.get(kind).get(id) : tracks.get(id);
    }

    private String imageUrl(long id) {
        return getBaseUrl() + "image/" + id + ".png";
    }

    private static JSONArray page(List<JSONObject> items, int start, int length) {
        JSONArray page = new JSONArray();
        int end = length > 0 ? Math.min(items.size(), start + length) : items.size();
        for (int i = Math.max(0, start); i < end; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static boolean matches(String needle, Object... fields) {
        if (needle.isEmpty()) {
            return true;
        }
        for (Object field : fields) {
            if (field != null && String.valueOf(field).toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static boolean selected(String wanted, Object value) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        for (String choice : wanted.toLowerCase(Locale.ROOT).split(",")) {
            if (choice.trim().equals(String.valueOf(value).toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static void index(JSONArray items, Map<Long, JSONObject> byId) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            JSONObject object = (JSONObject) item;
            byId.put(number(object, "id"), object);
        }
    }

    private static long number(JSONObject object, String key) {
        Object value = object.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String wrap(Object payload) {
        JSONObject reply = new JSONObject();
        reply.put("response", payload);
        return reply.toJSONString();
    }

    private static String message(String text) {
        JSONObject payload = new JSONObject();
        payload.put("message", text);
        return wrap(payload);
    }

    /**
     * A mono 16-bit PCM WAV of a sine tone.
     */
    static byte[] tone(long frequency, long seconds) {
        int samples = (int) (SAMPLE_RATE * Math.max(1, seconds));
        int dataSize = samples * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataSize);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataSize);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataSize);
        for (int i = 0; i < samples; i++) {
            short sample = (short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 8000);
            writeShort(out, sample);
        }
        return out.toByteArray();
    }

    /**
     * A 64x64 PNG of one colour picked from the id, as artwork.
     */
    static byte[] square(long id) {
        int size = 64;
        int rgb = (int) ((id * 2654435761L) & 0xffffff);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeBigInt(header, size);
        writeBigInt(header, size);
        header.write(8);
        header.write(2);
        header.write(0);
        header.write(0);
        header.write(0);
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(compressed);
        try {
            deflater.write(raw.toByteArray());
            deflater.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        writeAscii(png, "PNG\r\n\u001a\n");
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        writeBigInt(png, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(typeBytes, 0, typeBytes.length);
        png.write(data, 0, data.length);
        writeBigInt(png, (int) crc.getValue());
    }

    private static void writeBigInt(ByteArrayOutputStream out, int value) {
        out.write((value >> 24) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 8) & 0xff);
        out.write(value & 0xff);
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                query.put(name, value);
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
