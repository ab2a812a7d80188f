// Stand-in for the app's business server (and its user server, R.string.user_url): the JDK's HttpServer
// on 127.0.0.1, answering the app's form posts with the {"errorcode","msg","ret"} envelope from the data
// in Store. Endpoints are added per area by small classes (AccountEndpoints, CompanyEndpoints, FileEndpoints,
// CommonEndpoints, ...).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class StandInServer {

    /** The port of R.string.user_url (http://127.0.0.1:18080/). */
    public static final int DEFAULT_PORT = 18080;

    /** How a route checks its caller, as the app's BaseApi/FileUploader sign it. */
    public enum Auth {
        /** postOnlyData: "data" only. */
        DATA,
        /** postWithUidAndToken(..., false) and upload.do: token = md5(data + sessionCode). */
        SIGNED,
        /** postWithUidAndToken(..., true): token = md5(URLEncoder.encode(data, "UTF-8") + sessionCode). */
        SIGNED_ENC
    }

    public interface Endpoint {
        Reply handle(Call call) throws Refusal;
    }

    private static final class Route {
        final Auth auth;
        final Endpoint endpoint;

        Route(Auth auth, Endpoint endpoint) {
            this.auth = auth;
            this.endpoint = endpoint;
        }
    }

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final standin.im.ImServer im;

    private StandInServer(int port, Path seed) throws IOException {
        store = new Store(seed);
        AccountEndpoints.register(this);
        CompanyEndpoints.register(this);
        FileEndpoints.register(this);
        CommonEndpoints.register(this);
        PeopleEndpoints.register(this);
        MineEndpoints.register(this);
        HomeEndpoints.register(this);
        ScheduleReportEndpoints.register(this);
        CustomerEndpoints.register(this);
        ApprovalEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SalesEndpoints.register(this); // after the bind: its seed files take the server's url
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.createContext("/" + FileEndpoints.FILES, exchange -> FileEndpoints.serveFile(this, exchange));
        http.createContext("/" + SalesEndpoints.CENTER, exchange -> SalesEndpoints.serveCenter(this, exchange));
        http.start();
        try {
            im = standin.im.ImServer.start(store);
        } catch (RuntimeException e) {
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the data of stubs/server/seed.json. */
    public static StandInServer start(int port) {
        return start(port, defaultSeed());
    }

    public static StandInServer start(int port, Path seed) {
        try {
            StandInServer server = new StandInServer(port, seed);
            System.out.println("[stand-in] business/user server at " + server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** stubs/server/seed.json under the project base dir (Maven's "basedir", else the working dir). */
    static Path defaultSeed() {
        return Paths.get(System.getProperty("basedir", "."), "stubs", "server", "seed.json");
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        im.stop();
    }

    /** The IM servers' stand-in, started and stopped with this one. */
    public standin.im.ImServer im() {
        return im;
    }

    public Store store() {
        return store;
    }

    /** The last SMS code "sent" to the mobile, or null. */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    public List<JSONObject> smsLog() {
        return store.smsLog();
    }

    /** Adds an endpoint: path as the app writes it, without a "?1" suffix. */
    public void route(String path, Auth auth, Endpoint endpoint) {
        routes.put(path, new Route(auth, endpoint));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JSONObject envelope;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> form = new LinkedHashMap<String, String>();
            Map<String, Multipart.Part> files = Collections.emptyMap();
            String boundary = Multipart.boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (boundary != null) {
                files = new LinkedHashMap<String, Multipart.Part>();
                for (Multipart.Part part : Multipart.parse(body, boundary).values()) {
                    if (part.fileName != null) {
                        files.put(part.name, part);
                    } else {
                        form.put(part.name, part.text());
                    }
                }
            } else {
                parseForm(exchange.getRequestURI().getRawQuery(), form);
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            envelope = answer(path, form, files);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope = envelope(Refusal.REFUSED, "服务器内部错误: " + e, new JSONObject());
        }
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " /" + path + " -> "
                + envelope.get("errorcode") + " " + envelope.getString("msg"));
        byte[] out = JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, Map<String, String> form, Map<String, Multipart.Part> files) {
        Route route = routes.get(path);
        if (route == null) {
            return envelope(Refusal.REFUSED, "没有这个接口 (no such API): " + path, new JSONObject());
        }
        String rawData = form.get("data");
        try {
            JSONObject data;
            try {
                data = rawData == null || rawData.isEmpty() ? new JSONObject() : JSON.parseObject(rawData);
            } catch (JSONException | ClassCastException e) {
                throw new Refusal("data 不是 JSON 对象");
            }
            JSONObject staff = null;
            if (route.auth != Auth.DATA) {
                staff = signedStaff(route.auth, rawData == null ? "" : rawData, data, form.get("token"));
            }
            Reply reply;
            synchronized (store) {
                reply = route.endpoint.handle(new Call(this, path, data, staff, files));
            }
            return envelope(1, reply.msg, reply.ret);
        } catch (Refusal r) {
            return envelope(r.code, r.getMessage(), r.ret);
        }
    }

    /**
     * The staff whose session signed the request: data.staffId names it, and the token must be the
     * md5 the app computes over the received data text (URL-encoded first for SIGNED_ENC) followed
     * by that staff's current session code. Otherwise errorcode 8.
     */
    private JSONObject signedStaff(Auth auth, String rawData, JSONObject data, String token) throws Refusal {
        Integer staffId;
        try {
            staffId = data.getInteger("staffId");
        } catch (RuntimeException e) {
            staffId = null;
        }
        JSONObject staff = staffId == null ? null : store.staff(staffId);
        String sessionCode = staffId == null ? null : store.sessionCode(staffId);
        if (staff == null || sessionCode == null || token == null) {
            throw new Refusal(Refusal.SESSION_ENDED, "登录已失效，请重新登录");
        }
        String signed;
        try {
            signed = auth == Auth.SIGNED_ENC ? URLEncoder.encode(rawData, "UTF-8") : rawData;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (!Store.md5(signed + sessionCode).equals(token)) {
            throw new Refusal(Refusal.SESSION_ENDED, "登录已失效，请重新登录");
        }
        return staff;
    }

    static JSONObject envelope(int code, String msg, JSONObject ret) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("errorcode", code);
        envelope.put("msg", msg);
        envelope.put("ret", ret);
        return envelope;
    }

    private static void parseForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts on port 18080 (or args[0]) and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        new CountDownLatch(1).await();
    }
}
