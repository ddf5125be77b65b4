/*
 * Stand-in routes of sharing, sign-in, payment and pop-ups. Seed: share.json, whose keys are put into
 * the server data (tests may change them); its pages (pop-up targets, a page calling the Cordova bridge)
 * join the core /h5/ pages. Backend: the pay channels configured (a channel counts when
 * enabled and given an app id), the pop-up list for a client (enabled ones, by position, with the
 * server time in seconds), the location config. Outside hosts reached through the proxy setting:
 * Baidu's reverse geocoder (nearest seeded place), WeChat's OAuth (one-use codes -> access tokens ->
 * user info) and Weibo's users/show. No route takes or confirms a payment.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ShareRoutes {
    private ShareRoutes() {
    }

    public static void install(StandInServer s) {
        JsonObject seed = StandInServer.seed("share.json");
        JsonObject d = s.data();
        for (Map.Entry<String, JsonElement> e : seed.entrySet())
            if (!e.getKey().equals("sharePages")) d.add(e.getKey(), e.getValue());
        if (d.has("pages"))
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sharePages").entrySet())
                d.getAsJsonObject("pages").add(e.getKey(), e.getValue());
        JsonObject wxTokens = new JsonObject();

        s.route("GET", "/api/system/haswechatalipayconfig", r -> {
            JsonObject channels = d.getAsJsonObject("payChannels"), data = new JsonObject();
            data.addProperty("hasAlipay", usable(channels, "alipay"));
            data.addProperty("hasWechat", usable(channels, "wechat"));
            return StandInServer.res(200, "ok", "data", data);
        });

        s.route("GET", "/api/Popup/getPopupList", r -> {
            String client = r.param("client_type");
            if (client == null || client.isEmpty()) return StandInServer.res(400, "client_type required");
            Integer position = r.intParam("position");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("popups")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("enabled").getAsBoolean() && client.equalsIgnoreCase(p.get("client").getAsString())
                        && (position == null || position == p.get("position").getAsInt())) found.add(p);
            }
            found.sort(Comparator.comparingInt(p -> p.get("position").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject p : found) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "position", "type", "start_time", "end_time", "show_type", "show_number"})
                    o.add(k, p.get(k));
                JsonElement target = p.get("target");
                o.addProperty("target", target.isJsonPrimitive() ? absolute(s, target.getAsString()) : target.toString());
                o.addProperty("image_url", absolute(s, p.get("image_url").getAsString()));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("current_time", System.currentTimeMillis() / 1000);
            data.add("list", list);
            return StandInServer.res(200, "ok", "data", data);
        });

        s.route("GET", "/system/system/getLocationConfig.html", r ->
                StandInServer.res(200, "ok", "data", d.getAsJsonObject("locationConfig").deepCopy()));

        s.route("api.map.baidu.com", "GET", "/geocoder", r -> {
            JsonObject o = new JsonObject();
            String key = r.param("key"), location = r.param("location");
            String[] ll = location == null ? new String[0] : location.split(",");
            if (key == null || key.isEmpty()) { o.addProperty("status", "INVALID_KEY"); return o; }
            double lat, lng;
            try { lat = Double.parseDouble(ll[0]); lng = Double.parseDouble(ll[1]); } catch (RuntimeException e) {
                o.addProperty("status", "INVALID_PARAMETERS");
                return o;
            }
            JsonObject best = null;
            for (JsonElement e : d.getAsJsonArray("baiduPlaces")) {
                JsonObject p = e.getAsJsonObject();
                if (best == null || dist(p, lat, lng) < dist(best, lat, lng)) best = p;
            }
            JsonObject address = new JsonObject(), result = new JsonObject();
            for (String k : new String[]{"province", "city", "district", "street", "street_number"}) address.add(k, best.get(k));
            JsonObject at = new JsonObject();
            at.addProperty("lat", lat);
            at.addProperty("lng", lng);
            result.add("location", at);
            result.add("addressComponent", address);
            result.add("cityCode", best.get("cityCode"));
            o.addProperty("status", "OK");
            o.add("result", result);
            return o;
        });

        s.route("api.weixin.qq.com", "GET", "/sns/oauth2/access_token", r -> {
            boolean app = false;
            for (JsonElement e : d.getAsJsonArray("wechatApps"))
                app |= e.getAsJsonObject().get("appid").getAsString().equals(r.param("appid"))
                        && e.getAsJsonObject().get("secret").getAsString().equals(r.param("secret"));
            if (!app) return wxError(40125, "invalid appid or appsecret");
            if (!"authorization_code".equals(r.param("grant_type"))) return wxError(40002, "invalid grant_type");
            JsonObject codes = d.getAsJsonObject("wechatAuthCodes");
            String code = r.param("code");
            if (code == null || !codes.has(code)) return wxError(40029, "invalid code");
            String openid = codes.remove(code).getAsString(), token = "wx-at-" + UUID.randomUUID();
            wxTokens.addProperty(token, openid);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", "wx-rt-" + UUID.randomUUID());
            o.addProperty("openid", openid);
            o.addProperty("scope", "snsapi_userinfo");
            o.add("unionid", user(d, "wechatUsers", "openid", openid).get("unionid"));
            return o;
        });

        s.route("api.weixin.qq.com", "GET", "/sns/userinfo", r -> {
            String token = r.param("access_token"), openid = r.param("openid");
            if (token == null || !wxTokens.has(token)) return wxError(40001, "invalid credential, access_token is invalid or not latest");
            if (!wxTokens.get(token).getAsString().equals(openid)) return wxError(40003, "invalid openid");
            JsonObject u = user(d, "wechatUsers", "openid", openid).deepCopy();
            u.addProperty("headimgurl", absolute(s, u.get("headimgurl").getAsString()));
            return u;
        });

        s.route("api.weibo.com", "GET", "/2/users/show.json", r -> {
            JsonObject tokens = d.getAsJsonObject("weiboTokens");
            String token = r.param("access_token"), uid = r.param("uid");
            JsonObject o = new JsonObject();
            if (token == null || !tokens.has(token)) {
                r.status = 403;
                o.addProperty("error", "invalid_access_token");
                o.addProperty("error_code", 21332);
                return o;
            }
            JsonObject u = uid == null ? null : user(d, "weiboUsers", "idstr", uid);
            if (u == null) {
                r.status = 400;
                o.addProperty("error", "User does not exists!");
                o.addProperty("error_code", 20003);
                return o;
            }
            u = u.deepCopy();
            u.addProperty("avatar_hd", absolute(s, u.get("avatar_hd").getAsString()));
            return u;
        });
    }

    private static boolean usable(JsonObject channels, String name) {
        JsonObject c = channels.getAsJsonObject(name);
        return c != null && c.get("enabled").getAsBoolean() && c.has("app_id") && !c.get("app_id").getAsString().isEmpty();
    }

    private static String absolute(StandInServer s, String path) {
        return path.startsWith("/") ? s.baseUrl() + path.substring(1) : path;
    }

    private static double dist(JsonObject p, double lat, double lng) {
        double a = p.get("lat").getAsDouble() - lat, b = p.get("lng").getAsDouble() - lng;
        return a * a + b * b;
    }

    private static JsonObject user(JsonObject d, String list, String key, String value) {
        for (JsonElement e : d.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }
}
