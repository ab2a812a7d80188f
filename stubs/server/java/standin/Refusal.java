// Stand-in for the app's business server: a refused call, answered as {"errorcode":code,"msg":msg,"ret":{}}.
package standin;

public class Refusal extends Exception {

    private static final long serialVersionUID = 1L;

    /** What the app's SessionResponseHandler treats as an ended session (back to WelcomeActivity). */
    public static final int SESSION_ENDED = 8;
    /** Any other refusal: the app toasts msg. */
    public static final int REFUSED = 0;

    final int code;

    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public Refusal(String msg) {
        this(REFUSED, msg);
    }
}
