package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A stand-in for the app's backend, for tests and the start command. It answers every endpoint the
 * app calls (see the datamodellib *Url classes) from in-memory state that starts from
 * stubs/backend/seed.json: the {code,msg,data} envelope, api_sign checked as ApiUtils computes it
 * with app_key/app_secret from src/main/assets/NetworkConfig_local.properties, session tokens
 * (50001/50002), captcha login and access tokens (50004), the OSS upload used by FileUpload
 * (/oss), generated placeholder images (/img), downloadable files (/files) and plain HTML for the
 * H5 pages (/h5). Start with {@link #start(int)}.
 */
public class BackendServer {
    static final String ASSET = "src/main/assets/NetworkConfig_local.properties";
    static final String SEED = "stubs/backend/seed.json";
    private static BackendServer running;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String base, appKey, appSecret;
    private final File dir;
    private JsonObject seed;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Set<String> sessionTokens = new HashSet<>();
    private final Set<String> stsTokens = new HashSet<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, Api> openApis = new HashMap<>(), userApis = new HashMap<>();

    interface Api {
        JsonElement call(Map<String, String> p, JsonObject user);
    }

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port, projectDir());
        }
        return running;
    }

    /** Drops every change since start: the next request sees the seed data again. */
    public static synchronized void reset() throws IOException {
        if (running != null) running.load();
    }

    /** The captcha last issued for a mobile (what the SMS would carry), or null. */
    public static synchronized String captchaFor(String mobile) {
        if (running == null) return null;
        synchronized (running) {
            return running.captchas.get(mobile);
        }
    }

    /** The feedback received since the last reset, as a JSON array (what support would read), or null. */
    public static synchronized String feedback() {
        if (running == null) return null;
        synchronized (running) {
            return running.feedback.toString();
        }
    }

    /** The promotions the user with this mobile reported as shared, as a JSON array, or null. */
    public static synchronized String promotionsShared(String mobile) {
        if (running == null) return null;
        synchronized (running) {
            for (JsonObject u : running.users.values()) {
                if (mobile.equals(str(u, "mobile"))) return String.valueOf(u.get("promotions_shared"));
            }
            return null;
        }
    }

    static File projectDir() {
        for (File f = new File("").getAbsoluteFile(); f != null; f = f.getParentFile()) {
            if (new File(f, SEED).isFile()) return f;
        }
        return new File("").getAbsoluteFile();
    }

    BackendServer(int port, File dir) throws IOException {
        this.dir = dir;
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, ASSET))) {
            config.load(in);
        }
        appKey = config.getProperty("app_key");
        appSecret = config.getProperty("app_secret");
        base = "http://127.0.0.1:" + port;
        load();
        defineApis();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** (Re)starts the state from the seed file: tokens, captchas, uploads and edits are dropped. */
    private synchronized void load() throws IOException {
        try (InputStream in = new FileInputStream(new File(dir, SEED))) {
            seed = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8).replace("${base}", base))
                    .getAsJsonObject();
        }
        for (Map<?, ?> m : Arrays.asList(users, captchas, accessTokens, objects, objectTypes)) m.clear();
        sessionTokens.clear();
        stsTokens.clear();
        feedback.clear();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("id").getAsLong(), u.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- API endpoints

    private void defineApis() {
        openApis.put("/auth/session_token/get", (p, u) -> {
            String token = "s" + newToken();
            sessionTokens.add(token);
            return obj("session_token", token);
        });
        openApis.put("/batime/beautytime/user/captcha/get", (p, u) -> issueCaptcha(p, employee(p)));
        openApis.put("/batime/beautytime/user/login", (p, u) -> login(p, employee(p)));
        openApis.put("/batime/cps/user/captcha/get", (p, u) -> issueCaptcha(p, shop(p)));
        openApis.put("/batime/cps/user/login", (p, u) -> login(p, shop(p)));
        openApis.put("/batime/beautytime/user/account_feedback/add", (p, u) ->
                addFeedback(p, null, "name", "job_number", "store", "mobile"));
        openApis.put("/batime/beautytime/user/app_version/get", (p, u) -> appVersion(p));
        openApis.put("/aladdin/get_data", (p, u) -> {
            JsonObject data = seed.getAsJsonObject("operation").getAsJsonObject(required(p, "code"));
            if (data == null) throw new ApiError("40004", "No operation data for code " + p.get("code"));
            return data;
        });
        openApis.put("/batime/beautytime/task/type/list", (p, u) -> obj("task_type", seed.get("task_types")));
        openApis.put("/batime/beautytime/moments/list", (p, u) -> materials(p));
        openApis.put("/batime/beautytime/moments/superscript/list", (p, u) -> obj("icon_list", seed.get("poster_icons")));
        openApis.put("/wosun/item/category/list", (p, u) -> obj("categorys", seed.get("categories")));
        openApis.put("/wosun/item/brand/list", (p, u) -> brandList());
        openApis.put("/item/brand/get", (p, u) -> obj("brand", brand(required(p, "brand_id"))));
        openApis.put("/wosun/search/item", (p, u) -> searchItems(p));
        openApis.put("/ba_time/item/ws/get", (p, u) -> productDetail(required(p, "item_uid")));

        Api getUser = (p, u) -> profile(u);
        Api editUser = (p, u) -> {
            for (String key : Arrays.asList("avatar", "nick_name")) {
                if (p.containsKey(key)) u.addProperty(key, p.get(key));
            }
            if (p.containsKey("sex")) u.addProperty("sex", number(p, "sex", 0));
            if (p.containsKey("birthday")) u.addProperty("birthday", longNumber(p, "birthday"));
            return profile(u);
        };
        userApis.put("/batime/beautytime/user/get", getUser);
        userApis.put("/batime/cps/user/get", getUser);
        userApis.put("/batime/beautytime/user/edit", editUser);
        userApis.put("/batime/cps/user/edit", editUser);
        userApis.put("/batime/beautytime/point/home", (p, u) -> points(u));
        userApis.put("/batime/beautytime/user/visiting_card/get", (p, u) -> card(u));
        userApis.put("/batime/beautytime/user/visiting_card/edit", (p, u) -> editCard(p, u));
        userApis.put("/batime/beautytime/task/list", (p, u) -> missions(p, u));
        userApis.put("/batime/beautytime/task/get", (p, u) -> mission(mission(required(p, "task_id")), u));
        userApis.put("/batime/beautytime/task/score/save", (p, u) -> saveScore(mission(required(p, "task_id")), u));
        userApis.put("/batime/cps/commission/item_commition", (p, u) -> commission(p));
        userApis.put("/batime/beautytime/user/get_alipay_info", (p, u) -> orEmpty(u.get("alipay")));
        userApis.put("/batime/beautytime/message/unread_count", (p, u) -> obj("total_count", u.get("unread_count")));
        userApis.put("/batime/cps/user/sts/get", (p, u) -> sts());
        userApis.put("/batime/cps/user/authentication_info/get", (p, u) -> orEmpty(u.get("authentication")));
        userApis.put("/batime/cps/user/bank_info/get", (p, u) -> orEmpty(u.get("bank_info")));
        userApis.put("/batime/beautytime/cps/logout", (p, u) -> {
            accessTokens.remove(p.get("access_token"));
            return new JsonObject();
        });
        userApis.put("/batime/cps/promotion/shared", (p, u) -> {
            JsonArray shared = u.has("promotions_shared") ? u.getAsJsonArray("promotions_shared") : new JsonArray();
            shared.add(obj("promotion_id", required(p, "promotion_id"), "promotion_type", p.get("promotion_type")));
            u.add("promotions_shared", shared);
            return obj("shared_count", shared.size());
        });
        userApis.put("/batime/beautytime/feedback/add_feedback", (p, u) -> addFeedback(p, u, "content"));
    }

    private JsonObject employee(Map<String, String> p) {
        for (JsonObject u : users.values()) {
            if ("employee".equals(str(u, "kind")) && eq(u, "real_name", p) && eq(u, "job_number", p) && eq(u, "mobile", p)) {
                return u;
            }
        }
        throw new ApiError("40005", "No employee with this name, job number and mobile");
    }

    private JsonObject shop(Map<String, String> p) {
        for (JsonObject u : users.values()) {
            if ("cps".equals(str(u, "kind")) && eq(u, "mobile", p)) return u;
        }
        throw new ApiError("40005", "This mobile is not registered as a shop");
    }

    private JsonElement issueCaptcha(Map<String, String> p, JsonObject user) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        captchas.put(str(user, "mobile"), code);
        System.out.println("[backend] captcha for " + str(user, "mobile") + ": " + code);
        return new JsonObject();
    }

    private JsonElement login(Map<String, String> p, JsonObject user) {
        String mobile = str(user, "mobile");
        String expected = captchas.get(mobile);
        if (expected == null || !expected.equals(p.get("captcha"))) {
            throw new ApiError("40003", "Wrong or expired captcha");
        }
        captchas.remove(mobile);
        String token = "a" + newToken();
        accessTokens.put(token, user.get("id").getAsLong());
        return obj("push_id", "user" + user.get("id").getAsLong(), "bat_user_id", user.get("id"),
                "access_token", token, "role", user.get("role"));
    }

    private JsonElement addFeedback(Map<String, String> p, JsonObject user, String... keys) {
        JsonObject entry = new JsonObject();
        for (String key : keys) entry.addProperty(key, required(p, key));
        if (user != null) entry.add("user_id", user.get("id"));
        if (user != null && p.get("mobile") != null) entry.addProperty("mobile", p.get("mobile"));
        feedback.add(entry);
        return obj("feedback_id", feedback.size());
    }

    private JsonElement appVersion(Map<String, String> p) {
        JsonObject latest = seed.getAsJsonObject("app_version");
        int current;
        try {
            current = Integer.parseInt(required(p, "version_code"));
        } catch (NumberFormatException e) {
            throw new ApiError("40002", "version_code must be a number");
        }
        boolean newer = latest.get("version_code").getAsInt() > current;
        return obj("version", latest.get("version"), "desc", latest.get("desc"), "data", latest.get("data"),
                "is_update", newer ? "1" : "0", "is_force_update", newer ? str(latest, "is_force_update") : "0",
                "app_url", newer ? base + "/files/" + str(latest, "file") : "");
    }

    private JsonElement profile(JsonObject u) {
        String avatar = str(u, "avatar");
        return obj("id", u.get("id"), "avatar", avatar, "nick_name", u.get("nick_name"),
                "real_name", u.get("real_name"), "sex", u.get("sex"), "birthday", u.get("birthday"),
                "store_name", u.get("store_name"), "store_id", u.get("store_id"), "job_number", u.get("job_number"),
                "login_mobile", u.get("mobile"), "homepage", base + "/h5/bapage/shopIndex?user=" + u.get("id"),
                "is_default_avatar", avatar == null || avatar.isEmpty());
    }

    private JsonElement points(JsonObject u) {
        long total = u.get("point_total").getAsLong();
        int beaten = 0;
        for (JsonObject other : users.values()) {
            if (other != u && other.get("point_total").getAsLong() < total) beaten++;
        }
        return obj("point", u.get("point"), "point_total", total,
                "defeat_rate", users.size() > 1 ? (float) beaten / (users.size() - 1) : 0f);
    }

    private JsonObject card(JsonObject u) {
        if (!u.has("card")) u.add("card", seed.getAsJsonObject("card_defaults").deepCopy());
        JsonObject card = u.getAsJsonObject("card").deepCopy();
        card.add("id", u.get("id"));
        card.addProperty("avatar", str(u, "avatar"));
        return card;
    }

    private JsonElement editCard(Map<String, String> p, JsonObject u) {
        card(u);
        JsonObject card = u.getAsJsonObject("card"), defaults = seed.getAsJsonObject("card_defaults");
        String[][] fields = {{"visiting_card_cover", "visiting_card_cover"}, {"visiting_card_title", "slogan"},
                {"visiting_card_subtitle", "intro"}};
        for (String[] f : fields) {
            if (!p.containsKey(f[0])) continue;
            if (p.get(f[0]).isEmpty()) card.add(f[1], defaults.get(f[1]));
            else card.addProperty(f[1], p.get(f[0]));
        }
        return card(u);
    }

    private JsonObject mission(String id) {
        for (JsonElement m : seed.getAsJsonArray("missions")) {
            if (id.equals(str(m.getAsJsonObject(), "id"))) return m.getAsJsonObject();
        }
        throw new ApiError("40004", "No task " + id);
    }

    private JsonObject mission(JsonObject m, JsonObject u) {
        JsonObject out = m.deepCopy();
        for (JsonElement t : seed.getAsJsonArray("task_types")) {
            if (t.getAsJsonObject().get("type_num").getAsInt() == m.get("type").getAsInt()) {
                out.add("type_name", t.getAsJsonObject().get("type_name"));
            }
        }
        JsonObject earned = u.has("task_points") ? u.getAsJsonObject("task_points") : new JsonObject();
        out.addProperty("user_task_point", earned.has(str(m, "id")) ? earned.get(str(m, "id")).getAsLong() : 0L);
        out.addProperty("bat_user_id", String.valueOf(u.get("id").getAsLong()));
        return out;
    }

    private JsonElement missions(Map<String, String> p, JsonObject u) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("missions")) {
            if (!p.containsKey("type") || str(m.getAsJsonObject(), "type").equals(p.get("type"))) {
                list.add(mission(m.getAsJsonObject(), u));
            }
        }
        list.sort((a, b) -> b.getAsJsonObject().get("top_mark").getAsInt() - a.getAsJsonObject().get("top_mark").getAsInt());
        return obj("task_list", page(list, p, "page_index", "page_size"), "total_count", list.size());
    }

    private JsonElement saveScore(JsonObject m, JsonObject u) {
        long score = Long.parseLong(str(m, "basic_point"));
        JsonObject earned = u.has("task_points") ? u.getAsJsonObject("task_points") : new JsonObject();
        earned.addProperty(str(m, "id"), (earned.has(str(m, "id")) ? earned.get(str(m, "id")).getAsLong() : 0L) + score);
        u.add("task_points", earned);
        u.addProperty("point", u.get("point").getAsLong() + score);
        u.addProperty("point_total", u.get("point_total").getAsLong() + score);
        m.addProperty("participate_count", m.get("participate_count").getAsInt() + 1);
        return points(u);
    }

    private JsonElement materials(Map<String, String> p) {
        String label = p.get("label_name"), word = p.get("search_word");
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (label != null && !label.isEmpty() && !label.equals(str(m, "label_name"))) continue;
            if (word != null && !contains(word, str(m, "title"), str(m, "content"))) continue;
            list.add(m);
        }
        return obj("data", page(list, p, "page_index", "page_size"), "total_count", list.size());
    }

    private JsonElement brandList() {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement b : seed.getAsJsonArray("brands")) {
            groups.computeIfAbsent(str(b.getAsJsonObject(), "category_class"), k -> new JsonArray()).add(b);
        }
        JsonArray brands = new JsonArray();
        groups.forEach((k, v) -> brands.add(obj("category_class", k, "child", v)));
        return obj("brands", brands);
    }

    private JsonObject brandSeed(String id) {
        for (JsonElement b : seed.getAsJsonArray("brands")) {
            if (id.equals(str(b.getAsJsonObject(), "id"))) return b.getAsJsonObject();
        }
        throw new ApiError("40004", "No brand " + id);
    }

    private JsonElement brand(String id) {
        JsonObject b = brandSeed(id);
        return obj("brand_id", id, "name", b.get("brand_name"), "en_name", b.get("brand_en_name"),
                "logo_url", b.get("logo"), "brand_iabbre", b.get("brand_iabbre"), "category_class", b.get("category_class"),
                "brand_cover", b.get("brand_cover"), "brand_desc", b.get("brand_desc"),
                "brand_color", b.get("brand_color"), "brand_url", b.get("brand_url"));
    }

    private JsonObject product(String uid) {
        for (JsonElement e : seed.getAsJsonArray("products")) {
            if (uid.equals(str(e.getAsJsonObject(), "item_uid"))) return e.getAsJsonObject();
        }
        throw new ApiError("40004", "No item " + uid);
    }

    private String categoryName(String id) {
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sub_categorys")) {
                if (id.equals(str(s.getAsJsonObject(), "id"))) return str(s.getAsJsonObject(), "cate_name");
            }
        }
        return null;
    }

    private JsonObject listItem(JsonObject p) {
        JsonObject item = p.deepCopy();
        for (String key : Arrays.asList("commission_rate", "new_user_commission_ratio", "sku_images")) item.remove(key);
        item.addProperty("brand_name", str(brandSeed(str(p, "brand_id")), "brand_name"));
        item.addProperty("category_name", categoryName(str(p, "category_id")));
        item.addProperty("over_image_url", base + "/img/item-" + str(p, "item_uid") + ".png");
        item.addProperty("item_type", 1);
        item.addProperty("status", 1);
        item.addProperty("sale_min_num", 1);
        return item;
    }

    private JsonElement searchItems(Map<String, String> p) {
        List<String> cats = split(p.get("categorys")), brands = split(p.get("brands"));
        String word = p.get("keyword");
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject item = listItem(e.getAsJsonObject());
            if (cats != null && !cats.contains(str(item, "category_id"))) continue;
            if (brands != null && !brands.contains(str(item, "brand_id"))) continue;
            if (word != null && !contains(word, str(item, "item_name"), str(item, "item_long_name"),
                    str(item, "item_brief"), str(item, "brand_name"))) continue;
            list.add(item);
        }
        JsonArray items = page(list, p, "offset", "count"); // the app reads total as this page's size
        return obj("time", System.currentTimeMillis(), "total", items.size(), "item_list", items);
    }

    private JsonElement productDetail(String uid) {
        JsonObject p = product(uid), item = listItem(p);
        JsonArray skus = new JsonArray();
        for (JsonElement name : p.getAsJsonArray("sku_images")) {
            skus.add(obj("image_url", base + "/img/sku-" + name.getAsString() + ".png", "image_name", name));
        }
        item.add("item_sku_image_list", skus);
        return obj("time", System.currentTimeMillis(), "item", item);
    }

    private JsonElement commission(Map<String, String> p) {
        List<String> uids = split(required(p, "item_uid")), prices = split(p.get("price"));
        JsonArray out = new JsonArray();
        for (int i = 0; i < uids.size(); i++) {
            JsonObject item = product(uids.get(i));
            long price;
            try {
                price = prices != null && i < prices.size() ? Long.parseLong(prices.get(i)) : item.get("min_price").getAsLong();
            } catch (NumberFormatException e) {
                throw new ApiError("40002", "price must be a number in cents");
            }
            double rate = item.get("commission_rate").getAsDouble(), newRate = item.get("new_user_commission_ratio").getAsDouble();
            out.add(obj("item_uid", uids.get(i), "commission", Math.round(price * rate),
                    "new_user_commission", String.valueOf(Math.round(price * newRate)),
                    "new_user_commission_ratio", String.valueOf(newRate)));
        }
        return obj("item_commission", out);
    }

    private JsonElement sts() {
        String token = "t" + newToken();
        stsTokens.add(token);
        JsonObject sts = seed.getAsJsonObject("sts");
        return obj("sts_info", obj("end_point", base + "/oss", "access_key_id", "local-ak", "access_key_secret", "local-sk",
                "security_token", token, "bucket", sts.get("bucket"),
                "img_url", base + "/oss/" + str(sts, "bucket"), "files", sts.get("folders")));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith("/oss/")) oss(ex, path.substring(5));
                else if (path.startsWith("/img/")) sendBytes(ex, 200, "image/png", image(path));
                else if (path.startsWith("/files/")) file(ex, path.substring(7));
                else if (path.startsWith("/h5/")) h5(ex, path);
                else api(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendBytes(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, String> p = params(ex);
        JsonObject answer = new JsonObject();
        try {
            Api open = openApis.get(path), withUser = userApis.get(path);
            if (open == null && withUser == null) throw new ApiError("40400", "Unknown API " + path);
            if (!appKey.equals(p.get("app_key")) || !sign(p).equals(p.get("api_sign"))) {
                throw new ApiError("40001", "Invalid api_sign");
            }
            if (!path.equals("/auth/session_token/get")) {
                if (p.get("session_token") == null) throw new ApiError("50001", "Session token missing");
                if (!sessionTokens.contains(p.get("session_token"))) throw new ApiError("50002", "Session token expired");
            }
            JsonElement data;
            if (open != null) {
                data = open.call(p, null);
            } else {
                Long userId = accessTokens.get(p.get("access_token"));
                if (userId == null) throw new ApiError("50004", "Please sign in again");
                data = withUser.call(p, users.get(userId));
            }
            answer.addProperty("code", "10000");
            answer.addProperty("msg", "success");
            answer.add("data", data);
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        }
        sendBytes(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** ApiUtils.buildSignature: sorted raw params k=v&..., appSecret+joined+appKey+appSecret, upper-cased, MD5. */
    String sign(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("api_sign")) continue;
            joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5((appSecret + joined + appKey + appSecret).toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
    }

    private void oss(HttpExchange ex, String bucketAndKey) throws IOException {
        String method = ex.getRequestMethod();
        // The OSS service verifies each request's Authorization signature made with the access key
        // secret; this stub skips that check and accepts any PUT whose x-oss-security-token header
        // names a token that sts issued.
        if (method.equals("PUT")) {
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            if (token == null || !stsTokens.contains(token)) {
                ossError(ex, 403, "AccessDenied", "The security token is missing or was not issued by /batime/cps/user/sts/get");
            } else {
                byte[] body = readAll(ex.getRequestBody());
                objects.put(bucketAndKey, body);
                objectTypes.put(bucketAndKey, ex.getRequestHeaders().getFirst("Content-Type"));
                sendBytes(ex, 200, null, new byte[0]);
            }
        } else if (objects.containsKey(bucketAndKey)) {
            sendBytes(ex, 200, objectTypes.get(bucketAndKey), objects.get(bucketAndKey));
        } else {
            ossError(ex, 404, "NoSuchKey", "The object does not exist");
        }
    }

    private void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        sendBytes(ex, status, "application/json", gson.toJson(obj("Code", code, "Message", message,
                "RequestId", newToken(), "HostId", "127.0.0.1")).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, String name) throws IOException {
        JsonElement size = seed.getAsJsonObject("files").get(name);
        if (size == null) {
            sendBytes(ex, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = new byte[size.getAsInt()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + name.length());
        sendBytes(ex, 200, "application/vnd.android.package-archive", bytes);
    }

    /** A small solid-colour PNG whose colour follows the name, standing in for any picture. */
    private byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, png = out.toByteArray());
        }
        return png;
    }

    private void h5(HttpExchange ex, String path) throws IOException {
        Long userId = accessTokens.get(params(ex).get("access_token"));
        String who = userId == null ? "Not signed in" : "Signed in as " + str(users.get(userId), "nick_name");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(path) + "</title></head><body><h1>"
                + escape(path) + "</h1><p>" + escape(who) + "</p></body></html>";
        sendBytes(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends bytes, honouring a single "Range: bytes=a-[b]" (the app's Downloader resumes that way). */
    private void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = bytes.length - 1;
        if (status == 200 && range != null && range.startsWith("bytes=") && bytes.length > 0) {
            String[] r = range.substring(6).split("-", -1);
            from = Math.min(Integer.parseInt(r[0].trim()), bytes.length);
            if (r.length > 1 && !r[1].trim().isEmpty()) to = Math.min(Integer.parseInt(r[1].trim()), bytes.length - 1);
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = Math.max(0, to - from + 1);
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes, from, length);
            }
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonObject() : e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean eq(JsonObject u, String key, Map<String, String> p) {
        return str(u, key) != null && str(u, key).equals(p.get(key));
    }

    private static String required(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new ApiError("40002", "Missing parameter " + key);
        return v;
    }

    private static List<String> split(String s) {
        return s == null || s.isEmpty() ? null : Arrays.asList(s.split(","));
    }

    private static boolean contains(String word, String... texts) {
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** Items from the offset in offsetKey (the app sends the count of rows it already holds), at most sizeKey of them. */
    private static JsonArray page(List<JsonElement> list, Map<String, String> p, String offsetKey, String sizeKey) {
        int offset = number(p, offsetKey, 0), size = number(p, sizeKey, 20);
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && i < offset + size; i++) out.add(list.get(i));
        return out;
    }

    private static int number(Map<String, String> p, String key, int fallback) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key)) : fallback;
        } catch (NumberFormatException e) {
            throw new ApiError("40002", key + " must be a number");
        }
    }

    private static long longNumber(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.get(key));
        } catch (NumberFormatException e) {
            throw new ApiError("40002", key + " must be a number");
        }
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
