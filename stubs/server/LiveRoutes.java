/*
 * Stand-in of the video and live service (fcvideo, videoa01, fcmatrix follows) and of its H5 pages, seeded
 * from live.json. Plates and videos are listed and paged as asked; a live's status comes from its start and
 * end time against the clock; comments, replies, likes, stars, follows, viewers and counters are kept in
 * memory and every count is computed from them. Writes check the member (and the session when a token is
 * sent). Stars go to the shared "stars" list the user centre reads. Seed paths starting with "/" are
 * answered as addresses on the host that was asked.
 */
package server;

import static server.StandInServer.i;
import static server.StandInServer.str;
import static server.StandInServer.fmt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

final class LiveRoutes {
    private final StandInServer s;
    private final JsonObject d;

    private LiveRoutes(StandInServer s) {
        this.s = s;
        d = StandInServer.seed("live.json");
        for (String k : new String[]{"stars", "members"}) if (!s.data().has(k)) s.data().add(k, new JsonArray());
        for (String k : new String[]{"videoLikes", "commentLikes", "liveLikes", "matrixFollows", "viewers"}) d.add(k, new JsonArray());
    }

    public static void install(StandInServer s) {
        new LiveRoutes(s).routes();
    }

    private void routes() {
        // ---- video plates and lists
        s.route("GET", "/fcvideo/Plate/plateList", r -> {
            Integer status = r.intParam("status");
            JsonArray out = new JsonArray();
            for (JsonObject p : sorted(list("plates", p -> i(p, "pid") == 0 && (status == null || i(p, "status") == status)), "sort")) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"plate_id", "plate_name", "template_id", "pid", "sort", "create_time", "is_component", "component_id"})
                    o.add(k, p.get(k));
                o.addProperty("site_code", "");
                out.add(o);
            }
            return StandInServer.res(200, "ok", "data", out);
        });
        s.route("GET", "/fcvideo/Api/getIndexList", r -> {
            JsonObject plate = find("plates", "plate_id", r.intParam("plate_id"));
            if (plate == null) return StandInServer.res(404, "栏目不存在");
            List<JsonObject> parts = sorted(list("plates", p -> i(p, "pid") == i(plate, "plate_id") && i(p, "status") == 1), "sort");
            if (parts.isEmpty()) parts.add(plate);
            JsonArray out = new JsonArray();
            for (JsonObject p : parts) {
                JsonObject o = new JsonObject();
                o.add("plate_id", p.get("plate_id"));
                o.add("plate_name", p.get("plate_name"));
                o.addProperty("is_show", 1);
                o.addProperty("is_show_header", i(p, "is_show_header"));
                o.addProperty("icon", abs(r, str(p, "icon")));
                JsonObject conf = new JsonObject();
                conf.addProperty("style", str(p, "style"));
                conf.addProperty("limit", str(p, "limit"));
                o.add("template_conf", conf);
                JsonArray videos = new JsonArray();
                List<JsonObject> all = videos(i(p, "plate_id"), r.intParam("state"));
                for (int k = 0; k < Math.min(all.size(), Integer.parseInt(str(p, "limit"))); k++)
                    videos.add(video(r, all.get(k), member(r, "member_id")));
                o.add("video_list", videos);
                out.add(o);
            }
            return StandInServer.res(200, "ok", "data", out);
        });
        s.route("GET", "/fcvideo/Video/videoList", r -> {
            if (find("plates", "plate_id", r.intParam("plate_id")) == null) return StandInServer.res(404, "栏目不存在");
            return page(videos(r.intParam("plate_id"), r.intParam("state")), r.intParam("index"), r.intParam("page_size"),
                    v -> video(r, v, member(r, "member_id")));
        });
        s.route("GET", "/fcvideo/video/videoInfo", r -> {
            JsonObject v = find("videos", "video_id", r.intParam("video_id"));
            if (v == null || i(v, "state") != 1) return StandInServer.res(404, "视频不存在");
            return StandInServer.res(200, "ok", "data", video(r, v, s.expired(r) ? 0 : member(r, "member_id")));
        });
        s.route("*", "/fcvideo/Api/getAd", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : list("ads", a -> i(a, "status") == 1 && str(a, "plate_name").equals(r.param("plate_name")))) {
                JsonObject o = new JsonObject();
                o.addProperty("video_src", abs(r, str(a, "video_src")));
                out.add(o);
            }
            return StandInServer.res(200, "ok", "data", out);
        });
        s.route("GET", "/fcvideo/Appconfig/getConf", r -> {
            JsonObject c = find("appConfigs", "config_id", r.intParam("config_id"));
            if (c == null) return StandInServer.res(404, "配置不存在");
            JsonObject o = c.deepCopy(), json = o.getAsJsonObject("config_json");
            for (String k : new String[]{"siteLogo", "siteHomeLogo"}) json.addProperty(k, abs(r, str(json, k)));
            return StandInServer.res(200, "ok", "data", o);
        });
        s.route("POST", "/fcvideo/Video/incNum", r -> {
            JsonObject v = find("videos", "video_id", r.intParam("video_id"));
            String words = r.param("words");
            if (v == null) return StandInServer.res(404, "视频不存在");
            if (!"scan_num".equals(words) && !"forward_num".equals(words)) return StandInServer.res(400, "words 只能是 scan_num 或 forward_num");
            v.addProperty(words, i(v, words) + 1);
            return StandInServer.res(200, "ok");
        });
        // ---- video likes, comments, stars, follows
        s.route("POST", "/fcvideo/Videolike/addLike", r -> {
            int who = writer(r);
            if (who == 0) return StandInServer.res(s.expired(r) ? 501 : 401, "请先登录");
            Integer id = r.intParam("video_id");
            if (find("videos", "video_id", id) == null) return StandInServer.res(404, "视频不存在");
            return addLike("videoLikes", "video_id", id, who);
        });
        s.route("POST", "/fcvideo/Videolike/deleteLike", r -> {
            JsonObject like = find("videoLikes", "like_id", r.intParam("like_id"));
            return like == null || i(like, "member_id") != orZero(r.intParam("member_id"))
                    ? StandInServer.res(400, "未点赞") : removeLike("videoLikes", like);
        });
        s.route("GET", "/fcvideo/Comment/commentList", r -> page(comments(r.intParam("video_id"), 0, r.intParam("status")),
                r.intParam("index"), r.intParam("page_size"), c -> comment(r, c)));
        s.route("GET", "/fcvideo/Comment/commentDetail", r -> {
            JsonObject parent = find("videoComments", "comment_id", r.intParam("comment_id"));
            if (parent == null) return StandInServer.res(404, "评论不存在");
            return page(comments(i(parent, "video_id"), i(parent, "comment_id"), r.intParam("status")), r.intParam("index"),
                    r.intParam("page_size"), c -> comment(r, c));
        });
        s.route("POST", "/fcvideo/Comment/addComment", r -> {
            int who = writer(r);
            if (who == 0) return StandInServer.res(s.expired(r) ? 501 : 401, "请先登录");
            JsonObject v = find("videos", "video_id", r.intParam("video_id"));
            String content = r.param("comment_content");
            if (v == null) return StandInServer.res(404, "视频不存在");
            if (content == null || content.trim().isEmpty()) return StandInServer.res(400, "评论内容不能为空");
            int pid = orZero(r.intParam("pid"));
            JsonObject parent = pid == 0 ? null : find("videoComments", "comment_id", pid);
            if (pid != 0 && (parent == null || i(parent, "video_id") != i(v, "video_id") || i(parent, "pid") != 0))
                return StandInServer.res(404, "回复的评论不存在");
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", nextId(d.getAsJsonArray("videoComments"), "comment_id"));
            c.add("video_id", v.get("video_id"));
            c.addProperty("pid", pid);
            c.addProperty("member_id", who);
            c.addProperty("comment_content", content.trim());
            c.addProperty("status", 1);
            c.addProperty("comment_time", fmt(new Date()));
            d.getAsJsonArray("videoComments").add(c);
            JsonObject data = new JsonObject();
            data.add("comment_id", c.get("comment_id"));
            return StandInServer.res(200, "评论成功", "data", data);
        });
        s.route("POST", "/fcvideo/Comment/addLike", r -> {
            int who = writer(r);
            if (who == 0) return StandInServer.res(s.expired(r) ? 501 : 401, "请先登录");
            Integer id = r.intParam("comment_id");
            if (find("videoComments", "comment_id", id) == null) return StandInServer.res(404, "评论不存在");
            return addLike("commentLikes", "comment_id", id, who);
        });
        s.route("POST", "/fcvideo/Comment/deleteLike", r -> {
            JsonObject like = like("commentLikes", "comment_id", orZero(r.intParam("comment_id")), orZero(r.intParam("member_id")));
            return like == null ? StandInServer.res(400, "未点赞") : removeLike("commentLikes", like);
        });
        s.route("POST", "/fcvideo/Videostar/addStar", r -> {
            int who = orZero(r.intParam("member_id"));
            JsonObject v = find("videos", "video_id", r.intParam("video_id"));
            if (memberInfo(who) == null) return StandInServer.res(401, "请先登录");
            if (v == null) return StandInServer.res(404, "视频不存在");
            if (star(who, "fcvideo", i(v, "video_id")) != null) return StandInServer.res(400, "已经收藏过了");
            JsonObject st = addStar(r, who, "fcvideo", i(v, "video_id"), str(v, "video_title"), abs(r, str(v, "video_img")));
            JsonObject data = new JsonObject();
            data.addProperty("star_id", String.valueOf(i(st, "star_id")));
            return StandInServer.res(200, "收藏成功", "data", data);
        });
        s.route("POST", "/fcvideo/Videostar/deleteStar", r -> {
            JsonObject st = star(orZero(r.intParam("member_id")), "fcvideo", orZero(r.intParam("video_id")));
            if (st == null) return StandInServer.res(400, "未收藏");
            s.data().getAsJsonArray("stars").remove(st);
            return StandInServer.res(200, "取消收藏成功");
        });
        for (boolean follow : new boolean[]{true, false})
            s.route("GET", follow ? "/fcmatrix/api/followMatrix" : "/fcmatrix/api/cancelFollowMatrix", r -> {
                int who = orZero(r.intParam("member_id")), matrix = orZero(r.intParam("matrix_id"));
                if (memberInfo(who) == null) return StandInServer.res(401, "请先登录");
                if (find("matrices", "matrix_id", matrix) == null) return StandInServer.res(404, "公众号不存在");
                JsonObject f = first(d.getAsJsonArray("matrixFollows"), o -> i(o, "member_id") == who && i(o, "matrix_id") == matrix);
                if (follow == (f != null)) return StandInServer.res(400, follow ? "已经关注过了" : "尚未关注");
                if (follow) {
                    JsonObject o = new JsonObject();
                    o.addProperty("member_id", who);
                    o.addProperty("matrix_id", matrix);
                    d.getAsJsonArray("matrixFollows").add(o);
                } else d.getAsJsonArray("matrixFollows").remove(f);
                return StandInServer.res(200, follow ? "关注成功" : "取消关注成功");
            });
        s.route("GET", "/videoa01/api/getlivepermit", r -> {
            JsonObject o = new JsonObject();
            boolean ok = false;
            for (JsonElement e : d.getAsJsonArray("livePermits")) ok |= r.intParam("user_id") != null && e.getAsInt() == r.intParam("user_id");
            o.addProperty("ret", ok);
            return o;
        });
        liveRoutes();
        pages();
    }

    private void liveRoutes() {
        s.route("GET", "/videoa01/api/livenews", r -> {
            String channel = r.param("channel_id");
            List<JsonObject> lives = list("lives", l -> str(l, "channel_id").equals("*") || str(l, "channel_id").equals(channel));
            lives.sort(Comparator.comparing((JsonObject l) -> str(l, "start_time")).reversed());
            int p = Math.max(1, orZero(r.intParam("page"))), size = 10;
            JsonArray out = new JsonArray();
            for (int k = (p - 1) * size; k < Math.min(lives.size(), p * size); k++) out.add(live(r, lives.get(k), orZero(r.intParam("login_member_id"))));
            JsonObject o = new JsonObject();
            o.addProperty("ret", true);
            o.add("data", out);
            return o;
        });
        s.route("GET", "/videoa01/Api/livenewsdetail", r -> {
            JsonObject l = find("lives", "id", r.intParam("news_id"));
            if (l == null) {
                r.status = 404;
                return StandInServer.res(404, "直播不存在");
            }
            String code = r.param("member_code");
            if (code != null && !code.isEmpty()) {
                l.addProperty("views", i(l, "views") + 1);
                if (viewer(i(l, "id"), code) == null) {
                    JsonObject v = new JsonObject();
                    v.add("news_id", l.get("id"));
                    v.addProperty("member_code", code);
                    d.getAsJsonArray("viewers").add(v);
                }
            }
            return live(r, l, orZero(r.intParam("login_member_id")));
        });
        s.route("GET", "/videoa01/Api/quitLiveNews", r -> {
            JsonObject v = viewer(orZero(r.intParam("news_id")), r.param("member_code"));
            if (v == null) return StandInServer.res(400, "不在直播间");
            d.getAsJsonArray("viewers").remove(v);
            return StandInServer.res(200, "已退出直播间");
        });
        s.route("POST", "/videoa01/Newslike/newsLike", r -> {
            int who = orZero(r.intParam("member_id")), id = orZero(r.intParam("news_id"));
            if (memberInfo(who) == null) return StandInServer.res(401, "请先登录");
            if (find("lives", "id", id) == null) return StandInServer.res(404, "直播不存在");
            JsonObject like = like("liveLikes", "news_id", id, who);
            if (like != null) d.getAsJsonArray("liveLikes").remove(like);
            else like = addLike("liveLikes", "news_id", id, who).getAsJsonObject("data");
            JsonObject data = new JsonObject();
            data.addProperty("like_id", d.getAsJsonArray("liveLikes").contains(like) ? i(like, "like_id") : 0);
            data.addProperty("count", list("liveLikes", o -> i(o, "news_id") == id).size());
            return StandInServer.res(200, data.get("like_id").getAsInt() == 0 ? "取消点赞成功" : "点赞成功", "data", data);
        });
        s.route("POST", "/videoa01/Newsstar/newsStar", r -> {
            int who = orZero(r.intParam("member_id")), id = orZero(r.intParam("news_id"));
            JsonObject l = find("lives", "id", id);
            if (memberInfo(who) == null) return StandInServer.res(401, "请先登录");
            if (l == null) return StandInServer.res(404, "直播不存在");
            JsonObject st = star(who, "videoa01", id);
            if (st != null) s.data().getAsJsonArray("stars").remove(st);
            else st = addStar(r, who, "videoa01", id, str(l, "title"), abs(r, str(l, "cover")));
            JsonObject data = new JsonObject();
            data.addProperty("star_id", s.data().getAsJsonArray("stars").contains(st) ? i(st, "star_id") : 0);
            data.addProperty("count", stars("videoa01", id));
            return StandInServer.res(200, data.get("star_id").getAsInt() == 0 ? "取消收藏成功" : "收藏成功", "data", data);
        });
        s.route("GET", "/videoa01/Api/getAllLiveComments", r -> {
            Integer status = r.intParam("status");
            int id = orZero(r.intParam("news_id")), size = r.intParam("page_size") == null ? 10 : Math.max(1, r.intParam("page_size"));
            List<JsonObject> all = list("liveComments", c -> i(c, "news_id") == id && (status == null || i(c, "status") == status));
            all.sort(Comparator.comparingInt((JsonObject c) -> i(c, "comment_id")).reversed());
            int p = Math.max(1, orZero(r.intParam("page")));
            JsonArray out = new JsonArray();
            for (int k = (p - 1) * size; k < Math.min(all.size(), p * size); k++) {
                JsonObject c = all.get(k), o = new JsonObject();
                o.add("comment_id", c.get("comment_id"));
                o.addProperty("news_id", String.valueOf(id));
                o.addProperty("username", str(c, "username"));
                o.addProperty("avatar", str(c, "avatar"));
                o.addProperty("content", str(c, "content"));
                o.addProperty("like_count", 0);
                o.addProperty("like_id", 0);
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("per_page", size);
            o.addProperty("total", all.size());
            o.add("data", out);
            return o;
        });
        s.route("POST", "/videoa01/Api/addLiveComment", r -> {
            int who = writer(r);
            JsonObject o = new JsonObject(), msg = new JsonObject();
            String content = r.param("content");
            int id = orZero(r.intParam("news_id"));
            if (who == 0) msg.addProperty("message", "请先登录");
            else if (find("lives", "id", id) == null) msg.addProperty("message", "直播不存在");
            else if (content == null || content.trim().isEmpty()) msg.addProperty("message", "评论内容不能为空");
            else {
                JsonObject c = new JsonObject();
                c.addProperty("comment_id", nextId(d.getAsJsonArray("liveComments"), "comment_id"));
                c.addProperty("news_id", id);
                c.addProperty("member_id", who);
                c.addProperty("username", r.param("username"));
                c.addProperty("avatar", r.param("avatar"));
                c.addProperty("content", content.trim());
                c.addProperty("status", 1);
                d.getAsJsonArray("liveComments").add(c);
            }
            o.addProperty("ret", msg.size() == 0);
            o.addProperty("count", list("liveComments", c -> i(c, "news_id") == id && i(c, "status") == 1).size());
            if (msg.size() > 0) o.add("data", msg);
            return o;
        });
        s.route("GET", "/videoa01/api/getLiveImageTextList", r -> {
            int id = orZero(r.intParam("news_id"));
            List<JsonObject> posts = list("livePosts", p -> i(p, "news_id") == id);
            posts.sort(Comparator.comparing((JsonObject p) -> str(p, "add_time")).reversed());
            return paged(r, posts, p -> {
                JsonObject o = p.deepCopy();
                o.addProperty("pic", abs(r, str(p, "pic")));
                o.addProperty("url", abs(r, str(p, "url")));
                return o;
            });
        });
        s.route("GET", "/videoa01/Api/getLiveFeatureList", r -> {
            JsonObject l = find("lives", "id", r.intParam("news_id"));
            if (l == null) return StandInServer.res(404, "直播不存在");
            List<JsonObject> features = new ArrayList<>();
            for (JsonElement e : l.getAsJsonArray("feature_ids")) {
                JsonObject f = find("lives", "id", e.getAsInt());
                if (f != null) features.add(f);
            }
            return paged(r, features, f -> {
                JsonObject o = new JsonObject();
                o.add("id", f.get("id"));
                o.add("title", f.get("title"));
                o.add("attchments", attachments(r, f));
                return o;
            });
        });
        s.route("GET", "/videoa01/api/getTextImageList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("textImageLives")) {
                JsonObject t = e.getAsJsonObject(), o = new JsonObject();
                o.add("title", t.get("title"));
                o.add("summary", t.get("summary"));
                o.addProperty("human_hour", humanHour(str(t, "start_time")));
                o.add("view_count", t.get("default_view_count"));
                o.addProperty("tuwenliven_url", abs(r, str(t, "tuwenliven_url")));
                o.add("attchments", attachments(r, t));
                o.add("station", station(r, t));
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("ret", true);
            o.add("data", out);
            return o;
        });
    }

    /** TV and radio lists, H5 live pages (JS bridge tmObj), share pages and generated pictures. */
    private void pages() {
        s.route("GET", "/application/tvradio/h5/*", r -> {
            boolean tv = r.rest.equals("tvList.html");
            if (!tv && !r.rest.equals("gbList.html")) return html(r, 404, "页面不存在", "");
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonElement e : d.getAsJsonArray(tv ? "tvChannels" : "radioChannels")) {
                JsonObject c = e.getAsJsonObject();
                b.append("<li><a href=\"#\" onclick=\"tmObj.nativePlayVideo('").append(abs(r, str(c, "url"))).append("','")
                        .append(str(c, "title")).append("');return false;\">").append(str(c, "title")).append("</a></li>");
            }
            return html(r, 200, tv ? "电视" : "广播", b.append("</ul>").toString());
        });
        s.route("GET", "/live/h5/*", r -> {
            if (r.rest.matches("tw\\d+\\.html")) { // a text-image live's page
                JsonObject t = find("textImageLives", "id", Integer.valueOf(r.rest.replaceAll("\\D", "")));
                return t == null ? html(r, 404, "页面不存在", "") : html(r, 200, str(t, "title"), "<p>" + str(t, "summary") + "</p>");
            }
            JsonObject l = r.rest.matches("\\d+\\.html") ? find("lives", "id", Integer.valueOf(r.rest.replace(".html", ""))) : null;
            if (l == null) return html(r, 404, "页面不存在", "");
            JsonObject info = new JsonObject();
            info.add("title", l.get("title"));
            info.add("summary", l.get("summary"));
            info.addProperty("thumb", abs(r, str(l, "cover")));
            info.addProperty("share_url", abs(r, "/live/share/live/" + i(l, "id") + ".html"));
            return html(r, 200, str(l, "title"), "<p id=\"user\"></p><p>" + str(l, "summary") + "</p><script>"
                    + "var u=window.tmObj&&tmObj.getTMUser?tmObj.getTMUser():null;"
                    + "document.getElementById('user').innerText=u?JSON.parse(u).member_nickname:'未登录';"
                    + "if(window.tmObj&&tmObj.livenewsCallback)tmObj.livenewsCallback('" + info.toString().replace("'", "\\'") + "');</script>");
        });
        s.route("GET", "/live/share/*", r -> {
            String[] parts = r.rest.replace(".html", "").split("/");
            JsonObject o = parts.length != 2 || !parts[1].matches("\\d+") ? null : parts[0].equals("video")
                    ? find("videos", "video_id", Integer.valueOf(parts[1])) : find("lives", "id", Integer.valueOf(parts[1]));
            if (o == null) return html(r, 404, "页面不存在", "");
            String title = o.has("video_title") ? str(o, "video_title") : str(o, "title");
            return html(r, 200, title, "<p>" + (o.has("video_intro") ? str(o, "video_intro") : str(o, "summary")) + "</p>");
        });
        s.route("GET", "/live/img/*", r -> {
            r.raw(200, "image/png", png(r.rest.hashCode()));
            return null;
        });
    }

    // ---- JSON shapes

    private JsonObject video(StandInServer.Request r, JsonObject v, int member) {
        int id = i(v, "video_id");
        JsonObject o = v.deepCopy();
        o.addProperty("id", id);
        o.add("title", v.get("video_title"));
        for (String k : new String[]{"video_img", "video_src"}) o.addProperty(k, abs(r, str(v, k)));
        o.addProperty("img", abs(r, str(v, "video_img")));
        o.addProperty("thumbnail", abs(r, str(v, "video_img")));
        o.addProperty("time", str(v, "create_time").split(" ")[0]);
        o.addProperty("status", 1);
        o.addProperty("is_comment", 1);
        o.addProperty("scan_num", i(v, "scan_num"));
        o.addProperty("forward_num", i(v, "forward_num"));
        o.addProperty("thumbs_up_num", list("videoLikes", l -> i(l, "video_id") == id).size());
        int comments = list("videoComments", c -> i(c, "video_id") == id && i(c, "status") == 1).size();
        o.addProperty("comment_num", comments);
        o.addProperty("comment_count", comments);
        JsonObject like = like("videoLikes", "video_id", id, member), st = star(member, "fcvideo", id);
        o.addProperty("like_id", like == null ? 0 : i(like, "like_id"));
        o.addProperty("star_id", st == null ? 0 : i(st, "star_id"));
        JsonObject matrix = find("matrices", "matrix_id", i(v, "matrix_id"));
        o.addProperty("matrix_name", matrix == null ? "" : str(matrix, "matrix_name"));
        o.addProperty("matrix_logo", matrix == null ? "" : abs(r, str(matrix, "matrix_logo")));
        o.addProperty("is_follow", first(d.getAsJsonArray("matrixFollows"), f -> i(f, "member_id") == member && i(f, "matrix_id") == i(v, "matrix_id")) == null ? 0 : 1);
        o.addProperty("share_url", abs(r, "/live/share/video/" + id + ".html"));
        return o;
    }

    private JsonObject comment(StandInServer.Request r, JsonObject c) {
        int id = i(c, "comment_id"), viewer = orZero(r.intParam("login_member_id"));
        JsonObject who = memberInfo(i(c, "member_id")), o = new JsonObject(), like = like("commentLikes", "comment_id", id, viewer);
        o.addProperty("comment_id", id);
        o.addProperty("child_count", list("videoComments", x -> i(x, "pid") == id && i(x, "status") == 1).size());
        o.addProperty("member_nickname", who == null ? "用户" : str(who, "member_nickname"));
        o.addProperty("head_pic", who == null ? "" : abs(r, str(who, "head_pic")));
        o.add("comment_time", c.get("comment_time"));
        o.add("comment_content", c.get("comment_content"));
        o.addProperty("like_count", list("commentLikes", l -> i(l, "comment_id") == id).size());
        o.addProperty("like_id", like == null ? 0 : i(like, "like_id"));
        return o;
    }

    private JsonObject live(StandInServer.Request r, JsonObject l, int member) {
        int id = i(l, "id"), status = status(l);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "summary", "address", "live_type"}) o.add(k, l.get(k));
        o.addProperty("human_hour", humanHour(str(l, "start_time")));
        o.addProperty("view_count", i(l, "default_view_count") + i(l, "views"));
        o.addProperty("online_count", list("viewers", v -> i(v, "news_id") == id).size());
        o.addProperty("commentable_count", list("liveComments", c -> i(c, "news_id") == id && i(c, "status") == 1).size());
        o.addProperty("like_count", list("liveLikes", x -> i(x, "news_id") == id).size());
        o.addProperty("live_tuwen_url", abs(r, str(l, "live_tuwen_url")));
        o.add("attchments", attachments(r, l));
        o.add("station", station(r, l));
        JsonObject info = new JsonObject(), category = new JsonObject();
        info.addProperty("status", status);
        for (String k : new String[]{"start_time", "end_time", "live_url"}) info.add(k, l.get(k));
        info.addProperty("playback_url", abs(r, str(l, "playback_url")));
        o.add("live", info);
        category.add("name", l.get("category"));
        o.add("live_news_category", category);
        o.addProperty("preview_url", abs(r, str(l, "preview_url")));
        o.addProperty("h5_url", abs(r, str(l, "h5_url")));
        o.addProperty("share_url", abs(r, "/live/share/live/" + id + ".html"));
        o.addProperty("live_status", status);
        JsonObject like = like("liveLikes", "news_id", id, member), st = star(member, "videoa01", id);
        o.addProperty("like_id", like == null ? 0 : i(like, "like_id"));
        o.addProperty("star_id", st == null ? 0 : i(st, "star_id"));
        JsonArray tabs = new JsonArray();
        for (JsonElement e : l.getAsJsonArray("tabs")) {
            JsonObject t = new JsonObject();
            t.add("key", e.getAsJsonArray().get(0));
            t.add("name", e.getAsJsonArray().get(1));
            t.add("checked", e.getAsJsonArray().get(2));
            tabs.add(t);
        }
        o.add("tab_config", tabs);
        return o;
    }

    /** 0 preview (not started), 1 live, 2 ended (playback), 3 live but the stream is disconnected. */
    private static int status(JsonObject l) {
        String now = fmt(new Date());
        if (now.compareTo(str(l, "start_time")) < 0) return 0;
        if (now.compareTo(str(l, "end_time")) > 0) return 2;
        return l.has("disconnected") && l.get("disconnected").getAsBoolean() ? 3 : 1;
    }

    private static String humanHour(String time) {
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).parse(time).getTime(), ago = System.currentTimeMillis() - t;
            if (ago < 0) return time.substring(5, 16) + " 开始";
            if (ago < 3600_000L) return Math.max(1, ago / 60_000L) + "分钟前";
            if (ago < 86400_000L) return ago / 3600_000L + "小时前";
            return ago < 30 * 86400_000L ? ago / 86400_000L + "天前" : time.substring(0, 10);
        } catch (ParseException e) {
            return time;
        }
    }

    private JsonArray attachments(StandInServer.Request r, JsonObject o) {
        JsonArray a = new JsonArray();
        JsonObject u = new JsonObject();
        u.addProperty("url", abs(r, str(o, "cover")));
        a.add(u);
        return a;
    }

    private JsonObject station(StandInServer.Request r, JsonObject o) {
        JsonObject st = o.getAsJsonObject("station").deepCopy();
        st.addProperty("logo", abs(r, str(st, "logo")));
        return st;
    }

    // ---- stores

    private List<JsonObject> videos(Integer plate, Integer state) {
        return sorted(list("videos", v -> plate != null && i(v, "plate_id") == plate && (state == null || i(v, "state") == state)), "sort");
    }

    private List<JsonObject> comments(Integer video, int pid, Integer status) {
        List<JsonObject> out = list("videoComments", c -> video != null && i(c, "video_id") == video && i(c, "pid") == pid
                && (status == null || i(c, "status") == status));
        out.sort(Comparator.comparingInt((JsonObject c) -> i(c, "comment_id")).reversed());
        return out;
    }

    private JsonObject like(String store, String key, int id, int member) {
        return first(d.getAsJsonArray(store), l -> i(l, key) == id && i(l, "member_id") == member && member != 0);
    }

    private JsonObject addLike(String store, String key, int id, int member) {
        if (like(store, key, id, member) != null) return StandInServer.res(400, "已经点过赞了");
        JsonObject l = new JsonObject();
        l.addProperty("like_id", nextId(d.getAsJsonArray(store), "like_id"));
        l.addProperty(key, id);
        l.addProperty("member_id", member);
        d.getAsJsonArray(store).add(l);
        return StandInServer.res(200, "点赞成功", "data", l);
    }

    private JsonObject removeLike(String store, JsonObject like) {
        d.getAsJsonArray(store).remove(like);
        return StandInServer.res(200, "取消点赞成功", "data", new JsonArray());
    }

    private JsonObject star(int member, String app, int id) {
        String key = app.equals("fcvideo") ? "video_id" : "live_id";
        return first(s.data().getAsJsonArray("stars"), st -> i(st, "member_id") == member && str(st, "app_id").equals(app) && i(st, key) == id);
    }

    private int stars(String app, int id) {
        int n = 0;
        for (JsonElement e : s.data().getAsJsonArray("stars"))
            if (str(e.getAsJsonObject(), "app_id").equals(app) && i(e.getAsJsonObject(), "live_id") == id) n++;
        return n;
    }

    /** A star as the user centre lists it; androidInfo tells how to reopen it (page class and paramStr). */
    private JsonObject addStar(StandInServer.Request r, int member, String app, int id, String title, String pic) {
        JsonArray all = s.data().getAsJsonArray("stars");
        JsonObject st = new JsonObject(), android = new JsonObject(), extend = new JsonObject();
        st.addProperty("star_id", nextId(all, "star_id"));
        st.addProperty("member_id", member);
        st.addProperty(app.equals("fcvideo") ? "video_id" : "live_id", id);
        st.addProperty("app_id", app);
        st.addProperty("title", title);
        st.addProperty("pic", pic);
        String src = r.param("src");
        android.addProperty("native", !"false".equals(r.param("native")) && !"0".equals(r.param("native")));
        android.addProperty("src", src == null || src.isEmpty() ? str(d.getAsJsonObject("starTargets"), app) : src);
        android.addProperty("paramStr", r.param("paramStr"));
        android.addProperty("wwwFolder", "");
        extend.add("androidInfo", android);
        st.addProperty("extend", extend.toString());
        st.addProperty("create_time", System.currentTimeMillis() / 1000);
        all.add(st);
        return st;
    }

    private JsonObject viewer(int news, String code) {
        return first(d.getAsJsonArray("viewers"), v -> i(v, "news_id") == news && str(v, "member_code").equals(code));
    }

    /** The member of a write: the sent member_id, which must be the session's when a token is sent. */
    private int writer(StandInServer.Request r) {
        int id = orZero(r.intParam("member_id"));
        JsonObject session = s.session(r);
        if (r.header("token") != null && !r.header("token").isEmpty() && (session == null || i(session, "member_id") != id)) return 0;
        return memberInfo(id) == null ? 0 : id;
    }

    private int member(StandInServer.Request r, String key) {
        return orZero(r.intParam(key));
    }

    private JsonObject memberInfo(int id) {
        JsonObject m = first(s.data().getAsJsonArray("members"), o -> i(o, "member_id") == id);
        return m != null || id == 0 ? m : find("commenters", "member_id", id);
    }

    // ---- helpers

    private List<JsonObject> list(String key, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray(key)) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String field, Integer value) {
        return value == null ? null : first(d.getAsJsonArray(key), o -> i(o, field) == value);
    }

    private static JsonObject first(JsonArray a, Predicate<JsonObject> p) {
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String key) {
        list.sort(Comparator.comparingInt(o -> i(o, key)));
        return list;
    }

    /** fcvideo paging: index/page_size, data {list, total, total_page}. */
    private static JsonObject page(List<JsonObject> list, Integer index, Integer size, Function<JsonObject, JsonObject> map) {
        int n = size == null || size < 1 ? 10 : size, p = index == null || index < 1 ? 1 : index;
        JsonArray out = new JsonArray();
        for (int k = (p - 1) * n; k < Math.min(list.size(), p * n); k++) out.add(map.apply(list.get(k)));
        JsonObject data = new JsonObject();
        data.add("list", out);
        data.addProperty("total", list.size());
        data.addProperty("total_page", (list.size() + n - 1) / n);
        return StandInServer.res(200, "ok", "data", data);
    }

    /** videoa01 paging: page/page_size, data {total, data}. */
    private static JsonObject paged(StandInServer.Request r, List<JsonObject> list, Function<JsonObject, JsonObject> map) {
        int n = r.intParam("page_size") == null || r.intParam("page_size") < 1 ? 10 : r.intParam("page_size");
        int p = r.intParam("page") == null || r.intParam("page") < 1 ? 1 : r.intParam("page");
        JsonArray out = new JsonArray();
        for (int k = (p - 1) * n; k < Math.min(list.size(), p * n); k++) out.add(map.apply(list.get(k)));
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("data", out);
        return StandInServer.res(200, "ok", "data", data);
    }

    private static JsonObject html(StandInServer.Request r, int status, String title, String body) {
        r.raw(status, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private static String abs(StandInServer.Request r, String path) {
        return path.startsWith("/") ? "http://" + (r.header("Host") == null ? r.host : r.header("Host")) + path : path;
    }

    private static int nextId(JsonArray a, String key) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, i(e.getAsJsonObject(), key));
        return max + 1;
    }

    private static int orZero(Integer v) {
        return v == null ? 0 : v;
    }

    /** A 16x16 PNG of one colour taken from the seed (the picture's name). */
    private static byte[] png(int seed) {
        byte[] raw = new byte[16 * 49];
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                for (int c = 0; c < 3; c++) raw[y * 49 + 1 + x * 3 + c] = (byte) (seed >> (c * 8));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.io.DataOutputStream o = new java.io.DataOutputStream(out)) {
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(o, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream def = new java.util.zip.DeflaterOutputStream(z)) { def.write(raw); }
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void chunk(java.io.DataOutputStream o, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        o.writeInt(data.length);
        o.write(type.getBytes(StandardCharsets.US_ASCII));
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
