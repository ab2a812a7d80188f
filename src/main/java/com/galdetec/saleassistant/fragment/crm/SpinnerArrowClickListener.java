/*
 * Lets the arrow icon beside the BI date spinner open its dropdown. Each tap is forwarded as a
 * performClick on the fragment's dateSpinner.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.view.View;

class SpinnerArrowClickListener implements View.OnClickListener {
        final CrmBiWebFragment fragment;
        SpinnerArrowClickListener(CrmBiWebFragment contextFragment) {
            fragment = contextFragment;
        }

        @Override
        public void onClick(View v) {
            fragment.dateSpinner.performClick();
        }
    }
