// Stand-in for the card-scan SDK's upload/recognition service (the object the screens keep as
// mkxServer / server). There is no vendor server: an "upload" copies the photo into the app's
// private files under a new uuid, and recognition reads the card from the QR code on that photo
// (see MkxCardReader). The present code shows what the screens need: authorisation reported to an
// MkxBackAuth, uploadImage(String) reported to an MkxBackUpload (0 started, 1 uploaded with the
// uuid, 2 failed with the path, for a retry), and the cards of a uuid reported to an MkxBackCards.
// The owners of those calls (CustomerListActivity, ContactListActivity, CustomerAddActivity,
// ContactAddFromScanActivity) are missing, so the shape of this class is this stand-in's own.
// All callbacks arrive on the main thread; file work runs on a background thread.
package cn.meldetro.uploadSdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MkxServer {

    private static final int EVENT_STARTED = 0;
    private static final int EVENT_UPLOADED = 1;
    private static final int EVENT_FAILED = 2;

    private static final int OK = 0;
    private static final int ERR_NO_IMAGE = -1;
    private static final int ERR_IO = -2;
    private static final int ERR_UNKNOWN_UUID = -3;

    private static final String STORE_DIR = "mkx_cards";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MkxServer-standin");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MkxBackUpload uploadCallback;

    /** Authorises this app with the service; the result goes to auth (0 and the package name). */
    public MkxServer(Context context, final MkxBackAuth auth) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String packageName = this.context.getPackageName();
        if (auth != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    auth.onBack(OK, packageName);
                }
            });
        }
    }

    /** Where uploadImage reports its steps. */
    public void setUploadCallback(MkxBackUpload callback) {
        this.uploadCallback = callback;
    }

    /** Uploads the photo at imagePath: reports event 0, then 1 with the new uuid or 2 with imagePath. */
    public void uploadImage(final String imagePath) {
        postUpload(OK, "", imagePath, EVENT_STARTED);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                File source = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
                if (source == null || !source.isFile() || source.length() == 0) {
                    postUpload(ERR_NO_IMAGE, "no image at " + imagePath, imagePath, EVENT_FAILED);
                    return;
                }
                String uuid = UUID.randomUUID().toString().replace("-", "");
                try {
                    copy(source, fileOf(uuid));
                } catch (IOException | RuntimeException e) {
                    postUpload(ERR_IO, "upload failed: " + e.getMessage(), imagePath, EVENT_FAILED);
                    return;
                }
                postUpload(OK, "", uuid, EVENT_UPLOADED);
            }
        });
    }

    /**
     * Recognises the cards on the image uploaded under uuid. code 0 means the image was read (the
     * array is empty when no card was found on it); a non-zero code, that no such upload exists.
     */
    public void getCards(final String uuid, final MkxBackCards callback) {
        if (callback == null) {
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                File stored = TextUtils.isEmpty(uuid) ? null : fileOf(uuid);
                if (stored == null || !stored.isFile()) {
                    postCards(callback, ERR_UNKNOWN_UUID, "no upload with uuid " + uuid, new MkxCard[0]);
                    return;
                }
                MkxCard card;
                try {
                    card = MkxCardReader.parse(MkxCardReader.decodeQrText(stored));
                } catch (RuntimeException e) {
                    postCards(callback, ERR_IO, "image not readable: " + e, new MkxCard[0]);
                    return;
                }
                MkxCard[] cards = card == null ? new MkxCard[0] : new MkxCard[]{card};
                JSONArray json = new JSONArray();
                try {
                    for (MkxCard c : cards) {
                        json.put(c.toJson());
                    }
                } catch (JSONException e) {
                    postCards(callback, ERR_IO, e.getMessage(), new MkxCard[0]);
                    return;
                }
                postCards(callback, OK, json.toString(), cards);
            }
        });
    }

    private File fileOf(String uuid) {
        File dir = new File(context.getFilesDir(), STORE_DIR);
        // A uuid is hex only; anything else can't name an upload (and can't leave the folder).
        if (!uuid.matches("[0-9a-fA-F]+")) {
            return new File(dir, "-");
        }
        return new File(dir, uuid + ".img");
    }

    private static void copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void postUpload(final int result, final String info, final String uuidOrPath, final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MkxBackUpload callback = uploadCallback;
                if (callback != null) {
                    callback.onBack(result, info, uuidOrPath, event);
                }
            }
        });
    }

    private void postCards(final MkxBackCards callback, final int code, final String json, final MkxCard[] cards) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBack(code, json, cards);
            }
        });
    }
}
