// Stand-in for the app's business server: a refused call, answered as {"errorcode":code,"msg":msg,"ret":ret} (ret {} unless given).
package standin;

import com.alibaba.fastjson.JSONObject;

public class Refusal extends Exception {

    private static final long serialVersionUID = 1L;

    /** What the app's SessionResponseHandler treats as an ended session (back to WelcomeActivity). */
    public static final int SESSION_ENDED = 8;
    /** Any other refusal: the app toasts msg. */
    public static final int REFUSED = 0;

    final int code;
    /** What the refusal's "ret" carries (empty unless given). */
    final JSONObject ret;

    public Refusal(int code, String msg) {
        this(code, msg, new JSONObject());
    }

    public Refusal(int code, String msg, JSONObject ret) {
        super(msg);
        this.code = code;
        this.ret = ret;
    }

    public Refusal(String msg) {
        this(REFUSED, msg);
    }
}
