// Stand-in for the app's IM servers (the IM library under com.renbevik.ssms and com.soldarex; the app's settings
// ssms_access_server, ssms_pim_server and ssms_multimedia_server name them):
// - the access server on 127.0.0.1:3010: the client's own IMCP frames (a 4-byte big-endian length, then that many
//   bytes of UTF-8 JSON) over TLS: account login (the business stand-in's users and passwords) and logout, keep-alive
//   pings, single and group messages with their receipts (submitted, received, read, delete), delivery to the other
//   account at once or when it next logs in, group events, and the "replaced" notice to the earlier session when the
//   same account logs in again;
// - the PIM server on 127.0.0.1:2004 (HTTPS): the group REST calls, GroupRest;
// - the multimedia server on 127.0.0.1:2003 (HTTPS): upload and download of voice, photo, video and file messages,
//   MediaRest.
// TLS uses the key and self-signed certificate (CN=127.0.0.1) of the key store that the app ships as its IM key and
// trust store, src/main/assets/zjyd_keystore.bks (BKS, empty password). Data is kept in memory, from the app's calls.
package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.Store;

public class ImServer {

    public static final int ACCESS_PORT = 3010;
    public static final int PIM_PORT = 2004;
    public static final int MEDIA_PORT = 2003;

    final Store store;
    private final SSLContext tls;
    private final ServerSocket access;
    private final Thread acceptor;
    private final HttpsServer pim;
    private final HttpsServer media;
    private final List<Session> sessions = new ArrayList<Session>();
    private final List<ExecutorService> pools = new ArrayList<ExecutorService>();
    /** Account to its logged-in session. */
    private final Map<String, Session> online = new HashMap<String, Session>();
    /** Account to its session key (the "Authorization" of its REST calls); a new one at each login. */
    final Map<String, String> sessionKeys = new HashMap<String, String>();
    /** Account to the frames kept for it while it is not logged in. */
    private final Map<String, List<JSONObject>> waiting = new HashMap<String, List<JSONObject>>();
    /** Message id to the message: id, type (chat, group_chat), from, to, sender, content-type, body, timestamp, received, read. */
    private final Map<String, JSONObject> messages = new LinkedHashMap<String, JSONObject>();
    /** Group id to the group: id, name, admin, members. */
    final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
    private int lastGroup;
    /** Media path (media/{account}/{file}) to its bytes. */
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    private ImServer(Store store) throws Exception {
        this.store = store;
        tls = serverContext();
        access = tls.getServerSocketFactory().createServerSocket();
        access.setReuseAddress(true);
        access.bind(new InetSocketAddress("127.0.0.1", ACCESS_PORT));
        pim = https(PIM_PORT);
        pim.createContext("/users/2/", new GroupRest(this));
        pim.start();
        media = https(MEDIA_PORT);
        media.createContext("/media/", new MediaRest(this));
        media.start();
        acceptor = new Thread(this::accept, "im-access");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the three IM servers on this machine over the business stand-in's users. */
    public static ImServer start(Store store) {
        try {
            ImServer server = new ImServer(store);
            System.out.println("[im] access 127.0.0.1:" + ACCESS_PORT + ", pim https://127.0.0.1:" + PIM_PORT
                    + "/, media https://127.0.0.1:" + MEDIA_PORT + "/");
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("IM stand-in: " + e, e);
        }
    }

    public void stop() {
        try {
            access.close();
            // The port is free only once the thread blocked in accept() has left it.
            acceptor.join();
        } catch (IOException e) {
            // closing
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pim.stop(0);
        media.stop(0);
        for (ExecutorService pool : pools) {
            pool.shutdownNow();
        }
        List<Session> all;
        synchronized (this) {
            all = new ArrayList<Session>(sessions);
        }
        for (Session s : all) {
            s.close();
        }
    }

    // ---- what tests read

    /** True while the account has a logged-in session. */
    public synchronized boolean isOnline(String account) {
        return online.containsKey(account);
    }

    /** The messages sent through this server, oldest first. */
    public synchronized List<JSONObject> messages() {
        return new ArrayList<JSONObject>(messages.values());
    }

    public synchronized JSONObject message(String id) {
        return messages.get(id);
    }

    public synchronized List<JSONObject> groups() {
        return new ArrayList<JSONObject>(groups.values());
    }

    public synchronized JSONObject group(String id) {
        return groups.get(id);
    }

    /** The bytes of a kept media file by its path (media/{account}/{file}), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- TLS

    /** The key store that the app ships (its IM trust store), under the project base dir. */
    static KeyStore keyStore() throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        }
        Path file = Paths.get(System.getProperty("basedir", "."), "src", "main", "assets", "zjyd_keystore.bks");
        KeyStore ks = KeyStore.getInstance("BKS", "BC");
        try (InputStream in = Files.newInputStream(file)) {
            ks.load(in, new char[0]);
        }
        return ks;
    }

