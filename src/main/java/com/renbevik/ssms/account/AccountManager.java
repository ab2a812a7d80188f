/*
 * Runs the account's connection lifecycle on one shared background looper. Start requests become
 * tasks on that looper, where the current status object decides what happens; the offline status
 * calls connectToServer when credentials are stored. connectToServer points the packet dispatcher
 * at the access servers, registers for error packets and send exceptions, starts the message
 * manager and sends an auth request, whose outcome comes back through handleAuthResponse. Results
 * reach the response listener as IntPair codes, and every registered Handler gets message 6 on
 * each status change. Going offline cancels the keepalive and restart alarms, and a persisted
 * force_offline flag blocks any later start.
 */
package com.renbevik.ssms.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.soldarex.sdk.account.AccountReceiveListener;
import com.soldarex.sdk.account.AccountResponseListener;
import com.soldarex.sdk.account.AccountResult;
import com.soldarex.sdk.account.IntPair;
import com.renbevik.ssms.ContextHolder;
import com.renbevik.ssms.PacketDispatcher;
import com.renbevik.ssms.SSMSApplication;
import com.renbevik.ssms.SSMSBroadcastReceiver;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.IMCPProvider;
import com.renbevik.ssms.imcp.PacketExceptionListener;
import com.renbevik.ssms.imcp.PacketListener;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.packet2.PacketAuthReq;
import com.renbevik.ssms.imcp.packet2.PacketAuthRes;
import com.renbevik.ssms.imcp.packet2.PacketErrorReq;
import com.renbevik.ssms.imcp.packet2.PacketSetIqReq;
import com.renbevik.ssms.imcp.transaction.EmptyTransactionListener;
import com.renbevik.ssms.utils.HashUtils;
import com.renbevik.ssms.utils.NetworkUtils;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager implements PacketListener, PacketExceptionListener {

    private final static String TAG = "AccountManager";


    public static enum OwnStatus {
        NORMAL, NO_BILL, NO_TRIAL
    }

    /**
     * Declared as the checked exception of AccountTask.runTask; AccountTask.run catches it and
     * only logs it.
     */
    public static class SameThreadException extends Exception {
        private static final long serialVersionUID = -905639124232613668L;
        final AccountManager manager;

        public SameThreadException(AccountManager manager) {
            super("Should be launched from a single worker thread");
            this.manager = manager;
        }
    }

    /**
     * Each Handler here gets an empty message: 6 on every status change, 11 on auth timeout, and
     * 18 or 19 for the password change result.
     */
    ArrayList<Handler> handlers = new ArrayList<Handler>();
    /**
     * Starting as offline means the first start request connects, provided credentials are stored.
     */
    AccountStatus status = new OfflineStatus(this);
    private AccountStore accountStore;
    private TaskExecutor executor;

    private Context context;
    /**
     * Static, so every TaskExecutor shares one thread and all queued tasks run one at a time in
     * submission order.
     */
    private static HandlerThread handlerThread;
    /**
     * Holds the command ids registered during connect so stopService can remove them; null when
     * nothing is registered.
     */
    Set<CommandIdentifier> imcpListeners;

    /**
     * Receives result code 0 when the server sends an error packet with reason REPLACED.
     */
    private AccountReceiveListener statusListener;
    /**
     * Receives the login and connection outcome as an IntPair; only one listener is kept.
     */
    private AccountResponseListener responseListener;

    /**
     * The context parameter is not stored; the context comes from ContextHolder.
     */
    public AccountManager(Context context) {
        accountStore = new AccountStore();
        this.context = ContextHolder.getContext();
    }

    public TaskExecutor getExecutor() {
        if (executor == null)
            executor = new TaskExecutor(this);
        return executor;
    }

    /**
     * The thread is created and started on the first call only; later calls return the same
     * looper.
     */
    static Looper obtainLooper() {
        if (null == handlerThread) {
            Log.w(TAG, "Creating new handler thread");
            handlerThread = new HandlerThread("SipService.Executor");
            handlerThread.start();
        }
        return handlerThread.getLooper();
    }

    /**
     * Called on every connect and replaces the id set, so each connect records the ids it
     * registered.
     */
    private void registerImcpListeners() {
        imcpListeners = new HashSet<CommandIdentifier>();
        CommandIdentifier errorId = new CommandIdentifier("error");
        PacketDispatcher.INSTANCE.addIMCPListener(errorId, this);
        imcpListeners.add(errorId);

        PacketDispatcher.INSTANCE.addIMCPProviderExceptionListener(this);
    }

    public void startService() {
        startService(null);
    }

    /**
     * The task runs on the executor's looper, so handleStartService never runs on the caller's
     * thread.
     */
    public void startService(String intent) {
        StartServiceTask task = new StartServiceTask(this, intent);
        getExecutor().execute(task);
    }

    /**
     * A null action or one of the three listed actions calls the current status's onEnter; any
     * other action is ignored. For example, CONNECTIVITY_CHANGE while Online sends a ping, while
     * Offline with stored credentials it connects, and while Connecting it does nothing.
     */
    void handleStartService(String intent) {
        Log.e(TAG,
                "account manager " + "startService:" + intent + " current status:"
                        + status);
        Log.e(TAG,
                "account manager " + "startService uid:" + getAccount());
        // Once the server has replaced this session, the flag stops every start until
        // setForceOffline(false) is called.
        if (isForceOffline()) {
            Log.e(TAG, "force offline, can not register.");
            return;
        }

        if (intent == null) {
            status.onEnter();
        } else if (intent.equals("ssms.intent.action.KEEPALIVE")
                || intent.equals("android.net.conn.CONNECTIVITY_CHANGE")
                || intent.equals("ssms.intent.action.RESTART")) {
            status.onEnter();
        }
    }

    /**
     * Persisted in the default shared preferences, so it survives a process restart; nothing is
     * written when context is null.
     */
    public void setForceOffline(boolean forceoffline) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("force_offline", forceoffline);
            edit.commit();
        }
    }

    /**
     * Reports false when there is no context.
     */
    public boolean isForceOffline() {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return preferences.getBoolean("force_offline", false);
        }
        return false;
    }

    /**
     * Unregisters listeners only if connect registered them, then resets the server address and
     * sets Offline. Unlike goOffline, it does not cancel the alarms.
     */
    public void stopService() {
        Log.e(TAG, "stop service.");
        if (null != imcpListeners) {
            for (CommandIdentifier id : imcpListeners) {
                PacketDispatcher.INSTANCE.removeIMCPListener(id);
            }

            PacketDispatcher.INSTANCE.removeIMCPProviderExceptionListener(this);

            imcpListeners.clear();
            imcpListeners = null;
        }
        PacketDispatcher.INSTANCE.resetServerAddress();
        setStatus(new OfflineStatus(this));
    }

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * Only error packets with reason REPLACED are acted on; every other packet is just logged.
     */
    @Override
    public void onReceivePacket(IMCPProvider provider, Packet packet) {
        Log.e(TAG,
                "account manager "
                        + "receive:" + packet);
        if (packet instanceof PacketErrorReq) {
            PacketErrorReq.Reason reason = ((PacketErrorReq) packet).getReason();
            switch (reason) {
                case REPLACED:
                    handleForceOffline();
                    break;
            }
        }
    }

    /**
     * Sets the persisted flag but leaves the status unchanged, then reports code 0 to the status
     * listener.
     */
    private void handleForceOffline() {
        setForceOffline(true);

        if (statusListener != null) {
            AccountResult result = new AccountResult();
            result.code = 0;
            statusListener.onReceive(result);
        }
    }

    /**
     * Maps the auth outcome to listener codes. Timeout (null) goes offline, sends message 11 and
     * gives first -1. OK gives 0. FAILED gives first -2, with second -2 for unknown user, -1 for
     * wrong password and -3 for any other reason. Every FAILED case clears the stored credentials,
     * so the offline status's onEnter will not reconnect with them. A result other than OK or
     * FAILED does nothing.
     */
    void handleAuthResponse(PacketAuthRes response) {
        IntPair result = new IntPair();
        if (response == null) {
            goOffline();
            notifyHandlers(11);
            result.first = -1;
            if (responseListener != null)
                responseListener.onResponse(result);
            return;
        }

        PacketAuthRes.Result res = response.getResult();
        switch (res) {
            case OK:
                // The session key is stored before the status turns online and the keepalive
                // starts.
                SSMSApplication.setMediaKey(context, response.getSessionKey());
                onAuthenticated();
                result.first = 0;
                if (responseListener != null)
                    responseListener.onResponse(result);
                break;

            case FAILED:
                PacketAuthRes.Reason reason = response.getReason();
                switch (reason) {
                    case USER_NOT_EXISTS: {
                        // Uses setStatus rather than goOffline, so the server address and alarms
                        // are left as they are.
                        setStatus(new OfflineStatus(this));
                        clearAccount();
                        result.first = -2;
                        result.second = -2;
                        if (responseListener != null)
                            responseListener.onResponse(result);
                    }
                    break;
                    case WRONG_PASSWORD: {
                        setStatus(new OfflineStatus(this));
                        clearAccount();
                        result.first = -2;
                        result.second = -1;
                        if (responseListener != null)
                            responseListener.onResponse(result);
                    }
                    break;
                    default: {
                        goOffline();
                        clearAccount();
                        result.first = -2;
                        result.second = -3;
                        if (responseListener != null)
                            responseListener.onResponse(result);
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Switches to Online, which notifies the handlers, then schedules the first keepalive.
     */
    private void onAuthenticated() {
        setStatus(new OnlineStatus(this));
        startPing();
    }

    /**
     * Sends the currently stored password together with the new one; the stored password is not
     * changed here. PasswordChangeCallback reports the result as message 18 or 19.
     */
    public void updateLoginPasswd(String password) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("password", getPasswd());
            obj.put("new_password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PacketSetIqReq request = new PacketSetIqReq("change_password",
                PacketAuthReq.Mechanism.SHA256, obj);
        PacketDispatcher.INSTANCE
                .put(request, new PasswordChangeCallback(this));
    }

    /**
     * Any reply is discarded by the empty listener.
     */
    public void sendLogout() {
        PacketSetIqReq request = new PacketSetIqReq("logout");
        PacketDispatcher.INSTANCE.put(request, new EmptyTransactionListener());
    }

    /**
     * Always goes offline. Only an IOException whose message is not the packet-read string is
     * reported to the listener as (-2, -4); a read exception with that exact message goes offline
     * silently.
     */
    @Override
    public void onPacketException(Packet packet, Exception e) {
        Log.e(TAG, "onPacketException" + e.getMessage());
        // 发送数据包出现异常，转入offline状态
        setOffline();
        if (e instanceof java.io.IOException
                && !"create packet read io exception.".equals(e.getMessage())) {
            if (responseListener != null) {
                IntPair result = new IntPair();
                result.first = -2;
                result.second = -4;

                responseListener.onResponse(result);
            }
        }
        return;
    }

    /**
     * Sets Connecting first so the handlers see the change before any network work starts. Any
     * exception here reports (-2, -4) and goes offline, whether or not it is an IOException.
     */
    public synchronized void connectToServer() {
        Log.d(TAG, Thread.currentThread().getName()
                + ": connect to server.");
        Log.d(TAG, Thread.currentThread().getName()
                + ": context is: " + context);
        setStatusConnecting();
        try {
            // Clears the previous address before setting new servers for the stored account.
            PacketDispatcher.INSTANCE.resetServerAddress();
            KeyStore keyStore = SSMSApplication.getKeyStore(context);
            KeyStore truststore = SSMSApplication.getTrustStore(context);
            PacketDispatcher.INSTANCE.setServerAddress(keyStore, truststore,
                    SSMSManager.INSTANCE.getServersManager().getAccessServers(
                            accountStore.getAccount()));
            // 先注册好相应的接口处理后，再发包
            registerImcpListeners();
            // 初始化消息管理器
            SSMSManager.INSTANCE.getMessageManager().startService();
            sendAuthRequest();
        } catch (java.io.IOException e) {
            e.printStackTrace();
            if (responseListener != null) {
                IntPair result = new IntPair();
                result.first = -2;
                result.second = -4;

                responseListener.onResponse(result);
            }
            Log.e(TAG, "connectToServer NETWORK_EXCEPTION");
            setOffline();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "connectToServer Exception", e);
            if (responseListener != null) {
                IntPair result = new IntPair();
                result.first = -2;
                result.second = -4;

                responseListener.onResponse(result);
            }
            setOffline();
        }
    }

    /**
     * The dispatcher is started before the request is queued. The account fills both of the first
     * two fields, and only the SHA-256 hash of the password is sent.
     */
    private void sendAuthRequest() {
        // 开始接收数据
        PacketDispatcher.INSTANCE.start();
        PacketAuthReq req = new PacketAuthReq(this.getAccount(),
                this.getAccount(), HashUtils.getSHA256(getPasswd()),
                PacketAuthReq.Mechanism.SHA256);
        PacketDispatcher.INSTANCE.put(req, new AuthResponseCallback(this));
    }

    /**
     * Handlers are messaged in the order they were added.
     */
    void notifyHandlers(int message) {
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(message);
        }
    }

    /**
     * The activity is held statically in AccountStatus, so every status object shares it.
     */
    public void setUIActivity(Activity activity) {
        status.setUIActivity(activity);
    }

    public void setStatusUIChanged() {
        status.onUiChanged();
    }

    /**
     * Replaces the status and sends message 6, but does not call the new status's onEnter;
     * entering only happens through handleStartService.
     */
    private synchronized void setStatus(AccountStatus newStatus) {
        status = newStatus;
        notifyHandlers(6);
    }

    /**
     * Same effect as setStatus, but public, so a caller can mark a connection attempt in progress.
     */
    public synchronized void setStatusConnecting() {
        status = new ConnectingStatus(this);
        notifyHandlers(6);
    }

    public synchronized boolean isOnLine() {
        return status.isOnline();
    }

    public String getAccount() {
        return accountStore.getAccount();
    }

    public String getPasswd() {
        return accountStore.getPasswd();
    }

    /**
     * True only when both the decoded account and the decoded password are non-empty.
     */
    public boolean isAccountExist() {
        return !accountStore.getAccount().equals("")
                && !accountStore.getPasswd().equals("");
    }

    /**
     * Stores empty strings for both values and returns true whatever the commit result.
     */
    public boolean clearAccount() {

        accountStore.putAccount("", "");

        return true;
    }

    /**
     * Sets Offline and resets the server address, then cancels both the KEEPALIVE and the RESTART
     * alarms.
     */
    private void goOffline() {
        setStatus(new OfflineStatus(this));

        PacketDispatcher.INSTANCE.resetServerAddress();

        SSMSManager.cancelAlarm(context, SSMSBroadcastReceiver.class,
                1, "ssms.intent.action.KEEPALIVE");
        SSMSManager.cancelAlarm(context, SSMSBroadcastReceiver.class,
                2, "ssms.intent.action.RESTART");
    }

    /**
     * After cancelling the alarms, schedules RESTART again only if the network is reachable; with
     * no network, no restart is scheduled here.
     */
    public synchronized void setOffline() {
        Log.e(TAG, "set offline.");
        goOffline();

        if (null != context) {
            if (NetworkUtils.hasNetworkConnectivity(context))
                SSMSManager.alarm(context, 0, SSMSBroadcastReceiver.class,
                        2, "ssms.intent.action.RESTART");
        }
    }

    /**
     * Each successful ping calls this again from PingCallback, so the 300 keepalive timer keeps
     * being re-armed for as long as the connection stays online.
     */
    public void startPing() {
        Log.e(TAG, "set ping timer:300");
        SSMSManager.alarm(context, 300, SSMSBroadcastReceiver.class,
                1, "ssms.intent.action.KEEPALIVE");
    }

    /**
     * AccountStore encodes non-blank values before they are stored.
     */
    public void setAccount(String account, String passwd) {
        accountStore.putAccount(account, passwd);
    }

    public void registerHandler(AccountResponseListener listener) {
        this.responseListener = listener;
    }

    public void registerListener(AccountReceiveListener listener) {
        this.statusListener = listener;
    }

    /**
     * The logout request is queued before the credentials are cleared and the service stops.
     */
    public void logout() {
        sendLogout();
        clearAccount();
        SSMSManager.INSTANCE.stopService();
    }

}
