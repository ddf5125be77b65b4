/*
 * A stand-in of the app's backend for local runs and tests (not the real service). It listens on
 * 127.0.0.1, keeps its data in memory (seeded from data.json beside this file) and computes every
 * answer from that data and the request. It also answers as an HTTP forward proxy: requests with an
 * absolute URI ("GET http://host/path HTTP/1.1") are routed by host hook first, then by path.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** A route handler; returns the JSON answer, or null after calling {@link Request#raw}. */
    public interface Handler { JsonElement handle(Request r) throws Exception; }

    /** What a handler sees of a request; param() looks in query, then form, then JSON body. */
    public static final class Request {
        public String method, host, path, rest = "", body = "";
        public final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();
        public byte[] bytes = new byte[0]; // the body as sent (multipart uploads)
        public Headers headers;
        public int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;

        public String header(String name) { return headers.getFirst(name); }
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        public Integer intParam(String name) {
            try { return Integer.valueOf(param(name).trim()); } catch (RuntimeException e) { return null; }
        }
        /** Sends a non-JSON answer (HTML page, image...). */
        public void raw(int status, String type, byte[] bytes) { this.status = status; this.type = type; out = bytes; }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Map<String, Handler>> hostRoutes = new HashMap<>();
    private final JsonObject data;
    private HttpServer http;
    private ExecutorService pool;
    private java.net.ServerSocket tlsFront;

    private StandInServer() {
        data = seed("data.json");
        coreRoutes();
        for (String area : new String[]{"News", "Live", "LiveBroadcast", "Discover", "Tool", "Paradigm", "UserCenter", "Share"}) {
            try {
                Class.forName("server." + area + "Routes").getMethod("install", StandInServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that area's routes are not in this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (IOException e) { throw new IllegalStateException(e); }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.startTlsFront(port == 0 ? 0 : port + 1);
        return s;
    }

    /**
     * The https side of the proxy: answers CONNECT, ends TLS with the stand-in's own certificate
     * (standin.p12; clients trust standin-trust.p12) and hands the request inside to the http side,
     * which routes it by its Host header.
     */
    private void startTlsFront(int port) {
        try (InputStream key = StandInServer.class.getResourceAsStream("standin.p12")) {
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            store.load(key, "standin".toCharArray());
            javax.net.ssl.KeyManagerFactory keys = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            keys.init(store, "standin".toCharArray());
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            tlsFront = new java.net.ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
            pool.execute(() -> {
                while (!tlsFront.isClosed()) {
                    try {
                        java.net.Socket client = tlsFront.accept();
                        pool.execute(() -> tunnel(client, tls));
                    } catch (IOException e) { return; }
                }
            });
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private void tunnel(java.net.Socket client, javax.net.ssl.SSLContext tls) {
        try (java.net.Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) head.append((char) b);
            String[] line = head.toString().split(" ");
            if (!"CONNECT".equalsIgnoreCase(line[0])) return;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            String host = line[1].replaceAll(":\\d+$", "");
            javax.net.ssl.SSLSocket secure = (javax.net.ssl.SSLSocket) tls.getSocketFactory().createSocket(c, host, c.getPort(), true);
            secure.setUseClientMode(false);
            try (java.net.Socket plain = new java.net.Socket("127.0.0.1", port())) {
                pool.execute(() -> pipe(plain, secure));
                pipe(secure, plain);
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void pipe(java.net.Socket from, java.net.Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) >= 0; ) { out.write(buf, 0, n); out.flush(); }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // either side closed
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public int tlsPort() { return tlsFront.getLocalPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() {
        http.stop(0);
        try { tlsFront.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }
    public JsonObject data() { return data; }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8085).baseUrl());
    }

    /** Registers a route; path may end in "/*" (prefix, the remainder goes to Request.rest); method "*" = any. */
    public synchronized void route(String method, String path, Handler h) { routes.put(key(method, path), h); }

    /** Registers a route that only answers requests for the given host (name without port). */
    public synchronized void route(String host, String method, String path, Handler h) {
        hostRoutes.computeIfAbsent(host.toLowerCase(Locale.ROOT), k -> new HashMap<>()).put(key(method, path), h);
    }

    /** A seed file of this folder (server/ on the class path), parsed. */
    public static JsonObject seed(String name) {
        InputStream in = StandInServer.class.getResourceAsStream(name);
        if (in == null) throw new IllegalStateException("server/" + name + " not on the class path");
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Member k of o as text: "" where it is missing or null, an object or array as its JSON. */
    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Member k of o as a whole number, given as one or as text; 0 where it is missing or none. */
    public static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : Integer.parseInt(e.getAsString().trim());
        } catch (RuntimeException x) {
            return 0;
        }
    }

    public static String fmt(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public static JsonObject res(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject res(int code, String msg, String key, JsonElement value) {
        JsonObject o = res(code, msg);
        o.add(key, value);
        return o;
    }

    /** The session of the request's "token" header: a {token, member_id} object, or null. */
    public JsonObject session(Request r) {
        String t = r.header("token");
        if (t == null || t.isEmpty()) return null;
        for (JsonElement e : data.getAsJsonArray("sessions"))
            if (t.equals(e.getAsJsonObject().get("token").getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** True when a token was sent that is no live session (the app's 501 case). */
    public boolean expired(Request r) {
        String t = r.header("token");
        return t != null && !t.isEmpty() && session(r) == null;
    }

    private static String key(String method, String path) {
        return method.toUpperCase(Locale.ROOT) + " " + norm(path);
    }

    private static String norm(String p) {
        p = ("/" + p).replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static Handler find(Map<String, Handler> m, String k) {
        Handler h = m.get(k);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : m.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
        return null;
    }

    private synchronized Handler lookup(Request r) {
        Map<String, Handler> hostTable = hostRoutes.get(r.host);
        for (Map<String, Handler> t : hostTable == null ? java.util.Arrays.asList(routes) : java.util.Arrays.asList(hostTable, routes))
            for (String m : new String[]{r.method, "*"}) {
                Handler h = find(t, m + " " + r.path);
                if (h != null) return h;
                for (int i = r.path.lastIndexOf('/'); i >= 0; i = r.path.lastIndexOf('/', i - 1)) {
                    h = find(t, m + " " + r.path.substring(0, i) + "/*");
                    if (h != null) { r.rest = r.path.substring(i + 1); return h; }
                    if (i == 0) break;
                }
            }
        return null;
    }

    private static void parsePairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        try {
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.headers = ex.getRequestHeaders();
            // The raw request-line target: getPath() would read "//api/x" as authority "api".
            String u = ex.getRequestURI().toString(), host = r.header("Host");
            int hash = u.indexOf('#');
            if (hash >= 0) u = u.substring(0, hash);
            if (u.matches("(?i)https?://.*")) {
                int s = u.indexOf('/', u.indexOf("//") + 2);
                host = u.substring(u.indexOf("//") + 2, s < 0 ? u.length() : s);
                u = s < 0 ? "/" : u.substring(s);
            }
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            int q = u.indexOf('?');
            parsePairs(q < 0 ? null : u.substring(q + 1), r.query);
            r.path = norm(dec((q < 0 ? u : u.substring(0, q)).replace("+", "%2B")));
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            r.bytes = buf.toByteArray();
            r.body = new String(r.bytes, StandardCharsets.UTF_8);
            String ct = String.valueOf(r.header("Content-Type")).toLowerCase(Locale.ROOT);
            if (ct.contains("x-www-form-urlencoded")) parsePairs(r.body, r.form);
            else if (ct.contains("json") || r.body.trim().startsWith("{")) {
                try {
                    JsonElement j = new JsonParser().parse(r.body);
                    if (j.isJsonObject()) r.json = j.getAsJsonObject();
                } catch (RuntimeException ignored) { }
            }
            Handler h = lookup(r);
            JsonElement answer;
            if (h == null) { r.status = 404; answer = res(404, "no such route"); }
            else synchronized (this) { answer = h.handle(r); }
            if (r.out == null) r.out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            r.status = 500;
            r.type = "application/json; charset=utf-8";
            r.out = res(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean noBody = "HEAD".equals(r.method) || r.out.length == 0;
        ex.sendResponseHeaders(r.status, noBody ? -1 : r.out.length);
        if (!noBody) try (OutputStream os = ex.getResponseBody()) { os.write(r.out); }
        ex.close();
    }

    private static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
    }

    private void coreRoutes() {
        route("POST", "/api/Appconf/getConfig", r -> {
            String name = r.param("file_name");
            JsonObject files = data.getAsJsonObject("configFiles");
            return name != null && files.has(name) ? files.get(name).deepCopy() : res(404, "config file not found");
        });
        route("GET", "/member/Login/getStartConfig", r -> {
            if (expired(r)) return res(501, "用户信息过期，请重新登录");
            JsonObject best = null;
            for (JsonElement e : data.getAsJsonArray("startConfigs")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("enabled") && c.get("enabled").getAsBoolean()
                        && (best == null || c.get("create_time").getAsLong() >= best.get("create_time").getAsLong()))
                    best = c;
            }
            if (best == null) return res(404, "no start config");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"id", "app_start_image", "app_start_image_s", "app_start_image_m",
                    "app_start_title", "app_start_url", "show_duration"})
                if (best.has(k)) d.add(k, best.get(k).deepCopy());
            return res(200, "ok", "data", d);
        });
        route("GET", "/api/system/checkUpdateClient", r -> {
            JsonObject all = data.getAsJsonObject("clientVersions"), v = null;
            String type = r.param("client_type");
            for (Map.Entry<String, JsonElement> e : all.entrySet())
                if (e.getKey().equalsIgnoreCase(String.valueOf(type))) v = e.getValue().getAsJsonObject();
            if (v == null) return res(404, "unknown client type");
            Integer version = r.intParam("version");
            if (version == null) return res(400, "version required");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"version", "is_force", "update_url", "remarks"}) d.add(k, v.get(k));
            return res(200, v.get("version").getAsInt() > version ? "发现新版本" : "已是最新版本", "data", d);
        });
        route("GET", "/h5/*", r -> {
            JsonObject pages = data.getAsJsonObject("pages");
            String name = r.rest.endsWith(".html") ? r.rest.substring(0, r.rest.length() - 5) : null;
            if (name != null && pages.has(name))
                r.raw(200, "text/html; charset=utf-8", pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
            else
                r.raw(404, "text/html; charset=utf-8", "<html><body>404 page not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return null;
        });
        route("GET", "/upload/*", r -> {
            InputStream in = r.rest.contains("..") ? null : StandInServer.class.getResourceAsStream("upload/" + r.rest);
            if (in == null) { r.status = 404; return res(404, "no such file"); }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            try (InputStream i = in) { for (int n; (n = i.read(b)) > 0; ) buf.write(b, 0, n); }
            r.raw(200, mime(r.rest), buf.toByteArray());
            return null;
        });
    }
}
