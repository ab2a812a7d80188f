/*
 * Binds sales opportunities to list rows showing name, customer, estimated amount with a unit
 * string, staff name, estimated end date, a star rating and the sales stage name. The stage name
 * is looked up by stage id in a map handed in at construction, so a name appears only for ids
 * present in the map when the row is bound.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.SalesStage;
import com.galdetec.saleassistant.widget.RatingBarView;

import java.text.DecimalFormat;
import java.util.Map;

public class SaleChanceListAdapter extends BaseListAdapter<SaleOpportunity> {

	/**
	 * Stage id to stage; the caller's map is kept by reference, so entries the caller adds later
	 * are used on the next bind.
	 */
	private Map<Integer, SalesStage> salesStageMap;

	public SaleChanceListAdapter(Context context, Map<Integer, SalesStage> salesStageMap) {
		super(context);
		this.salesStageMap = salesStageMap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaleChanceViewHolder holder;
		if(convertView == null){
			holder = new SaleChanceViewHolder(this);
			convertView = inflater.inflate(R.layout.item_sale_chance_list, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.signerView = (TextView) convertView.findViewById(R.id.tv_signer);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.starRatingView = (RatingBarView) convertView.findViewById(R.id.icon_star);
			holder.stageView = (TextView) convertView.findViewById(R.id.tv_stage);
			convertView.setTag(holder);
		}else{
			holder = (SaleChanceViewHolder) convertView.getTag();
		}

		// Pattern "0.00" always gives two decimals: 1234.5 shows as 1234.50 and 3 as 3.00. A new
		// formatter is built on each bind.
		DecimalFormat df = new DecimalFormat("0.00");

		SaleOpportunity saleOpportunity = (SaleOpportunity) getItem(position);
		holder.nameView.setText(saleOpportunity.getName());
		holder.companyView.setText(saleOpportunity.getCustomerName());
		holder.priceView.setText(df.format(saleOpportunity.getEstimateAmount())
				+ context.getResources().getString(R.string.predict_money_unit));
		holder.signerView.setText(saleOpportunity.getStaffName());
		holder.timeView.setText(DateUtils.getDateString(saleOpportunity.getEstimateEndTime()));
		// The importance degree is passed straight to the rating view as its star score.
		holder.starRatingView.setStarRatingScore(saleOpportunity.getImportantDegree());
		SalesStage salesStage = salesStageMap.get(saleOpportunity.getSalesStageId());
		// If the stage id has no map entry, the stage text is cleared, so a recycled row does not
		// keep the earlier item's stage name.
		if (salesStage != null) {
			holder.stageView.setText(salesStage.getStageName());
		} else {
			holder.stageView.setText("");
		}

		return convertView;
	}

}
