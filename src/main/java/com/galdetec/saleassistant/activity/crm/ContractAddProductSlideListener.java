/*
 * Swaps the menu button's icon and label as the category pane opens and closes: open shows the
 * close icon and text, closed shows the category icon and text. Slide progress is ignored.
 */
package com.galdetec.saleassistant.activity.crm;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

import com.galdetec.saleassistant.R;

class ContractAddProductSlideListener implements SlidingPaneLayout.PanelSlideListener {
    final ContractAddProductActivity activity;

    ContractAddProductSlideListener(ContractAddProductActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        //Do nothing
    }

    @Override
    public void onPanelOpened(View panel) {
        activity.menuIcon.setImageResource(R.drawable.icon_menu_close);
        activity.menuText.setText(R.string.product_slide_close);
    }

    @Override
    public void onPanelClosed(View panel) {
        activity.menuIcon.setImageResource(R.drawable.icon_menu_category);
        activity.menuText.setText(R.string.product_slide_category);
    }
}
