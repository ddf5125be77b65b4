/*
 * Stand-in of the news service (fcinformation, fccommon footprints, fcfind service info) and of the outside
 * addresses the news module calls (XianJian config host, stats host, external article host), from the
 * seed in news.json. Lists are filtered and paged as asked; comments, replies, likes, stars, footprints
 * and counters are kept in memory; writes that need a member check the session or the member id.
 * Addresses in the seed that start with "/" are answered as addresses on the host that was asked.
 */
package server;

import static server.StandInServer.i;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class NewsRoutes {
    private final StandInServer s;
    private final JsonObject d;

    private NewsRoutes(StandInServer s) {
        this.s = s;
        d = StandInServer.seed("news.json");
        for (String k : new String[]{"stars", "footprints", "newsStats"}) if (!s.data().has(k)) s.data().add(k, new JsonArray());
    }

    public static void install(StandInServer s) {
        new NewsRoutes(s).routes();
    }

    private void routes() {
        s.route("GET", "/fcinformation/Plate/v2plateList", r -> {
            Integer status = r.intParam("status");
            JsonArray out = new JsonArray();
            for (JsonObject c : sorted(d.getAsJsonArray("channels"), "sort", false)) {
                if (status != null && i(c, "status") != status) continue;
                JsonObject o = c.deepCopy();
                o.remove("authorize_code");
                o.remove("sort");
                out.add(o);
            }
            return StandInServer.res(200, "ok", "data", out);
        });
        s.route("GET", "/fcinformation/AppConfig/getConf", r -> {
            JsonObject c = find(d.getAsJsonArray("appConfigs"), "config_id", r.intParam("config_id"));
            if (c == null) return StandInServer.res(404, "配置不存在");
            JsonObject o = c.deepCopy();
            JsonObject json = o.getAsJsonObject("config_json");
            for (String k : new String[]{"siteLogo", "siteHomeLogo", "matrixLogo"}) if (json.has(k)) json.addProperty(k, abs(r, str(json, k)));
            return StandInServer.res(200, "ok", "data", o);
        });
        s.route("203.0.113.10", "GET", "/public/index.php/fccommon/xianjian/getConfig",
                r -> StandInServer.res(200, "ok", "data", d.getAsJsonObject("xianjian").deepCopy()));
        s.route("stats.example", "POST", "/system/Login/Loginn", r -> {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"a", "b", "c", "d", "e"}) {
                String v = r.param(k);
                if (v == null || !v.matches("([0-9a-fA-F]{32})+")) return StandInServer.res(400, "field " + k + " is not AES hex");
                row.addProperty(k, v);
            }
            JsonArray stats = s.data().getAsJsonArray("newsStats");
            int same = 0;
            for (JsonElement e : stats) if (str(e.getAsJsonObject(), "a").equals(row.get("a").getAsString())) same++;
            stats.add(row);
            JsonObject o = StandInServer.res(200, "ok");
            o.addProperty("count", same + 1);
            return o;
        });
        s.route("GET", "/fcinformation/Api/getIndexList", r -> {
            JsonObject channel = find(d.getAsJsonArray("channels"), "plate_id", r.intParam("plate_id"));
            if (channel == null) return StandInServer.res(404, "栏目不存在");
            JsonArray out = new JsonArray();
            for (JsonObject b : sorted(d.getAsJsonArray("blocks"), "sort", false)) {
                if (i(b, "channel_id") != i(channel, "plate_id")) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"plate_id", "plate_name", "is_show_header"}) o.add(k, b.get(k));
                JsonObject conf = new JsonObject();
                conf.add("style", b.get("style"));
                conf.addProperty("limit", str(b, "limit"));
                o.add("template_conf", conf);
                if (b.has("extend_style")) o.add("extend_style", b.get("extend_style"));
                List<JsonObject> list = infos(i(b, "plate_id"), 1, null);
                JsonArray page = new JsonArray();
                for (int k = 0; k < Math.min(list.size(), i(b, "limit")); k++) page.add(info(r, list.get(k)));
                o.add("information_list", page);
                out.add(o);
            }
            return StandInServer.res(200, "ok", "data", out);
        });
        s.route("POST", "/fcinformation/Api/checkAuthorizeCode", r -> {
            JsonObject channel = find(d.getAsJsonArray("channels"), "plate_id", r.intParam("plate_id"));
            if (channel == null) return StandInServer.res(404, "栏目不存在");
            if (i(channel, "is_authorize") != 1) return StandInServer.res(201, "栏目无需授权码");
            return str(channel, "authorize_code").equals(r.param("authorize_code"))
                    ? StandInServer.res(200, "授权码正确") : StandInServer.res(500, "授权码错误");
        });
        s.route("POST", "/fcinformation/Information/informationListFront", r -> {
            List<JsonObject> list = infos(r.intParam("plate_id"), r.intParam("state"), r.param("key"));
            return page(list, r.intParam("index"), r.intParam("page_size"), o -> info(r, o));
        });
        for (String kind : new String[]{"Information", "Themeinformation"}) {
            boolean theme = kind.startsWith("Theme");
            s.route("GET", "/fcinformation/" + kind + "/informationInfo", r -> details(r, theme));
            s.route("POST", "/fcinformation/" + kind + "/incNum", r -> {
                JsonObject info = information(theme, r.intParam("information_id"));
                if (info == null) return StandInServer.res(404, "资讯不存在");
                String words = r.param("words");
                if (!"scan_num".equals(words) && !"forward_num".equals(words)) return StandInServer.res(400, "words must be scan_num or forward_num");
                info.addProperty(words, i(info, words) + 1);
                JsonObject data = new JsonObject();
                data.add(words, info.get(words));
                return StandInServer.res(200, "ok", "data", data);
            });
        }
        comments("Comment", false);
        comments("Themecomment", true);
        infoLikes("Informationlike", false);
        infoLikes("Themeinformationlike", true);
        stars("Informationstar", false);
        stars("Themeinformationstar", true);
        s.route("POST", "/fccommon/Memberfootprint/addfootprint", r -> {
            Integer member = r.intParam("member_id"), article = r.intParam("article_id");
            if (member == null || member(member) == null) return StandInServer.res(401, "请先登录");
            if (article == null || r.param("app_id") == null) return StandInServer.res(400, "article_id and app_id required");
            JsonArray all = s.data().getAsJsonArray("footprints");
            for (int k = all.size() - 1; k >= 0; k--) {
                JsonObject f = all.get(k).getAsJsonObject();
                if (i(f, "member_id") == member && i(f, "article_id") == article && str(f, "app_id").equals(r.param("app_id")))
                    all.remove(k);
            }
            JsonObject f = new JsonObject();
            f.addProperty("footprint_id", nextId(all, "footprint_id"));
            f.addProperty("member_id", member);
            f.addProperty("article_id", article);
            f.addProperty("article_type", r.intParam("article_type"));
            f.addProperty("app_id", r.param("app_id"));
            f.addProperty("title", r.param("title"));
            f.addProperty("intro", r.param("intro"));
            f.addProperty("pic", r.param("pic"));
            String app = r.param("app_id"); // videos and lives reopen in their own screens
            String src = app.equals("fcvideo") ? "com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity"
                    : app.equals("videoa01") ? "com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity" : null;
            f.addProperty("extend", extend(r.param("native"), src, r.param("paramStr"), r.intParam("article_type") != null && r.intParam("article_type") == 2 ? 2 : 1));
            f.addProperty("create_time", System.currentTimeMillis() / 1000);
            all.add(f);
            return StandInServer.res(200, "添加足迹成功", "data", f.deepCopy());
        });
        s.route("GET", "/fcfind/Service/serviceInfo", r -> {
            JsonObject v = find(d.getAsJsonArray("services"), "service_id", r.intParam("service_id"));
            if (v == null) return StandInServer.res(404, "服务不存在");
            JsonObject o = v.deepCopy();
            if (o.has("url")) o.addProperty("url", abs(r, str(o, "url")));
            return StandInServer.res(200, "ok", "data", o);
        });
        s.route("GET", "/fcinformation/h5/*", r -> {
            String[] parts = r.rest.split("/");
            boolean theme = "theme".equals(parts[0]);
            JsonObject info = parts.length > 1 ? information(theme, toInt(parts[1])) : null;
            if (info == null) {
                r.raw(404, "text/html; charset=utf-8", "<html><body>404 资讯不存在</body></html>".getBytes(StandardCharsets.UTF_8));
                return null;
            }
            Integer member = parts.length > 2 ? toInt(parts[2]) : null; // "/undefined" when logged out
            if (member != null && !session(r.query.get("fc_token"), member)) member = null;
            JsonObject js = new JsonObject();
            js.addProperty("information_id", i(info, "information_id"));
            js.addProperty("star_id", member == null ? 0 : starId(member, theme, i(info, "information_id")));
            js.addProperty("is_reprint", i(info, "is_reprint"));
            js.addProperty("type", theme ? 2 : 1);
            html(r, str(info, "information_title"), "<p>" + str(info, "content") + "</p>",
                    "if(window.tmObj)tmObj.informationCallback('" + js + "');");
            return null;
        });
        s.route("news-api.example", "GET", "/h5/*", r -> {
            JsonObject p = d.getAsJsonObject("externalPages");
            String name = r.rest.replace(".html", "");
            if (!p.has(name)) {
                r.raw(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
                return null;
            }
            html(r, name, p.get(name).getAsString(), "");
            return null;
        });
        s.route("GET", "/news/img/*", r -> {
            r.raw(200, "image/png", png(r.rest.hashCode()));
            return null;
        });
    }

    private void comments(String kind, boolean theme) {
        String key = theme ? "themeComments" : "comments";
        String base = "/fcinformation/" + kind + "/";
        s.route("GET", base + "commentList", r -> {
            Integer info = r.intParam("information_id"), status = r.intParam("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : sorted(d.getAsJsonArray(key), "comment_id", true))
                if (i(c, "information_id") == (info == null ? -1 : info) && i(c, "pid") == 0 && (status == null || i(c, "status") == status))
                    list.add(c);
            return page(list, r.intParam("index"), r.intParam("page_size"), c -> comment(c, key, r.intParam("login_member_id")));
        });
        s.route("GET", base + "commentDetail", r -> {
            Integer id = r.intParam("comment_id"), status = r.intParam("status");
            if (find(d.getAsJsonArray(key), "comment_id", id) == null) return StandInServer.res(404, "评论不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : sorted(d.getAsJsonArray(key), "comment_id", true))
                if (i(c, "pid") == id && (status == null || i(c, "status") == status)) list.add(c);
            return page(list, r.intParam("index"), r.intParam("page_size"), c -> comment(c, key, r.intParam("login_member_id")));
        });
        s.route("POST", base + "addComment", r -> {
            JsonObject who = loggedIn(r);
            if (who == null) return StandInServer.res(s.expired(r) ? 501 : 401, "请先登录");
            Integer infoId = r.intParam("information_id"), pid = r.intParam("pid");
            String content = r.param("comment_content");
            if (information(theme, infoId) == null) return StandInServer.res(404, "资讯不存在");
            if (content == null || content.trim().isEmpty()) return StandInServer.res(400, "评论内容不能为空");
            JsonObject parent = pid == null || pid == 0 ? null : find(d.getAsJsonArray(key), "comment_id", pid);
            if (pid != null && pid != 0 && (parent == null || i(parent, "information_id") != infoId))
                return StandInServer.res(404, "回复的评论不存在");
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", nextId(d.getAsJsonArray(key), "comment_id"));
            c.addProperty("information_id", infoId);
            c.addProperty("member_id", i(who, "member_id"));
            c.addProperty("comment_content", content.trim());
            c.addProperty("pid", parent == null ? 0 : i(parent, "comment_id"));
            c.addProperty("reply_member_id", parent == null ? 0 : i(parent, "member_id"));
            c.addProperty("status", 1);
            c.addProperty("comment_time", now());
            d.getAsJsonArray(key).add(c);
            JsonObject data = new JsonObject();
            data.add("comment_id", c.get("comment_id"));
            return StandInServer.res(200, "评论成功", "data", data);
        });
        String likes = theme ? "themeCommentLikes" : "commentLikes";
        s.route("POST", base + "addLike", r -> {
            JsonObject who = loggedIn(r);
            if (who == null) return StandInServer.res(s.expired(r) ? 501 : 401, "请先登录");
            Integer id = r.intParam("comment_id");
            if (find(d.getAsJsonArray(key), "comment_id", id) == null) return StandInServer.res(404, "评论不存在");
            if (like(likes, "comment_id", id, i(who, "member_id")) != null) return StandInServer.res(400, "已经点过赞了");
            return addLike(likes, "comment_id", id, i(who, "member_id"));
        });
        s.route("POST", base + "deleteLike", r -> deleteLike(likes, "comment_id", r.intParam("comment_id"), r.intParam("member_id")));
    }

    private void infoLikes(String kind, boolean theme) {
        String likes = theme ? "themeInfoLikes" : "infoLikes";
        s.route("POST", "/fcinformation/" + kind + "/addLike", r -> {
            JsonObject who = loggedIn(r);
            if (who == null) return StandInServer.res(s.expired(r) ? 501 : 401, "请先登录");
            Integer id = r.intParam("information_id");
            if (information(theme, id) == null) return StandInServer.res(404, "资讯不存在");
            if (like(likes, "information_id", id, i(who, "member_id")) != null) return StandInServer.res(400, "已经点过赞了");
            return addLike(likes, "information_id", id, i(who, "member_id"));
        });
        s.route("POST", "/fcinformation/" + kind + "/deleteLike", r -> deleteLike(likes, "information_id", r.intParam("information_id"), r.intParam("member_id")));
    }

    private void stars(String kind, boolean theme) {
        s.route("POST", "/fcinformation/" + kind + "/addStar", r -> {
            Integer member = r.intParam("member_id"), id = r.intParam("information_id");
            if (member == null || member(member) == null) return StandInServer.res(401, "请先登录");
            JsonObject info = information(theme, id);
            if (info == null) return StandInServer.res(404, "资讯不存在");
            if (starId(member, theme, id) != 0) return StandInServer.res(400, "已经收藏过了");
            JsonArray all = s.data().getAsJsonArray("stars");
            JsonObject st = new JsonObject();
            st.addProperty("star_id", nextId(all, "star_id"));
            st.addProperty("member_id", member);
            st.addProperty("information_id", id);
            st.addProperty("app_id", theme ? "themeinformation" : "fcinformation");
            st.addProperty("type", r.intParam("type"));
            st.addProperty("title", str(info, "information_title"));
            st.addProperty("pic", abs(r, first(str(info, "thumbnail"))));
            st.addProperty("extend", extend(r.param("native"), r.param("src"), r.param("paramStr"), r.intParam("type") == null ? 1 : r.intParam("type")));
            st.addProperty("create_time", System.currentTimeMillis() / 1000);
            all.add(st);
            JsonObject data = new JsonObject();
            data.add("star_id", st.get("star_id"));
            return StandInServer.res(200, "收藏成功", "data", data);
        });
        s.route("POST", "/fcinformation/" + kind + "/deleteStar", r -> {
            Integer member = r.intParam("member_id"), id = r.intParam("information_id");
            JsonArray all = s.data().getAsJsonArray("stars");
            String app = theme ? "themeinformation" : "fcinformation";
            for (int k = 0; k < all.size(); k++) {
                JsonObject st = all.get(k).getAsJsonObject();
                if (member != null && id != null && i(st, "member_id") == member && i(st, "information_id") == id && str(st, "app_id").equals(app)) {
                    all.remove(k);
                    return StandInServer.res(200, "取消收藏成功");
                }
            }
            return StandInServer.res(400, "未收藏");
        });
    }

    private JsonObject details(StandInServer.Request r, boolean theme) {
        JsonObject info = information(theme, r.intParam("information_id"));
        if (info == null) return StandInServer.res(404, "资讯不存在");
        int id = i(info, "information_id");
        Integer member = r.intParam("member_id");
        int m = member == null ? 0 : member;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"information_id", "information_title", "reporter", "editor", "class_name", "scan_num",
                "create_time", "state_time", "time", "longitude", "is_reprint", "is_original", "original_intro", "original_url",
                "default_forward_num", "default_scan_num", "default_thumbs_up_num"})
            if (info.has(k)) o.add(k, info.get(k));
        int comments = 0;
        for (JsonElement e : d.getAsJsonArray(theme ? "themeComments" : "comments"))
            if (i(e.getAsJsonObject(), "information_id") == id && i(e.getAsJsonObject(), "pid") == 0 && i(e.getAsJsonObject(), "status") == 1) comments++;
        int stars = 0;
        for (JsonElement e : s.data().getAsJsonArray("stars"))
            if (i(e.getAsJsonObject(), "information_id") == id && str(e.getAsJsonObject(), "app_id").equals(theme ? "themeinformation" : "fcinformation")) stars++;
        String likes = theme ? "themeInfoLikes" : "infoLikes";
        int likeCount = 0;
        for (JsonElement e : d.getAsJsonArray(likes)) if (i(e.getAsJsonObject(), "information_id") == id) likeCount++;
        JsonObject like = like(likes, "information_id", id, m);
        o.addProperty("comment_count", comments);
        o.addProperty("star_count", stars);
        o.addProperty("thumbs_up_num", likeCount);
        o.addProperty("like_id", like == null ? 0 : i(like, "like_id"));
        o.addProperty("star_id", starId(m, theme, id));
        JsonArray imgs = new JsonArray();
        if (info.has("img_arr")) for (JsonElement e : info.getAsJsonArray("img_arr")) {
            JsonObject img = e.getAsJsonObject().deepCopy();
            img.addProperty("information_id", id);
            img.addProperty("img_path", abs(r, str(img, "img_path")));
            imgs.add(img);
        }
        o.add("img_arr", imgs);
        JsonArray about = new JsonArray();
        if (info.has("about")) for (JsonElement e : info.getAsJsonArray("about")) {
            JsonObject a = information(false, e.getAsInt());
            if (a != null && i(a, "state") == 1) about.add(info(r, a));
        }
        o.add("about_list", about);
        return StandInServer.res(200, "ok", "data", o);
    }

    private JsonObject comment(JsonObject c, String key, Integer loginMember) {
        JsonObject o = c.deepCopy();
        int id = i(c, "comment_id"), children = 0;
        for (JsonElement e : d.getAsJsonArray(key)) if (i(e.getAsJsonObject(), "pid") == id && i(e.getAsJsonObject(), "status") == 1) children++;
        String likes = key.startsWith("theme") ? "themeCommentLikes" : "commentLikes";
        int count = 0;
        for (JsonElement e : d.getAsJsonArray(likes)) if (i(e.getAsJsonObject(), "comment_id") == id) count++;
        JsonObject like = like(likes, "comment_id", id, loginMember == null ? 0 : loginMember);
        JsonObject who = member(i(c, "member_id"));
        o.addProperty("child_count", children);
        o.addProperty("like_count", count);
        o.addProperty("like_id", like == null ? 0 : i(like, "like_id"));
        if (who != null) o.addProperty("member_nickname", str(who, "member_nickname"));
        if (who != null) o.addProperty("head_pic", str(who, "head_pic"));
        return o;
    }

    private JsonObject like(String table, String field, Integer id, int member) {
        for (JsonElement e : d.getAsJsonArray(table)) {
            JsonObject l = e.getAsJsonObject();
            if (id != null && i(l, field) == id && i(l, "member_id") == member) return l;
        }
        return null;
    }

    private JsonObject addLike(String table, String field, int id, int member) {
        JsonObject l = new JsonObject();
        l.addProperty("like_id", nextId(d.getAsJsonArray(table), "like_id"));
        l.addProperty(field, id);
        l.addProperty("member_id", member);
        d.getAsJsonArray(table).add(l);
        JsonObject data = new JsonObject();
        data.add("like_id", l.get("like_id"));
        return StandInServer.res(200, "点赞成功", "data", data);
    }

    private JsonObject deleteLike(String table, String field, Integer id, Integer member) {
        JsonObject l = member == null ? null : like(table, field, id, member);
        if (l == null) return StandInServer.res(400, "还没有点赞");
        d.getAsJsonArray(table).remove(l);
        return StandInServer.res(200, "取消点赞成功");
    }

    /** The session's member when the token header is live and names the member_id sent (if one was sent). */
    private JsonObject loggedIn(StandInServer.Request r) {
        JsonObject session = s.session(r);
        if (session == null) return null;
        Integer sent = r.intParam("member_id");
        return sent != null && sent != i(session, "member_id") ? null : member(i(session, "member_id"));
    }

    private boolean session(String token, int member) {
        for (JsonElement e : s.data().getAsJsonArray("sessions"))
            if (str(e.getAsJsonObject(), "token").equals(token) && i(e.getAsJsonObject(), "member_id") == member) return true;
        return false;
    }

    private JsonObject member(int id) {
        return find(s.data().getAsJsonArray("members"), "member_id", id);
    }

    private int starId(int member, boolean theme, int id) {
        for (JsonElement e : s.data().getAsJsonArray("stars")) {
            JsonObject st = e.getAsJsonObject();
            if (i(st, "member_id") == member && i(st, "information_id") == id && str(st, "app_id").equals(theme ? "themeinformation" : "fcinformation"))
                return i(st, "star_id");
        }
        return 0;
    }

    /** How the user centre reopens a star or footprint: the page class by type (1 H5 page, 2 gallery). */
    private String extend(String nativeFlag, String src, String paramStr, int type) {
        JsonObject android = new JsonObject();
        android.addProperty("native", !"false".equals(nativeFlag) && !"0".equals(nativeFlag));
        android.addProperty("src", src != null && !src.isEmpty() ? src : type == 2
                ? "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity" : "com.pelnelix.ventures.tm_qing_news.web.H5Activity");
        android.addProperty("paramStr", paramStr);
        android.addProperty("wwwFolder", "");
        JsonObject o = new JsonObject();
        o.add("androidInfo", android);
        return o.toString();
    }

    private JsonObject information(boolean theme, Integer id) {
        return find(d.getAsJsonArray(theme ? "themeInformations" : "informations"), "information_id", id);
    }

    /** Items of a sub-plate (or of every sub-plate of a channel), in a state, matching a keyword; pinned first, newest first. */
    private List<JsonObject> infos(Integer plateId, Integer state, String key) {
        List<Integer> plates = new ArrayList<>();
        if (plateId != null) {
            plates.add(plateId);
            for (JsonElement e : d.getAsJsonArray("blocks"))
                if (i(e.getAsJsonObject(), "channel_id") == plateId) plates.add(i(e.getAsJsonObject(), "plate_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("informations")) {
            JsonObject o = e.getAsJsonObject();
            if (plateId != null && !plates.contains(i(o, "plate_id"))) continue;
            if (state != null && i(o, "state") != state) continue;
            if (key != null && !key.isEmpty() && !str(o, "information_title").contains(key) && !str(o, "intro").contains(key)) continue;
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> -i(o, "top")).thenComparing(o -> str(o, "time"), Comparator.reverseOrder()));
        return out;
    }

    /** A list item as the app reads it: addresses made absolute, the H5 address of the item computed. */
    private JsonObject info(StandInServer.Request r, JsonObject o) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"information_id", "information_title", "content", "resource", "type", "module_name", "used_id",
                "banner_module_name", "banner_used_id", "banner_used_type", "banner_used_title", "time", "intro", "style", "top", "url"})
            if (o.has(k)) c.add(k, o.get(k));
        for (String k : new String[]{"thumbnail", "information_img"}) {
            StringBuilder b = new StringBuilder();
            for (String p : str(o, o.has(k) ? k : "thumbnail").split(",")) if (!p.isEmpty()) b.append(b.length() > 0 ? "," : "").append(abs(r, p));
            c.addProperty(k, b.toString());
        }
        int type = i(o, "type");
        boolean toNews = "fcinformation".equals(str(o, "banner_module_name")) && i(o, "banner_used_type") == 1;
        String h5 = type == 1 ? "news/" + i(o, "information_id")
                : type == 0 && "fcinformation_theme".equals(str(o, "module_name")) ? "theme/" + i(o, "used_id")
                : type == 3 && "fcinformation_theme".equals(str(o, "banner_module_name")) ? "theme/" + i(o, "banner_used_id")
                : type == 3 && toNews ? "news/" + i(o, "banner_used_id") : null;
        if (h5 != null) c.addProperty("h5url", abs(r, "/fcinformation/h5/" + h5));
        return c;
    }

    private JsonObject page(List<JsonObject> list, Integer index, Integer size,
                            java.util.function.Function<JsonObject, JsonObject> map) {
        int n = size == null || size < 1 ? 10 : size, p = index == null || index < 1 ? 1 : index;
        JsonArray out = new JsonArray();
        for (int k = (p - 1) * n; k < Math.min(list.size(), p * n); k++) out.add(map.apply(list.get(k)));
        JsonObject data = new JsonObject();
        data.add("list", out);
        data.addProperty("total", list.size());
        data.addProperty("total_page", (list.size() + n - 1) / n);
        return StandInServer.res(200, "ok", "data", data);
    }

    private static void html(StandInServer.Request r, String title, String body, String script) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "<script>" + script + "</script></body></html>";
        r.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String abs(StandInServer.Request r, String path) {
        return path.startsWith("/") ? "http://" + (r.header("Host") == null ? r.host : r.header("Host")) + path : path;
    }

    private static String first(String csv) {
        return csv.split(",")[0];
    }

    private static List<JsonObject> sorted(JsonArray a, String key, boolean descending) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        Comparator<JsonObject> c = Comparator.comparingInt(o -> i(o, key));
        out.sort(descending ? c.reversed() : c);
        return out;
    }

    private static JsonObject find(JsonArray a, String key, Integer value) {
        if (a == null || value == null) return null;
        for (JsonElement e : a) if (i(e.getAsJsonObject(), key) == value) return e.getAsJsonObject();
        return null;
    }

    private static int nextId(JsonArray a, String key) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, i(e.getAsJsonObject(), key));
        return max + 1;
    }

    private static Integer toInt(String v) {
        try { return Integer.valueOf(v); } catch (RuntimeException e) { return null; }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
    }

    /** A 16x16 PNG of one colour taken from the seed (the image's name). */
    private static byte[] png(int seed) {
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                for (int c = 0; c < 3; c++) raw[y * 49 + 1 + x * 3 + c] = (byte) (seed >> (c * 8));
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        byte[] buf = new byte[4096];
        int len = z.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
