// Stand-in for the Umeng update SDK's UmengUpdateAgent: a check posts the installed versionCode (from the
// package manager) to the update server named by the app's setting R.string.umeng_update_url (the
// business-server stand-in's update/check.do) off the main thread, and answers 0 with the newer version
// when the server offers one, 1 when none is newer, 2 when checks are Wi-Fi only and the active network
// is not Wi-Fi, 3 when the server does not answer. The answer reaches the listener set at the time it is
// delivered, on the main thread after update() returns. showUpdateDialog shows the offered version with
// the three buttons the dialog-button listener is told about.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UmengUpdateAgent {

    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_NO_WIFI = 2;
    private static final int STATUS_TIMEOUT = 3;

    private static final int BUTTON_UPDATE = 5;
    private static final int BUTTON_LATER = 6;
    private static final int BUTTON_IGNORE = 7;

    private static final int TIMEOUT_MS = 10000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    private UmengUpdateAgent() {
    }

    /** Back to the defaults: checks on Wi-Fi only, the dialog pops up by itself. */
    public static void setDefault() {
        updateOnlyWifi = true;
        updateAutoPopup = true;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** Whether an available update shows its dialog by itself; the app turns it off and decides in its listener. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        if (updateOnlyWifi && !onWifi(context)) {
            deliver(STATUS_NO_WIFI, null);
            return;
        }
        final String url = context.getString(context.getResources().getIdentifier("umeng_update_url", "string", context.getPackageName()));
        final int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject ret = new JSONObject(post(url, "{\"versionCode\":" + versionCode + "}")).optJSONObject("ret");
                    if (ret != null && ret.optBoolean("update")) {
                        deliver(STATUS_UPDATE, new UpdateResponse(ret.getString("version")));
                    } else {
                        deliver(STATUS_NO_UPDATE, null);
                    }
                } catch (IOException | JSONException e) {
                    deliver(STATUS_TIMEOUT, null);
                }
            }
        });
    }

    private static String post(String url, String data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void deliver(final int status, final UpdateResponse response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + response.version)
                .setPositiveButton("立即更新", new ButtonClick(BUTTON_UPDATE))
                .setNegativeButton("以后再说", new ButtonClick(BUTTON_LATER))
                .setNeutralButton("忽略该版", new ButtonClick(BUTTON_IGNORE))
                .show();
    }

    @SuppressWarnings("deprecation")
    private static boolean onWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (SecurityException e) {
            return false;
        }
    }

    private static final class ButtonClick implements DialogInterface.OnClickListener {
        private final int status;

        ButtonClick(int status) {
            this.status = status;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            UmengDialogButtonListener listener = dialogListener;
            if (listener != null) {
                listener.onClick(status);
            }
        }
    }
}
