/*
 * Receives the result of the update check started by MineFragment. Status 0 stores the reported
 * version on the fragment and opens the update dialog. If that version equals the ignored one kept
 * in preferences, it shows the no-new-version toast instead. Statuses 1, 2 and 3 only show a
 * toast, and other codes are ignored.
 */
package com.galdetec.saleassistant.fragment.mine;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {

    final MineFragment fragment;

    UpdateListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: // has update

                fragment.latestVersion = updateInfo.version;

                // 不是忽略的版本
                if (!fragment.preferences.getIgnoreUpdateVersion().equals(fragment.latestVersion)) {
                    UmengUpdateAgent.showUpdateDialog(fragment.context, updateInfo);
                } else {
                    Toast.makeText(fragment.getActivity(), "没有新版本", Toast.LENGTH_SHORT).show();
                }

                break;
            case 1: // has no update
                Toast.makeText(fragment.getActivity(), "没有新版本", Toast.LENGTH_SHORT).show();
                break;
            case 2: // none wifi
                Toast.makeText(fragment.getActivity(), "没有wifi连接,只在wifi下更新", Toast.LENGTH_SHORT).show();
                break;
            case 3: // time out
                Toast.makeText(fragment.getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
