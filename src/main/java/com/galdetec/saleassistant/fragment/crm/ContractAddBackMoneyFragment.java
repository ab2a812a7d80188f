/*
 * Lets the user build a contract's payment schedule as a column of inflated rows, each holding an
 * amount, a percentage and an estimated date, and turns it into a JSON string. Rows come from the
 * Payment list in the arguments or are added empty by the add button. Typing a percentage runs
 * PaymentAmountWatcher, which fills in that row's amount, and tapping a date opens a picker whose
 * EstimateDateSetListener writes back the chosen day. A saved row keeps its id in the amount
 * field's tag and its status in the row's tag. Deleted saved rows are queued in pendingPayments,
 * which getPaymentList puts ahead of the entries for rows still shown.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContractAddActivity;
import com.galdetec.saleassistant.entity.Payment;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.DatePickerHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 添加回款
 */
public class ContractAddBackMoneyFragment extends BaseFragment implements View.OnClickListener {

	/** 容器 */
	private LinearLayout paymentContainer;

	/** 添加回款或编辑状态的回款计划 */
	private ArrayList<Payment> paymentList;

	/** 合同金额 */
	double contractAmount;

	/** 布局加载器 */
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, contractAmount stays 0 until the watcher reloads it from the activity
		// when a percentage is typed.
		Bundle extras = getArguments();
		if (extras != null) {
			paymentList = extras.getParcelableArrayList("paymentList");
			contractAmount = extras.getDouble("contractAmount");
		} else {
			paymentList = new ArrayList<Payment>();
		}
	}

	@Override
	public View initFragmentView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_contract_add_back_money, null);
		initViews();
		return fragmentView;
	}

	/** 初始化界面 */
	private void initViews() {
		fragmentView.findViewById(R.id.lay_add_payment).setOnClickListener(this);
		paymentContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_payment_container);
		// Only saved plans with an id, a positive date and a positive amount get a row; other
		// entries in the list are skipped without notice.
		if (paymentList != null && paymentList.size() > 0) {
			for (int i = 0; i < paymentList.size(); i++) {
				Payment payment = paymentList.get(i);
				int paymentId = payment.getId();
				BigDecimal paymentAmount = payment.getAmount();
				int estimateTime = payment.getEstimateTime();
				int status = payment.getStatus();
				if (paymentId > 0 && ((estimateTime > 0) & (paymentAmount.doubleValue() > 0))) {
					addPaymentRow(paymentId, paymentAmount, estimateTime, status);
				}
			}
		}
		// The list is created after the rows are loaded, and both collectPayment and
		// getPaymentList expect it to exist. Rebuilding the view starts the list empty again.
		pendingPayments = new ArrayList<JSONObject>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_add_payment: // 新添加的回款计划
			// A contract status of 1 blocks new plans. A new row gets id 0, a zero amount, no date
			// and status 1, so it is later sent as an insert.
			int contractStatus = ((ContractAddActivity) getActivity()).getContractStatus();
			if (contractStatus == 1) {
				toaster.showToast("预签约状态不能添加回款");
			} else {
				addPaymentRow(0, BigDecimal.ZERO, 0, 1);
			}
			break;
		case R.id.tv_delete_tel: // 删除
			// The delete button's tag is its row, and the row's tag is the status set in
			// addPaymentRow. Rows with status 2 cannot be removed.
			LinearLayout layout = (LinearLayout) v.getTag();
			int status = (Integer) layout.getTag();
			if (status == 2) {
				toaster.showToast("已收款的回款记录不能删除");
				break;
			}
			// The deletion is recorded before the row is removed, because collectPayment reads the
			// row's fields.
			collectPayment(layout);
			paymentContainer.removeView(layout);
			break;
		case R.id.tv_estimate_time: // 预估回款时间
			showDatePicker(v);
			break;
		default:
			break;
		}
	}

	/** 删除回款计划 */
	private void collectPayment(LinearLayout layout) {
		EditText etAmount = (EditText) layout.findViewById(R.id.et_payment_amount);
		// Rows added in the UI never get an amount tag, so deleting them queues nothing. Only rows
		// with a positive id are queued, with operator d.
		if (etAmount.getTag() == null) {
			return;
		}
		int paymentId = Integer.parseInt(etAmount.getTag().toString());
		if (paymentId > 0) {
			String dateText = ((TextView) layout.findViewById(R.id.tv_estimate_time)).getText()
					.toString();
			String amountText = etAmount.getText().toString();
			double amount = TextUtils.isEmpty(amountText) ? 0 : Double.valueOf(amountText);
			int estimateTime = 0;
			if (!TextUtils.isEmpty(dateText)) {
				// The date text is converted with the same pattern that addPaymentRow and the
				// picker use to write it.
				estimateTime = DateUtils.getInt(dateText, DateUtils.DATE_PATTERN);
			}
			JSONObject object = new JSONObject();
			object.put("paymentId", paymentId);
			object.put("estimateTime", estimateTime);
			object.put("paymentAmount", amount);
			object.put("operator", "d");
			pendingPayments.add(object);
		}
	}

	/** 回款计划: 删除的回款计划 */
	private ArrayList<JSONObject> pendingPayments;

	/**
	 * 添加回款计划
	 * @param id 回款计划Id
	 * @param amount 回款金额
	 * @param estimateTime 回款时间
	 * @param status 回款状态: 2: 已回款
	 */
	private void addPaymentRow(int id, BigDecimal amount, int estimateTime, int status) {
		if (inflater == null) {
			inflater = LayoutInflater.from(getActivity());
		}
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.lay_contract_add_payment,
				null);
		// The status tag is read by onClick's delete check. The row is attached to the container
		// before its children are wired.
		layout.setTag(status);
		paymentContainer.addView(layout);

		TextView tvDelete = (TextView) layout.findViewById(R.id.tv_delete_tel);
		tvDelete.setTag(layout);
		tvDelete.setOnClickListener(this);

		EditText amountView = (EditText) layout.findViewById(R.id.et_payment_amount); // 回款金额
		TextView timeView = (TextView) layout.findViewById(R.id.tv_estimate_time); // 回款时间
		EditText percentView = (EditText) layout.findViewById(R.id.tv_payment_percent); // 百分比
		if (status == 2) {
			amountView.setEnabled(false);
			percentView.setEnabled(false);
		}
		// Each row gets its own watcher bound to that row, so a typed percentage only rewrites
		// this row's amount.
		PaymentAmountWatcher watcher = new PaymentAmountWatcher(this);
		watcher.setView(layout);
		percentView.addTextChangedListener(watcher);
		timeView.setOnClickListener(this);

		// Setting the percent text fires the watcher added above, which recomputes the amount from
		// the activity's contract amount. For example, 2500 of 10000 shows 25.00, and the watcher
		// then writes 2500.00.
		if ((id > 0) && ((estimateTime > 0) & (amount.doubleValue() > 0))) {
			amountView.setText(amount.toPlainString());
			amountView.setTag(id);
			timeView.setText(DateUtils.getDateString(estimateTime));
			percentView.setText(new DecimalFormat("0.00").format(amount.doubleValue()
					/ contractAmount * 100));
		} else {
			// A new row takes focus on its percentage field, so the share is entered first and the
			// amount follows from it.
			percentView.setFocusable(true);
			percentView.setFocusableInTouchMode(true);
			percentView.requestFocus();
			percentView.requestFocusFromTouch();
		}
		// A row without a date defaults to today in DATE_PATTERN, so every row has date text.
		if (estimateTime <= 0) {
			timeView.setText(DateUtils.getString(new Date(), DateUtils.DATE_PATTERN));
		}
	}

	/** 当前编辑百分比的回款计划 */
	LinearLayout currentLayout;

	/** 获取回款列表信息 */
	public String getPaymentList() {
		// Deletion entries come first, then one entry for each shown row whose amount and date are
		// non-empty and whose amount is positive. A tagged id gives a u update; otherwise the
		// entry is an i insert with paymentId 0. For example, one deleted row plus rows with ids 5
		// and none yields [d, u(5), i(0)].
		int childCount = paymentContainer.getChildCount();

		JSONArray paymentList = new JSONArray();
		paymentList.addAll(pendingPayments);
		for (int i = 0; i < childCount; i++) {
			JSONObject object = new JSONObject();
			LinearLayout layout = (LinearLayout) paymentContainer.getChildAt(i);
			EditText etAmount = (EditText) layout.findViewById(R.id.et_payment_amount);
			TextView tvTime = (TextView) layout.findViewById(R.id.tv_estimate_time);
			String amountStr = etAmount.getText().toString();
			String dateText = tvTime.getText().toString();
			if (TextUtils.isEmpty(amountStr) || TextUtils.isEmpty(dateText)) {
				continue;
			}
			double amount = Double.valueOf(amountStr);
			int paymentDate = DateUtils.getInt(dateText, DateUtils.DATE_PATTERN);

			if (!(amount <= 0) && paymentDate >= 0) {
				int paymentId = 0;
				if (etAmount.getTag() != null && !TextUtils.isEmpty(etAmount.getTag().toString())) {
					paymentId = Integer.parseInt(etAmount.getTag().toString());
				}
				if (paymentId > 0) { // 有id，表示已经存在, 更新回款信息
					object.put("operator", "u");
				} else { // 添加回款信息
					object.put("operator", "i");
				}
				object.put("paymentId", paymentId);
				object.put("estimateTime", paymentDate);
				object.put("paymentAmount", amount);
				paymentList.add(object);
			}
		}
		return paymentList.toJSONString();
	}

	/**
	 * 显示时间选择器
	 */
	public void showDatePicker(View view) {
		// Each tap creates a new helper, whose listener writes the date back into the view that
		// was tapped.
		DatePickerHelper mDatePickerHelper = new DatePickerHelper(getActivity(), null);
		mDatePickerHelper.setDateSetListener(new EstimateDateSetListener(this, view));
		mDatePickerHelper.showDatePicker();
	}
}
