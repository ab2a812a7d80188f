/*
 * Picasso target that loads a thumbnail for sharing the current message. A progress dialog shows
 * while the image loads. Once the bitmap arrives, it is shared together with the activity's
 * shareTitle, shareSummary and shareUrl. The dialog is closed on both success and failure, and a
 * failed load shares nothing.
 */
package com.galdetec.saleassistant.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galdetec.saleassistant.helper.WXShareHelper;

class ShareBitmapTarget implements Target {
  final WxMsgDetailActivity activity;
  private int shareType;

  public ShareBitmapTarget(WxMsgDetailActivity activity, int shareType) {
    this.activity = activity;
    this.shareType = shareType;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    activity.dismissDialog();
    // Type 0 shares to a chat session and 1 to the friends feed; any other value only closes the
    // dialog.
    switch (shareType) {
      case 0: {
        // 分享给聊天
        WXShareHelper.shareToWXSessionUnit(activity, activity.shareTitle, activity.shareSummary,
            activity.shareUrl, bitmap);
      }
      break;
      case 1: {
        // 分享到朋友圈
        WXShareHelper.shareToWXFriends(activity, activity.shareTitle, activity.shareSummary,
            activity.shareUrl, bitmap);
      }
      break;
    }
  }

  @Override
  public void onBitmapFailed(Drawable errorDrawable) {
    activity.dismissDialog();
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {
    activity.showDialog();
  }
}
