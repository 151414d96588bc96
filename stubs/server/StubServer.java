// A stand-in for the app's backend (PIN lock, under /Gallery/) and its version service
// (shayari/numbers/get_numbers), which can't be had. It serves their protocol on 127.0.0.1, from
// users kept in memory, for the start command and the tests.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static class User {
        public final int userId;
        public final String deviceId;
        public final String userToken;
        public String email;
        public String pin;
        public boolean lockOn = true;

        User(int userId, String deviceId, String email, String pin) {
            this.userId = userId;
            this.deviceId = deviceId;
            this.userToken = UUID.randomUUID().toString().replace("-", "");
            this.email = email;
            this.pin = pin;
        }
    }

    /** Newest version code per name, as served by get_numbers; tests may change it. */
    public final Map<String, Integer> versions = new ConcurrentHashMap<>();
    /** Each mail forgot_pin would have sent: {recipient, text}. */
    public final List<String[]> sentMails = Collections.synchronizedList(new ArrayList<String[]>());

    private final Map<String, User> byDevice = new HashMap<>();
    private final List<User> byId = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    public StubServer(int port, Map<String, Integer> versions) throws IOException {
        this.versions.putAll(versions);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/Gallery/", ex -> reply(ex, gallery(ex.getRequestURI().getPath().substring(9), ex)));
        http.createContext("/shayari/numbers/get_numbers", ex -> reply(ex, numbers(ex)));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for api.base.url. */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/Gallery/";
    }

    /** The value for version.base.url. */
    public String versionUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The user created from this device, or null. */
    public synchronized User user(String deviceId) {
        return byDevice.get(deviceId);
    }

    /** Creates a user as create_pin does (lock on). */
    public synchronized User addUser(String deviceId, String email, String pin) {
        User u = new User(byId.size() + 1, deviceId, email, pin);
        byId.add(u);
        byDevice.put(deviceId, u);
        return u;
    }

    /** Forgets all users and mails; user ids start again at 1. */
    public synchronized void reset() {
        byDevice.clear();
        byId.clear();
        sentMails.clear();
    }

    /** A reply: HTTP status and JSON body. */
    private static final class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private synchronized Reply gallery(String endpoint, HttpExchange ex) throws IOException {
        Map<String, String> p = parse(new String(readAll(ex.getRequestBody()), "UTF-8"));
        String device = p.get("device_id");
        if (endpoint.equals("create_pin")) {
            if (empty(p.get("email")) || empty(p.get("pin"))) return ok(obj("status_code", 0, "msg", "Email and PIN are required"));
            if (byDevice.containsKey(device)) return ok(obj("status_code", 0, "msg", "This device already has a PIN"));
            User u = addUser(device, p.get("email"), p.get("pin"));
            return ok(obj("status_code", 1, "msg", "PIN created",
                    "info", obj("user_id", u.userId, "user_token", u.userToken)));
        }
        if (endpoint.equals("check_pin_status")) {
            User u = byDevice.get(device);
            if (u == null) return ok(obj("status", 0));
            return ok(obj("status", 1, "data", obj("pin_status", u.lockOn ? "0" : "1", "token", u.userToken,
                    "user_id", String.valueOf(u.userId), "pin", u.pin)));
        }
        if (!endpoint.matches("verify_pin|reset_pin|forgot_pin|update_security")) {
            return new Reply(404, obj("status_code", 0, "msg", "No such endpoint: " + endpoint));
        }
        User u = authorised(p.get("user_id"), p.get("user_token"));
        if (u == null) return new Reply(401, obj("status_code", 0, "msg", "Unauthorised: user token does not match"));
        switch (endpoint) {
            case "verify_pin":
                return ok(u.pin.equals(p.get("pin")) ? obj("status_code", 1, "msg", "PIN verified")
                        : obj("status_code", 0, "msg", "Wrong PIN"));
            case "reset_pin":
                u.pin = p.get("pin");
                return ok(obj("status_code", 1, "msg", "PIN changed"));
            case "forgot_pin":
                if (!u.deviceId.equals(device)) return ok(obj("status_code", 0, "msg", "Unknown device"));
                sentMails.add(new String[]{u.email, "Your PIN is " + u.pin});
                return ok(obj("status_code", 1, "msg", "Your PIN was sent to " + u.email));
            default: // update_security: the lock goes to the state other than the one sent
                u.lockOn = !"1".equals(p.get("is_security_enable"));
                return ok(obj("status", 1));
        }
    }

    private User authorised(String userId, String token) {
        try {
            User u = byId.get(Integer.parseInt(userId) - 1);
            return u.userToken.equals(token) ? u : null;
        } catch (RuntimeException e) { // not a number, or no such user
            return null;
        }
    }

    private Reply numbers(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        Integer code = versions.get(String.valueOf(parse(q == null ? "" : q).get("on")));
        List<Object> data = new ArrayList<>();
        if (code != null) data.add(obj("option_value", String.valueOf(code)));
        return ok(obj("status_code", code == null ? 0 : 1, "data", data));
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static void reply(HttpExchange ex, Reply r) throws IOException {
        byte[] out = json(r.body, new StringBuilder()).toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            m.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static StringBuilder json(Object v, StringBuilder sb) {
        if (v instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                json(e.getKey(), sb).append(':');
                json(e.getValue(), sb);
            }
            return sb.append('}');
        }
        if (v instanceof List) {
            sb.append('[');
            for (Object o : (List<?>) v) json(o, sb.charAt(sb.length() - 1) == '[' ? sb : sb.append(','));
            return sb.append(']');
        }
        if (v instanceof Number) return sb.append(v);
        if (v == null) return sb.append("null");
        sb.append('"');
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"');
    }

    /** StubServer PORT NAME=CODE...: serves on 127.0.0.1:PORT until killed. */
    public static void main(String[] args) throws Exception {
        Map<String, Integer> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] nc = args[i].split("=", 2);
            versions.put(nc[0], Integer.parseInt(nc[1]));
        }
        StubServer s = new StubServer(Integer.parseInt(args[0]), versions);
        s.start();
        System.out.println("api.base.url=" + s.apiUrl());
        System.out.println("version.base.url=" + s.versionUrl());
        Thread.currentThread().join();
    }
}
