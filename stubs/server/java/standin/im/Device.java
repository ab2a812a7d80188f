// Stand-in for a second device on the IM stand-in: an account logged in over TLS with the same IMCP frames as the
// app's IM library sends (auth, chat, read, received), trusting only the key store the app ships. Tests use it as
// the other side of a chat: what it receives, and what it sends to the app.
package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.UUID;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import standin.StandInServer;
import standin.Store;

public final class Device implements Closeable {

    public final String account;
    private final Socket socket;
    private final DataOutputStream out;
    private final Queue<JSONObject> received = new ConcurrentLinkedQueue<JSONObject>();
    /** The server's answer to the login: result "ok" with a session_key, or "failed" with a reason. */
    public final JSONObject auth;

    private Device(String account, String password) throws Exception {
        this.account = account;
        socket = ImServer.clientContext().getSocketFactory().createSocket("127.0.0.1", ImServer.ACCESS_PORT);
        out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    received.add(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
                }
            } catch (IOException e) {
                // closed
            }
        }, "im-device-" + account);
        reader.setDaemon(true);
        reader.start();
        JSONObject login = ImServer.frame("auth");
        login.put("from", account);
        login.put("to", account);
        login.put("password", Store.sha256(password));
        login.put("mechanism", "sha256");
        send(login);
        auth = next("auth");
    }

    /** Logs the account in as another device; auth holds the server's answer. */
    public static Device login(String account, String password) throws Exception {
        return new Device(account, password);
    }

    public synchronized void send(JSONObject frame) throws IOException {
        byte[] body = frame.toJSONString().getBytes(StandardCharsets.UTF_8);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Sends a text to an account (or to a group with groupChat) and returns the message id. */
    public String sendText(String to, String text, boolean groupChat) throws IOException {
        JSONObject chat = ImServer.msg(groupChat ? "group_chat" : "chat", UUID.randomUUID().toString(), account, to);
        chat.put("content-type", "text");
        chat.put("body", text);
        chat.put("security", "normal");
        chat.put("time", 0);
        send(chat);
        return chat.getString("id");
    }

    /** Tells the sender that this account received (and with read, read) its message. */
    public void receipt(JSONObject chat, boolean read) throws IOException {
        send(ImServer.msg("received", chat.getString("id"), null, chat.getString("from")));
        if (read) {
            send(ImServer.msg("read", chat.getString("id"), account, chat.getString("from")));
        }
    }

    /** Takes the first frame received so far whose command or message type is this, or null when none came yet. */
    public JSONObject take(String type) {
        for (JSONObject frame : received) {
            if (type.equals(frame.getString("command")) || type.equals(frame.getString("type"))) {
                received.remove(frame);
                return frame;
            }
        }
        return null;
    }

    private JSONObject next(String type) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            JSONObject frame = take(type);
            if (frame != null) {
                return frame;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Creates a group of this account and the members through the PIM server, names it, and returns its id. */
    public String createGroup(String name, String... members) throws Exception {
        JSONObject created = rest("POST", "", new JSONObject().fluentPut("members", members));
        String id = created.getString("group_id");
        rest("PUT", "/" + id, new JSONObject().fluentPut("command", "update")
                .fluentPut("group", new JSONObject().fluentPut("name", name)));
        return id;
    }

    /** A group REST call (path after users/2/{account}/groups) with this device's session key. */
    public JSONObject rest(String method, String path, JSONObject body) throws Exception {
        return https(ImServer.PIM_PORT, method, "/users/2/" + account + "/groups" + path, "application/json",
                body == null ? null : body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends a file as a message of its type (image, audio, video, file) to an account, through the media server
     * as the IM library's upload does; returns the message id.
     */
    public String sendMedia(String to, String type, String fileName, byte[] content) throws Exception {
        String id = UUID.randomUUID().toString();
        String form = "to=" + to + "&id=" + id + "&type=" + type + "&isGroup=false&securityLevel=0&time=0&fileName="
                + URLEncoder.encode(fileName, "UTF-8") + "&size=" + content.length;
        JSONObject session = https(ImServer.MEDIA_PORT, "POST", "/media/" + account + "/upload?uploadType=resumable",
                "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
        https(ImServer.MEDIA_PORT, "POST", "/media/" + account + "/slice?id=" + id + "&offset=" + session.getLongValue("offset"),
                "application/octet-stream", content);
        return id;
    }

    private JSONObject https(int port, String method, String path, String contentType, byte[] body) throws Exception {
        HttpsURLConnection http = (HttpsURLConnection) new URL("https://127.0.0.1:" + port + path).openConnection();
        http.setSSLSocketFactory(ImServer.clientContext().getSocketFactory());
        // the stand-in's certificate names its host in the CN, as the app's KeyStoreTrust checks
        http.setHostnameVerifier((host, session) -> {
            try {
                return ((X509Certificate) session.getPeerCertificates()[0]).getSubjectX500Principal().getName()
                        .equals("CN=" + host);
            } catch (SSLPeerUnverifiedException e) {
                return false;
            }
        });
        http.setRequestMethod(method);
        http.setRequestProperty("Authorization", auth.getString("session_key"));
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", contentType);
            try (OutputStream os = http.getOutputStream()) {
                os.write(body);
            }
        }
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

}
