/*
 * Neutral-button handler of the crash details dialog: copies the captured crash text to the
 * clipboard and confirms with a short toast. It reaches the activity through the parent listener
 * that built the dialog, and the text is fixed when that dialog is created.
 */
package com.galdetec.saleassistant.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.helper.ClipboardHelper;

class CopyErrorDetailsOnClickListener implements DialogInterface.OnClickListener {
  final ShowErrorDetailsOnClickListener parent;
  private final String text;

  CopyErrorDetailsOnClickListener(ShowErrorDetailsOnClickListener parent, String text) {
    this.parent = parent;
    this.text = text;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ClipboardHelper.copy(parent.activity, text);
    Toast.makeText(parent.activity, R.string.xbb_error_activity_error_details_copy_success,
        Toast.LENGTH_SHORT).show();
  }
}
