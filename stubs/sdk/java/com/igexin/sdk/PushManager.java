// Stand-in for the Getui push SDK's PushManager: there is no push server here. The client id is a
// random id made once on the device and kept in SharedPreferences, so it stays the same across
// runs. Pushes reach the app's GeTuiReceiver as ordinary broadcasts carrying the extras it reads
// ("action" 10001 with "payload" bytes, "taskid", "messageid"; 10002 with "clientid"), which a test
// can send itself.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {

    private static final String PREFS = "igexin_standin";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private String clientId;
    /** Receipts sent back for delivered messages: "taskId/messageId" to action id. */
    private final Map<String, Integer> receipts = new LinkedHashMap<String, Integer>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service for this app: loads (or makes) the device's client id. */
    public synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadClientId(appContext);
    }

    /** The id under which this device receives pushes; the same value on every call and run. */
    public synchronized String getClientid(Context context) {
        return loadClientId(context);
    }

    /**
     * Records the receipt for a delivered message. It fails when the service was never started or
     * the message is not identified by both a task id and a message id.
     */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (appContext == null || TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)) {
            return false;
        }
        receipts.put(taskId + "/" + messageId, actionId);
        return true;
    }

    private String loadClientId(Context context) {
        if (clientId != null) {
            return clientId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_CLIENT_ID, null);
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, stored).commit();
        }
        clientId = stored;
        return clientId;
    }
}
