// Stand-in for the app's backend (not available): the /app-api endpoints over data kept in
// memory, seeded at start. Replies are CommonResult{code,msg,data} (code 0 = OK), pages are
// PageResult{list,total} with pageNo from 1; a user is known by the Authorization header's token.
package backend;

import static backend.BackendServer.GSON;
import static backend.BackendServer.HOST;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Api {
    static final long ACCESS_TTL_MS = 2 * 3600_000L;
    static final long REFRESH_TTL_MS = 30 * 24 * 3600_000L;
    static final int HOT_WORDS = 10;
    private static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";
    /** Where the models are served from: the stand-ins of stubs/server/model, then the app's assets. */
    private static final Path[] MODEL_DIRS = {Paths.get("stubs/server/model"), Paths.get("src/main/assets")};

    /** An error reply: HTTP status and CommonResult code. */
    static final class ApiError extends RuntimeException {
        final int code;
        final int http;

        ApiError(int code, String msg) {
            this(code, 200, msg);
        }

        ApiError(int code, int http, String msg) {
            super(msg);
            this.code = code;
            this.http = http;
        }
    }

    /** A reply sent as it is, without the envelope. */
    static final class Raw {
        final JsonElement json;

        Raw(JsonElement json) {
            this.json = json;
        }
    }

    static final class FileData {
        final String type;
        final byte[] data;

        FileData(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    interface Handler {
        Object handle(BackendServer.Req r) throws Exception;
    }

    static final class Category {
        int id;
        String name;
        String picUrl;
        String fullUrl;
        int parentId;
    }

    static final class Expression {
        int id;
        String name;
        String keyword;
        String picUrl;
        String fullUrl;
        Boolean isGif;
        Integer editorType;
        int userId;
        long templateId;
        int categoryId;
        transient boolean isShare = true;
        transient int browseCount;
    }

    static final class TemplateCategory {
        int id;
        String name;
        String picUrl;
        String fullUrl;
        int userId;
        int browseCount;
    }

    static final class Template {
        Long id;
        String name;
        String keyword;
        Integer categoryId;
        Integer userId;
        Integer editorType;
        Integer sourceType;
        Integer beforeAction;
        Boolean isGif;
        Boolean isShare;
        Integer browseCount;
        String picUrl;
        String fullUrl;
        transient List<JsonObject> elements = new ArrayList<>();
    }

    static final class StickerCategory {
        long id;
        String name;
        String picUrl;
        String fullUrl;
        int sort;
        int status;
        int type;
        String createTime = "2024-01-01 00:00:00";
    }

    static final class StickerGroup {
        long id;
        String name;
        int sort;
        int applyMode;
        boolean historyEnabled;
        boolean importEnabled;
        List<StickerCategory> categories = new ArrayList<>();
        transient int type;
    }

    static final class Sticker {
        int id;
        int categoryId;
        String name;
        String fullUrl;
        String picUrl;
        int status;
        int type;
        int faceX;
        int faceY;
        int faceSize;
    }

    static final class User {
        int id;
        String nickname;
        String avatar;
        String mobile = "";
        int sex;
        transient String openid;
        transient LinkedHashSet<Integer> favorites = new LinkedHashSet<>();
        transient LinkedHashSet<Integer> history = new LinkedHashSet<>();
    }

    static final class Session {
        final int userId;
        final long expiresAt;
        final String refreshToken;

        Session(int userId, long expiresAt, String refreshToken) {
            this.userId = userId;
            this.expiresAt = expiresAt;
            this.refreshToken = refreshToken;
        }
    }

    static final class GifTemplate {
        long id;
        int userId;
        JsonObject data;
        String fullUrl;
    }

    static final class Message {
        Long id;
        Long feedbackId;
        Long senderId;
        Integer senderType;
        String content;
        List<String> picUrls;
        List<String> picFullUrls;
        Long createTime;
    }

    static final class Feedback {
        Long id;
        Integer status = 0;
        Long createTime;
        Long updateTime;
        Integer lastSenderType;
        Long lastReplyTime;
        transient int userId;
        transient List<Message> messages = new ArrayList<>();
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Random random = new Random();
    private long seq = 10_000;
    private final List<Category> categories = new ArrayList<>();
    private final List<Expression> expressions = new ArrayList<>();
    private final List<TemplateCategory> templateCategories = new ArrayList<>();
    private final List<Template> templates = new ArrayList<>();
    private final List<StickerGroup> stickerGroups = new ArrayList<>();
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<String> fonts = Arrays.asList("DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf");
    private final Map<Integer, JsonObject> articles = new HashMap<>();
    private final Map<Integer, JsonObject> ads = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<Long, GifTemplate> gifTemplates = new LinkedHashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, FileData> uploads = new ConcurrentHashMap<>();
    /** Keyword searched (first pages) -> how often, for the hot words. */
    private final Map<String, Integer> searchCounts = new HashMap<>();
    private JsonObject home;

    Api() {
        seed();
        routes();
    }

    synchronized Object call(String path, BackendServer.Req r) throws Exception {
        if (!"1".equals(r.tenantId)) throw new ApiError(400, "Request has no tenant-id");
        if (r.encrypt != null && !"none".equals(r.encrypt)) throw new ApiError(400, "Encrypted requests are not supported");
        Handler h = routes.get(path);
        if (h == null) throw new ApiError(404, 404, "No such endpoint: " + path);
        return h.handle(r);
    }

    FileData file(String path) throws IOException {
        if (path.startsWith("/files/img/") && path.endsWith(".png")) {
            String key = path.substring(11, path.length() - 4);
            return new FileData("image/png", BackendServer.png(key, key.startsWith("sticker")));
        }
        if (path.startsWith("/files/upload/")) return uploads.get(path);
        if (path.startsWith("/files/font/") && fonts.contains(path.substring(12))) {
            return new FileData("font/ttf", Files.readAllBytes(Paths.get(FONT_DIR + path.substring(12))));
        }
        String model = path.startsWith("/model/") ? path.substring(7) : "";
        if (!model.isEmpty() && !model.contains("/") && !model.startsWith(".")) {
            for (Path dir : MODEL_DIRS) {
                if (Files.isRegularFile(dir.resolve(model))) return new FileData("application/octet-stream", Files.readAllBytes(dir.resolve(model)));
            }
        }
        if (path.equals("/files/app/garrivia.apk")) {
            // An empty zip archive: the version on offer is the installed one.
            return new FileData("application/vnd.android.package-archive", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        }
        if (path.equals("/app-share.html")) {
            return new FileData("text/html;charset=utf-8", "<html><body><h1>Sticker maker</h1><p>Make stickers, memes and GIFs.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    // ===== helpers =====

    static String img(String key) {
        return HOST + "/files/img/" + key + ".png";
    }

    private long nextId() {
        return ++seq;
    }

    private Integer optUser(BackendServer.Req r) {
        String token = r.authorization;
        if (token == null) return null;
        token = token.startsWith("Bearer ") ? token.substring(7) : token;
        Session s = accessTokens.get(token.trim());
        if (s == null || s.expiresAt < System.currentTimeMillis() || !users.containsKey(s.userId)) return null;
        return s.userId;
    }

    private User user(BackendServer.Req r) {
        Integer uid = optUser(r);
        if (uid == null) throw new ApiError(401, "Not logged in");
        return users.get(uid);
    }

    private static String need(BackendServer.Req r, String key) {
        String v = r.p(key);
        if (v == null) throw new ApiError(400, "Missing parameter: " + key);
        return v;
    }

    private static <T> JsonObject page(List<T> all, BackendServer.Req r, Function<T, Object> map) {
        int pageNo = Math.max(1, r.i("pageNo", 1));
        int pageSize = r.i("pageSize", 10);
        if (pageSize < 1) throw new ApiError(400, "pageSize must be at least 1");
        JsonArray list = new JsonArray();
        long from = (long) (pageNo - 1) * pageSize;
        for (long i = from; i < Math.min(all.size(), from + pageSize); i++) {
            list.add(GSON.toJsonTree(map.apply(all.get((int) i))));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        return o;
    }

    private JsonObject expr(Expression e, User u) {
        JsonObject o = GSON.toJsonTree(e).getAsJsonObject();
        o.addProperty("favorite", u != null && u.favorites.contains(e.id) ? 1 : 0);
        return o;
    }

    private Expression expression(int id) {
        for (Expression e : expressions) if (e.id == id) return e;
        throw new ApiError(404, "Expression not found");
    }

    private Template template(long id) {
        for (Template t : templates) if (t.id == id) return t;
        throw new ApiError(404, "Template not found");
    }

    private JsonObject showcase(Category c) {
        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
        JsonArray list = new JsonArray();
        expressions.stream().filter(e -> e.isShare && e.categoryId == c.id).limit(8).forEach(e -> list.add(expr(e, null)));
        o.add("expressionList", list);
        return o;
    }

    private List<Expression> publicExpressions() {
        return expressions.stream().filter(e -> e.isShare).collect(Collectors.toList());
    }

    private String store(BackendServer.Part p) {
        if (p == null || p.data == null) throw new ApiError(400, "Missing file");
        String name = p.filename == null ? "" : p.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)
                : p.contentType != null && p.contentType.contains("gif") ? "gif" : "png";
        String type = p.contentType != null ? p.contentType : "gif".equals(ext) ? "image/gif" : "image/" + ext;
        String path = "/files/upload/" + nextId() + "." + ext;
        uploads.put(path, new FileData(type, p.data));
        return path;
    }

    private static boolean truthy(String v) {
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    private static List<String> strings(BackendServer.Req r, String key) {
        List<String> out = new ArrayList<>();
        if (r.json != null && r.json.has(key) && r.json.get(key).isJsonArray()) {
            r.json.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        } else if (r.p(key) != null) {
            for (String s : r.p(key).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static String full(String uri) {
        return uri.startsWith("http") ? uri : HOST + uri;
    }

    private JsonObject session(User u) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        accessTokens.put(access, new Session(u.id, now + ACCESS_TTL_MS, refresh));
        refreshTokens.put(refresh, new Session(u.id, now + REFRESH_TTL_MS, null));
        JsonObject o = new JsonObject();
        o.addProperty("openid", u.openid);
        o.addProperty("accessToken", access);
        o.addProperty("refreshToken", refresh);
        o.addProperty("userId", u.id);
        o.addProperty("expiresTime", now + ACCESS_TTL_MS);
        return o;
    }

    private JsonObject login(String openid) {
        User u = users.values().stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = (int) nextId();
            u.openid = openid;
            u.nickname = "User " + u.id;
            u.avatar = img("avatar-" + u.id);
            users.put(u.id, u);
        }
        return session(u);
    }

    private void dropTokens(int userId) {
        accessTokens.values().removeIf(s -> s.userId == userId);
        refreshTokens.values().removeIf(s -> s.userId == userId);
    }

    /** The user's own expression for a saved template, made or updated. */
    private Expression makeFor(User u, long templateId, int editorType, String name, String url, boolean gif, boolean share) {
        Expression e = expressions.stream().filter(x -> x.userId == u.id && x.templateId == templateId && templateId > 0)
                .findFirst().orElse(null);
        if (e == null) {
            e = new Expression();
            e.id = (int) nextId();
            e.userId = u.id;
            expressions.add(e);
        }
        e.name = name;
        e.keyword = name;
        e.picUrl = url;
        e.fullUrl = url;
        e.isGif = gif;
        e.templateId = templateId;
        e.editorType = templateId > 0 ? editorType : null;
        e.isShare = share;
        return e;
    }

    private JsonObject feedbackJson(Feedback f, boolean withMessages) {
        JsonObject o = GSON.toJsonTree(f).getAsJsonObject();
        o.add("firstMessage", GSON.toJsonTree(f.messages.get(0)));
        o.add("latestReply", GSON.toJsonTree(f.messages.get(f.messages.size() - 1)));
        if (withMessages) o.add("messages", GSON.toJsonTree(f.messages));
        return o;
    }

    private Message message(Feedback f, User u, BackendServer.Req r) {
        Message m = new Message();
        m.id = nextId();
        m.feedbackId = f.id;
        m.senderId = (long) u.id;
        m.senderType = 1;
        m.content = need(r, "content");
        m.picUrls = strings(r, "picUrls");
        m.picFullUrls = m.picUrls.stream().map(Api::full).collect(Collectors.toList());
        m.createTime = System.currentTimeMillis();
        f.messages.add(m);
        f.updateTime = m.createTime;
        f.lastSenderType = 1;
        return m;
    }

    private Feedback feedback(User u, long id) {
        for (Feedback f : feedbacks) if (f.id == id && f.userId == u.id) return f;
        throw new ApiError(404, "Feedback not found");
    }

    // ===== endpoints =====

    private void routes() {
        // content
        routes.put("content/diy-template/used", r -> home);
        routes.put("content/advertising/get", r -> {
            int id = (int) r.l("id", 0);
            JsonObject ad = ads.get(id);
            if (ad != null) return ad;
            JsonObject none = new JsonObject();
            none.addProperty("id", id);
            none.addProperty("status", 1);
            none.addProperty("type", 0);
            return none;
        });
        routes.put("content/appversion/info", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("id", 1);
            v.addProperty("name", "1.0.0");
            v.addProperty("code", "1");
            v.addProperty("forceUpdate", false);
            v.addProperty("status", 0);
            v.addProperty("androidUrl", "/files/app/garrivia.apk");
            v.addProperty("androidFullUrl", HOST + "/files/app/garrivia.apk");
            v.addProperty("info", "First release.");
            v.addProperty("creator", "admin");
            v.addProperty("createTime", 1704067200000L);
            v.addProperty("updateTime", 1704067200000L);
            return v;
        });
        routes.put("content/article/get", r -> {
            JsonObject a = articles.get((int) r.l("id", 0));
            if (a == null) throw new ApiError(404, "Article not found");
            return a;
        });
        routes.put("content/font/list", r -> {
            // The editor reads this reply as a bare list of fonts.
            JsonArray list = new JsonArray();
            for (int i = 0; i < fonts.size(); i++) {
                String f = fonts.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("name", f.replace(".ttf", ""));
                o.addProperty("type", "ONLINE");
                o.addProperty("url", HOST + "/files/font/" + f);
                o.addProperty("previewImageUrl", img("font-" + i));
                o.addProperty("fontUrl", "/files/font/" + f);
                o.addProperty("fontFullUrl", HOST + "/files/font/" + f);
                o.addProperty("picUrl", "/files/img/font-" + i + ".png");
                o.addProperty("picFullUrl", img("font-" + i));
                list.add(o);
            }
            return new Raw(list);
        });
        routes.put("content/paster-group/list", r -> stickerGroups);
        routes.put("infra/file/uploadFeedBack", r -> {
            BackendServer.Part p = r.parts.get("file");
            String uri = store(p);
            JsonObject o = new JsonObject();
            o.addProperty("uri", uri);
            o.addProperty("fullUrl", full(uri));
            o.addProperty("fileSize", (long) p.data.length);
            return o;
        });
        routes.put("content/feedback/create", r -> {
            User u = user(r);
            Feedback f = new Feedback();
            f.id = nextId();
            f.userId = u.id;
            f.createTime = System.currentTimeMillis();
            message(f, u, r);
            feedbacks.add(0, f);
            return f.id;
        });
        routes.put("content/feedback/reply", r -> {
            User u = user(r);
            Feedback f = feedback(u, r.l("feedbackId", r.l("id", 0)));
            return message(f, u, r).id;
        });
        routes.put("content/feedback/page", r -> {
            User u = user(r);
            return page(feedbacks.stream().filter(f -> f.userId == u.id).collect(Collectors.toList()), r, f -> feedbackJson(f, false));
        });
        routes.put("content/feedback/get", r -> feedbackJson(feedback(user(r), r.l("id", 0)), true));

        // expressions and categories
        routes.put("sticker/category/page", r -> page(categories, r, this::showcase));
        routes.put("sticker/category/page-recommend-auto", r -> page(categories, r, this::showcase));
        routes.put("sticker/category/page-recommend-hand", r -> {
            JsonArray list = new JsonArray();
            for (String id : need(r, "ids").split(",")) {
                categories.stream().filter(c -> String.valueOf(c.id).equals(id.trim())).forEach(c -> list.add(showcase(c)));
            }
            return list;
        });
        routes.put("sticker/expression/page", r -> {
            int cid = (int) r.l("categoryId", 0);
            User u = users.get(optUser(r));
            return page(publicExpressions().stream().filter(e -> cid == 0 || e.categoryId == cid).collect(Collectors.toList()), r, e -> expr(e, u));
        });
        routes.put("sticker/expression/get-detail", r -> {
            Expression e = expression((int) r.l("id", 0));
            Integer uid = optUser(r);
            User u = uid == null ? null : users.get(uid);
            if (!e.isShare && (u == null || u.id != e.userId)) throw new ApiError(404, "Expression not found");
            if (u != null) {
                u.history.remove(e.id);
                u.history.add(e.id);
            }
            e.browseCount++;
            return expr(e, u);
        });
        routes.put("sticker/recommend/page", r -> {
            int cid = r.p("id") != null ? expression((int) r.l("id", 0)).categoryId : (int) r.l("categoryId", 0);
            int self = (int) r.l("id", 0);
            User u = users.get(optUser(r));
            return page(publicExpressions().stream().filter(e -> e.id != self && (cid == 0 || e.categoryId == cid)).collect(Collectors.toList()), r, e -> expr(e, u));
        });
        routes.put("sticker/search/page", r -> {
            String kw = r.p("keyword") == null ? "" : r.p("keyword").trim().toLowerCase(Locale.ROOT);
            User u = users.get(optUser(r));
            if (!kw.isEmpty() && r.i("pageNo", 1) <= 1) searchCounts.merge(kw, 1, Integer::sum);
            return page(publicExpressions().stream().filter(e -> (e.name + " " + e.keyword).toLowerCase(Locale.ROOT).contains(kw))
                    .collect(Collectors.toList()), r, e -> expr(e, u));
        });
        // The keywords searched most, most first; until a search is seen, those of the most browsed expressions.
        routes.put("sticker/search/get-hot-words", r -> searchCounts.isEmpty()
                ? publicExpressions().stream().sorted(Comparator.comparingInt(e -> -e.browseCount))
                        .flatMap(e -> Arrays.stream(String.valueOf(e.keyword).split(","))).map(String::trim)
                        .filter(w -> !w.isEmpty()).distinct().limit(HOT_WORDS).collect(Collectors.toList())
                : searchCounts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()
                        .thenComparing(Map.Entry.comparingByKey())).limit(HOT_WORDS).map(Map.Entry::getKey).collect(Collectors.toList()));
        routes.put("sticker/favorite/create", r -> {
            User u = user(r);
            u.favorites.add(expression((int) r.l("id", 0)).id);
            return true;
        });
        routes.put("sticker/favorite/delete", r -> {
            User u = user(r);
            u.favorites.remove((int) r.l("id", 0));
            return true;
        });
        routes.put("sticker/favorite/page", r -> {
            User u = user(r);
            List<Expression> list = new ArrayList<>();
            u.favorites.forEach(id -> expressions.stream().filter(e -> e.id == id).forEach(e -> list.add(0, e)));
            return page(list, r, e -> expr(e, u));
        });
        routes.put("sticker/browse-history/page", r -> {
            User u = user(r);
            List<Expression> list = new ArrayList<>();
            u.history.forEach(id -> expressions.stream().filter(e -> e.id == id).forEach(e -> list.add(0, e)));
            return page(list, r, e -> expr(e, u));
        });
        routes.put("sticker/browse-history/delete", r -> {
            User u = user(r);
            for (String id : strings(r, r.p("ids") != null ? "ids" : "id")) u.history.remove(Integer.valueOf(id));
            return true;
        });
        routes.put("sticker/browse-history/clean", r -> {
            user(r).history.clear();
            return true;
        });
        routes.put("sticker/maker/create", r -> {
            User u = user(r);
            BackendServer.Part file = r.parts.get("file");
            String url = full(store(file));
            String name = r.p("name") != null ? r.p("name") : "My sticker";
            boolean gif = truthy(r.p("isGif")) || "image/gif".equals(file.contentType) || url.endsWith(".gif");
            Expression e = makeFor(u, 0, 0, name, url, gif, truthy(r.p("isShare")));
            e.keyword = r.p("tags") != null ? r.p("tags") : name;
            return e.id;
        });
        routes.put("sticker/maker/page", r -> {
            User u = user(r);
            List<Expression> list = expressions.stream().filter(e -> e.userId == u.id).collect(Collectors.toList());
            java.util.Collections.reverse(list);
            return page(list, r, e -> expr(e, u));
        });
        routes.put("sticker/maker/delete", r -> {
            User u = user(r);
            List<String> ids = strings(r, r.p("ids") != null ? "ids" : "id");
            if (ids.isEmpty()) throw new ApiError(400, "Missing parameter: id");
            for (String id : ids) {
                Expression e = expression(Integer.parseInt(id));
                if (e.userId != u.id) throw new ApiError(403, "Not your sticker");
                expressions.remove(e);
            }
            return true;
        });

        // templates
        routes.put("sticker/template-category/page", r -> page(templateCategories, r, c -> c));
        routes.put("sticker/template/page", r -> {
            int cid = (int) r.l("categoryId", 0);
            // No category, or the app's "all" tab (-1): every shared template.
            return page(templates.stream().filter(t -> Boolean.TRUE.equals(t.isShare) && (cid <= 0 || t.categoryId == cid))
                    .collect(Collectors.toList()), r, this::templateJson);
        });
        routes.put("sticker/template/get", r -> templateJson(template(r.l("id", 0))));
        routes.put("sticker/template-element/list", r -> template(r.l("templateId", 0)).elements);
        routes.put("sticker/template/save", r -> {
            User u = user(r);
            BackendServer.Part dataFile = r.parts.get("data");
            JsonObject data = JsonParser.parseString(r.p("data") != null ? r.p("data")
                    : new String(dataFile == null ? new byte[0] : dataFile.data, StandardCharsets.UTF_8)).getAsJsonObject();
            Template given = GSON.fromJson(data, Template.class);
            Template t = given.id == null ? null
                    : templates.stream().filter(x -> x.id.equals(given.id) && x.userId != null && x.userId == u.id).findFirst().orElse(null);
            if (t == null) {
                t = given;
                t.id = nextId();
                t.browseCount = 0;
                templates.add(t);
            } else {
                t.name = given.name;
                t.keyword = given.keyword;
                t.isShare = given.isShare;
                t.beforeAction = given.beforeAction;
                t.sourceType = given.sourceType;
                t.categoryId = given.categoryId;
            }
            t.userId = u.id;
            t.editorType = given.editorType == null ? 1 : given.editorType;
            if (t.categoryId == null || t.categoryId == 0) t.categoryId = t.editorType == 2 ? 3 : t.editorType == 3 ? 2 : t.editorType == 4 ? 4 : 1;
            t.picUrl = t.fullUrl = full(store(r.parts.get("file")));
            t.elements = new ArrayList<>();
            JsonArray elements = data.has("elementList") && data.get("elementList").isJsonArray() ? data.getAsJsonArray("elementList") : new JsonArray();
            for (JsonElement el : elements) {
                JsonObject o = el.getAsJsonObject();
                if (o.has("picBase64") && !o.get("picBase64").isJsonNull()) {
                    String b64 = o.get("picBase64").getAsString();
                    BackendServer.Part p = new BackendServer.Part();
                    p.data = java.util.Base64.getDecoder().decode(b64.substring(b64.indexOf(',') + 1));
                    p.contentType = "image/png";
                    String url = full(store(p));
                    o.addProperty("picUrl", url);
                    o.addProperty("fullUrl", url);
                    o.remove("picBase64");
                }
                o.addProperty("id", nextId());
                t.elements.add(o);
            }
            makeFor(u, t.id, t.editorType, t.name == null ? "My template" : t.name, t.fullUrl, Boolean.TRUE.equals(t.isGif), Boolean.TRUE.equals(t.isShare));
            return t.id;
        });
        routes.put("sticker/gif-template/save", r -> {
            User u = user(r);
            BackendServer.Part dataPart = r.parts.get("data");
            if (dataPart == null) throw new ApiError(400, "Missing parameter: data");
            JsonObject data = JsonParser.parseString(new String(dataPart.data, StandardCharsets.UTF_8)).getAsJsonObject();
            long id = data.has("id") && !data.get("id").isJsonNull() ? data.get("id").getAsLong()
                    : data.has("templateId") && !data.get("templateId").isJsonNull() ? data.get("templateId").getAsLong() : 0;
            GifTemplate g = gifTemplates.get(id);
            if (g == null || g.userId != u.id) {
                g = new GifTemplate();
                g.id = nextId();
                g.userId = u.id;
                gifTemplates.put(g.id, g);
            }
            data.addProperty("id", g.id);
            g.data = data;
            g.fullUrl = full(store(r.parts.get("gifFile")));
            boolean share = data.has("isShare") && !data.get("isShare").isJsonNull() && data.get("isShare").getAsBoolean();
            String name = data.has("name") && !data.get("name").isJsonNull() ? data.get("name").getAsString() : "My GIF";
            makeFor(u, g.id, 2, name, g.fullUrl, true, share);
            return g.id;
        });
        routes.put("sticker/gif-template/get", r -> {
            User u = user(r);
            GifTemplate g = gifTemplates.get(r.l("id", 0));
            if (g == null || g.userId != u.id) throw new ApiError(404, "GIF template not found");
            JsonObject o = g.data.deepCopy();
            o.addProperty("fullUrl", g.fullUrl);
            return o;
        });
        routes.put("sticker/gif-template/page", r -> {
            User u = user(r);
            return page(gifTemplates.values().stream().filter(g -> g.userId == u.id).collect(Collectors.toList()), r, g -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", g.id);
                o.addProperty("picUrl", g.fullUrl);
                o.addProperty("fullUrl", g.fullUrl);
                return o;
            });
        });
        routes.put("sticker/gif-template/delete", r -> {
            User u = user(r);
            GifTemplate g = gifTemplates.get(r.l("id", 0));
            if (g == null || g.userId != u.id) throw new ApiError(404, "GIF template not found");
            gifTemplates.remove(g.id);
            return true;
        });

        // stickers
        routes.put("sticker/paster-category/page", r -> {
            int type = (int) r.l("type", 0);
            List<StickerCategory> list = new ArrayList<>();
            stickerGroups.stream().filter(g -> type == 0 || g.type == type).forEach(g -> list.addAll(g.categories));
            return page(list, r, c -> c);
        });
        routes.put("sticker/paster/page", r -> {
            int cid = (int) r.l("categoryId", 0);
            return page(stickers.stream().filter(s -> cid == 0 || s.categoryId == cid).collect(Collectors.toList()), r, s -> s);
        });
        routes.put("sticker/paster-random/randomDiy", r -> {
            List<Sticker> pick = new ArrayList<>(stickers);
            java.util.Collections.shuffle(pick, random);
            return pick.subList(0, 3);
        });

        // members
        routes.put("member/auth/social-login", r -> {
            String openid = r.p("openid") != null ? r.p("openid") : "social-" + r.i("type", 0) + "-" + need(r, "code");
            return login(openid);
        });
        routes.put("member/auth/qq-login", r -> login("qq-" + (r.p("openid") != null ? r.p("openid") : need(r, "code"))));
        routes.put("member/auth/refresh-token", r -> {
            Session s = refreshTokens.remove(need(r, "refreshToken"));
            if (s == null || s.expiresAt < System.currentTimeMillis() || !users.containsKey(s.userId)) {
                throw new ApiError(401, "Refresh token is invalid or expired");
            }
            accessTokens.values().removeIf(a -> a.userId == s.userId && !refreshTokens.containsKey(a.refreshToken));
            return session(users.get(s.userId));
        });
        routes.put("member/auth/logout", r -> {
            user(r);
            String token = r.authorization.startsWith("Bearer ") ? r.authorization.substring(7) : r.authorization;
            Session s = accessTokens.remove(token.trim());
            if (s != null && s.refreshToken != null) refreshTokens.remove(s.refreshToken);
            return true;
        });
        routes.put("member/auth/deregister", r -> {
            User u = user(r);
            dropTokens(u.id);
            users.remove(u.id);
            expressions.removeIf(e -> e.userId == u.id);
            feedbacks.removeIf(f -> f.userId == u.id);
            return true;
        });
        routes.put("member/user/get", r -> {
            User u = user(r);
            JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
            o.addProperty("favoriteCount", u.favorites.size());
            o.addProperty("browseHistoryCount", u.history.size());
            o.addProperty("makerCount", expressions.stream().filter(e -> e.userId == u.id).count());
            return o;
        });
        routes.put("member/user/update", r -> {
            User u = user(r);
            if (r.p("nickname") != null) u.nickname = r.p("nickname");
            if (r.p("sex") != null) u.sex = r.i("sex", 0);
            if (r.p("avatar") != null) u.avatar = r.p("avatar");
            return true;
        });
        routes.put("member/user/update-avatar", r -> {
            User u = user(r);
            u.avatar = full(store(r.parts.get("file")));
            return u.avatar;
        });
    }

    private JsonObject templateJson(Template t) {
        JsonObject o = GSON.toJsonTree(t).getAsJsonObject();
        o.add("elementList", GSON.toJsonTree(t.elements));
        return o;
    }

    // ===== seed data =====

    private void seed() {
        String[] names = {"Cats", "Dogs", "Greetings", "Reactions", "Work life", "Food"};
        String[] words = {"cat,cute", "dog,puppy", "hello,hi", "happy,sad,lol", "work,office,coffee", "food,yummy"};
        String[] tplCats = {"Popular", "Text", "GIF", "DIY"};
        for (int c = 1; c <= tplCats.length; c++) {
            TemplateCategory tc = new TemplateCategory();
            tc.id = c;
            tc.name = tplCats[c - 1];
            tc.picUrl = tc.fullUrl = img("tplcat-" + c);
            tc.browseCount = 100 * c;
            templateCategories.add(tc);
            int editorType = c == 1 ? 1 : c == 2 ? 3 : c == 3 ? 2 : 4;
            for (int j = 1; j <= 6; j++) {
                Template t = new Template();
                t.id = 500L + c * 10 + j;
                t.name = tc.name + " template " + j;
                t.keyword = tc.name.toLowerCase(Locale.ROOT);
                t.categoryId = c;
                t.userId = 0;
                t.editorType = editorType;
                t.sourceType = 0;
                t.beforeAction = editorType == 1 && j == 2 ? 1 : 0;
                t.isGif = editorType == 2;
                t.isShare = true;
                t.browseCount = 10 * j;
                t.picUrl = t.fullUrl = img("tpl-" + t.id);
                if (editorType == 2) {
                    for (int f = 0; f < 4; f++) t.elements.add(element(t.id * 10 + f, 0, "gif_frame_" + f, img("tpl-" + t.id + "-frame" + f), f));
                } else {
                    t.elements.add(element(t.id * 10, 0, "main", img("tpl-" + t.id + "-main"), 0));
                    if (editorType != 3) t.elements.add(element(t.id * 10 + 1, 1, "sticker-1", img("sticker-11" + String.format("%02d", j)), 0));
                    JsonObject text = element(t.id * 10 + 2, 2, "text-1", null, 0);
                    text.addProperty("name", "Hello " + j);
                    text.addProperty("textColor", 0xFF222222);
                    text.addProperty("textSize", 28);
                    text.addProperty("oriy", 260f);
                    t.elements.add(text);
                }
                templates.add(t);
            }
        }
        for (int c = 1; c <= names.length; c++) {
            Category cat = new Category();
            cat.id = c;
            cat.name = names[c - 1];
            cat.picUrl = cat.fullUrl = img("cat-" + c);
            categories.add(cat);
            for (int j = 1; j <= 8; j++) {
                Expression e = new Expression();
                e.id = c * 100 + j;
                e.name = names[c - 1] + " " + j;
                e.keyword = words[c - 1];
                e.picUrl = e.fullUrl = img("expr-" + e.id);
                e.isGif = j % 4 == 0;
                e.categoryId = c;
                if (j <= 4) {
                    // The first four of each category were made from a template of each editor.
                    Template t = templates.get((j - 1) * 6 + (c - 1) % 6);
                    e.templateId = t.id;
                    e.editorType = t.editorType;
                    e.isGif = t.isGif;
                }
                expressions.add(e);
            }
        }
        String[][] groups = {{"Stickers", "Faces", "Emoji", "Animals"}, {"Decorations", "Frames", "Bubbles"},
                {"Expressions", "Happy", "Sad"}, {"Backgrounds", "Bright", "Soft"}};
        int[] groupTypes = {1, 2, 3, 5};
        for (int g = 1; g <= groups.length; g++) {
            StickerGroup sg = new StickerGroup();
            sg.id = g;
            sg.name = groups[g - 1][0];
            sg.sort = g;
            sg.type = groupTypes[g - 1];
            sg.applyMode = g - 1;
            sg.historyEnabled = true;
            sg.importEnabled = g == 1;
            for (int k = 1; k < groups[g - 1].length; k++) {
                StickerCategory sc = new StickerCategory();
                sc.id = g * 10 + k;
                sc.name = groups[g - 1][k];
                sc.picUrl = sc.fullUrl = img("stickercat-" + sc.id);
                sc.sort = k;
                sc.type = sg.type;
                sg.categories.add(sc);
                for (int j = 1; j <= 12; j++) {
                    Sticker s = new Sticker();
                    s.id = (int) sc.id * 100 + j;
                    s.categoryId = (int) sc.id;
                    s.name = sc.name + " " + j;
                    s.picUrl = s.fullUrl = img((sg.type == 5 ? "background-" : "sticker-") + s.id);
                    s.type = sg.type;
                    if (sc.id == 11) {
                        s.faceX = 120;
                        s.faceY = 110;
                        s.faceSize = 90;
                    }
                    stickers.add(s);
                }
            }
            stickerGroups.add(sg);
        }
        String[][] arts = {{"6", "Privacy policy"}, {"7", "User agreement"}, {"8", "About us"}, {"9", "Disclaimer"}};
        for (String[] a : arts) {
            JsonObject o = new JsonObject();
            int id = Integer.parseInt(a[0]);
            o.addProperty("id", id);
            o.addProperty("articleId", id);
            o.addProperty("title", a[1]);
            o.addProperty("content", "<h2>" + a[1] + "</h2><p>This is the " + a[1].toLowerCase(Locale.ROOT) + " of the sticker maker.</p>");
            o.addProperty("author", "Sticker maker");
            o.addProperty("introduction", a[1]);
            o.addProperty("picUrl", img("article-" + id));
            o.addProperty("categoryId", 1);
            o.addProperty("browseCount", 0);
            o.addProperty("language", "en");
            o.addProperty("createTime", 1704067200000L);
            articles.put(id, o);
        }
        // Every placement is switched off (status 1) with no ad code but the splash (10) and the two
        // that only the old ad code loads (16, 38), which needs a config: they are on with their
        // code, and the ad SDK stand-in finds no ad for them.
        int[][] placements = {{10, 1}, {11, 2}, {12, 2}, {13, 3}, {14, 2}, {15, 2}, {16, 4}, {17, 4}, {21, 5}, {22, 5},
                {23, 5}, {25, 5}, {27, 5}, {28, 5}, {29, 5}, {32, 2}, {33, 4}, {34, 3}, {35, 2}, {36, 2}, {38, 2},
                {39, 2}, {40, 4}, {41, 2}, {42, 4}, {43, 2}};
        for (int[] p : placements) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p[0]);
            boolean on = p[0] == 10 || p[0] == 16 || p[0] == 38;
            o.addProperty("status", on ? 0 : 1);
            o.addProperty("type", p[1]);
            o.addProperty("code", on ? 9000 + p[0] : 0);
            o.add("ylhCode", null);
            o.addProperty("loadAdCount", 1);
            o.addProperty("startRow", 0);
            o.addProperty("intervalRow", 6);
            ads.put(p[0], o);
        }
        home = GSON.toJsonTree(Map.of("id", 1, "name", "Home")).getAsJsonObject();
        JsonArray components = new JsonArray();
        components.add(component("SearchBar", Map.of("placeholder", "Search stickers", "height", 40, "showScan", false)));
        components.add(component("TagsBar", Map.of("list", Arrays.asList(tag("cat"), tag("dog"), tag("hello"), tag("happy"), tag("coffee")))));
        components.add(component("MenuSwiper", menu(5, 2, "/album", "/camera", "/diy", "/cutout", "/animationText",
                "/video2gif", "/image2gif", "/gifEdit", "/IDphoto", "/watermark")));
        components.add(component("TitleBar", Map.of("title", "Photo effects", "description", "One tap", "titleColor", "#222222",
                "descriptionColor", "#888888", "more", more("/rembgPhoto"))));
        components.add(component("MenuGrid", menu(4, 1, "/rembgPhoto", "/cartoonPhoto", "/sketchPhoto", "/greyPhoto")));
        components.add(component("MenuScroll", menu(5, 1, "/compare", "/watermark", "/IDphoto", "/cutout", "/diy", "/album")));
        components.add(component("AdBar", Map.of("adId", "21")));
        components.add(component("RecommHandBar", Map.of("cIds", Arrays.asList(1, 2), "layoutType", "grid", "more", more(""))));
        components.add(component("RecommAutoBar", Map.of("layoutColumn", 1, "more", more(""))));
        JsonObject layout = new JsonObject();
        layout.add("components", components);
        home.add("home", layout);
    }

    private static JsonObject element(long id, int type, String clientId, String url, int frame) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("clientElementId", clientId);
        o.addProperty("zindex", type);
        o.addProperty("startFrame", frame);
        o.addProperty("endFrame", frame);
        o.addProperty("orix", 160f);
        o.addProperty("oriy", 160f);
        o.addProperty("scale", 1f);
        o.addProperty("rotate", 0f);
        o.addProperty("alpha", 1f);
        o.addProperty("mirror", false);
        if (url != null) {
            o.addProperty("picUrl", url);
            o.addProperty("fullUrl", url);
        }
        return o;
    }

    private static JsonObject component(String id, Map<String, ?> property) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("property", GSON.toJsonTree(property));
        return o;
    }

    private static Map<String, Object> tag(String word) {
        return Map.of("tag", word, "url", word);
    }

    private static Map<String, Object> more(String url) {
        return Map.of("show", true, "text", "More", "type", "text", "url", url);
    }

    private static Map<String, Object> menu(int column, int row, String... urls) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String url : urls) {
            String title = url.substring(1);
            items.add(Map.of("title", title, "titleColor", "#333333", "subtitle", "", "subtitleColor", "#999999",
                    "url", url, "iconUrl", img("menu-" + title),
                    "badge", Map.of("show", url.equals("/diy"), "text", "New", "textColor", "#FFFFFF", "bgColor", "#FF5252")));
        }
        return Map.of("column", column, "row", row, "layout", "default",
                "style", Map.of("bgColor", "#FFFFFF", "borderRadius", 8, "margin", 8, "padding", 8), "list", items);
    }
}
