// Stand-in for the comic server that cn/valnoTix/net/Urls.kt names (http://www.reader.example).
// It is run by the README's start command and by the tests; the app reaches it as an HTTP proxy,
// through the JVM's http.proxyHost/http.proxyPort system properties.
// The books come from the class-path resource /comicserver/comics.json; accounts and orders live in memory.
package comicserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ComicServer {

    private static final String DEFAULT_HOST = "www.reader.example";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern COVER_PATH = Pattern.compile("/img/cover/([^/]+)\\.png");
    private static final Pattern PAGE_PATH = Pattern.compile("/img/page/([^/]+)/([1-9][0-9]{0,3})\\.png");

    /** The shape of comics.json. */
    private static final class Book {
        String id;
        String title;
        String desc;
        int clickNum;
        Author author;
        List<Chapter> chapters;
    }

    private static final class Author {
        String name;
        String desc;
    }

    private static final class Chapter {
        String id;
        String title;
        boolean free;
        int price;
        int pages;
    }

    private static final class Account {
        String id;
        String userName;
        String passWord;
        String nickName;
        int coin;
        final Set<String> orderedChapters = new HashSet<>();
    }

    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, Chapter> chapters = new HashMap<>();
    // Guarded by "this": accounts by user name and by id, and the next account id.
    private final Map<String, Account> accountsByName = new HashMap<>();
    private final Map<String, Account> accountsById = new HashMap<>();
    private int nextAccountId = 1001;

    private final byte[] coverPng = solidPng(150, 200, new Color(0xE0, 0x8A, 0x3C));
    private final byte[] pagePng = solidPng(360, 500, new Color(0xF4, 0xF1, 0xE8));
    private final HttpServer server;
    private final ExecutorService executor;

    private ComicServer(int port) throws IOException {
        loadBooks();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public static ComicServer start(int port) {
        try {
            return new ComicServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds coins to the account with that user name; the only way an account ever gets coins. */
    public synchronized void credit(String userName, int coins) {
        Account account = accountsByName.get(userName);
        if (account == null) {
            throw new IllegalArgumentException("no account named " + userName);
        }
        if (coins < 0) {
            throw new IllegalArgumentException("coins must not be negative: " + coins);
        }
        account.coin += coins;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ComicServer server = start(port);
        System.out.println(server.port());
        // The server's own threads keep the JVM running.
    }

    private void loadBooks() throws IOException {
        try (InputStream in = ComicServer.class.getResourceAsStream("/comicserver/comics.json")) {
            if (in == null) {
                throw new IOException("resource /comicserver/comics.json not found on the class path");
            }
            List<Book> list = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Book>>() { }.getType());
            for (Book book : list) {
                books.put(book.id, book);
                for (Chapter chapter : book.chapters) {
                    chapters.put(chapter.id, chapter);
                }
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (path.startsWith("/img/")) {
                image(exchange, path);
                return;
            }
            Map<String, String> query = parseQuery(uri.getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                // Login and register send their form, passwords included, in the body.
                query.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            JsonElement body = api(path, "http://" + host(exchange), query);
            if (body == null) {
                sendNotFound(exchange);
            } else {
                byte[] json = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, "application/json; charset=utf-8", json);
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer of one API path, or null for 404. */
    private JsonElement api(String path, String base, Map<String, String> query) {
        switch (path) {
            case "/Home/Api/index": return bookList(base, false);
            case "/Home/Api/rank": return bookList(base, true);
            case "/Home/Api/detail": return detail(base, query.get("id"));
            case "/Home/Api/read": return read(base, query.get("cid"), query.get("uid"));
            case "/Home/api/register": return register(query);
            case "/Home/api/login": return login(query);
            case "/Home/Api/order": return order(query.get("cid"), query.get("uid"));
            default: return null;
        }
    }

    private JsonArray bookList(String base, boolean byClicks) {
        List<Book> list = new ArrayList<>(books.values());
        if (byClicks) {
            list.sort(Comparator.comparingInt((Book b) -> b.clickNum).reversed());
        }
        JsonArray array = new JsonArray();
        for (Book book : list) {
            array.add(json("id", book.id, "title", book.title, "cover", coverUrl(base, book),
                    "desc", book.desc, "clickNum", book.clickNum));
        }
        return array;
    }

    private JsonObject detail(String base, String id) {
        Book book = id == null ? null : books.get(id);
        if (book == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (Chapter chapter : book.chapters) {
            list.add(json("id", chapter.id, "title", chapter.title, "free", chapter.free, "price", chapter.price));
        }
        return json("title", book.title, "cover_url", coverUrl(base, book), "desc", book.desc,
                "author", book.author, "chapters", list);
    }

    /** The chapter's pages if it is free or the account ordered it; null (404) for an unknown chapter. */
    private synchronized JsonElement read(String base, String cid, String uid) {
        Chapter chapter = cid == null ? null : chapters.get(cid);
        if (chapter == null) {
            return null;
        }
        Account account = uid == null ? null : accountsById.get(uid);
        if (!chapter.free && (account == null || !account.orderedChapters.contains(chapter.id))) {
            return result(false, "请先购买本话");
        }
        JsonArray pages = new JsonArray();
        for (int n = 1; n <= chapter.pages; n++) {
            pages.add(json("url", base + "/img/page/" + chapter.id + "/" + n + ".png"));
        }
        return pages;
    }

    private synchronized JsonObject register(Map<String, String> query) {
        String userName = query.get("username");
        String passWord = query.get("password");
        String nickName = query.get("nickname");
        if (isBlank(userName) || isBlank(passWord) || isBlank(nickName)) {
            return result(false, "用户名、密码和昵称不能为空");
        }
        if (accountsByName.containsKey(userName)) {
            return result(false, "该用户名已被注册");
        }
        Account account = new Account();
        account.id = String.valueOf(nextAccountId++);
        account.userName = userName;
        account.passWord = passWord;
        account.nickName = nickName;
        accountsByName.put(userName, account);
        accountsById.put(account.id, account);
        return result(true, "注册成功");
    }

    private synchronized JsonObject login(Map<String, String> query) {
        String userName = query.get("username");
        Account account = userName == null ? null : accountsByName.get(userName);
        if (account == null || !account.passWord.equals(query.get("password"))) {
            return result(false, "用户名或密码错误");
        }
        JsonObject result = result(true, "登录成功");
        result.add("user", json("id", account.id, "nickName", account.nickName, "userName", account.userName,
                "passWord", account.passWord, "coin", account.coin));
        return result;
    }

    private synchronized JsonObject order(String cid, String uid) {
        Account account = uid == null ? null : accountsById.get(uid);
        if (account == null) {
            return result(false, "请先登录");
        }
        Chapter chapter = cid == null ? null : chapters.get(cid);
        if (chapter == null) {
            return result(false, "章节不存在");
        }
        if (chapter.free || account.orderedChapters.contains(chapter.id)) {
            return result(true, "已购买");
        }
        if (account.coin < chapter.price) {
            return result(false, "余额不足");
        }
        account.coin -= chapter.price;
        account.orderedChapters.add(chapter.id);
        return result(true, "订购成功");
    }

    /** Serves /img/cover/<bookId>.png and /img/page/<chapterId>/<n>.png; anything else is 404. */
    private void image(HttpExchange exchange, String path) throws IOException {
        Matcher cover = COVER_PATH.matcher(path);
        Matcher page = PAGE_PATH.matcher(path);
        if (cover.matches() && books.containsKey(cover.group(1))) {
            send(exchange, 200, "image/png", coverPng);
        } else if (page.matches() && chapters.containsKey(page.group(1))
                && Integer.parseInt(page.group(2)) <= chapters.get(page.group(1)).pages) {
            send(exchange, 200, "image/png", pagePng);
        } else {
            sendNotFound(exchange);
        }
    }

    private static String coverUrl(String base, Book book) {
        return base + "/img/cover/" + book.id + ".png";
    }

    /** The host the client asked for: from an absolute request URI (proxy style), else the Host header. */
    private static String host(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        if (uri.getRawAuthority() != null) {
            return uri.getRawAuthority();
        }
        String header = exchange.getRequestHeaders().getFirst("Host");
        return isBlank(header) ? DEFAULT_HOST : header;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.putIfAbsent(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A JSON object from alternating keys and values. */
    private static JsonObject json(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    private static JsonObject result(boolean success, String msg) {
        return json("success", success, "msg", msg);
    }

    private static void sendNotFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] solidPng(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = color.getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
