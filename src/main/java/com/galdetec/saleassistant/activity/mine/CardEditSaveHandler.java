/*
 * Handles the server reply to saving a business card edit. On success it parses the returned card
 * and marks the current staff as having a card. It then rewrites the card's QR code image on
 * external storage and returns the card to the caller as an activity result before closing. On
 * failure it runs the base handling and only closes the progress dialog.
 */
package com.galdetec.saleassistant.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.entity.BusinessCardEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.QrCodeHelper;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.io.File;

class CardEditSaveHandler extends SessionResponseHandler {
    final CardEditActivity activity;
    CardEditSaveHandler(CardEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String rspDescription, JSONObject data) {
        super.updateViewOnSuccess(rspDescription, data);
        activity.toaster.showLongToast(rspDescription);
        activity.dismissDialog();
        // The card comes from the "businessCard" string in the reply; the same object is encoded
        // into the QR image and put into the result intent.
        BusinessCardEntity card = JSON.parseObject(data.getString("businessCard"), BusinessCardEntity.class);
        activity.staff.setHasBusinessCard(1);
        activity.application.setCurStaff(activity.staff);
        if (FileUtils.checkExternalStorageExists()) {
            // This is the same directory and file name that TwoDimensionalCodeCardActivity checks,
            // so that screen finds this new image and does not generate its own.
            String path = FileUtils.getSDRoot() + File.separator + StoragePaths.twoDimensionCodePath, fileName = "xbb_card_2d_code.png";
            Bitmap bm = QrCodeHelper.create2DCoderBitmap(activity.toVCard(card), 200);
            boolean result = FileUtils.writeBitmap(bm, path, fileName);
            if (!result) {
                activity.toaster.showToast("名片二维码保存失败");
            }
            // Only the written file is used afterwards, so the bitmap is recycled straight after
            // the write.
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("businessCard", card);
        // TwoDimensionalCodeCardActivity reads the "businessCard" extra under request code 1011 to
        // redraw its card.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void updateViewOnFailure(int rspCode, String rspDescription, JSONObject data) {
        super.updateViewOnFailure(rspCode, rspDescription, data);
        activity.dismissDialog();
    }
}
