/*
 * Stand-in for the news server at www.newsdesk.example, which can't be had here. It serves the
 * JSON the app reads from articles it makes on start: categories, paged articles by category,
 * search, single articles, accounts (register, sign in, forgot password) and bookmarks per
 * subscriber. start() also points the app's host at it from the JVM side, so the app keeps its
 * real URLs. Used by the tests and by the start command.
 */
package example.newsdesk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDeskServer {

    public static final String HOST = "www.newsdesk.example";
    /** The account that exists from the start. */
    public static final String READER_EMAIL = "reader@newsdesk.example";
    public static final String READER_PASSWORD = "reader123";

    private static final String[][] CATEGORIES = {
            {"155", "Top Story", "top_story"}, {"108", "News", "news"}, {"110", "Sports", "sports"},
            {"120", "Business", "business"}, {"420", "Terms of Use", "terms"}};
    private static final String[] TOPICS = {"Harbour", "Election", "Cricket", "Economy", "Weather"};

    private final HttpServer server;
    private final List<JSONObject> articles = new ArrayList<>();
    /** email to {password, subscriber id} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, Set<String>> bookmarks = new HashMap<>();

    private NewsDeskServer() throws IOException, JSONException {
        addArticle("155", 0, "Top story: City council approves the new harbour plan");
        for (int i = 1; i <= 75; i++) {
            addArticle("108", i, "News " + i + ": " + TOPICS[i % TOPICS.length] + " update");
        }
        for (int i = 1; i <= 3; i++) {
            addArticle("110", 80 + i, "Sports " + i + ": Cricket round-up");
        }
        addArticle("420", 400, "Terms of Use");
        accounts.put(READER_EMAIL, new String[]{READER_PASSWORD, "1"});
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh data and sends the app's requests for HOST to it. */
    public static synchronized NewsDeskServer start() throws IOException, JSONException {
        NewsDeskServer newsDesk = new NewsDeskServer();
        if (System.getProperty("newsdesk.port") == null) {
            // Once per JVM; the port is read at each call, as tests may start later servers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!HOST.equals(url.getHost())) {
                        throw new IOException("No network here for " + url.getHost());
                    }
                    return new URL("http", "127.0.0.1", Integer.getInteger("newsdesk.port"), url.getFile()).openConnection();
                }
            });
        }
        System.setProperty("newsdesk.port", String.valueOf(newsDesk.server.getAddress().getPort()));
        return newsDesk;
    }

    public void stop() {
        server.stop(0);
    }

    private void addArticle(String categoryId, int daysAgo, String title) throws JSONException {
        int id = 1000 + articles.size();
        String alias = title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        String[] category = category(categoryId);
        JSONObject article = new JSONObject()
                .put("ARTICLE_ID", String.valueOf(id))
                .put("TITLE", title)
                .put("ALIAS", alias)
                .put("FULL_TEXT", "<p>" + title + ".</p><p>Reported by the " + category[1] + " desk.</p>")
                .put("AUTHOR_NAME", category[1] + " Desk")
                .put("PUBLISH_DATE", LocalDate.of(2026, 12, 1).minusDays(daysAgo) + " 08:00:00")
                .put("CATEGORY_ID", categoryId)
                .put("IMAGES", new JSONArray()
                        .put(new JSONObject().put("FIELD_VALUE", id + "_thumb.jpg"))
                        .put(new JSONObject().put("FIELD_VALUE", id + ".jpg")))
                .put("URL_CATEGORY", new JSONArray()
                        .put(new JSONObject().put("CATEGORY_ID", categoryId).put("ALIAS", category[2])));
        articles.add(article);
    }

    private static String[] category(String id) {
        for (String[] category : CATEGORIES) {
            if (category[0].equals(id)) {
                return category;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        JSONObject answer;
        try {
            // split before decoding, so an encoded "/" stays inside its segment
            String[] path = exchange.getRequestURI().getRawPath().split("/");
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            }
            answer = answer(path, query(exchange.getRequestURI().getRawQuery()));
        } catch (JSONException | RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"status\":0,\"msg\":\"Not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** path is split on "/": ["", "api" or "admin", ...]; null means not found. */
    private synchronized JSONObject answer(String[] path, Map<String, String> query) throws JSONException {
        if (path[1].equals("api")) {
            Map<String, String> parts = new HashMap<>();
            // "articles/category/C" is followed by name/value pairs, as are "search" and "single"
            for (int i = path[2].equals("articles") ? 5 : 3; i + 1 < path.length; i += 2) {
                parts.put(path[i], path[i + 1]);
            }
            switch (path[2]) {
                case "categories":
                    JSONArray list = new JSONArray();
                    for (String[] category : CATEGORIES) {
                        if (!category[0].equals("420")) {
                            list.put(new JSONObject().put("CATEGORY_ID", category[0]).put("TITLE", category[1]).put("ALIAS", category[2]));
                        }
                    }
                    return new JSONObject().put("categorylist", list);
                case "articles":
                    return new JSONObject().put("articles", page(find(null, path[4], null, null), parts));
                case "search":
                    List<JSONObject> found = find(parts.get("keyword"), parts.get("categoryid"), parts.get("datefrom"), parts.get("dateto"));
                    if (parts.get("order").equals("ASC")) {
                        found.sort(Comparator.comparing(a -> a.optString("PUBLISH_DATE")));
                    }
                    return new JSONObject().put("articles", page(found, parts));
                case "single":
                    JSONArray single = new JSONArray();
                    for (JSONObject article : find(null, parts.get("categoryid"), null, null)) {
                        if (article.getString("ARTICLE_ID").equals(parts.get("articleid"))) {
                            single.put(article);
                        }
                    }
                    return new JSONObject().put("article", single);
                default:
                    return null;
            }
        }
        if (!path[1].equals("admin")) {
            return null;
        }
        switch (path[2]) {
            case "appcreate":
                return register(query);
            case "applogin":
                String[] account = accounts.get(query.getOrDefault("email", ""));
                if (account == null || !account[0].equals(query.get("password"))) {
                    return status(0, "Invalid email or password");
                }
                return status(1, "Signed in").put("subscriberid", account[1]);
            case "forgotpassword":
                return accounts.containsKey(query.getOrDefault("email", ""))
                        ? status(1, "Password reset instructions have been sent to your email")
                        : status(0, "No account found for this email");
            default:
                return bookmarks(path[2], query);
        }
    }

    /** Articles of a category ("0" or null: all), newest first, with a keyword and date range. */
    private List<JSONObject> find(String keyword, String categoryId, String from, String to) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject article : articles) {
            String day = article.getString("PUBLISH_DATE").substring(0, 10);
            if ((categoryId == null || categoryId.equals("0") || categoryId.equals(article.getString("CATEGORY_ID")))
                    && (keyword == null || (article.getString("TITLE") + " " + article.getString("FULL_TEXT")).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
                    && (noDate(from) || day.compareTo(from) >= 0)
                    && (noDate(to) || day.compareTo(to) <= 0)) {
                found.add(article);
            }
        }
        found.sort(Comparator.comparing((JSONObject a) -> a.optString("PUBLISH_DATE")).reversed());
        return found;
    }

    private static boolean noDate(String date) {
        return date == null || date.equals("0") || date.equals("null");
    }

    private static JSONArray page(List<JSONObject> found, Map<String, String> parts) {
        int start = Integer.parseInt(parts.getOrDefault("start", "0"));
        int count = parts.containsKey("count") ? Integer.parseInt(parts.get("count")) : found.size();
        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(found.size(), start + count); i++) {
            page.put(found.get(i));
        }
        return page;
    }

    private JSONObject register(Map<String, String> query) throws JSONException {
        for (String field : new String[]{"name", "email", "country", "city", "password", "rpassword"}) {
            if (query.getOrDefault(field, "").isEmpty()) {
                return status(0, "Please fill in " + field);
            }
        }
        String email = query.get("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status(0, "Invalid email address");
        }
        if (accounts.containsKey(email)) {
            return status(0, "This email address is already registered");
        }
        if (!query.get("password").equals(query.get("rpassword"))) {
            return status(0, "Passwords do not match");
        }
        accounts.put(email, new String[]{query.get("password"), String.valueOf(accounts.size() + 1)});
        return status(1, "Account created");
    }

    private JSONObject bookmarks(String action, Map<String, String> query) throws JSONException {
        String subscriberId = query.getOrDefault("subscriberid", "");
        boolean known = false;
        for (String[] account : accounts.values()) {
            known |= account[1].equals(subscriberId);
        }
        if (!known) {
            return status(0, "Unknown subscriber");
        }
        Set<String> saved = bookmarks.computeIfAbsent(subscriberId, id -> new LinkedHashSet<>());
        String articleId = query.getOrDefault("articleid", "");
        switch (action) {
            case "savenews":
                if (find(null, null, null, null).stream().noneMatch(a -> a.optString("ARTICLE_ID").equals(articleId))) {
                    return status(0, "Article not found");
                }
                return saved.add(articleId) ? status(1, "Bookmarked") : status(0, "This article is already bookmarked");
            case "viewsavednews":
                JSONArray list = new JSONArray();
                for (JSONObject article : articles) {
                    if (saved.contains(article.getString("ARTICLE_ID"))) {
                        list.put(article);
                    }
                }
                return status(1, "Saved articles").put("article", list);
            case "deletesavednews":
                return saved.remove(articleId) ? status(1, "Removed") : status(0, "This article is not bookmarked");
            default:
                return null;
        }
    }

    private static JSONObject status(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }
}
