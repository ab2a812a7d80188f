// Stand-in for the Getui push SDK's PushManager, and for the push cloud between a business server and
// the devices. The client id is a random id made once on the device and kept in SharedPreferences, so
// it stays the same across runs; initialize() registers the device under it. push() is what a server
// (here the business-server stand-in) calls: the message shows as a notification on the device of that
// client id, and tapping it hands the payload to the app's GeTuiReceiver as the broadcast it reads
// ("action" 10001 with "payload" bytes, "taskid", "messageid").
package com.igexin.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PushManager {

    private static final String PREFS = "igexin_standin";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final String CHANNEL = "getui";

    private static final PushManager INSTANCE = new PushManager();
    /** The devices that started the push service, by client id. */
    private static final Map<String, Context> DEVICES = new ConcurrentHashMap<String, Context>();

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
        DEVICES.put(loadClientId(appContext), appContext);
    }

    /**
     * The push cloud's delivery: shows the message as a notification on the device registered under
     * the client id; tapping it sends the app's receiver the payload. False when no device has that id.
     */
    public static boolean push(String clientId, final String taskId, final String messageId, final String title,
                               final String text, final byte[] payload) {
        final Context device = clientId == null ? null : DEVICES.get(clientId);
        if (device == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.igexin.sdk.action." + device.getPackageName())
                        .setPackage(device.getPackageName())
                        .putExtra("action", 10001).putExtra("payload", payload)
                        .putExtra("taskid", taskId).putExtra("messageid", messageId);
                int id = messageId.hashCode();
                PendingIntent tap = PendingIntent.getBroadcast(device, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager manager = (NotificationManager) device.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
                }
                manager.notify(id, new NotificationCompat.Builder(device, CHANNEL)
                        .setSmallIcon(device.getApplicationInfo().icon).setContentTitle(title).setContentText(text)
                        .setContentIntent(tap).setAutoCancel(true).build());
            }
        });
        return true;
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
