/*
 * Expands the unread-staff avatar grid. The stored "more" view is removed, then each unread staff
 * member from index 9 onward is added, so entries 0 to 8 are not added by this handler.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

import com.galdetec.saleassistant.entity.Staff;

class AnnouncementUnreadClickListener implements View.OnClickListener {


    final AnnouncementDetailActivity activity;
    final View view;

    AnnouncementUnreadClickListener(AnnouncementDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View view1) {
        // Removes the view captured in the constructor, not the clicked view1; removeViewInLayout
        // takes it out without requesting a new layout pass.
        activity.avatarGrid.removeViewInLayout(view);
        for (int i = 9; i < activity.unReadStaffs.size(); i++) {
            activity.fillStaff(activity.unReadStaffs.get(i));
        }
    }
}
