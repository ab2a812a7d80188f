// Stand-in for the app's business server: upload.do (FileUploader's multipart post) keeps the file in
// memory and answers its loopback URL; GET on that URL serves it back.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

import standin.StandInServer.Auth;

final class FileEndpoints {

    /** Kept files are served under this path. */
    static final String FILES = "files/";

    private FileEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbbPublic/upload.do", Auth.SIGNED, FileEndpoints::upload);
    }

    /**
     * Multipart: part "file" plus data {staffId, type (image|voice|file), key (avatar path, optional)}
     * and token. ret: fileIndex (absolute URL), fileName, ext (no dot), size (bytes).
     */
    static Reply upload(Call call) throws Refusal {
        Multipart.Part part = call.files.get("file");
        if (part == null) {
            throw new Refusal("没有上传文件");
        }
        String fileName = part.fileName;
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        String key = call.optional("key");
        String path = key == null || key.trim().isEmpty()
                ? call.store.nextFilePath(ext) : FILES + key.trim().replaceFirst("^/+", "");
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        call.store.putFile(path, new Store.StoredFile(fileName, contentType == null ? "application/octet-stream" : contentType,
                part.content, call.staffId(), call.optional("type")));
        JSONObject ret = new JSONObject(true);
        ret.put("fileIndex", call.server.url() + path);
        ret.put("fileName", fileName);
        ret.put("ext", ext);
        ret.put("size", part.content.length);
        return Reply.ok("上传成功", ret);
    }

    /** GET /files/...: the kept bytes (query ignored, e.g. Picasso's "?v=2015"), else 404. */
    static void serveFile(StandInServer server, HttpExchange exchange) throws IOException {
        StandInServer.readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Store.StoredFile file = server.store().file(path);
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " /" + path + " -> " + (file == null ? 404 : 200));
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(200, head ? -1 : file.content.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (!head) {
                os.write(file.content);
            }
        }
    }
}
