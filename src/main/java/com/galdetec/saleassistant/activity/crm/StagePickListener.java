/*
 * Handles a pick in the sales stage dialog. It closes the dialog, shows the chosen stage's name
 * and stores its code as the opportunity's salesStageId.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;

import com.galdetec.saleassistant.adapter.StageListAdapter;
import com.galdetec.saleassistant.entity.SalesStage;

/**
 * Pick stageName
 *
 */
class StagePickListener implements AdapterView.OnItemClickListener {
	final StageListAdapter adapter;
	final SaleChanceAddActivity activity;

	StagePickListener (SaleChanceAddActivity activity, StageListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		activity.dialog.dismiss();
		// The adapter's items must be SalesStage objects, or this cast fails.
		SalesStage stage = (SalesStage) adapter.getItem(position);
		activity.stageView.setText(stage.getStageName());
		activity.salesStageId = stage.getCode();
	}
}