    private static SSLContext serverContext() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, new SecureRandom());
        return context;
    }

    /** A client context trusting only the shipped key store (for Device). */
    static SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        return context;
    }

    private HttpsServer https(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "im-https-" + port);
            t.setDaemon(true);
            return t;
        });
        pools.add(pool);
        server.setExecutor(pool);
        return server;
    }

    // ---- the access server

    private void accept() {
        while (!access.isClosed()) {
            try {
                Session s = new Session(access.accept());
                synchronized (this) {
                    sessions.add(s);
                }
                s.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection; frames are read on its own thread. */
    final class Session extends Thread {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        String account;

        Session(Socket socket) throws IOException {
            super("im-session");
            setDaemon(true);
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int length = in.readInt();
                    if (length < 0) {
                        break;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    JSONObject frame = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                    System.out.println("[im] <- " + (account == null ? "?" : account) + " " + frame);
                    receive(this, frame);
                }
            } catch (Exception e) {
                // the connection ended
            }
            close();
        }

        synchronized void send(JSONObject frame) {
            try {
                byte[] body = frame.toJSONString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
                System.out.println("[im] -> " + account + " " + frame);
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException closed) {
                    // the reader thread ends and forgets the session
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
            synchronized (ImServer.this) {
                sessions.remove(this);
                if (account != null && online.get(account) == this) {
                    online.remove(account);
                }
            }
        }
    }

    private synchronized void receive(Session s, JSONObject f) {
        String command = f.getString("command");
        if ("auth".equals(command)) {
            auth(s, f);
        } else if (s.account == null) {
            return;
        } else if ("iq".equals(command)) {
            iq(s, f);
        } else if ("message".equals(command)) {
            message(s, f);
        }
    }

    /** from = to = the account (its mobile), password = SHA-256 hex of the password. */
    private void auth(Session s, JSONObject f) {
        String account = f.getString("from");
        JSONObject user = account == null ? null : store.userByMobile(account);
        JSONObject reply = frame("auth");
        reply.put("from", account);
        reply.put("to", account);
        reply.put("timestamp", now());
        if (user == null || !store.passwordMatches(user.getIntValue("id"), f.getString("password"))) {
            reply.put("result", "failed");
            reply.put("reason", user == null ? "user_not_exists" : "wrong_password");
            s.send(reply);
            return;
        }
        Session earlier = online.get(account);
        if (earlier != null && earlier != s) {
            JSONObject replaced = frame("error");
            replaced.put("reason", "replaced");
            earlier.send(replaced);
            earlier.account = null;
            earlier.close();
        }
        s.account = account;
        online.put(account, s);
        String key = UUID.randomUUID().toString().replace("-", "");
        sessionKeys.put(account, key);
        reply.put("result", "ok");
        reply.put("type", "other");
        reply.put("first_login", false);
        reply.put("session_key", key);
        s.send(reply);
        List<JSONObject> kept = waiting.remove(account);
        if (kept != null) {
            for (JSONObject frame : kept) {
                s.send(frame);
            }
        }
    }

    private void iq(Session s, JSONObject f) {
        String name = f.getString("name");
        if ("ping".equals(name)) {
            JSONObject reply = frame("iq");
            reply.put("id", f.getString("id"));
            reply.put("type", "result");
            reply.put("name", "ping");
            s.send(reply);
        } else if ("logout".equals(name)) {
            JSONObject reply = frame("iq");
            reply.put("id", f.getString("id"));
            reply.put("type", "result");
            reply.put("name", "logout");
            reply.put("to", s.account);
            reply.put("result", "ok");
            s.send(reply);
            online.remove(s.account, s);
            sessionKeys.remove(s.account);
            s.account = null;
        }
    }

    private void message(Session s, JSONObject f) {
        String type = f.getString("type");
        String id = f.getString("id");
        JSONObject m = id == null ? null : messages.get(id);
        if ("chat".equals(type) || "group_chat".equals(type)) {
            send(s.account, f);
        } else if ("received".equals(type) && m != null) {
            // to = the sender of the message received
            m.getJSONArray("received").add(s.account);
            JSONObject receipt = msg("received", id, s.account, f.getString("to"));
            deliver(f.getString("to"), receipt);
        } else if ("group_received".equals(type) && m != null) {
            // to = the group, sender = the sender of the message received
            m.getJSONArray("received").add(s.account);
            JSONObject receipt = msg("group_received", id, s.account, f.getString("sender"));
            receipt.put("sender", s.account);
            deliver(f.getString("sender"), receipt);
        } else if ("read".equals(type) && m != null) {
            // from = the reader, to = the sender of the message read
            m.getJSONArray("read").add(s.account);
            deliver(s.account, msg("read_submitted", id, s.account, f.getString("to")));
            deliver(f.getString("to"), msg("read", id, s.account, f.getString("to")));
        } else if ("delete".equals(type) && m != null && s.account.equals(m.getString("from"))) {
            // the sender takes a message back
            messages.remove(id);
            JSONObject submitted = msg("delete_submitted", id, s.account, m.getString("to"));
            submitted.remove("timestamp");
            deliver(s.account, submitted);
            for (String account : recipients(m)) {
                deliver(account, msg("delete", id, s.account, account));
            }
        }
        // ack, group_ack, read_received, delete_received and the group event receipts need no answer
    }

    /**
     * A chat or group_chat from an account (to: an account, several as an array, or a group id): kept,
     * acknowledged to the sender with submitted (group_submitted) and delivered to each recipient.
     */
    void send(String from, JSONObject f) {
        String id = f.getString("id");
        boolean group = "group_chat".equals(f.getString("type"));
        Object to = f.get("to");
        JSONObject gp = group ? groups.get(String.valueOf(to)) : null;
        List<String> targets = new ArrayList<String>();
        if (group) {
            if (gp == null || !gp.getJSONArray("members").contains(from)) {
                deliver(from, error(id, from, String.valueOf(to), "not_group_member"));
                return;
            }
            for (Object member : gp.getJSONArray("members")) {
                if (!from.equals(member)) {
                    targets.add((String) member);
                }
            }
        } else if (to instanceof JSONArray) {
            targets.addAll(((JSONArray) to).toJavaList(String.class));
        } else {
            targets.add(String.valueOf(to));
        }
        JSONObject m = new JSONObject(true);
        m.put("id", id);
        m.put("type", group ? "group_chat" : "chat");
        m.put("from", from);
        m.put("to", group ? gp.getString("id") : String.join(";", targets));
        m.put("content-type", f.getString("content-type"));
        m.put("body", f.getString("body"));
        m.put("security", f.getString("security") == null ? "normal" : f.getString("security"));
        m.put("time", f.getIntValue("time"));
        m.put("timestamp", now());
        m.put("received", new JSONArray());
        m.put("read", new JSONArray());
        messages.put(id, m);
        deliver(from, msg(group ? "group_submitted" : "submitted", id, null, m.getString("to")));
        for (String account : targets) {
            if (store.userByMobile(account) == null) {
                deliver(from, error(id, from, account, "not_app_user"));
                continue;
            }
            JSONObject chat = msg(m.getString("type"), id, group ? gp.getString("id") : from, account);
            if (group) {
                chat.put("sender", from);
            }
            chat.put("content-type", m.getString("content-type"));
            chat.put("body", m.getString("body"));
            chat.put("security", m.getString("security"));
            chat.put("time", m.getIntValue("time"));
            deliver(account, chat);
        }
    }

    private List<String> recipients(JSONObject m) {
        if ("group_chat".equals(m.getString("type"))) {
            JSONObject gp = groups.get(m.getString("to"));
            List<String> members = new ArrayList<String>();
            if (gp != null) {
                members.addAll(gp.getJSONArray("members").toJavaList(String.class));
                members.remove(m.getString("from"));
            }
            return members;
        }
        return Arrays.asList(m.getString("to").split(";"));
    }

    /** Tells members (but the one who acted) about a group change: group_deleted, group_update, group_join, ... */
    void groupEvent(String type, String groupId, List<String> to, String actor, String member) {
        for (String account : to) {
            if (account.equals(actor)) {
                continue;
            }
            JSONObject event = msg(type, UUID.randomUUID().toString(), groupId, account);
            if (member != null) {
                event.put("member", member);
            }
            deliver(account, event);
        }
    }

    /** Sends a frame to the account now, or keeps it until the account logs in. */
    void deliver(String account, JSONObject frame) {
        Session s = online.get(account);
        if (s != null) {
            s.send(frame);
        } else {
            waiting.computeIfAbsent(account, a -> new ArrayList<JSONObject>()).add(frame);
        }
    }

    synchronized String newGroupId() {
        return "g" + (1000 + ++lastGroup);
    }

    /** The account whose session key this is, or null. */
    synchronized String accountOfKey(String key) {
        for (Map.Entry<String, String> e : sessionKeys.entrySet()) {
            if (e.getValue().equals(key)) {
                return e.getKey();
            }
        }
        return null;
    }

    static JSONObject frame(String command) {
        JSONObject f = new JSONObject(true);
        f.put("command", command);
        return f;
    }

    static JSONObject msg(String type, String id, String from, String to) {
        JSONObject f = frame("message");
        f.put("type", type);
        f.put("id", id);
        if (from != null) {
            f.put("from", from);
        }
        f.put("to", to);
        f.put("timestamp", now());
        return f;
    }

    private static JSONObject error(String id, String to, String from, String reason) {
        JSONObject f = msg("error", id, from, to);
        f.put("reason", reason);
        f.put("redirect", "");
        return f;
    }

    /** Frame time: UTC "yyyy-MM-dd HH:mm:ss", as the client writes and reads it. */
    static String now() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date());
    }

    static List<String> strings(JSONArray array) {
        return array == null ? Collections.<String>emptyList() : array.toJavaList(String.class);
    }
}
