/*
 * Handles a tap on a member's delete control: it hides the tapped view while keeping its space,
 * then reports the row position to the adapter's delete listener if one is set.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

class DeleteMemberClickListener implements View.OnClickListener {
    final GroupMemberGridAdapter adapter;
    final int position;

    DeleteMemberClickListener(GroupMemberGridAdapter groupMemberGridAdapter, int position2) {
        adapter = groupMemberGridAdapter;
        position = position2;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
        if (adapter.deleteMemberListener != null) {
            adapter.deleteMemberListener.OnDeleteMemberClick(position);
        }
    }
}
