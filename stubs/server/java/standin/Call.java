// Stand-in for the app's business server: one API request as an endpoint sees it.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class Call {

    public final StandInServer server;
    public final Store store;
    /** The path without the leading "/", as the app writes it (e.g. "API/xbbPublic/user/login.do"). */
    public final String path;
    /** The "data" form field, parsed. */
    public final JSONObject data;
    /** The signed-in staff when the route is signed, else null. */
    public final JSONObject staff;
    /** File parts of a multipart request, by form name. */
    public final Map<String, Multipart.Part> files;

    Call(StandInServer server, String path, JSONObject data, JSONObject staff, Map<String, Multipart.Part> files) {
        this.server = server;
        this.store = server.store();
        this.path = path;
        this.data = data;
        this.staff = staff;
        this.files = files;
    }

    /** A text value the request must carry (non-blank), else a refusal naming it. */
    public String required(String key) throws Refusal {
        String value = data.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal("缺少参数 " + key);
        }
        return value.trim();
    }

    public int requiredInt(String key) throws Refusal {
        String value = required(key);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refusal("参数 " + key + " 不是数字");
        }
    }

    public String optional(String key) {
        return data.getString(key);
    }

    /**
     * The page of the list that the request's page (from 1) and pageSize ask for; the whole list
     * when either is missing or ifPaging is 0.
     */
    public <T> List<T> page(List<T> list) {
        Integer page = data.getInteger("page");
        Integer pageSize = data.getInteger("pageSize");
        if (page == null || pageSize == null || pageSize <= 0 || Integer.valueOf(0).equals(data.getInteger("ifPaging"))) {
            return list;
        }
        int from = Math.min(list.size(), Math.max(0, (page - 1) * pageSize));
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** A list reply: the requested page of the list under key, and the whole list's size as totalCount. */
    public JSONObject listReply(String key, List<JSONObject> list) {
        JSONObject ret = new JSONObject();
        ret.put(key, page(list));
        ret.put("totalCount", list.size());
        return ret;
    }

    public int staffId() {
        return staff.getIntValue("id");
    }

    public int companyId() {
        return staff.getIntValue("companyId");
    }
}
