/*
 * Stand-in of the anchor's side of the live service, seeded from broadcast.json into the server's data:
 *  - the app's routes (videoa01/api): selflive (the anchor's own lives, paged, with their status),
 *    livecategory (categories of a site), createQiniuLive (multipart: checks every field and the cover,
 *    stores the live with a push URL) and liveonoff (the anchor reports 1 opened, 2 ended by the anchor,
 *    3 ended at its end time; only the owner may report). Stored status: 0 not started, 1 live,
 *    3 disconnected, 2 finished; a live whose end time has passed is reported finished.
 *  - the FL live cloud (host live-api.example, POST /interface/api?method=..&timestamp=..&sign=md5(method+timestamp),
 *    JSON body, answers {code, message, params}, 10000 = ok): SMS codes (printed), account register and
 *    logins with sessions, rooms, and push tasks (prepare, create, heartbeat = checkTask, stop).
 * Seed lives give start/end as minutes from now (start_offset_min, end_offset_min).
 */
package server;

import static server.StandInServer.i;
import static server.StandInServer.str;
import static server.StandInServer.fmt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class LiveBroadcastRoutes {
    private static final String FL_HOST = "live-api.example";
    private final StandInServer s;
    private final JsonObject d;
    private final Map<Integer, byte[]> covers = new HashMap<>();
    private final Random random = new Random();

    private LiveBroadcastRoutes(StandInServer s) {
        this.s = s;
        d = s.data();
        JsonObject seed = StandInServer.seed("broadcast.json");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) if (!d.has(e.getKey())) d.add(e.getKey(), e.getValue());
        long now = System.currentTimeMillis();
        for (JsonObject l : list("bcLives", l -> l.has("start_offset_min"))) {
            l.addProperty("start_time", fmt(new Date(now + l.remove("start_offset_min").getAsLong() * 60_000L)));
            l.addProperty("end_time", fmt(new Date(now + l.remove("end_offset_min").getAsLong() * 60_000L)));
        }
    }

    public static void install(StandInServer s) {
        new LiveBroadcastRoutes(s).routes();
    }

    private void routes() {
        s.route("GET", "/videoa01/api/selflive", r -> {
            int user = orZero(r.intParam("user_id")), page = Math.max(1, orZero(r.intParam("page"))), size = 10;
            List<JsonObject> mine = list("bcLives", l -> i(l, "user_id") == user && user > 0);
            mine.sort((a, b) -> str(b, "start_time").compareTo(str(a, "start_time")));
            JsonArray out = new JsonArray();
            for (int k = (page - 1) * size; k < Math.min(mine.size(), page * size); k++) {
                JsonObject l = mine.get(k), o = new JsonObject(), cover = new JsonObject();
                for (String key : new String[]{"id", "title", "summary", "start_time", "end_time", "address"}) o.add(key, l.get(key));
                o.addProperty("status", status(l));
                o.addProperty("push_url", pushUrl(l));
                cover.addProperty("url", abs(r, "/videoa01/bc_cover/" + i(l, "id") + ".jpg"));
                o.add("attachment", cover);
                out.add(o);
            }
            JsonObject pageObj = new JsonObject(), res = new JsonObject();
            pageObj.addProperty("total", mine.size());
            pageObj.addProperty("current_page", page);
            pageObj.addProperty("per_page", size);
            pageObj.add("data", out);
            res.addProperty("ret", true);
            res.add("data", pageObj);
            return res;
        });
        s.route("GET", "/videoa01/api/livecategory", r -> {
            String site = r.param("channel_id");
            List<JsonObject> cats = list("bcCategories", c -> str(c, "channel_id").equals(site));
            cats.sort((a, b) -> i(a, "sort") - i(b, "sort"));
            JsonArray out = new JsonArray();
            for (JsonObject c : cats) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("name", c.get("name"));
                out.add(o);
            }
            JsonObject res = new JsonObject();
            res.addProperty("ret", true);
            res.add("data", out);
            return res;
        });
        s.route("POST", "/videoa01/api/createQiniuLive", r -> {
            Map<String, byte[]> parts = parts(r);
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, byte[]> e : parts.entrySet()) p.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8).trim());
            int user = toInt(p.get("user_id"));
            String error = null, start = time(p.get("start_time")), end = time(p.get("end_time"));
            JsonObject category = first("bcCategories", c -> i(c, "id") == toInt(p.get("category_id")) && str(c, "channel_id").equals(p.get("channel_id")));
            if (member(user) == null) error = "请先登录";
            else if (blank(p.get("title"))) error = "请输入直播标题";
            else if (blank(p.get("summary"))) error = "请输入直播简介";
            else if (start == null || end == null) error = "请选择直播时间";
            else if (end.compareTo(start) <= 0) error = "结束时间不能早于开始时间";
            else if (end.compareTo(fmt(new Date())) <= 0) error = "结束时间已过";
            else if (category == null) error = "请选择直播分类";
            else if (parts.get("fm_img") == null || parts.get("fm_img").length == 0) error = "请选择直播封面";
            else if (toDouble(p.get("longitude")) == 0 || toDouble(p.get("latitude")) == 0) error = "无效的位置";
            JsonObject res = new JsonObject();
            res.addProperty("ret", error == null);
            if (error != null) {
                res.addProperty("msg", error);
                return res;
            }
            JsonObject l = new JsonObject();
            int id = nextId(d.getAsJsonArray("bcLives"));
            l.addProperty("id", id);
            l.addProperty("user_id", user);
            for (String k : new String[]{"channel_id", "title", "summary", "address", "reporter"}) l.addProperty(k, p.get(k));
            l.addProperty("start_time", start);
            l.addProperty("end_time", end);
            l.addProperty("longitude", toDouble(p.get("longitude")));
            l.addProperty("latitude", toDouble(p.get("latitude")));
            l.add("category_id", category.get("id"));
            l.addProperty("status", 0);
            l.addProperty("opens", 0);
            d.getAsJsonArray("bcLives").add(l);
            covers.put(id, parts.get("fm_img"));
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("push_url", pushUrl(l));
            res.add("data", data);
            return res;
        });
        s.route("POST", "/videoa01/api/liveonoff", r -> {
            Map<String, byte[]> parts = parts(r);
            int user = toInt(param(r, parts, "user_id")), id = toInt(param(r, parts, "live_id")), status = toInt(param(r, parts, "status"));
            JsonObject l = first("bcLives", x -> i(x, "id") == id), res = new JsonObject();
            String error = l == null ? "直播不存在" : user <= 0 || i(l, "user_id") != user ? "不是你的直播"
                    : status < 1 || status > 3 ? "状态错误" : status == 1 && status(l) == 2 ? "直播已结束" : null;
            if (error == null && status == 1) {
                l.addProperty("status", 1);
                l.addProperty("opens", i(l, "opens") + 1);
            } else if (error == null) {
                l.addProperty("status", 2);
                l.addProperty("end_reason", status == 2 ? "user" : "time");
                l.addProperty("ended_at", fmt(new Date()));
            }
            res.addProperty("ret", error == null);
            res.addProperty("count", l == null ? "0" : String.valueOf(i(l, "opens")));
            if (error != null) res.addProperty("msg", error);
            return res;
        });
        s.route("GET", "/videoa01/bc_cover/*", r -> {
            int id = toInt(r.rest.replaceAll("\\..*$", ""));
            if (first("bcLives", l -> i(l, "id") == id) == null) {
                r.status = 404;
                return StandInServer.res(404, "no such cover");
            }
            byte[] b = covers.get(id);
            r.raw(200, b == null ? "image/png" : "image/jpeg", b == null ? png(id) : b);
            return null;
        });
        s.route(FL_HOST, "POST", "/interface/api", this::flive);
    }

    // ---- FL live cloud

    private JsonElement flive(StandInServer.Request r) throws Exception {
        String method = String.valueOf(r.query.get("method")), time = r.query.get("timestamp");
        if (time == null || !md5(method + time).equals(r.query.get("sign"))) return fl(40003, "签名错误", null);
        JsonObject j = r.json;
        switch (method) {
            case "getMobileVerify": {
                String mobile = str(j, "mobile_number");
                if (!mobile.matches("1\\d{10}")) return fl(20003, "手机号格式错误", null);
                String code = String.format("%06d", random.nextInt(1_000_000));
                JsonObject c = new JsonObject();
                c.addProperty("mobile", mobile);
                c.addProperty("code", code);
                c.addProperty("time", System.currentTimeMillis());
                d.getAsJsonArray("flCodes").add(c);
                System.out.println("[stand-in FL live cloud] SMS code for " + mobile + ": " + code);
                return fl(10000, "验证码已发送", new JsonPrimitive(""));
            }
            case "registerOtherAccount": {
                JsonObject group = first("flGroups", g -> str(g, "group_key").equals(str(j, "group_key")));
                String mobile = str(j, "mobile"), userKey = str(j, "user_key");
                JsonObject code = null;
                for (JsonObject c : list("flCodes", c -> str(c, "mobile").equals(mobile))) code = c;
                if (group == null) return fl(20002, "组织不存在", null);
                if (userKey.isEmpty() || str(j, "password").isEmpty()) return fl(20004, "账号或密码为空", null);
                if (code == null || !str(code, "code").equals(str(j, "vcode")) || System.currentTimeMillis() - code.get("time").getAsLong() > 600_000L)
                    return fl(20005, "验证码错误或已过期", null);
                if (bound(str(group, "group_key"), userKey) != null) return fl(20006, "账号已注册", null);
                JsonObject a = first("flAccounts", x -> str(x, "mobile").equals(mobile));
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("login_name", userKey);
                    a.addProperty("password", str(j, "password"));
                    a.addProperty("user_name", userKey);
                    a.add("group_code", group.get("group_code"));
                    a.addProperty("mobile", mobile);
                    a.add("binds", new JsonArray());
                    d.getAsJsonArray("flAccounts").add(a);
                }
                JsonObject bind = new JsonObject();
                bind.add("group_key", group.get("group_key"));
                bind.addProperty("user_key", userKey);
                a.getAsJsonArray("binds").add(bind);
                return fl(10000, "注册成功", new JsonPrimitive(login(a, str(j, "device_id")).toString()));
            }
            case "userLogin": {
                JsonObject a = first("flAccounts", x -> str(x, "login_name").equals(str(j, "login_name")));
                if (a == null || !str(a, "password").equals(str(j, "password"))) return fl(20007, "账号或密码错误", null);
                return fl(10000, "登录成功", login(a, str(j, "device_id")));
            }
            case "loginOtherItem": {
                if (first("flGroups", g -> str(g, "group_key").equals(str(j, "group_key"))) == null) return fl(20002, "组织不存在", null);
                JsonObject a = bound(str(j, "group_key"), str(j, "user_key"));
                return a == null ? fl(20001, "账号未注册", null) : fl(10000, "登录成功", login(a, str(j, "device_id")));
            }
            default:
                break;
        }
        JsonObject session = first("flSessions", x -> str(x, "session_id").equals(str(j, "session_id")) && str(x, "device_id").equals(str(j, "device_id")));
        if (session == null) return fl(40001, "登录已失效，请重新登录", null);
        JsonObject a = first("flAccounts", x -> str(x, "login_name").equals(str(session, "login_name")));
        JsonObject room = first("flRooms", x -> str(x, "room_id").equals(str(j, "room_id")) && str(x, "group_code").equals(str(a, "group_code")));
        switch (method) {
            case "createLiveRoom": {
                if (str(j, "room_name").isEmpty()) return fl(30004, "房间名称为空", null);
                JsonObject n = new JsonObject(), ch = new JsonObject(), id = new JsonObject();
                int roomId = 5000 + d.getAsJsonArray("flRooms").size() + 1;
                n.addProperty("room_id", roomId);
                n.add("room_name", j.get("room_name"));
                n.add("owner", a.get("login_name"));
                n.add("group_code", a.get("group_code"));
                ch.addProperty("channel_id", 7000 + roomId % 1000 * 10 + 1);
                ch.add("login_name", a.get("login_name"));
                JsonArray chs = new JsonArray();
                chs.add(ch);
                n.add("channels", chs);
                d.getAsJsonArray("flRooms").add(n);
                id.addProperty("room_id", String.valueOf(roomId));
                return fl(10000, "创建成功", id);
            }
            case "liveRoomDetail": {
                if (room == null) return fl(30001, "房间不存在", null);
                JsonObject stream = new JsonObject(), output = new JsonObject(), detail = new JsonObject();
                String ch = room.getAsJsonArray("channels").get(0).getAsJsonObject().get("channel_id").getAsString(), key = str(room, "room_id") + "_" + ch;
                stream.addProperty("input", "rtmp://fl-push." + FL_HOST + "/live/" + key);
                output.addProperty("flv", "http://fl-play." + FL_HOST + "/live/" + key + ".flv");
                output.addProperty("m3u8", "http://fl-play." + FL_HOST + "/live/" + key + ".m3u8");
                output.addProperty("rtmp", "rtmp://fl-play." + FL_HOST + "/live/" + key);
                stream.add("output", output);
                detail.add("room_id", room.get("room_id"));
                detail.add("room_name", room.get("room_name"));
                detail.add("stream_url", stream);
                return fl(10000, "ok", detail);
            }
            case "prepareTask": {
                if (room == null) return fl(30001, "房间不存在", null);
                JsonObject ch = null;
                for (JsonElement e : room.getAsJsonArray("channels"))
                    if (ch == null || str(e.getAsJsonObject(), "login_name").equals(str(a, "login_name"))) ch = e.getAsJsonObject();
                if (ch == null) return fl(30003, "房间没有可用频道", null);
                JsonObject p = new JsonObject();
                p.add("room_id", room.get("room_id"));
                p.add("channel_id", ch.get("channel_id"));
                return fl(10000, "ok", p);
            }
            case "createTask":
            case "checkTask":
            case "stopTask": {
                if (room == null) return fl(30001, "房间不存在", null);
                JsonObject ch = null;
                for (JsonElement e : room.getAsJsonArray("channels"))
                    if (str(e.getAsJsonObject(), "channel_id").equals(str(j, "channel_id"))) ch = e.getAsJsonObject();
                if (ch == null) return fl(30003, "频道不存在", null);
                JsonObject task = first("flTasks", t -> str(t, "room_id").equals(str(j, "room_id")) && str(t, "channel_id").equals(str(j, "channel_id"))
                        && "running".equals(str(t, "status")));
                if (method.equals("createTask") && task == null) {
                    task = new JsonObject();
                    task.addProperty("task_id", "T" + (d.getAsJsonArray("flTasks").size() + 1));
                    task.add("room_id", room.get("room_id"));
                    task.add("channel_id", ch.get("channel_id"));
                    task.add("cid", ch.get("channel_id"));
                    task.add("login_name", a.get("login_name"));
                    task.addProperty("input", "rtmp://fl-push." + FL_HOST + "/live/" + str(room, "room_id") + "_" + str(ch, "channel_id") + "?task=" + str(task, "task_id"));
                    task.addProperty("retry_num", 0);
                    task.addProperty("status", "running");
                    task.addProperty("heartbeats", 0);
                    task.addProperty("started_at", fmt(new Date()));
                    d.getAsJsonArray("flTasks").add(task);
                }
                if (task == null) return fl(30002, "直播任务不存在或已结束", null);
                if (method.equals("checkTask")) {
                    task.addProperty("heartbeats", i(task, "heartbeats") + 1);
                    task.addProperty("last_beat", fmt(new Date()));
                    return fl(10000, "ok", new JsonPrimitive("running"));
                }
                if (method.equals("stopTask")) {
                    task.addProperty("status", "stopped");
                    task.addProperty("stopped_at", fmt(new Date()));
                }
                JsonObject p = new JsonObject();
                for (String k : new String[]{"task_id", "room_id", "channel_id", "cid", "input", "retry_num"}) p.add(k, task.get(k));
                return fl(10000, "ok", p);
            }
            default:
                return fl(40400, "暂不支持该接口：" + method, null);
        }
    }

    private JsonObject login(JsonObject a, String device) {
        JsonObject group = first("flGroups", g -> str(g, "group_code").equals(str(a, "group_code")));
        JsonObject session = new JsonObject(), info = new JsonObject(), g = new JsonObject(), out = new JsonObject();
        String id = md5(str(a, "login_name") + System.nanoTime() + random.nextLong());
        session.addProperty("session_id", id);
        session.addProperty("device_id", device);
        session.add("login_name", a.get("login_name"));
        d.getAsJsonArray("flSessions").add(session);
        for (String k : new String[]{"login_name", "user_name", "group_code"}) info.add(k, a.get(k));
        info.add("group_name", group.get("group_name"));
        info.addProperty("session_id", id);
        info.addProperty("device_id", device);
        info.addProperty("user_role", "anchor");
        g.add("group_code", group.get("group_code"));
        g.add("group_name", group.get("group_name"));
        JsonArray groups = new JsonArray();
        groups.add(g);
        out.add("user_info", info);
        out.add("group_info", groups);
        out.addProperty("session_id", id);
        return out;
    }

    private JsonObject bound(String groupKey, String userKey) {
        return first("flAccounts", a -> {
            for (JsonElement b : a.getAsJsonArray("binds"))
                if (str(b.getAsJsonObject(), "group_key").equals(groupKey) && str(b.getAsJsonObject(), "user_key").equals(userKey)) return true;
            return false;
        });
    }

    private static JsonObject fl(int code, String message, JsonElement params) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (params != null) o.add("params", params);
        return o;
    }

    // ---- lives

    /** The list's status: 0 not started, 1 live, 3 disconnected, 2 finished (also once the end time has passed). */
    private static int status(JsonObject l) {
        int st = i(l, "status");
        return st != 2 && fmt(new Date()).compareTo(str(l, "end_time")) > 0 ? 2 : st;
    }

    private static String pushUrl(JsonObject l) {
        return "rtmp://pili-publish.live.example/videoa01/live_" + i(l, "id");
    }

    private JsonObject member(int id) {
        return first("members", m -> i(m, "member_id") == id && id > 0);
    }

    /** "yyyy-MM-dd HH:mm" (the form's format) or with seconds, as "yyyy-MM-dd HH:mm:ss"; null if neither. */
    private static String time(String v) {
        if (v == null) return null;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f, Locale.CHINA);
                p.setLenient(false);
                return fmt(p.parse(v.trim()));
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }

    private static String param(StandInServer.Request r, Map<String, byte[]> parts, String name) {
        String v = r.param(name);
        return v != null || !parts.containsKey(name) ? v : new String(parts.get(name), StandardCharsets.UTF_8).trim();
    }

    /** The parts of a multipart body by name (empty map for other bodies). */
    private static Map<String, byte[]> parts(StandInServer.Request r) {
        Map<String, byte[]> out = new HashMap<>();
        String ct = String.valueOf(r.header("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/") || b < 0) return out;
        byte[] body = r.bytes, sep = ("--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, sep, 0); start >= 0; ) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start), next = indexOf(body, sep, start + sep.length);
            if (headEnd < 0 || next < 0) break;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (m.find()) out.put(m.group(1), java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            start = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int n = Math.max(from, 0); n <= a.length - p.length; n++) {
            for (int k = 0; k < p.length; k++) if (a[n + k] != p[k]) continue outer;
            return n;
        }
        return -1;
    }

    // ---- helpers

    private List<JsonObject> list(String key, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray(key)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject first(String key, Predicate<JsonObject> p) {
        List<JsonObject> l = list(key, p);
        return l.isEmpty() ? null : l.get(0);
    }

    private static int nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, i(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double toDouble(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int orZero(Integer v) {
        return v == null ? 0 : v;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String abs(StandInServer.Request r, String path) {
        return "http://" + (r.header("Host") == null ? r.host : r.header("Host")) + path;
    }

    private static String md5(String v) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16:9 cover in one colour picked from the id (for lives created without an upload here). */
    private static byte[] png(int seed) {
        int w = 32, h = 18, rgb = 0x3060a0 + (seed * 0x2f4b1d & 0x7f7f7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t, 0, t.length);
        out.write(data, 0, data.length);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
