// Stand-in for the IM multimedia server (the IM library's ResumableUploadJob and MXDownload), on
// https://127.0.0.1:2003/ with "Authorization: <session key of the IM login>":
//   POST media/{account}[/group]/upload?uploadType=resumable  form: to, id (message id), type (image|audio|video|file),
//        isGroup, securityLevel, time, fileName, size                  -> {"status":"ok","offset":<bytes already kept>}
//   POST media/{account}[/group]/slice?id=&offset=              the file's bytes from offset -> {"status":"ok"} once whole
//   GET  media/{account}/{id}.{ext}                             the kept file (any logged-in account)
// A whole file is sent on as a message of its type from the account to "to" (a group when isGroup): its body is the
// file's path on this server, for a file {"url":path,"fileName":name}; the sender gets submitted as for text.
package standin.im;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;

final class MediaRest implements HttpHandler {

    private final ImServer im;
    /** "account:message id" to the upload under way: its form and the bytes kept so far. */
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();

    private static final class Upload {
        final Map<String, String> form;
        final long size;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Upload(Map<String, String> form, long size) {
            this.form = form;
            this.size = size;
        }
    }

    MediaRest(ImServer im) {
        this.im = im;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        String[] path = exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/");
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        String caller = key == null ? null : im.accountOfKey(key);
        String step = path[path.length - 1];
        int code = 200;
        byte[] out;
        String contentType = "application/json; charset=UTF-8";
        synchronized (im) {
            if (caller == null) {
                code = 401;
                out = status("failed");
            } else if ("GET".equals(exchange.getRequestMethod())) {
                out = im.files.get(exchange.getRequestURI().getPath().replaceFirst("^/", ""));
                code = out == null ? 404 : 200;
                contentType = "application/octet-stream";
            } else if (!caller.equals(path[1])) {
                code = 403;
                out = status("failed");
            } else if ("upload".equals(step)) {
                out = upload(caller, form(new String(body, StandardCharsets.UTF_8)));
            } else if ("slice".equals(step)) {
                out = slice(caller, query, body);
            } else {
                code = 404;
                out = status("failed");
            }
        }
        System.out.println("[im] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " (" + body.length
                + " bytes) -> " + code);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, out == null ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (out != null) {
                os.write(out);
            }
        }
    }

    private byte[] upload(String account, Map<String, String> form) {
        String id = form.get("id");
        long size;
        try {
            size = Long.parseLong(form.get("size"));
        } catch (NumberFormatException e) {
            return status("failed");
        }
        if (id == null || form.get("to") == null || form.get("type") == null) {
            return status("failed");
        }
        Upload upload = uploads.get(account + ":" + id);
        if (upload == null || upload.size != size) {
            upload = new Upload(form, size);
            uploads.put(account + ":" + id, upload);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("status", "ok");
        reply.put("offset", upload.bytes.size());
        return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] slice(String account, Map<String, String> query, byte[] body) {
        Upload upload = uploads.get(account + ":" + query.get("id"));
        long offset;
        try {
            offset = Long.parseLong(query.get("offset"));
        } catch (NumberFormatException e) {
            return status("failed");
        }
        if (upload == null || offset != upload.bytes.size()) {
            return status("failed");
        }
        upload.bytes.write(body, 0, body.length);
        if (upload.bytes.size() < upload.size) {
            return status("failed");
        }
        uploads.remove(account + ":" + query.get("id"));
        String id = upload.form.get("id");
        String fileName = upload.form.get("fileName") == null ? id : upload.form.get("fileName");
        int dot = fileName.lastIndexOf('.');
        String file = "media/" + account + "/" + id + (dot < 0 ? "" : fileName.substring(dot));
        im.files.put(file, upload.bytes.toByteArray());
        String type = upload.form.get("type");
        JSONObject message = new JSONObject(true);
        message.put("id", id);
        message.put("type", Boolean.parseBoolean(upload.form.get("isGroup")) ? "group_chat" : "chat");
        message.put("to", upload.form.get("to").startsWith("[")
                ? com.alibaba.fastjson.JSON.parseArray(upload.form.get("to")) : upload.form.get("to"));
        message.put("content-type", type);
        if ("file".equals(type)) {
            JSONObject ref = new JSONObject(true);
            ref.put("url", file);
            ref.put("fileName", fileName);
            message.put("body", ref.toJSONString());
        } else {
            message.put("body", file);
        }
        message.put("time", upload.form.get("time") == null ? 0 : Integer.parseInt(upload.form.get("time")));
        im.send(account, message);
        return status("ok");
    }

    private static byte[] status(String status) {
        return ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
