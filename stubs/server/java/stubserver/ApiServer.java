/*
 * Serves the app's endpoints on a local HTTP server. Paths under img/ get a generated PNG, paths
 * under pay/page/ get a small HTML page, and any other path goes to the lambda in routes keyed by
 * its first two segments. Request decodes the url-encoded form body. Each route runs synchronized
 * on the server, so the seeded lists and the shared maps change one request at a time. Answers are
 * JSON maps with code 1 from ok or 0 from fail, all sent with status 200. Routes that need a login
 * match user_id and user_token against the tokens issued by login, registration and password
 * reset.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's API server, which can't be had here. It answers each ApiService
 * endpoint that the app's repositories call, over in-memory state seeded from seed.json beside
 * it: users and their tokens, comics with chapters and page images, comments, shelves, booklists,
 * posts, messages, book requests and the offline-cache quota. Pay answers unpaid. Covers and pages
 * are plain placeholder images. Run on its own with main(port), or in-process with start(port).
 */
public class ApiServer {
    private static final Gson GSON = new Gson();
    private static final int AD_MAX_DAILY = 5;
    private static final long AD_COOLDOWN_MS = 60_000L;

    private final Seed seed;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final Map<Long, List<String>> tokens = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<Long, Map<Long, Progress>> progress = new HashMap<>();
    private final Map<Long, long[]> consumes = new HashMap<>();
    private final Map<Long, Set<Long>> commentZans = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> uploads = new ArrayList<>();
    private long nextId = 1000;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new ApiServer().start(port);
        System.out.println("API server replacement on http://127.0.0.1:" + port + "/");
    }

    public ApiServer() throws IOException {
        seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), Seed.class);
        for (ComicSeed comic : seed.comics) {
            for (int n = 1; n <= comic.chapters; n++) {
                comic.chapterList.add(new ChapterSeed(comic.id * 100 + n, "第" + n + "话", n, comic.pages,
                        "2026-11-" + String.format("%02d", n + 1)));
            }
        }
        defineRoutes();
    }

    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The works uploaded so far, as the server keeps them.
     */
    public synchronized List<Map<String, Object>> uploads() {
        return new ArrayList<>(uploads);
    }

    /**
     * The reset code last sent to tel: what the user would read in the message.
     */
    public synchronized String lastResetCode(String tel) {
        return resetCodes.get(tel);
    }

    // ==================== HTTP ====================

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("img/")) {
            body = placeholderPng(path);
            type = "image/png";
        } else if (path.startsWith("pay/page/")) {
            body = ("<html><body><h3>订单 " + path.substring(9) + "</h3><p>待支付</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Request request = new Request(exchange, path);
            Function<Request, Object> route = routes.get(request.route);
            Object answer;
            synchronized (this) {
                answer = route == null ? fail("未知接口") : route.apply(request);
            }
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Request {
        final String route;
        final String op;
        final Map<String, String> form = new LinkedHashMap<>();
        final String base;

        Request(HttpExchange exchange, String path) throws IOException {
            String[] parts = path.split("/");
            route = parts.length >= 2 ? parts[0] + "/" + parts[1] : path;
            op = parts.length >= 3 ? parts[2] : "";
            base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String str(String key) {
            return form.getOrDefault(key, "").trim();
        }

        long num(String key) {
            try {
                return Long.parseLong(str(key));
            } catch (NumberFormatException e) {
                return 0L;
            }
        }

        int page() {
            return (int) Math.max(1, num("page"));
        }

        int size(String key, int fallback) {
            long size = num(key);
            return size <= 0 ? fallback : (int) size;
        }
    }

    // ==================== Answers ====================

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> map = obj(pairs);
        map.put("code", 1);
        map.putIfAbsent("msg", "ok");
        return map;
    }

    private static Map<String, Object> fail(String msg) {
        return obj("code", 0, "msg", msg);
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /**
     * The user whose id and token the request carries, or null.
     */
    private UserSeed auth(Request r) {
        UserSeed user = user(r.num("user_id"));
        List<String> issued = user == null ? null : tokens.get(user.id);
        return issued != null && issued.contains(r.str("user_token")) ? user : null;
    }

    private UserSeed user(long id) {
        return seed.users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private ComicSeed comic(long id) {
        return seed.comics.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private Map<String, Object> userJson(UserSeed user, boolean withToken) {
        Map<String, Object> map = obj("id", user.id, "name", user.tel, "nickname", user.nickname,
                "certStatus", user.certStatus, "certCode", user.certCode);
        if (withToken) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.computeIfAbsent(user.id, k -> new ArrayList<>()).add(token);
            map.put("token", token);
        }
        return map;
    }

    private Map<String, Object> comicJson(ComicSeed c, String base, long uid) {
        ChapterSeed last = c.chapterList.get(c.chapterList.size() - 1);
        Progress read = progress.getOrDefault(uid, Map.of()).get(c.id);
        ChapterSeed readChapter = read == null ? null
                : c.chapterList.stream().filter(ch -> ch.id == read.zid).findFirst().orElse(null);
        ShelfSeed onShelf = seed.shelf.stream().filter(s -> s.uid == uid && s.mid == c.id).findFirst().orElse(null);
        return obj("id", c.id, "mid", c.id, "title", c.title, "author", c.author,
                "cover", base + "img/cover/" + c.id + ".png", "coverHorizontal", base + "img/banner/" + c.id + ".png",
                "description", c.description, "status", c.status, "notice", c.notice, "score", c.score,
                "views", c.views, "monthViews", c.monthViews, "weekViews", c.weekViews, "chapterCount", c.chapterList.size(), "latestChapterName", last.title,
                "updateTime", last.addTime, "commentNums", seed.comments.stream().filter(m -> m.mid == c.id).count(),
                "isFavorite", onShelf == null ? 0 : 1, "isUpdate", onShelf == null ? 0 : onShelf.update,
                "lastReadChapter", readChapter == null ? "未阅读" : readChapter.title,
                "cloudReadChapterId", read == null ? 0 : read.zid, "cloudReadPage", read == null ? 0 : read.pid,
                "cloudReadTotalPages", read == null ? 0 : read.pnums);
    }

    private List<Map<String, Object>> comicsJson(List<ComicSeed> comics, String base, long uid) {
        return comics.stream().map(c -> comicJson(c, base, uid)).collect(Collectors.toList());
    }

    private Map<String, Object> commentJson(CommentSeed m, long uid) {
        UserSeed author = user(m.uid);
        ComicSeed c = comic(m.mid);
        Set<Long> zans = commentZans.getOrDefault(m.id, Set.of());
        return obj("id", m.id, "mid", m.mid, "fid", m.fid, "comicName", c == null ? "" : c.title,
                "userName", author == null ? "" : author.nickname, "userAvatar", "", "time", m.time,
                "content", m.content, "zan", zans.size(), "isZan", zans.contains(uid) ? 1 : 0,
                "replyNum", seed.comments.stream().filter(x -> x.cid == m.id).count());
    }

    private Map<String, Object> quotaJson(UserSeed user) {
        long nextAd = user.lastAdMs == 0 ? 0 : user.lastAdMs + AD_COOLDOWN_MS;
        return obj("quotaRemain", user.quota, "adSupportWatched", adWatchedToday(user), "adSupportMaxDaily", AD_MAX_DAILY,
                "adSupportLastWatchMs", user.lastAdMs, "adSupportNoAdUntilMs", 0, "adSupportNextAvailableMs", nextAd,
                "rewardAdFreeActive", false);
    }

    /**
     * The reward ads the user watched today: the count starts again when the day changes.
     */
    private static int adWatchedToday(UserSeed user) {
        String today = LocalDate.now().toString();
        if (!today.equals(user.adDay)) {
            user.adDay = today;
            user.adWatched = 0;
        }
        return user.adWatched;
    }

    private Map<String, Object> booklistJson(BooklistSeed b, String base, long uid) {
        UserSeed owner = user(b.uid);
        List<ComicSeed> comics = b.comicIds.stream().map(this::comic).filter(c -> c != null).collect(Collectors.toList());
        return obj("id", String.valueOf(b.id), "title", b.title, "intro", b.intro, "uid", b.uid,
                "nickname", owner == null ? "" : owner.nickname, "visibility", b.visibility,
                "collectCount", b.collectors.size(), "isCollect", b.collectors.contains(uid) ? 1 : 0,
                "createTime", b.createTime, "updateTime", b.updateTime, "comics", comicsJson(comics, base, uid));
    }

    private Map<String, Object> postJson(PostSeed p, long uid) {
        UserSeed author = user(p.uid);
        return obj("id", p.id, "uid", p.uid, "content", p.content, "module", p.module, "mid", p.mid, "bid", p.bid,
                "likes", p.likes.size(), "isLike", p.likes.contains(uid) ? 1 : 0,
                "isOfficial", author != null && author.identityType == 1 ? 1 : 0,
                "identityType", author == null ? 0 : author.identityType, "replyNum", p.comments.size(),
                "addTime", p.addTime, "userNickname", author == null ? "" : author.nickname, "userAvatar", "");
    }

    private List<Map<String, Object>> booklists(java.util.function.Predicate<BooklistSeed> which, Request r, UserSeed user) {
        long uid = user == null ? 0 : user.id;
        return seed.booklists.stream().filter(which).map(b -> booklistJson(b, r.base, uid)).collect(Collectors.toList());
    }

    // ==================== Routes ====================

    private void defineRoutes() {
        // Comics
        routes.put("comic/index", r -> {
            List<ComicSeed> byViews = new ArrayList<>(seed.comics);
            byViews.sort(Comparator.comparingLong((ComicSeed c) -> c.views).reversed());
            int typeSize = r.size("type_size", 6);
            List<Map<String, Object>> categories = seed.categories.stream().map(cat -> obj("id", cat.id, "name", cat.name,
                    "comics", comicsJson(byViews.stream().filter(c -> c.categoryId == cat.id).limit(typeSize)
                            .collect(Collectors.toList()), r.base, 0))).collect(Collectors.toList());
            return ok("data", obj("banners", comicsJson(page(byViews, 1, r.size("reco_size", 6)), r.base, 0),
                    "categories", categories));
        });
        routes.put("comic/type", r -> ok("list", page(seed.categories, 1, r.size("size", 50))));
        routes.put("comic/tags", r -> ok("list", seed.tagGroups));
        routes.put("comic/data", r -> {
            String key = r.str("key").toLowerCase();
            long cid = r.num("cid");
            List<ComicSeed> found = seed.comics.stream()
                    .filter(c -> key.isEmpty() || c.title.toLowerCase().contains(key) || c.author.toLowerCase().contains(key))
                    .filter(c -> cid <= 0 || c.categoryId == cid)
                    .filter(c -> r.str("state").isEmpty() || c.status.equals(r.str("state").equals("1") ? "连载" : "完结"))
                    .filter(c -> r.form.entrySet().stream().filter(e -> e.getKey().startsWith("type[") && !e.getValue().isEmpty())
                            .allMatch(e -> e.getValue().equals(String.valueOf(
                                    c.tags.get(e.getKey().substring(5, e.getKey().length() - 1))))))
                    .collect(Collectors.toList());
            String sort = r.str("sort");
            Comparator<ComicSeed> order = "newwork".equals(sort) || "addtime".equals(sort)
                    ? Comparator.comparingLong((ComicSeed c) -> c.id)
                    : "yhits".equals(sort) ? Comparator.comparingLong((ComicSeed c) -> c.monthViews)
                    : "shits".equals(sort) ? Comparator.comparingLong((ComicSeed c) -> c.weekViews)
                    : "score".equals(sort) ? Comparator.comparingDouble((ComicSeed c) -> Double.parseDouble(c.score))
                    : Comparator.comparingLong((ComicSeed c) -> c.views);
            found.sort(order.reversed());
            // Lists that send no size (category browse, rank) get pages of 18, more than a screen of the grid.
            return ok("comics", comicsJson(page(found, r.page(), r.size("size", 18)), r.base, 0));
        });
        routes.put("comic/info", r -> {
            ComicSeed c = comic(r.num("id"));
            if (c == null) return fail("漫画不存在");
            c.views++;
            Map<String, Object> info = comicJson(c, r.base, r.num("user_id"));
            info.put("chapters", c.chapterList.stream().map(ChapterSeed::json).collect(Collectors.toList()));
            info.put("recommendList", comicsJson(seed.comics.stream().filter(o -> o.categoryId == c.categoryId && o.id != c.id)
                    .collect(Collectors.toList()), r.base, 0));
            info.put("comments", seed.comments.stream().filter(m -> m.mid == c.id && m.cid == 0)
                    .map(m -> commentJson(m, r.num("user_id")))
                    .sorted(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("zan")).reversed())
                    .collect(Collectors.toList()));
            return ok("comic", info);
        });
        routes.put("comic/chapter", r -> {
            ComicSeed c = comic(r.num("id"));
            if (c == null) return fail("漫画不存在");
            List<Map<String, Object>> list = c.chapterList.stream().map(ChapterSeed::json).collect(Collectors.toList());
            return ok("list", r.num("size") > 0 ? page(list, 1, (int) r.num("size")) : list);
        });
        routes.put("comic/read", r -> {
            ComicSeed c = comic(r.num("mid"));
            ChapterSeed ch = c == null ? null : c.chapterList.stream().filter(x -> x.id == r.num("zid")).findFirst().orElse(null);
            if (ch == null) return fail("章节不存在");
            List<String> pages = new ArrayList<>();
            for (int n = 1; n <= ch.pages; n++) pages.add(r.base + "img/page/" + c.id + "/" + ch.id + "/" + n + ".png");
            return ok("data", pages);
        });

        // Comments
        routes.put("comment/index", r -> {
            List<Map<String, Object>> all = seed.comments.stream().filter(m -> m.mid == r.num("mid") && m.cid == 0)
                    .sorted(Comparator.comparingLong((CommentSeed m) -> m.id).reversed())
                    .map(m -> commentJson(m, r.num("user_id"))).collect(Collectors.toList());
            int size = r.size("size", 20);
            return ok("page", r.page(), "pagejs", Math.max(1, (all.size() + size - 1) / size), "list", page(all, r.page(), size));
        });
        routes.put("comment/reply", r -> ok("list", page(seed.comments.stream().filter(m -> m.cid == r.num("id"))
                .map(m -> commentJson(m, r.num("user_id"))).collect(Collectors.toList()), r.page(), r.size("size", 20))));
        routes.put("comment/add", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            if (r.str("text").isEmpty()) return fail("请输入内容");
            if (comic(r.num("mid")) == null) return fail("漫画不存在");
            CommentSeed m = new CommentSeed();
            m.id = ++nextId;
            m.mid = r.num("mid");
            m.uid = user.id;
            m.cid = r.num("cid");
            m.fid = r.num("fid");
            m.content = r.str("text");
            m.time = now();
            seed.comments.add(m);
            return ok("msg", "评论成功", "comment", commentJson(m, user.id));
        });
        routes.put("comment/zan", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            Set<Long> zans = commentZans.computeIfAbsent(r.num("id"), k -> new LinkedHashSet<>());
            boolean liked = zans.add(user.id) || !zans.remove(user.id);
            return ok("type", liked ? 1 : 0);
        });
        routes.put("comment/report", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            reports.add(obj("uid", user.id, "id", r.num("id"), "text", r.str("text")));
            return ok("msg", "举报成功");
        });
        routes.put("comment/my", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            List<Map<String, Object>> mine = seed.comments.stream().filter(m -> m.uid == user.id && m.cid == 0)
                    .map(m -> commentJson(m, user.id)).collect(Collectors.toList());
            return ok("page", r.page(), "pagejs", 1, "list", page(mine, r.page(), r.size("size", 20)));
        });

        // Shelf and reading progress
        routes.put("cases/index", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            List<ComicSeed> comics = new ArrayList<>();
            for (int i = seed.shelf.size() - 1; i >= 0; i--) {
                if (seed.shelf.get(i).uid == user.id) comics.add(comic(seed.shelf.get(i).mid));
            }
            return ok("comics", comicsJson(page(comics, r.page(), r.size("size", 20)), r.base, user.id));
        });
        routes.put("cases/add", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            if (comic(r.num("id")) == null) return fail("漫画不存在");
            if (seed.shelf.stream().anyMatch(s -> s.uid == user.id && s.mid == r.num("id"))) return fail("已在书架中");
            ShelfSeed entry = new ShelfSeed();
            entry.uid = user.id;
            entry.mid = r.num("id");
            seed.shelf.add(entry);
            return ok("msg", "已加入书架");
        });
        routes.put("cases/del", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            Set<String> ids = Set.of(r.str("ids").split(","));
            seed.shelf.removeIf(s -> s.uid == user.id && ids.contains(String.valueOf(s.mid)));
            return ok("msg", "已移除");
        });
        routes.put("cases/open", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            seed.shelf.stream().filter(s -> s.uid == user.id && s.mid == r.num("id")).forEach(s -> s.update = 0);
            return ok();
        });
        routes.put("read/add", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            Progress p = new Progress();
            p.zid = r.num("zid");
            p.pid = (int) r.num("pid");
            p.pnums = (int) r.num("pnums");
            progress.computeIfAbsent(user.id, k -> new HashMap<>()).put(r.num("id"), p);
            return ok("msg", "已同步");
        });

        // Account
        routes.put("login/index", r -> {
            UserSeed user = seed.users.stream().filter(u -> u.tel.equals(r.str("tel"))).findFirst().orElse(null);
            if (user == null || !user.pass.equals(r.str("pass"))) return fail("账号或密码错误");
            return ok("msg", "登录成功", "data", userJson(user, true));
        });
        routes.put("login/reg", r -> {
            if (!r.str("tel").contains("@")) return fail("请输入正确的邮箱");
            if (r.str("pass").length() < 6) return fail("密码至少6位");
            if (seed.users.stream().anyMatch(u -> u.tel.equals(r.str("tel")))) return fail("该邮箱已注册");
            UserSeed user = new UserSeed();
            user.id = ++nextId;
            user.tel = r.str("tel");
            user.pass = r.str("pass");
            user.nickname = user.tel.substring(0, user.tel.indexOf('@'));
            user.certStatus = "未认证";
            seed.users.add(user);
            return ok("msg", "注册成功", "data", userJson(user, true));
        });
        routes.put("login/telcode", r -> {
            if (seed.users.stream().noneMatch(u -> u.tel.equals(r.str("tel")))) return fail("该邮箱未注册");
            String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
            resetCodes.put(r.str("tel"), code);
            System.out.println("Code for " + r.str("tel") + " (" + r.op + "): " + code);
            return ok("msg", "验证码已发送");
        });
        routes.put("login/pass_edit", r -> {
            UserSeed user = seed.users.stream().filter(u -> u.tel.equals(r.str("tel"))).findFirst().orElse(null);
            if (user == null || r.str("code").isEmpty() || !r.str("code").equals(resetCodes.get(user.tel))) return fail("验证码错误");
            if (r.str("pass").length() < 6) return fail("密码至少6位");
            user.pass = r.str("pass");
            resetCodes.remove(user.tel);
            return ok("msg", "密码已重置", "data", userJson(user, true));
        });
        routes.put("user/index", r -> {
            UserSeed user = auth(r);
            return user == null ? fail("请先登录") : ok("data", userJson(user, false));
        });
        routes.put("user/edit", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            switch (r.str("type")) {
                case "nichen":
                    if (r.str("nichen").isEmpty()) return fail("昵称不能为空");
                    user.nickname = r.str("nichen");
                    break;
                case "qq":
                    user.qq = r.str("qq");
                    break;
                case "pass":
                    if (!user.pass.equals(r.str("ypass"))) return fail("原密码错误");
                    if (r.str("pass").length() < 6) return fail("密码至少6位");
                    user.pass = r.str("pass");
                    break;
                default:
                    return fail("参数错误");
            }
            return ok("msg", "修改成功", "data", userJson(user, false));
        });
        routes.put("user/cert_type", r -> ok("list", seed.certTypes));
        routes.put("user/cert_add", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            long type = r.num("type_id");
            String[] required = type == 1 ? new String[]{"carry_content", "carry_source_link", "carry_feasibility"}
                    : type == 2 ? new String[]{"translate_works", "translate_platform", "translate_links"}
                    : type == 3 ? new String[]{"original_works", "original_platform"} : null;
            if (required == null) return fail("认证类型错误");
            for (String key : required) {
                if (r.str(key).isEmpty()) return fail("请填写完整的认证信息");
            }
            user.certStatus = "待认证";
            user.certCode = null;
            return ok("msg", "申请已提交，请等待审核");
        });

        routes.put("upload/add", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            if (!List.of("个人搬运", "个人汉化", "原著作", "管理员").contains(user.certStatus)) return fail("请先完成用户认证");
            if (r.str("name").isEmpty() || r.str("image_links").isEmpty()) return fail("请填写作品名称和图片链接");
            uploads.add(obj("uid", user.id, "name", r.str("name"), "author", r.str("author"), "image_links", r.str("image_links")));
            return ok("msg", "提交成功，等待审核");
        });

        // Booklists
        routes.put("booklist/index", r -> ok("list", booklists(b -> b.visibility == 1, r, auth(r))));
        routes.put("booklist/my", r -> {
            UserSeed user = auth(r);
            return user == null ? fail("请先登录") : ok("list", booklists(b -> b.uid == user.id, r, user));
        });
        routes.put("booklist/collect", r -> {
            UserSeed user = auth(r);
            return user == null ? fail("请先登录") : ok("list", booklists(b -> b.collectors.contains(user.id), r, user));
        });
        routes.put("booklist/info", r -> {
            UserSeed user = auth(r);
            BooklistSeed b = seed.booklists.stream().filter(x -> String.valueOf(x.id).equals(r.str("id"))).findFirst().orElse(null);
            if (b == null || (b.visibility == 0 && (user == null || user.id != b.uid))) return fail("书单不存在");
            return ok("data", booklistJson(b, r.base, user == null ? 0 : user.id));
        });
        routes.put("booklist/save", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            if (r.str("title").isEmpty()) return fail("书单名称不能为空");
            List<Long> comicIds = new ArrayList<>();
            for (String id : r.str("comic_ids").split(",")) {
                if (!id.isEmpty() && comic(Long.parseLong(id)) != null) comicIds.add(Long.parseLong(id));
            }
            if (comicIds.size() > 150) return fail("书单最多150部漫画");
            BooklistSeed b;
            if (r.str("id").isEmpty()) {
                b = new BooklistSeed();
                b.id = ++nextId;
                b.uid = user.id;
                b.createTime = now();
                seed.booklists.add(b);
            } else {
                b = seed.booklists.stream().filter(x -> String.valueOf(x.id).equals(r.str("id"))).findFirst().orElse(null);
                if (b == null || b.uid != user.id) return fail("书单不存在");
            }
            b.title = r.str("title");
            b.intro = r.str("intro");
            b.visibility = (int) r.num("visibility");
            b.comicIds = comicIds;
            b.updateTime = now();
            return ok("msg", "保存成功", "data", booklistJson(b, r.base, user.id));
        });
        routes.put("booklist/add_collect", r -> collectBooklist(r, true));
        routes.put("booklist/del_collect", r -> collectBooklist(r, false));

        // Community
        routes.put("quanzi/info", r -> {
            PostSeed p = seed.posts.stream().filter(x -> x.id == r.num("id")).findFirst().orElse(null);
            if (p == null) return fail("帖子不存在");
            UserSeed user = auth(r);
            List<Map<String, Object>> comments = p.comments.stream().map(c -> {
                UserSeed author = user(c.uid);
                UserSeed to = user(c.toUid);
                return obj("id", c.id, "uid", c.uid, "userNickname", author == null ? "" : author.nickname, "userAvatar", "",
                        "text", c.text, "toNickname", to == null ? "" : to.nickname, "fid", c.fid, "addtime", c.addtime,
                        "identityType", author == null ? 0 : author.identityType,
                        "isOfficial", author != null && author.identityType == 1 ? 1 : 0);
            }).collect(Collectors.toList());
            return ok("post", postJson(p, user == null ? 0 : user.id), "comments", comments);
        });
        routes.put("quanzi/my", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            List<Map<String, Object>> mine = seed.posts.stream().filter(p -> p.uid == user.id)
                    .sorted(Comparator.comparingLong((PostSeed p) -> p.addTime).reversed())
                    .map(p -> postJson(p, user.id)).collect(Collectors.toList());
            return ok("list", page(mine, r.page(), r.size("limit", 20)));
        });
        routes.put("quanzi/del", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            return seed.posts.removeIf(p -> p.id == r.num("id") && p.uid == user.id) ? ok("msg", "已删除") : fail("帖子不存在");
        });
        routes.put("quanzi/zan", r -> {
            UserSeed user = auth(r);
            PostSeed p = seed.posts.stream().filter(x -> x.id == r.num("id")).findFirst().orElse(null);
            if (user == null) return fail("请先登录");
            if (p == null) return fail("帖子不存在");
            boolean liked = p.likes.add(user.id) || !p.likes.remove(user.id);
            return ok("data", obj("type", liked ? 1 : 0, "likes", p.likes.size()));
        });
        routes.put("quanzi/collect", r -> {
            UserSeed user = auth(r);
            PostSeed p = seed.posts.stream().filter(x -> x.id == r.num("id")).findFirst().orElse(null);
            if (user == null) return fail("请先登录");
            if (p == null) return fail("帖子不存在");
            return p.collectors.add(user.id) ? ok("msg", "已收藏") : ok("msg", p.collectors.remove(user.id) ? "已取消收藏" : "");
        });
        routes.put("quanzi/comment_add", r -> {
            UserSeed user = auth(r);
            PostSeed p = seed.posts.stream().filter(x -> x.id == r.num("qid")).findFirst().orElse(null);
            if (user == null) return fail("请先登录");
            if (p == null) return fail("帖子不存在");
            if (r.str("text").isEmpty()) return fail("内容不能为空");
            PostCommentSeed c = new PostCommentSeed();
            c.id = ++nextId;
            c.uid = user.id;
            c.text = r.str("text");
            c.fid = r.num("fid");
            c.toUid = r.num("to_uid");
            c.addtime = System.currentTimeMillis() / 1000;
            p.comments.add(c);
            return ok("msg", "评论成功");
        });

        // Messages and requests
        routes.put("station_msg/index", r -> ok("list", page(seed.messages, r.page(), r.size("size", 20))));
        routes.put("book_request/my", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            return ok("list", page(seed.bookRequests.stream().filter(b -> b.uid == user.id)
                    .map(b -> obj("name", b.name, "status", b.status)).collect(Collectors.toList()), r.page(), r.size("size", 20)));
        });

        // Offline-cache quota
        routes.put("comiccache/quota", r -> {
            UserSeed user = auth(r);
            return user == null ? fail("请先登录") : ok("data", quotaJson(user));
        });
        routes.put("comiccache/consume", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            int cost = (int) r.num("cost");
            if (cost <= 0) return fail("参数错误");
            if (user.quota < cost) return fail("缓存额度不足");
            user.quota -= cost;
            long consumeId = ++nextId;
            consumes.put(consumeId, new long[]{user.id, cost});
            Map<String, Object> data = quotaJson(user);
            data.put("consumeId", consumeId);
            return ok("data", data);
        });
        routes.put("comiccache/refund", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            long[] consume = consumes.get(r.num("consume_id"));
            if (consume == null || consume[0] != user.id) return fail("消费记录不存在");
            int back = (int) Math.max(0, Math.min(r.num("cost"), consume[1]));
            consume[1] -= back;
            user.quota += back;
            return ok("data", quotaJson(user));
        });
        routes.put("comiccache/grant", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            long now = System.currentTimeMillis();
            if (adWatchedToday(user) >= AD_MAX_DAILY) return fail("今日广告支持次数已用完");
            if (user.lastAdMs != 0 && now < user.lastAdMs + AD_COOLDOWN_MS) return fail("请稍后再试");
            user.quota += (int) Math.max(0, Math.min(100, r.num("delta")));
            user.adWatched++;
            user.lastAdMs = now;
            return ok("data", quotaJson(user));
        });

        // Pay: orders are made, never paid here
        routes.put("pay/init", r -> {
            UserSeed user = auth(r);
            Map<String, Object> answer = ok("subscriptionEnabled", true, "lempayEnabled", true, "subscriptionActive", false,
                    "vipNoAutoRewardAd", false, "vipDailyQuota", 500, "vipList", seed.plans, "user", obj("vipDay", 0));
            if (user != null) answer.putAll(quotaJson(user));
            return answer;
        });
        routes.put("pay/save", r -> {
            UserSeed user = auth(r);
            if (user == null) return fail("请先登录");
            if (seed.plans.stream().noneMatch(p -> ((Number) p.get("day")).intValue() == r.num("day"))) return fail("套餐不存在");
            long orderId = ++nextId;
            orders.add(obj("id", orderId, "uid", user.id, "day", r.num("day"), "pay", r.str("pay"), "paid", false));
            return ok("msg", "订单已创建", "payUrl", r.base + "pay/page/" + orderId);
        });

        // Settings and texts
        routes.put("init/ads_config", r -> ok("data", seed.ads));
        routes.put("init/txt", r -> seed.texts.containsKey(r.str("type")) ? ok("data", seed.texts.get(r.str("type"))) : fail("内容不存在"));
        routes.put("init/civility", r -> ok("data", seed.texts.get("civility")));
    }

    private Object collectBooklist(Request r, boolean collect) {
        UserSeed user = auth(r);
        if (user == null) return fail("请先登录");
        BooklistSeed b = seed.booklists.stream().filter(x -> String.valueOf(x.id).equals(r.str("id"))).findFirst().orElse(null);
        if (b == null || (b.visibility == 0 && b.uid != user.id)) return fail("书单不存在");
        if (collect && b.uid == user.id) return fail("不能收藏自己的书单");
        if (collect) b.collectors.add(user.id);
        else b.collectors.remove(user.id);
        return ok("msg", collect ? "已收藏" : "已取消收藏");
    }

    // ==================== Placeholder images ====================

    /**
     * A solid image whose colour follows the path, so different covers and pages look different.
     */
    static byte[] placeholderPng(String path) {
        int w = 60;
        int h = path.contains("/banner/") ? 30 : 80;
        int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (w * 3 + 1) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) data.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, data.length);
        out.writeBytes(name);
        out.writeBytes(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ==================== Seeded state ====================

    static final class Seed {
        List<CategorySeed> categories;
        List<Object> tagGroups;
        List<ComicSeed> comics;
        List<UserSeed> users;
        List<ShelfSeed> shelf;
        List<CommentSeed> comments;
        List<PostSeed> posts;
        List<BooklistSeed> booklists;
        List<Object> messages;
        List<BookRequestSeed> bookRequests;
        List<Object> certTypes;
        List<Map<String, Object>> plans;
        Map<String, String> texts;
        JsonObject ads;
    }

    static final class CategorySeed {
        long id;
        String name;
    }

    static final class ComicSeed {
        long id;
        long categoryId;
        long views;
        long weekViews;
        long monthViews;
        int chapters;
        int pages;
        String title;
        String author;
        String status;
        String score;
        String description;
        String notice;
        Map<String, Long> tags;
        transient List<ChapterSeed> chapterList = new ArrayList<>();
    }

    static final class ChapterSeed {
        final long id;
        final String title;
        final int sortId;
        final int pages;
        final String addTime;

        ChapterSeed(long id, String title, int sortId, int pages, String addTime) {
            this.id = id;
            this.title = title;
            this.sortId = sortId;
            this.pages = pages;
            this.addTime = addTime;
        }

        Map<String, Object> json() {
            return obj("id", id, "title", title, "sortId", sortId, "addTime", addTime);
        }
    }

    static final class UserSeed {
        long id;
        String tel;
        String pass;
        String nickname;
        String qq;
        String certStatus;
        String certCode;
        int quota;
        int identityType;
        int adWatched;
        String adDay;
        long lastAdMs;
    }

    static final class ShelfSeed {
        long uid;
        long mid;
        int update;
    }

    static final class CommentSeed {
        long id;
        long mid;
        long uid;
        long cid;
        long fid;
        String content;
        String time;
    }

    static final class PostSeed {
        long id;
        long uid;
        long mid;
        long bid;
        long addTime;
        String module;
        String content;
        Set<Long> likes = new LinkedHashSet<>();
        Set<Long> collectors = new LinkedHashSet<>();
        List<PostCommentSeed> comments = new ArrayList<>();
    }

    static final class PostCommentSeed {
        long id;
        long uid;
        long fid;
        long toUid;
        long addtime;
        String text;
    }

    static final class BooklistSeed {
        long id;
        long uid;
        int visibility;
        String title;
        String intro;
        String createTime;
        String updateTime;
        List<Long> comicIds = new ArrayList<>();
        Set<Long> collectors = new LinkedHashSet<>();
    }

    static final class BookRequestSeed {
        long uid;
        int status;
        String name;
    }

    static final class Progress {
        long zid;
        int pid;
        int pnums;
    }
}
