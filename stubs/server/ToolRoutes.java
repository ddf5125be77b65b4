/*
 * Stand-in of the tool modules' outside services, seeded from tools.json:
 *  - parcel tracking (ShowAPI form, host ali-deliver.showapi.com, reached through the proxy setting):
 *    courier list filtered by name and paged, tracking steps per courier and number, newest first;
 *  - traffic violations (host api.violation.example): the cities that can be queried, and a car's
 *    violations checked against its VIN and engine number (the last 6 characters are enough);
 *  - the AMap stand-in's searches (on this server, amap/...): the fixed location, geocoding and
 *    reverse geocoding over the city's stops and places, bus lines and stops by name, and bus routes
 *    planned over the lines (up to 3 buses) and ranked by mode: 0 fastest, 2 fewest buses, 3 least walking;
 *  - text recognition (host api.ocr.example): takes a picture with a key issued in tools.json; there is no
 *    recognition engine here, so its text tells what picture came (pixels and bytes) and that none was read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class ToolRoutes {
    static final String EXPRESS_HOST = "ali-deliver.showapi.com", VIOLATION_HOST = "api.violation.example", OCR_HOST = "api.ocr.example";
    static final double WALK_MAX = 1500, TRANSFER_MAX = 500, WALK_SPEED = 1.2, BUS_SPEED = 25 / 3.6, STOP_SECONDS = 30;
    static final int AMAP_OK = 1000, AMAP_NO_ROUTE = 3003;

    private final JsonObject d;

    private ToolRoutes(JsonObject d) { this.d = d; }

    public static void install(StandInServer s) {
        ToolRoutes t = new ToolRoutes(StandInServer.seed("tools.json"));
        s.route(EXPRESS_HOST, "GET", "/showapi_expressList", t::expressList);
        s.route(EXPRESS_HOST, "GET", "/showapi_expInfo", t::expressInfo);
        s.route(VIOLATION_HOST, "GET", "/violation/cities", r -> t.cities());
        s.route(VIOLATION_HOST, "POST", "/violation/query", t::violations);
        s.route(OCR_HOST, "POST", "/ocr/recognize", t::recognize);
        s.route("GET", "/amap/location", r -> amap(t.d.getAsJsonObject("amap").getAsJsonObject("location").deepCopy()));
        s.route("GET", "/amap/geocode", t::geocode);
        s.route("GET", "/amap/regeocode", t::regeocode);
        s.route("GET", "/amap/busline", t::busLines);
        s.route("GET", "/amap/busstation", t::busStations);
        s.route("GET", "/amap/busroute", t::busRoute);
    }

    // ---------------------------------------------------------------- parcel tracking

    private static JsonObject showapi(int code, String error, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("showapi_res_code", code);
        o.addProperty("showapi_res_error", error);
        if (body != null) {
            body.addProperty("ret_code", 0);
            body.addProperty("flag", true);
            o.add("showapi_res_body", body);
        }
        return o;
    }

    private JsonArray express(String key) { return d.getAsJsonObject("express").getAsJsonArray(key); }

    private JsonElement expressList(StandInServer.Request r) {
        String name = r.param("expName") == null ? "" : r.param("expName").trim().toLowerCase(Locale.ROOT);
        Integer maxSize = r.intParam("maxSize"), page = r.intParam("page");
        int size = maxSize == null || maxSize < 1 ? 20 : maxSize, p = page == null || page < 1 ? 1 : page;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : express("companies"))
            if (e.getAsJsonObject().get("expName").getAsString().toLowerCase(Locale.ROOT).contains(name)) found.add(e.getAsJsonObject());
        JsonArray list = new JsonArray();
        long from = (long) (p - 1) * size;
        for (long i = from; i < found.size() && i < from + size; i++) list.add(found.get((int) i).deepCopy());
        JsonObject body = new JsonObject();
        body.addProperty("allNum", found.size());
        body.addProperty("maxSize", size);
        body.addProperty("page", p);
        body.add("expressList", list);
        return showapi(0, "", body);
    }

    private JsonElement expressInfo(StandInServer.Request r) {
        String com = r.param("com"), nu = r.param("nu");
        if (com == null || com.trim().isEmpty() || nu == null || nu.trim().isEmpty())
            return showapi(-1, "缺少参数 com 或 nu", null);
        JsonObject company = null;
        for (JsonElement e : express("companies"))
            if (e.getAsJsonObject().get("simpleName").getAsString().equalsIgnoreCase(com.trim())) company = e.getAsJsonObject();
        if (company == null) return showapi(-1, "不支持的快递公司：" + com, null);
        for (JsonElement e : express("shipments")) {
            JsonObject sh = e.getAsJsonObject();
            if (!sh.get("com").getAsString().equalsIgnoreCase(com.trim()) || !sh.get("nu").getAsString().equalsIgnoreCase(nu.trim()))
                continue;
            List<JsonElement> steps = new ArrayList<>();
            sh.getAsJsonArray("steps").forEach(steps::add);
            steps.sort(Comparator.comparing((JsonElement x) -> x.getAsJsonObject().get("time").getAsString()).reversed());
            JsonArray data = new JsonArray();
            steps.forEach(x -> data.add(x.deepCopy()));
            JsonObject body = new JsonObject();
            body.addProperty("mailNo", sh.get("nu").getAsString());
            body.addProperty("expSpellName", company.get("simpleName").getAsString());
            body.addProperty("expTextName", company.get("expName").getAsString());
            body.addProperty("tel", company.get("phone").getAsString());
            boolean signed = !steps.isEmpty() && steps.get(0).getAsJsonObject().get("context").getAsString().contains("签收");
            body.addProperty("status", signed ? 4 : 2);
            body.add("data", data);
            return showapi(0, "", body);
        }
        return showapi(-1, "未查询到该单号的物流信息", null);
    }

    // ---------------------------------------------------------------- text recognition

    private JsonElement recognize(StandInServer.Request r) throws IOException {
        if (!d.getAsJsonObject("ocr").getAsJsonArray("keys").contains(new JsonPrimitive(String.valueOf(r.param("ak")))))
            return StandInServer.res(401, "识别服务密钥无效");
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(r.bytes));
        if (picture == null) return StandInServer.res(400, "收到的不是图片");
        JsonObject data = new JsonObject();
        data.addProperty("text", String.format(Locale.CHINA, "收到 %d×%d 像素的图片（%d 字节）；这里没有文字识别引擎，未识别出文字。",
                picture.getWidth(), picture.getHeight(), r.bytes.length));
        return StandInServer.res(200, "识别完成", "data", data);
    }

    // ---------------------------------------------------------------- violations

    private static JsonObject vio(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private JsonArray provinces() { return d.getAsJsonObject("violation").getAsJsonArray("provinces"); }

    private JsonElement cities() {
        JsonArray data = new JsonArray();
        for (JsonElement e : provinces()) {
            JsonObject p = new JsonObject();
            p.add("provinceName", e.getAsJsonObject().get("provinceName"));
            JsonArray cities = new JsonArray();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = new JsonObject();
                city.add("city_name", c);
                cities.add(city);
            }
            p.add("cities", cities);
            data.add(p);
        }
        JsonObject o = vio(true, "ok");
        o.add("data", data);
        return o;
    }

    /** True when the given code is the stored one or its last 6 or more characters. */
    private static boolean codeMatches(String given, String stored) {
        given = given.trim().toUpperCase(Locale.ROOT);
        return given.equals(stored.toUpperCase(Locale.ROOT)) || given.length() >= 6 && stored.toUpperCase(Locale.ROOT).endsWith(given);
    }

    private JsonElement violations(StandInServer.Request r) {
        String plate = r.param("plateNumber"), vin = r.param("vin"), engine = r.param("engineNo"), city = r.param("city");
        if (plate == null || plate.trim().isEmpty() || vin == null || vin.trim().isEmpty() || engine == null
                || engine.trim().isEmpty() || city == null || city.trim().isEmpty())
            return vio(false, "车牌号、车架号、发动机号和城市都不能为空");
        boolean cityOpen = false;
        for (JsonElement p : provinces())
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) cityOpen |= c.getAsString().equals(city.trim());
        if (!cityOpen) return vio(false, "该城市暂未开通违章查询：" + city);
        JsonObject car = null;
        for (JsonElement e : d.getAsJsonObject("violation").getAsJsonArray("cars"))
            if (e.getAsJsonObject().get("plateNumber").getAsString().equalsIgnoreCase(plate.trim())) car = e.getAsJsonObject();
        if (car != null && !(codeMatches(vin, car.get("vin").getAsString()) && codeMatches(engine, car.get("engineNo").getAsString())))
            return vio(false, "车架号或发动机号有误");
        List<JsonObject> records = new ArrayList<>();
        if (car != null) car.getAsJsonArray("violations").forEach(e -> records.add(e.getAsJsonObject()));
        records.sort(Comparator.comparing((JsonObject x) -> x.get("time").getAsString()).reversed());
        int untreated = 0, fine = 0, points = 0;
        JsonArray list = new JsonArray();
        for (JsonObject v : records) {
            if (!v.get("handled").getAsBoolean()) {
                untreated++;
                fine += v.get("fine").getAsInt();
                points += v.get("point").getAsInt();
            }
            JsonObject item = v.deepCopy();
            item.addProperty("fine", v.get("fine").getAsString());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("plateNumber", plate.trim().toUpperCase(Locale.ROOT));
        data.addProperty("amount", String.valueOf(records.size()));
        data.addProperty("untreated", String.valueOf(untreated));
        data.addProperty("totalFine", String.valueOf(fine));
        data.addProperty("totalPoints", String.valueOf(points));
        data.add("violations", list);
        JsonObject o = vio(true, "ok");
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- AMap stand-in

    private static JsonObject amap(JsonObject o) {
        o.addProperty("code", AMAP_OK);
        return o;
    }

    private static JsonObject amap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return amap(o);
    }

    private static String cityKey(String city) {
        return city == null ? "" : city.trim().replaceAll("市$", "");
    }

    /** The cities the request names (all of them when it names none). */
    private List<JsonObject> cities(String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonObject("amap").getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (cityKey(city).isEmpty() || cityKey(c.get("name").getAsString()).equals(cityKey(city))) out.add(c);
        }
        return out;
    }

    private static double dist(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double dist(JsonObject a, JsonObject b) {
        return dist(lat(a), lon(a), lat(b), lon(b));
    }

    private static double lat(JsonObject p) { return p.get("latitude").getAsDouble(); }

    private static double lon(JsonObject p) { return p.get("longitude").getAsDouble(); }

    private static JsonObject point(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("latitude", p.get("latitude"));
        o.add("longitude", p.get("longitude"));
        return o;
    }

    /** "lat,lon" as a point object, or null. */
    private static JsonObject point(String latLon) {
        try {
            String[] v = latLon.split(",");
            JsonObject o = new JsonObject();
            o.addProperty("latitude", Double.parseDouble(v[0].trim()));
            o.addProperty("longitude", Double.parseDouble(v[1].trim()));
            return o;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<JsonObject> all(JsonObject city, String key) {
        List<JsonObject> out = new ArrayList<>();
        city.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private JsonElement geocode(StandInServer.Request r) {
        String name = r.param("address") == null ? "" : r.param("address").trim();
        List<JsonObject> exact = new ArrayList<>(), near = new ArrayList<>();
        for (JsonObject c : cities(r.param("city")))
            for (String key : new String[]{"places", "stations"})
                for (JsonObject p : all(c, key)) {
                    String n = p.get("name").getAsString();
                    if (name.isEmpty()) continue;
                    JsonObject a = new JsonObject();
                    a.add("latLonPoint", point(p));
                    a.addProperty("formatAddress", c.get("province").getAsString() + c.get("name").getAsString()
                            + p.get("district").getAsString() + n);
                    if (n.equals(name)) exact.add(a);
                    else if (n.contains(name) || name.contains(n)) near.add(a);
                }
        JsonArray list = new JsonArray();
        exact.forEach(list::add);
        near.forEach(list::add);
        return amap("geocodeAddressList", list);
    }

    private JsonElement regeocode(StandInServer.Request r) {
        JsonObject at = point(String.valueOf(r.param("location")));
        if (at == null) return StandInServer.res(1901, "location required");
        Integer radius = r.intParam("radius");
        double max = radius == null ? 1000 : radius;
        List<Object[]> found = new ArrayList<>();
        JsonObject nearestCity = null;
        double nearest = Double.MAX_VALUE;
        for (JsonObject c : cities(null))
            for (String key : new String[]{"places", "stations"})
                for (JsonObject p : all(c, key)) {
                    double m = dist(at, p);
                    if (m < nearest) { nearest = m; nearestCity = c; }
                    if (m <= max) found.add(new Object[]{m, p, c});
                }
        found.sort(Comparator.comparingDouble(x -> (double) x[0]));
        JsonArray pois = new JsonArray();
        for (Object[] f : found) {
            JsonObject poi = new JsonObject();
            poi.add("title", ((JsonObject) f[1]).get("name"));
            poi.addProperty("distance", Math.round((double) f[0]));
            pois.add(poi);
        }
        JsonObject address = new JsonObject();
        String format = nearestCity == null ? "" : nearestCity.get("province").getAsString() + nearestCity.get("name").getAsString();
        if (!found.isEmpty())
            format += ((JsonObject) found.get(0)[1]).get("district").getAsString() + ((JsonObject) found.get(0)[1]).get("name").getAsString() + "附近";
        address.addProperty("formatAddress", format);
        address.add("pois", pois);
        return amap("regeocodeAddress", address);
    }

    /** One direction of a line: its name "N路(first--last)" and its stops, in order. */
    private static final class Directed {
        final String base, name;
        final JsonObject line;
        final List<JsonObject> stops = new ArrayList<>();

        Directed(JsonObject line, List<JsonObject> stops) {
            this.line = line;
            this.base = line.get("name").getAsString();
            this.stops.addAll(stops);
            this.name = base + "(" + stops.get(0).get("name").getAsString() + "--" + stops.get(stops.size() - 1).get("name").getAsString() + ")";
        }

        double length(int from, int to) {
            double m = 0;
            for (int i = from; i < to; i++) m += dist(stops.get(i), stops.get(i + 1));
            return m;
        }
    }

    private static List<Directed> directed(JsonObject city) {
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonObject s : all(city, "stations")) byName.put(s.get("name").getAsString(), s);
        List<Directed> out = new ArrayList<>();
        for (JsonObject line : all(city, "lines")) {
            List<JsonObject> stops = new ArrayList<>();
            line.getAsJsonArray("stations").forEach(n -> stops.add(byName.get(n.getAsString())));
            out.add(new Directed(line, stops));
            List<JsonObject> back = new ArrayList<>(stops);
            java.util.Collections.reverse(back);
            out.add(new Directed(line, back));
        }
        return out;
    }

    private static JsonObject station(JsonObject s, JsonArray lines) {
        JsonObject o = new JsonObject();
        o.add("busStationName", s.get("name"));
        o.add("latLonPoint", point(s));
        if (lines != null) o.add("busLineItems", lines);
        return o;
    }

    private static JsonObject lineItem(Directed l, boolean withStops) {
        JsonObject o = new JsonObject();
        o.addProperty("busLineName", l.name);
        o.add("originatingStation", l.stops.get(0).get("name"));
        o.add("terminalStation", l.stops.get(l.stops.size() - 1).get("name"));
        o.addProperty("distance", Math.round(l.length(0, l.stops.size() - 1) / 100) / 10.0);
        o.add("basicPrice", l.line.get("basicPrice"));
        o.add("firstBusTime", l.line.get("firstBusTime"));
        o.add("lastBusTime", l.line.get("lastBusTime"));
        JsonArray stops = new JsonArray();
        if (withStops) l.stops.forEach(s -> stops.add(station(s, null)));
        o.add("busStations", stops);
        return o;
    }

    private JsonElement busLines(StandInServer.Request r) {
        String k = r.param("keywords") == null ? "" : r.param("keywords").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject c : cities(r.param("city")))
            for (Directed l : directed(c))
                if (!k.isEmpty() && l.base.toLowerCase(Locale.ROOT).contains(k)) list.add(lineItem(l, true));
        return amap("busLines", list);
    }

    private JsonElement busStations(StandInServer.Request r) {
        String k = r.param("keywords") == null ? "" : r.param("keywords").trim();
        JsonArray list = new JsonArray();
        for (JsonObject c : cities(r.param("city"))) {
            List<Directed> lines = directed(c);
            for (JsonObject s : all(c, "stations")) {
                if (k.isEmpty() || !s.get("name").getAsString().contains(k)) continue;
                JsonArray through = new JsonArray();
                for (Directed l : lines) if (l.stops.contains(s)) through.add(lineItem(l, false));
                list.add(station(s, through));
            }
        }
        return amap("busStations", list);
    }

    /** One bus ridden: line, board index, alight index. */
    private static final class Ride {
        final Directed line;
        final int from, to;

        Ride(Directed line, int from, int to) {
            this.line = line;
            this.from = from;
            this.to = to;
        }
    }

    private static void plan(List<Directed> lines, JsonObject at, JsonObject to, List<Ride> rides, List<List<Ride>> out) {
        double limit = rides.isEmpty() ? WALK_MAX : TRANSFER_MAX;
        for (Directed l : lines) {
            boolean used = false;
            for (Ride ride : rides) used |= ride.line.base.equals(l.base);
            if (used) continue;
            for (int i = 0; i < l.stops.size(); i++) {
                if (dist(at, l.stops.get(i)) > limit) continue;
                for (int j = i + 1; j < l.stops.size(); j++) {
                    List<Ride> next = new ArrayList<>(rides);
                    next.add(new Ride(l, i, j));
                    if (dist(l.stops.get(j), to) <= WALK_MAX) out.add(next);
                    if (next.size() < 3) plan(lines, l.stops.get(j), to, next, out);
                }
            }
        }
    }

    private static JsonObject walk(JsonObject from, JsonObject to) {
        JsonObject w = new JsonObject();
        w.add("origin", point(from));
        w.add("destination", point(to));
        w.addProperty("distance", Math.round(dist(from, to)));
        w.addProperty("duration", Math.round(dist(from, to) / WALK_SPEED));
        return w;
    }

    private static JsonObject path(JsonObject from, JsonObject to, List<Ride> rides) {
        JsonArray steps = new JsonArray();
        JsonObject at = from;
        double walked = 0, ridden = 0, seconds = 0, cost = 0;
        for (Ride ride : rides) {
            JsonObject board = ride.line.stops.get(ride.from), alight = ride.line.stops.get(ride.to);
            JsonObject bus = new JsonObject();
            bus.addProperty("busLineName", ride.line.name);
            bus.add("departureBusStation", station(board, null));
            bus.add("arrivalBusStation", station(alight, null));
            JsonArray pass = new JsonArray();
            for (int i = ride.from + 1; i < ride.to; i++) pass.add(station(ride.line.stops.get(i), null));
            bus.add("passStations", pass);
            bus.addProperty("passStationNum", pass.size());
            double length = ride.line.length(ride.from, ride.to), busSeconds = length / BUS_SPEED + STOP_SECONDS * (ride.to - ride.from);
            bus.addProperty("distance", Math.round(length));
            bus.addProperty("duration", Math.round(busSeconds));
            JsonArray busLines = new JsonArray();
            busLines.add(bus);
            JsonObject step = new JsonObject();
            step.add("walk", walk(at, board));
            step.add("busLines", busLines);
            steps.add(step);
            walked += Math.round(dist(at, board));
            ridden += Math.round(length);
            seconds += dist(at, board) / WALK_SPEED + busSeconds;
            cost += ride.line.line.get("basicPrice").getAsDouble();
            at = alight;
        }
        JsonObject last = new JsonObject();
        last.add("walk", walk(at, to));
        last.add("busLines", new JsonArray());
        steps.add(last);
        walked += Math.round(dist(at, to));
        seconds += dist(at, to) / WALK_SPEED;
        JsonObject p = new JsonObject();
        p.addProperty("distance", walked + ridden);
        p.addProperty("busDistance", ridden);
        p.addProperty("walkDistance", walked);
        p.addProperty("duration", Math.round(seconds));
        p.addProperty("cost", cost);
        p.add("steps", steps);
        return p;
    }

    private JsonElement busRoute(StandInServer.Request r) {
        JsonObject from = point(String.valueOf(r.param("origin"))), to = point(String.valueOf(r.param("destination")));
        if (from == null || to == null) return StandInServer.res(1901, "origin and destination required");
        Integer strategy = r.intParam("strategy");
        int mode = strategy == null ? 0 : strategy;
        List<JsonObject> paths = new ArrayList<>();
        for (JsonObject c : cities(r.param("city"))) {
            List<List<Ride>> plans = new ArrayList<>();
            plan(directed(c), from, to, new ArrayList<>(), plans);
            for (List<Ride> rides : plans) {
                JsonObject p = path(from, to, rides);
                StringBuilder key = new StringBuilder();
                for (Ride ride : rides) key.append(ride.line.name).append('>');
                p.addProperty("key", key.toString());
                p.addProperty("buses", rides.size());
                paths.add(p);
            }
        }
        Comparator<JsonObject> time = Comparator.comparingDouble(p -> p.get("duration").getAsDouble());
        Comparator<JsonObject> order = mode == 2 ? Comparator.<JsonObject>comparingInt(p -> p.get("buses").getAsInt()).thenComparing(time)
                : mode == 3 ? Comparator.<JsonObject>comparingDouble(p -> p.get("walkDistance").getAsDouble()).thenComparing(time)
                : mode == 1 ? Comparator.<JsonObject>comparingDouble(p -> p.get("cost").getAsDouble()).thenComparing(time) : time;
        paths.sort(order);
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : paths) {
            String key = p.remove("key").getAsString();
            p.remove("buses");
            if (seen.contains(key) || list.size() >= 5) continue;
            seen.add(key);
            list.add(p);
        }
        if (list.size() == 0) return StandInServer.res(AMAP_NO_ROUTE, "no bus route between these points");
        return amap("paths", list);
    }
}
