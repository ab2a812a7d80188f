/*
 * Dialog button handler that deletes the personal settings background image file, if it exists,
 * and then loads the bundled default background into the background view.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.DialogInterface;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;

import java.io.File;

class ClearAvatarListener implements DialogInterface.OnClickListener {
    final PersonalSettingActivity activity;
    ClearAvatarListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File bgImageFile = new File(activity.bgImagePath);
        if (bgImageFile.exists()) {
            bgImageFile.delete();
        }
        Picasso.with(activity.context).load(R.drawable.bg_city).into(activity.bgView);
    }
}
