// Stand-in for the app's business server: a successful answer, sent as {"errorcode":1,"msg":msg,"ret":ret}.
package standin;

import com.alibaba.fastjson.JSONObject;

public class Reply {

    final String msg;
    final JSONObject ret;

    public Reply(String msg, JSONObject ret) {
        this.msg = msg;
        this.ret = ret == null ? new JSONObject() : ret;
    }

    public static Reply ok(String msg) {
        return new Reply(msg, null);
    }

    public static Reply ok(String msg, JSONObject ret) {
        return new Reply(msg, ret);
    }
}
