// Stand-in for the IM PIM server's group REST calls (the IM library's message/group/*Task classes), on
// https://127.0.0.1:2004/ with "Authorization: <session key of the IM login>":
//   POST   users/2/{account}/groups                 {"members":[...]}          create (the account is the admin)
//   GET    users/2/{account}/groups                                            the account's groups
//   GET    users/2/{account}/groups/{id}                                       one group: name, admin, members
//   DELETE users/2/{account}/groups/{id}                                       delete (admin only)
//   POST   users/2/{account}/groups/{id}/members     {"group_id","members"}     add members
//   DELETE users/2/{account}/groups/{id}/members/{mobiles, run together}       remove members (admin only)
//   PUT    users/2/{account}/groups/{id}             {"command":"quit"} | {"command":"update","group":{"name"}}
// Answers {"status":"ok",...} or {"status":"failed","reason":...}; members hear of changes as IMCP group events.
package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

final class GroupRest implements HttpHandler {

    private final ImServer im;

    GroupRest(ImServer im) {
        this.im = im;
    }

    /** A refused call, answered {"status":"failed","reason":reason}. */
    private static final class Failed extends Exception {
        private static final long serialVersionUID = 1L;

        Failed(String reason) {
            super(reason);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String[] path = exchange.getRequestURI().getPath().replaceFirst("^/users/2/", "").split("/");
        String method = exchange.getRequestMethod();
        int code = 200;
        JSONObject reply;
        synchronized (im) {
            try {
                String account = path[0];
                String key = im.sessionKeys.get(account);
                if (key == null || !key.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    code = 401;
                    throw new Failed("unauthorized");
                }
                if (path.length < 2 || !"groups".equals(path[1])) {
                    code = 404;
                    throw new Failed("not_found");
                }
                JSONObject data = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
                reply = answer(method, account, path, data);
            } catch (Failed f) {
                reply = new JSONObject(true);
                reply.put("status", "failed");
                reply.put("reason", f.getMessage());
            }
        }
        System.out.println("[im] " + method + " " + exchange.getRequestURI() + " " + body + " -> " + code + " " + reply);
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String method, String account, String[] path, JSONObject data) throws Failed {
        JSONObject ok = new JSONObject(true);
        ok.put("status", "ok");
        if (path.length == 2) {
            if ("POST".equals(method)) {
                return create(account, data, ok);
            }
            JSONArray mine = new JSONArray();
            for (JSONObject g : im.groups()) {
                if (g.getJSONArray("members").contains(account)) {
                    mine.add(g);
                }
            }
            ok.put("groups", mine.toJSONString());
            return ok;
        }
        JSONObject group = im.groups.get(path[2]);
        if (group == null) {
            throw new Failed("group_not_exists");
        }
        JSONArray members = group.getJSONArray("members");
        if (!members.contains(account)) {
            throw new Failed("not_group_member");
        }
        String id = group.getString("id");
        boolean admin = account.equals(group.getString("admin"));
        if (path.length == 3 && "GET".equals(method)) {
            // the app parses "group" as JSON text
            ok.put("group", group.toJSONString());
        } else if (path.length == 3 && "DELETE".equals(method)) {
            if (!admin) {
                throw new Failed("not_admin");
            }
            im.groups.remove(id);
            im.groupEvent("group_deleted", id, ImServer.strings(members), account, null);
        } else if (path.length == 3 && "PUT".equals(method) && "quit".equals(data.getString("command"))) {
            members.remove(account);
            if (members.isEmpty()) {
                im.groups.remove(id);
            } else if (admin) {
                group.put("admin", members.getString(0));
            }
            im.groupEvent("group_quit", id, ImServer.strings(members), account, account);
        } else if (path.length == 3 && "PUT".equals(method) && "update".equals(data.getString("command"))) {
            String name = data.getJSONObject("group") == null ? null : data.getJSONObject("group").getString("name");
            if (name == null || name.trim().isEmpty()) {
                throw new Failed("name_empty");
            }
            group.put("name", name.trim());
            im.groupEvent("group_update", id, ImServer.strings(members), account, null);
        } else if (path.length == 4 && "members".equals(path[3]) && "POST".equals(method)) {
            List<String> added = new ArrayList<String>();
            for (String mobile : users(data.getJSONArray("members"))) {
                if (!members.contains(mobile)) {
                    members.add(mobile);
                    added.add(mobile);
                }
            }
            for (String mobile : added) {
                im.groupEvent("group_join", id, ImServer.strings(members), account, mobile);
            }
            ok.put("group_id", id);
            ok.put("members", members);
        } else if (path.length == 5 && "members".equals(path[3]) && "DELETE".equals(method)) {
            if (!admin) {
                throw new Failed("not_admin");
            }
            List<String> removed = runTogether(path[4], ImServer.strings(members));
            if (removed == null || removed.contains(account)) {
                throw new Failed("not_group_member");
            }
            List<String> before = ImServer.strings(members);
            members.removeAll(removed);
            for (String mobile : removed) {
                im.groupEvent("group_removed", id, before, account, mobile);
            }
        } else {
            throw new Failed("not_supported");
        }
        return ok;
    }

    /** A new group of the account (admin) and the members; its name is set by the first update. */
    private JSONObject create(String account, JSONObject data, JSONObject ok) throws Failed {
        JSONArray members = new JSONArray();
        members.add(account);
        for (String mobile : users(data.getJSONArray("members"))) {
            if (!members.contains(mobile)) {
                members.add(mobile);
            }
        }
        if (members.size() < 2) {
            throw new Failed("no_members");
        }
        JSONObject group = new JSONObject(true);
        group.put("id", im.newGroupId());
        group.put("name", "");
        group.put("admin", account);
        group.put("members", members);
        im.groups.put(group.getString("id"), group);
        im.groupEvent("group_invited", group.getString("id"), ImServer.strings(members), account, null);
        ok.put("group_id", group.getString("id"));
        ok.put("members", members);
        return ok;
    }

    /** The mobiles given, each of which must be a user. */
    private List<String> users(JSONArray mobiles) throws Failed {
        List<String> list = ImServer.strings(mobiles);
        for (String mobile : list) {
            if (im.store.userByMobile(mobile) == null) {
                throw new Failed("user_not_exists");
            }
        }
        return list;
    }

    /** Splits mobiles written one after another without a separator, by the group's members; null if one is not. */
    static List<String> runTogether(String ids, List<String> members) {
        List<String> found = new ArrayList<String>();
        int at = 0;
        while (at < ids.length()) {
            String match = null;
            for (String member : members) {
                if (ids.startsWith(member, at) && (match == null || member.length() > match.length())) {
                    match = member;
                }
            }
            if (match == null) {
                return null;
            }
            found.add(match);
            at += match.length();
        }
        return found;
    }
}
