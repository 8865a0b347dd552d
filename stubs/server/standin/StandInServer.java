// Stand-in for the company's server (not part of the app): answers the app's calls to
// https://service.example and https://staging.example from in-memory State, behind a loopback port
// that the JVM uses as its HTTPS proxy. Answers are JSON {status, message, data}: "1000" ok,
// "1001" refused, "1002" session over.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final String SERVICE = "service.example", STAGING = "staging.example";

    /** One request: method, host, path, its parameters (JSON body, form body and query string) and headers. */
    static class Req {
        String method, host, path, token, area;
        Map<String, String> p = new HashMap<>();
        String get(String k) { String v = p.get(k); return v == null ? "" : v; }
    }

    interface Handler { JsonObject handle(Req r); }

    /** A handler for calls that need the signed-in member. */
    interface MemberHandler { JsonObject handle(Req r, State.Member m); }

    public final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    static final Gson gson = new Gson();
    private HttpsServer http;
    /** The proxy port: it answers CONNECT and passes the bytes on to the https server. */
    private ServerSocket proxy;
    /** The pictures members uploaded, by path under /uploads/, served as they were sent. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The wallet's endpoints: their orders, and the coupon pages. */
    public final WalletApi wallet;
    private final CoopApi coop;
    private ExecutorService pool;
    /** Test-only: the next call to a path is answered with the body set here, as it is (empty, or not JSON). */
    public final Map<String, String> nextBody = new ConcurrentHashMap<>();
    /** Test-only: the update's package is sent without its length (chunked), as some servers send it. */
    public volatile boolean apkWithoutLength;

    public static StandInServer start() throws Exception {
        StandInServer s = new StandInServer();
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; });
        s.http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        s.http.createContext("/", s::serve);
        s.http.setExecutor(s.pool);
        s.http.start();
        s.proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        s.pool.execute(s::tunnels);
        return s;
    }

    public int port() { return proxy.getLocalPort(); }

    public void useAsProxy() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException closed) {
            // already closed
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * A certificate for both hosts, made once per JVM by keytool in a key store that the JVM's
     * trust store property then names, so okhttp and HttpURLConnection trust it as they are.
     */
    private static SSLContext tls() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = "stand-in".toCharArray();
        if (store == null) {
            File f = File.createTempFile("stand-in", ".p12");
            f.delete();
            f.deleteOnExit();
            store = f.getPath();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store, "-storepass", new String(pass), "-keyalg", "EC", "-dname", "CN=" + SERVICE,
                    "-ext", "SAN=dns:" + SERVICE + ",dns:" + STAGING).inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            System.setProperty("javax.net.ssl.trustStore", store);
            System.setProperty("javax.net.ssl.trustStorePassword", new String(pass));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) { keys.load(in, pass); }
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), null, null);
        tls.createSSLEngine(); // sets up the JDK's TLS while its own providers come first, before Robolectric puts Conscrypt first
        return tls;
    }

    private void tunnels() {
        try {
            while (true) {
                Socket app = proxy.accept();
                pool.execute(() -> tunnel(app));
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /** Reads the app's CONNECT request to its blank line, answers it, then copies both ways until one side closes. */
    private void tunnel(Socket app) {
        try (Socket a = app; Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = a.getInputStream();
            for (int seen = 0, b; seen < 4 && (b = in.read()) >= 0; ) seen = b == "\r\n\r\n".charAt(seen) ? seen + 1 : b == '\r' ? 1 : 0;
            a.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pool.execute(() -> copy(server, a));
            copy(a, server);
        } catch (IOException closed) {
            // the app or the server hung up
        }
    }

    private static void copy(Socket from, Socket to) {
        try (Socket t = to) {
            byte[] b = new byte[8192];
            InputStream in = from.getInputStream();
            for (int n; (n = in.read(b)) > 0; ) t.getOutputStream().write(b, 0, n);
        } catch (IOException closed) {
            // the other side hung up
        }
    }

    /** Test-only: records a paid deposit and/or a balance (null leaves it) for a member by mobile or member_id. */
    public void recordPayment(String mobileOrMemberId, String deposit, String balance) {
        wallet.recordPayment(mobileOrMemberId, deposit, balance);
    }

    /** Test-only: records a paid franchise contract of number vehicles on the plan of month months, paid daysAgo days ago. */
    public void recordPaidContract(String mobileOrMemberId, int number, String month, int daysAgo) {
        synchronized (state) {
            State.Member m = state.member(mobileOrMemberId);
            coop.paid(m.member_id, String.valueOf(number), month, System.currentTimeMillis() - daysAgo * CoopApi.DAY);
        }
    }

    StandInServer() {
        api("/api.php/Ad/into", this::ads);
        api("/api.php/Member/again_login", this::againLogin);
        api("/api.php/Area/into", this::area);
        api("/api.php/Vehicle/network", this::network);
        api("/api.php/Vehicle/nearby", this::nearby);
        api("/api.php/Vehicle/networkVehicle", this::networkVehicle);
        api("/api.php/Messages/unreadNumber", this::unread);
        api("/api.php/Apply/update", this::update);
        api("/api.php/v2.Sms/into", this::smsCode);
        api("/api.php/Login/into", this::login);
        new MapApi(this);
        new AccountApi(this);
        new RideApi(this);
        wallet = new WalletApi(this);
        new MessageApi(this);
        coop = new CoopApi(this);
        new BabyApi(this);
    }

    /** Keeps an uploaded picture under a path of /uploads/ and answers its address. */
    String upload(String path, byte[] bytes) {
        uploads.put(path, bytes);
        return "https://" + SERVICE + path;
    }

    /** Routes a path of the main API; {@link #api(String, String, Handler)} for the stroller host. */
    void api(String path, Handler h) { api(SERVICE, path, h); }

    /** A path several areas answer (Payment/into by its type) chains: a handler answering null leaves
     *  the request to the one routed before it. */
    void api(String host, String path, Handler h) {
        Handler before = routes.get(host + path);
        routes.put(host + path, before == null ? h : r -> { JsonObject o = h.handle(r); return o != null ? o : before.handle(r); });
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Handler h = null;
            for (String p = r.path; h == null && p.lastIndexOf('/') > 0; p = p.substring(0, p.lastIndexOf('/'))) {
                h = routes.get(r.host + p);
            }
            String body = nextBody.remove(r.path);
            if (body != null) {
                send(ex, 200, "application/json; charset=utf-8", body);
            } else if (h != null) {
                JsonObject out;
                synchronized (state) { out = h.handle(r); }
                send(ex, 200, "application/json; charset=utf-8", (out == null ? refuse("不支持的请求") : out).toString());
            } else if ("GET".equals(r.method) && r.path.startsWith("/uploads/") && r.path.endsWith(".apk")) {
                byte[] apk = ("moonfire " + state.version + " (unsigned)").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apkWithoutLength ? 0 : apk.length); // 0: chunked, no length
                try (OutputStream out = ex.getResponseBody()) { out.write(apk); }
            } else if ("GET".equals(r.method) && r.path.startsWith("/uploads/")) {
                byte[] sent;
                synchronized (state) { sent = uploads.get(r.path); }
                if (sent != null) send(ex, 200, "image/jpeg", sent);
                else sendPicture(ex);
            } else if ("GET".equals(r.method) && SERVICE.equals(r.host) && r.path.startsWith("/index.php/")) {
                send(ex, 200, "text/html; charset=utf-8", page(r, ex.getRequestURI()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + r.host + r.path);
            }
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? SERVICE : host.replaceAll(":\\d+$", "");
        r.method = ex.getRequestMethod();
        r.path = uri.getPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        r.area = ex.getRequestHeaders().getFirst("area");
        form(uri.getRawQuery(), r.p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(body, r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** The seeded pictures (ads, category logos, violation photos): a plain 600x300 PNG in the app's yellow. */
    private static void sendPicture(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0xF4E105));
        g.fillRect(0, 0, 600, 300);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) { png.writeTo(out); }
    }

    /** A small web page naming what was asked (agreements, articles, customer service...). */
    private String page(Req r, URI uri) {
        String title = r.path.substring("/index.php/".length());
        if (r.path.endsWith("/Explain/details")) {
            String[] names = {"", "使用协议", "软件使用协议", "隐私协议", "", "", "", "", "", "网站介绍"};
            int id = r.get("explain_id").matches("\\d") ? Integer.parseInt(r.get("explain_id")) : 0;
            title = names[id].isEmpty() ? "说明 " + r.get("explain_id") : names[id];
        } else if (r.path.endsWith("/Article/details")) {
            synchronized (state) {
                for (State.Article a : state.articles) if (a.article_id.equals(r.get("article_id"))) title = a.title;
            }
        } else if (r.path.endsWith("/service/index")) {
            title = "在线客服";
        } else if (r.path.contains("/Coupon/")) {
            synchronized (state) { return wallet.page(r); }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()) + "</p></body></html>";
    }

    static JsonObject answer(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject ok(JsonElement data) { return answer("1000", "成功", data); }

    static JsonObject refuse(String message) { return answer("1001", message, null); }

    static JsonObject over() { return answer("1002", "登录已过期，请重新登录", null); }

    /** The member named by member_id (or the token) whose token the request carries; null when the session is over. */
    State.Member session(Req r) {
        State.Member m = r.get("member_id").isEmpty() ? state.byToken(r.token) : state.member(r.get("member_id"));
        return m != null && m.token != null && m.token.equals(r.token) ? m : null;
    }

    /** Runs h for the signed-in member; "1002" when the session is over. */
    JsonObject member(Req r, MemberHandler h) {
        State.Member m = session(r);
        return m == null ? over() : h.handle(r, m);
    }

    /** "lng,lat" as sent by the app, as {lat, lng}; null when unreadable. */
    static double[] gps(Req r) {
        String[] v = r.get("gps").split(",");
        try {
            return new double[]{Double.parseDouble(v[1].trim()), Double.parseDouble(v[0].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double round(double km) { return Math.round(km * 1000) / 1000.0; }

    // ---- endpoints ----

    private JsonObject ads(Req r) {
        String area = r.p.containsKey("area_id") ? r.get("area_id") : (r.area == null ? "0" : r.area);
        JsonArray list = new JsonArray();
        for (State.Ad a : state.ads) {
            if (a.type.equals(r.get("type")) && ("0".equals(a.area_id) || a.area_id.equals(area))) list.add(gson.toJsonTree(a));
        }
        return ok(list);
    }

    private JsonObject againLogin(Req r) {
        if (r.get("member_id").isEmpty()) return refuse("未登录");
        State.Member m = session(r);
        return m == null ? over() : ok(gson.toJsonTree(m));
    }

    private JsonObject area(Req r) {
        double[] g = gps(r);
        JsonArray list = new JsonArray();
        for (State.Area a : state.areas) if (g != null && State.inside(a.bfixed_path, g[0], g[1])) list.add(gson.toJsonTree(a));
        return ok(list);
    }

    /** Stations within 5 km of the gps, nearest first, with their free bike count and distance (km). */
    private JsonObject network(Req r) {
        double[] g = gps(r);
        if (g == null) return refuse("定位信息错误");
        List<JsonObject> list = new ArrayList<>();
        for (State.Station s : state.stations) {
            double km = State.km(g[0], g[1], s.blat, s.blng);
            if (km > 5) continue;
            int n = 0;
            for (State.Bike b : state.bikes) if (b.fixed_id == s.fixed_id && "0".equals(b.vehicle_status)) n++;
            JsonObject o = gson.toJsonTree(s).getAsJsonObject();
            o.addProperty("vehicle_number", String.valueOf(n));
            o.addProperty("distance", round(km));
            list.add(o);
        }
        return ok(sorted(list));
    }

    /** Free bikes parked outside stations within 2 km of the gps, nearest first. */
    private JsonObject nearby(Req r) {
        double[] g = gps(r);
        if (g == null) return refuse("定位信息错误");
        List<JsonObject> list = new ArrayList<>();
        for (State.Bike b : state.bikes) {
            double km = State.km(g[0], g[1], b.blat, b.blng);
            if (b.fixed_id != 0 || !"0".equals(b.vehicle_status) || km > 2) continue;
            if (r.p.containsKey("type_id") && !b.type_id.equals(r.get("type_id"))) continue;
            JsonObject o = gson.toJsonTree(b).getAsJsonObject();
            o.addProperty("distance", round(km));
            list.add(o);
        }
        return ok(sorted(list));
    }

    private static JsonArray sorted(List<JsonObject> list) {
        list.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    private JsonObject networkVehicle(Req r) {
        for (State.Station s : state.stations) {
            if (!String.valueOf(s.fixed_id).equals(r.get("fixed_id"))) continue;
            JsonArray list = new JsonArray();
            for (State.Bike b : state.bikes) if (b.fixed_id == s.fixed_id && "0".equals(b.vehicle_status)) list.add(gson.toJsonTree(b));
            return ok(list);
        }
        return refuse("站点不存在");
    }

    private JsonObject unread(Req r) {
        State.Member m = session(r);
        if (m == null) return over();
        int n = 0;
        for (State.Message msg : state.messages) if (msg.member_id.equals(m.member_id) && msg.is_read == 0) n++;
        JsonObject d = new JsonObject();
        d.addProperty("unread_number", n);
        return ok(d);
    }

    /** GET .../Apply/update/version_code/{v}/apply_type/{t}: offers state.version when the app's is older. */
    private JsonObject update(Req r) {
        String[] seg = r.path.split("/");
        String sent = "";
        for (int i = 0; i + 1 < seg.length; i++) if ("version_code".equals(seg[i])) sent = seg[i + 1];
        if (r.p.containsKey("version_code")) sent = r.get("version_code");
        if (compareVersions(sent, state.version) >= 0) return refuse("已是最新版本");
        JsonObject d = new JsonObject();
        d.addProperty("title", "发现新版本 " + state.version);
        d.addProperty("explain", "当前版本 " + sent + "，可更新到 " + state.version);
        d.addProperty("store_url", "https://service.example/uploads/moonfire-" + state.version + ".apk");
        return ok(d);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /** Issues a 6-digit code. The app wraps {account, type} in an envelope this stand-in cannot open;
     *  when the mobile cannot be read the code is kept as the last issued one, for whoever logs in next. */
    private JsonObject smsCode(Req r) {
        String mobile = r.get("account");
        String content = r.get("content");
        if (mobile.isEmpty() && content.startsWith("{")) {
            JsonElement a = new JsonParser().parse(content).getAsJsonObject().get("account");
            if (a != null) mobile = a.getAsString();
        }
        if (mobile.isEmpty() && content.isEmpty()) return refuse("请输入手机号码");
        String code = state.newCode();
        state.lastCode = code;
        state.lastCodeMobile = mobile.isEmpty() ? null : mobile.trim();
        if (state.lastCodeMobile != null) state.codes.put(state.lastCodeMobile, code);
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        return answer("1000", "验证码已发送", d);
    }

    private JsonObject login(Req r) {
        String mobile = r.get("account").trim(), code = r.get("verify_code").trim();
        if (mobile.isEmpty() || code.isEmpty()) return refuse("请输入手机号码和验证码");
        boolean good = code.equals(state.codes.get(mobile)) || (state.lastCodeMobile == null && code.equals(state.lastCode));
        if (!good) return refuse("验证码错误");
        state.codes.remove(mobile);
        if (code.equals(state.lastCode)) state.lastCode = null;
        State.Member m = state.memberForMobile(mobile);
        m.token = state.newToken();
        m.member_token = state.newToken();
        return answer("1000", "登录成功", gson.toJsonTree(m));
    }
}
