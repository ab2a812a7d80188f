/*
 * Expands the unread-staff avatar grid: the clicked placeholder view is removed, and the remaining
 * staff are then added as avatars.
 */
package com.galdetec.saleassistant.activity;

import android.view.View;

class RemoveViewOnClickListener implements View.OnClickListener {
  final WxMsgDetailActivity activity;
  final View view;

  RemoveViewOnClickListener(WxMsgDetailActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    activity.avatarGrid.removeViewInLayout(view);
    // Starting at index 9 adds only the entries after the first nine, so a list of nine or fewer
    // adds nothing.
    for (int i = 9; i < activity.unReadStaffs.size(); i++) {
      activity.addAvatar(activity.unReadStaffs.get(i));
    }
  }
}
