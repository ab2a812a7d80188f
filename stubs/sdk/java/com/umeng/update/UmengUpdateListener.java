// Stand-in for the Umeng update SDK's UmengUpdateListener: told the outcome of an update check
// (status 0 update available, 1 no update, 2 not on Wi-Fi while Wi-Fi only, 3 timed out).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
