/*
 * Stand-in of the discover (fcfind) service and of the outside weather service the discover tab calls
 * (host ali-weather.showapi.com, reached through the proxy setting). Seed: discover.json. The index
 * lists the enabled plates in order, each with its enabled services in order; for Android (client_type
 * 2) a native service needs an android_src. Images are answered as addresses on this server.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DiscoverRoutes {
    static final String WEATHER_HOST = "ali-weather.showapi.com";

    private DiscoverRoutes() {
    }

    public static void install(StandInServer s) {
        JsonObject d = StandInServer.seed("discover.json");

        s.route("GET", "/fcfind/Service/indexList", r -> {
            Integer client = r.intParam("client_type");
            if (client == null) return StandInServer.res(400, "client_type required");
            JsonArray plates = new JsonArray();
            for (JsonObject p : enabledSorted(d.getAsJsonArray("plates"))) {
                JsonObject plate = new JsonObject();
                for (String k : new String[]{"plate_id", "plate_name", "template_name"}) plate.add(k, p.get(k));
                if (p.has("plate_img")) plate.addProperty("plate_img", s.baseUrl() + p.get("plate_img").getAsString());
                JsonArray services = new JsonArray();
                for (JsonObject v : enabledSorted(d.getAsJsonArray("services"))) {
                    if (v.get("plate_id").getAsInt() != p.get("plate_id").getAsInt()) continue;
                    boolean nativeService = v.get("service_type").getAsInt() == 1;
                    if (nativeService && client == 2 && !v.has("android_src")) continue;
                    JsonObject service = new JsonObject();
                    for (String k : new String[]{"service_id", "service_name", "service_type", "android_src", "url"})
                        if (v.has(k)) service.add(k, v.get(k));
                    service.addProperty("img", s.baseUrl() + v.get("img").getAsString());
                    services.add(service);
                }
                plate.add("service_list", services);
                plates.add(plate);
            }
            return StandInServer.res(200, "ok", "data", plates);
        });

        s.route("GET", "/fcfind/h5/*", r -> {
            JsonObject pages = d.getAsJsonObject("pages");
            String name = r.rest.endsWith(".html") ? r.rest.substring(0, r.rest.length() - 5) : "";
            boolean found = pages.has(name);
            r.raw(found ? 200 : 404, "text/html; charset=utf-8", (found ? pages.get(name).getAsString()
                    : "<html><body>404 page not found</body></html>").getBytes(StandardCharsets.UTF_8));
            return null;
        });

        s.route(WEATHER_HOST, "GET", "/area-to-weather", r -> {
            String area = r.param("area");
            JsonObject body = new JsonObject(), o = new JsonObject();
            o.addProperty("showapi_res_code", 0);
            o.addProperty("showapi_res_error", "");
            o.add("showapi_res_body", body);
            JsonObject w = null;
            for (JsonElement e : d.getAsJsonArray("weather"))
                if (area != null && !area.isEmpty() && e.getAsJsonObject().get("area").getAsString().startsWith(area))
                    w = e.getAsJsonObject();
            if (w == null) {
                body.addProperty("ret_code", -1);
                body.addProperty("remark", area == null || area.isEmpty() ? "缺少地区参数" : "找不到该地区：" + area);
                return o;
            }
            body.addProperty("ret_code", 0);
            JsonObject now = new JsonObject(), aqi = new JsonObject(), city = new JsonObject();
            for (String k : new String[]{"weather", "temperature", "sd"}) now.add(k, w.get(k));
            now.addProperty("weather_pic", s.baseUrl() + w.get("weather_pic").getAsString());
            // observed on the last half hour (this machine's local time)
            LocalTime t = LocalTime.now();
            now.addProperty("temperature_time", String.format("%02d:%02d", t.getHour(), t.getMinute() / 30 * 30));
            aqi.add("aqi", w.get("aqi"));
            aqi.addProperty("quality", quality(w.get("aqi").getAsInt()));
            now.add("aqiDetail", aqi);
            city.add("c3", w.get("area"));
            city.add("c5", w.get("city"));
            city.add("c7", w.get("province"));
            body.add("now", now);
            body.add("cityInfo", city);
            return o;
        });
    }

    /** The AQI grade of China's air quality standard (HJ 633). */
    private static String quality(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : aqi <= 300 ? "重度污染" : "严重污染";
    }

    private static List<JsonObject> enabledSorted(JsonArray all) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all)
            if (e.getAsJsonObject().get("status").getAsInt() == 1) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingInt(o -> o.get("sort").getAsInt()));
        return list;
    }
}
