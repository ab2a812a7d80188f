/*
 * Shows the details of a business trip approval: trip lines built from a JSON list of BizTravel,
 * plus the budget and advance payment from the Approval, both read from the fragment arguments.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.BizTravel;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 出差审批的详细内容
 */
public class TravelApproveFragment extends BaseFragment {

	// 出差数据列表
	private List<BizTravel> bizTravelList;
	// 审批数据
	private Approval approval;

	private TextView travelItemView;
	// 经费预算
	private TextView budgetView;
	// 预付金额
	private TextView payView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional; without them both fields stay null and fillTravelInfo leaves the
		// views as the layout defines them.
		Bundle mArgs = getArguments();
		if (mArgs != null) {
			bizTravelList = JSON.parseArray(mArgs.getString("bizTravelList"), BizTravel.class);
			approval = mArgs.getParcelable("approval");
		}
	}

	@Override
	public View initFragmentView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflate.inflate(R.layout.fragment_travel_approve_content, null);

		// Views must be bound before filling, because fillTravelInfo writes into them.
		bindViews();
		fillTravelInfo();
		return fragmentView;
	}

	/**
	 * 初始化View中的UI组件
	 */
	private void bindViews() {
		budgetView = (TextView) fragmentView.findViewById(R.id.tv_approve_travel_budget);
		payView = (TextView) fragmentView.findViewById(R.id.tv_approve_travel_pay);
		travelItemView = (TextView) fragmentView.findViewById(R.id.tv_approve_travel_item);
	}

	/**
	 * 填充出差明细信息
	 */
	private void fillTravelInfo() {
		// Each trip gives two lines: the date and departure place, then the destination, vehicle
		// and nights of accommodation. A newline joins trips but none follows the last, so two
		// trips give four lines.
		if (bizTravelList != null && approval != null) {
			StringBuilder strBuilder = new StringBuilder();
			for (int i = 0; i < bizTravelList.size(); i++) {
				BizTravel bizTravel = bizTravelList.get(i);
				// 出发日期
				strBuilder.append(DateUtils.getString(bizTravel.getStartTime(), DateUtils.DATE_FORMAT));
				strBuilder.append(" ");
				strBuilder.append(bizTravel.getDeparts());
				strBuilder.append(" 出发").append("\n");
				strBuilder.append("目的地 ").append(bizTravel.getDestination()).append(" ");
				strBuilder.append(bizTravel.getVehicle()).append(" ");
				strBuilder.append("住宿").append(bizTravel.getAccommodation()).append("天");
				if (i != bizTravelList.size() - 1) {
					strBuilder.append("\n");
				}
			}
			// Amounts use two fixed decimals, so a budget of 0.5 becomes 0.50; that text is put
			// into the money format string and the currency suffix is appended.
			travelItemView.setText(strBuilder.toString());
			// 经费预算
			budgetView.setText(String.format(resources.getString(R.string.product_money_format),
					new DecimalFormat("0.00").format(approval.getBudget())) + "元");
			// 预付金额
			payView.setText(String.format(resources.getString(R.string.product_money_format),
					new DecimalFormat("0.00").format(approval.getPayInAdvance())) + "元");
		}

	}

}
