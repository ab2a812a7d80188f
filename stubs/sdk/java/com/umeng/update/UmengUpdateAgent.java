// Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update server here and no
// newer build is known, so a check answers "no update" (status 1), or "not on Wi-Fi" (status 2) when
// checks are Wi-Fi only and the active network is not Wi-Fi. The answer reaches the listener set at
// the time it is delivered, on the main thread after update() returns. showUpdateDialog shows the
// offered version with the three buttons the dialog-button listener is told about.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_NO_WIFI = 2;

    private static final int BUTTON_UPDATE = 5;
    private static final int BUTTON_LATER = 6;
    private static final int BUTTON_IGNORE = 7;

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

    /** Whether an available update shows its dialog by itself (never the case here: none is known). */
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
        final int status = updateOnlyWifi && !onWifi(context) ? STATUS_NO_WIFI : STATUS_NO_UPDATE;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(status, null);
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
