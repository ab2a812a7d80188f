/*
 * Handles an update dialog button: code 7 saves the version UpdateListener recorded, if not empty,
 * as ignored, so a later check reporting it toasts instead of showing the dialog.
 */
package com.galdetec.saleassistant.fragment.mine;

import android.text.TextUtils;

import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogListener implements UmengDialogButtonListener {

    final MineFragment fragment;

    UpdateDialogListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int resultCode) {
        switch (resultCode) {
            case 7: // 忽略该版本
                if (!TextUtils.isEmpty(fragment.latestVersion)) {
                    fragment.preferences.setIgnoreUpdateVersion(fragment.latestVersion);
                }
                break;
        }


    }
}
