package com.popup.library.widget.picker;

import android.view.View;

/**
 * Called on confirm with the view whose tag holds the space-joined address.
 */
public interface PopMenuClickListener {
   void onPopMenuClick(View view);
}
