/*
 * Runs when the user confirms a dialog about a sale opportunity. It returns that SaleOpportunity
 * under "businessData" with RESULT_OK, then finishes the activity that hosts
 * SaleChanceListFragment.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class OpportunityPickListener implements DialogPositiveListener {
        final SaleChanceListFragment fragment;
        final SaleOpportunity opportunity;
        OpportunityPickListener(SaleChanceListFragment contextFragment, SaleOpportunity businessData) {
            fragment = contextFragment;
            opportunity = businessData;
        }

        @Override
        public void onDialogPositiveButtonClick() {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("businessData", opportunity);
            // The result is set before finish so that it is delivered to the caller.
            fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
            fragment.getActivity().finish();
        }
    }
