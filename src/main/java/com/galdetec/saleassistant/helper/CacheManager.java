/*
 * Caches JSONObject values as files in one directory: the external cache directory when external
 * storage exists, otherwise the internal one. Each file is named by the current user's id followed
 * by a key. A single, lazily created instance holds the directory. Reads return null and writes do
 * nothing while there is no application instance or no current user.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.app.SaleAssistantApplication;

import java.io.File;

public class CacheManager {
    private static CacheManager instance;

    private static File cacheDir;

    /**
     * Only the context passed to the first getInstance call chooses the directory, because later
     * calls reuse the existing instance.
     */
    private CacheManager(Context context) {
        boolean isHasExternalStorage = FileUtils.checkExternalStorageExists();
        if (isHasExternalStorage) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
    }

    public static CacheManager getInstance(Context context) {
        if (null == instance) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    
    public JSONObject getCacheData(String key) {
        JSONObject data = null;
        if (SaleAssistantApplication.getInstance() != null && 
                SaleAssistantApplication.getInstance().getCurUser() != null) {
            // The name is the id with the key appended, so user id 42 and key "orders" give
            // "42orders" and each user gets a separate file for the same key.
            File file = new File(cacheDir, SaleAssistantApplication.getInstance().getCurUser().getId() + key);
            if (file.exists()) {
                // A missing file leaves data null, so callers must handle null both for "never
                // cached" and for "no user".
                data = (JSONObject) FileUtils.readObject(file);
            }
        }
        return data;
    }

    public void setCacheData(JSONObject cacheData, String key) {
        if (SaleAssistantApplication.getInstance() != null
                && SaleAssistantApplication.getInstance().getCurUser() != null) {
            FileUtils.saveObject(cacheData,
                    new File(cacheDir, SaleAssistantApplication.getInstance().getCurUser().getId() + key));
        }
    }
}
