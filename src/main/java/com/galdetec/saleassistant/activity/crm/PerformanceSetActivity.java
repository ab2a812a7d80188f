/*
 * Lets the user view and edit yearly, quarterly and monthly contract and payment targets. It loads
 * them from the server through PerformanceApi and sends all three tables back on save. Each table
 * is a flat array of EditText pairs: the even index holds the contract amount and the odd index
 * holds the payment amount. initViews builds the callbacks, finds every field and then starts the
 * load, so fill methods on this class can write into any field. tableType chooses which table is
 * visible and how the divide button splits the yearly figures, and it is sent as the setting type
 * on save.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.PerformanceEntity;
import com.galdetec.saleassistant.api.PerformanceApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 设置绩效。
 * <p>年度合同目标 是月度或季度合同目标的总和，点击表头可在季度或月度的合同目标之间切换
 */
public class PerformanceSetActivity extends ActivityBase implements View.OnClickListener {

	public static String logTag = PerformanceSetActivity.class.getSimpleName();

	/**
	 * Only 2 and 3 are handled by updateTableType and the divide button. The value is also passed
	 * to the server as settingType when saving.
	 */
	int tableType = 2;// 2：季度目标表格，3：月度目标表格

	private EditText yearContractEdit;// 年度合同金额
	private EditText yearPaymentEdit;// 年度回款金额
	/**
	 * Filled in seasonIds order, so quarter q (1..4) has its contract field at 2q-2 and its
	 * payment field at 2q-1. For example, quarter 3 uses indices 4 and 5.
	 */
	private EditText[] quarterEdits;// 季度各文本输入框
	/**
	 * Holds 24 fields in monthIds order, so month m (1..12) uses indices 2m-2 and 2m-1. For
	 * example, December uses 22 and 23.
	 */
	private EditText[] monthEdits;// 月度各文本输入框

	/**
	 * The order of these ids fixes which quarter each JSON entry, fill call and divided value
	 * lands on, so keep the contract/payment pairs adjacent and in quarter order.
	 */
	private int[] seasonIds = new int[] { R.id.season_11, R.id.season_12,// 季度合同，回款金额
			R.id.season_21, R.id.season_22, R.id.season_31, R.id.season_32, R.id.season_41, R.id.season_42 };

	private int[] monthIds = new int[] { R.id.month_11, R.id.month_12,// 1月，合同，回款金额
			R.id.month_21, R.id.month_22,// 2月
			R.id.month_31, R.id.month_32, R.id.month_41, R.id.month_42,// 3月...4月
			R.id.month_51, R.id.month_52, R.id.month_61, R.id.month_62,// ...5月...6月
			R.id.month_71, R.id.month_72, R.id.month_81, R.id.month_82,// ...7月...8月
			R.id.month_91, R.id.month_92, R.id.month_101, R.id.month_102,// ...9月...10月
			R.id.month_111, R.id.month_112, R.id.month_121, R.id.month_122// ...11月...12月
	};

	private LinearLayout quarterLayout;
	private LinearLayout monthLayout;
	private TextView tableTypeView;

	private PerformanceApi performanceApi;
	private SessionResponseHandler loadCallback;
	private SessionResponseHandler saveCallback;

	private Button divideEquallyButton;// 等分按钮

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_performance_set);

		findTitleBarById();
		setTitleBarTitle(R.string.performance_setting);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.save));
		showTitleBar();

		initViews();
	}

	/**
	 * Initialize all views.
	 */
	private void initViews() {
		// Both callbacks must exist before loadPerformance runs at the end of this method, or a
		// null handler would be passed to the request.
		performanceApi = new PerformanceApi(context);

		// 初始化回调
		initLoadCallback();
		initSaveCallback();

		// 合同目标等分按钮
		divideEquallyButton = (Button) findViewById(R.id.btn_divide_equally);
		divideEquallyButton.setOnClickListener(this);

		// 表格类型（季度 or 月度）切换按钮
		tableTypeView = (TextView) findViewById(R.id.tv_table_type);
		tableTypeView.setOnClickListener(this);

		// 季度合同目标表格
		quarterLayout = (LinearLayout) findViewById(R.id.lay_performance_by_quarter);
		// 月度合同目标表格
		monthLayout = (LinearLayout) findViewById(R.id.lay_performance_by_month);

		// Needs quarterLayout, monthLayout and tableTypeView, so it must stay after those lookups.
		updateTableType();

		// 年度合同与回款金额
		yearContractEdit = (EditText) findViewById(R.id.ed_year1);
		yearPaymentEdit = (EditText) findViewById(R.id.ed_year2);

		// 季度目标文本框
		quarterEdits = new EditText[seasonIds.length];
		for (int i = 0, len = seasonIds.length; i < len; i++) {
			quarterEdits[i] = (EditText) findViewById(seasonIds[i]);
		}

		// 月度目标文本框
		monthEdits = new EditText[monthIds.length];
		for (int i = 0, len = monthIds.length; i < len; i++) {
			monthEdits[i] = (EditText) findViewById(monthIds[i]);
		}

		// 保存按钮
		View saveButton = findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		// Starts only after both EditText arrays are filled, so the loaded amounts have a field
		// for every index.
		loadPerformance(loadCallback);
	}

	/**
	 * 初始化保存请求响应类。
	 */
	private void initSaveCallback() {
		saveCallback = new PerformanceSaveCallback(this, this);
	}

	/**
	 * 初始化读取请求响应类。
	 */
	private void initLoadCallback() {
		loadCallback = new PerformanceLoadCallback(this,this);
	}

	/**
	 * 根据需要的目指表格类型刷新视图，季度型 或月度型。
	 */
	final void updateTableType() {
		// Any value other than 2 or 3 leaves the visibility and the label unchanged.
		if (tableType == 2) {// 季度目标表格
			quarterLayout.setVisibility(View.VISIBLE);
			monthLayout.setVisibility(View.GONE);
			tableTypeView.setText(R.string.performance_by_quarter);
		} else if (tableType == 3) {// 月度目标表格
			quarterLayout.setVisibility(View.GONE);
			monthLayout.setVisibility(View.VISIBLE);
			tableTypeView.setText(R.string.performance_by_month);
		}

	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		if (view.getId() == R.id.menu_save) {
			// Same save path as the btn_save button in onClick.
			savePerformance(buildYearJson(), buildQuarterJson(), buildMonthJson(), tableType,saveCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:// 保存

			// All three tables are serialized whichever one is visible. The server gets tableType
			// to tell which one applies.
			savePerformance(buildYearJson(), buildQuarterJson(), buildMonthJson(), tableType,saveCallback);
			break;
		case R.id.tv_table_type:// 目标表格

			// Toggles between the two types, and any value other than 2 becomes 2.
			if (tableType == 2) {
				tableType = 3;
			} else {
				tableType = 2;
			}
			updateTableType();

			break;

		case R.id.btn_divide_equally:// 等分合同目标

			String contractValue = yearContractEdit.getText().toString().trim();
			String paymentValue = yearPaymentEdit.getText().toString().trim();
			// Both yearly fields must be non-empty after trimming before anything is divided.
			if (!TextUtils.isEmpty(contractValue) && !TextUtils.isEmpty(paymentValue)) {
				double cTargetAlingYear = 0.00, pTargetAlingYear = 0.00;// 年度合同回款的金额

				try {
					cTargetAlingYear = Double.parseDouble(contractValue);
					pTargetAlingYear = Double.parseDouble(paymentValue);
				} catch (Exception e) {
					toaster.showToast("请确认年度目标是正确的小数或整数值");
					// This break leaves the switch, so no quarterly or monthly field is touched
					// when either yearly value fails to parse.
					break;
				}
				// Formats with two decimals. For example, 1000 divided by quarter gives "250.00",
				// while 1000/12 = 83.333… gives "83.33" in each month, so the twelve months add up
				// to 999.96.
				DecimalFormat format = new DecimalFormat("0.00");

				if (tableType == 2) {
					cTargetAlingYear = cTargetAlingYear / 4;// 实际是季度对应的金额
					pTargetAlingYear = pTargetAlingYear / 4;
					// Runs for 4 pairs, and every quarter gets the same contract and payment
					// share.
					for (int i = 0, len = quarterEdits.length / 2; i < len; i++) {
						quarterEdits[2 * i].setText(format.format(cTargetAlingYear));
						quarterEdits[2 * i + 1].setText(format.format(pTargetAlingYear));
					}

				} else if (tableType == 3) {

					cTargetAlingYear = cTargetAlingYear / 12;// 实际是月度对应的金额
					pTargetAlingYear = pTargetAlingYear / 12;
					// Runs for 12 pairs, one per month.
					for (int i = 0, len = monthEdits.length / 2; i < len; i++) {
						monthEdits[2 * i].setText(format.format(cTargetAlingYear));
						monthEdits[2 * i + 1].setText(format.format(pTargetAlingYear));
					}
				}

			} else {
				toaster.showToast("请先填写年度合同和回款目标");
			}
			break;
		}
	}

	/**
	 * 设置绩效。
	 */
	private void savePerformance(String year, String season, String month, int settingType,
			com.loopj.android.http.ResponseHandlerInterface callback) {
		// The dialog stays up while the request runs. If the call throws HttpException, it is
		// dismissed here and a network-error toast is shown.
		showDialog();
		try {
			performanceApi.setPerformance(year, season, month, settingType, callback);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(logTag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	/**
	 * 获取绩效。
	 */
	private void loadPerformance(com.loopj.android.http.ResponseHandlerInterface callback) {
		showDialog();
		try {
			performanceApi.getPerformance(callback);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(logTag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	/** 构建季度指标json，仅适用于服务器端 */
	private String buildQuarterJson() {
		// Builds 4 objects with seasonNum 1..4. The amounts are the raw field text, neither parsed
		// nor checked, so an empty field is sent as an empty string.
		JSONArray array = new JSONArray();
		for (int i = 0, len = quarterEdits.length / 2; i < len; i++) {
			JSONObject json = new JSONObject();
			json.put("seasonNum", i + 1);
			json.put("contractAmount", quarterEdits[2 * i].getText().toString());
			json.put("paymentAmount", quarterEdits[2 * i + 1].getText().toString());
			array.add(json);
		}
		return array.toJSONString();
	}

	/** 构建月度指标json，仅适用于服务器端 */
	private String buildMonthJson() {
		// Builds 12 objects with monthNum 1..12, taking the text from each pair as in
		// buildQuarterJson.
		JSONArray array = new JSONArray();
		for (int i = 0, len = monthEdits.length / 2; i < len; i++) {
			JSONObject json = new JSONObject();
			json.put("monthNum", i + 1);
			json.put("contractAmount", monthEdits[2 * i].getText().toString());
			json.put("paymentAmount", monthEdits[2 * i + 1].getText().toString());
			array.add(json);
		}

		return array.toJSONString();
	}

	/**
	 * 构建年度json，仅适用于服务器端。
	 */
	private String buildYearJson() {
		// A single object holding the two yearly texts as typed.
		JSONObject json = new JSONObject();

		json.put("contractAmount", yearContractEdit.getText().toString());
		json.put("paymentAmount", yearPaymentEdit.getText().toString());
		return json.toJSONString();
	}

	/**
	 * 季度目标填充到对应的视图上。
	 */
	void fillQuarterAmounts(List<PerformanceEntity> elist) {
		// Each entity's num must be 1..4. Num 1 writes indices 0 and 1, while num 0 or 5 falls
		// outside the array. Quarters with no entity keep their current text.
		for (PerformanceEntity e : elist) {
			int index = e.getNum();
			quarterEdits[2 * index - 2].setText(e.getContractAmount().toPlainString());
			quarterEdits[2 * index - 1].setText(e.getPaymentAmount().toPlainString());
		}
	}

	/**
	 * 月度目数填充到视图上。
	 */
	final void fillMonthAmounts(List<PerformanceEntity> elist) {
		// Each num must be 1..12 and maps to the pair at 2·num-2 and 2·num-1.
		for (PerformanceEntity e : elist) {
			int index = e.getNum();
			monthEdits[2 * index - 2].setText(e.getContractAmount().toPlainString());
			monthEdits[2 * index - 1].setText(e.getPaymentAmount().toPlainString());
		}
	}

	/**
	 * 将年度指标填充到视图上。
	 */
	void fillYearAmounts(PerformanceEntity e) {
		// A null entity leaves both yearly fields as they are.
		if (e != null) {
			yearContractEdit.setText(e.getContractAmount().toPlainString());
			yearPaymentEdit.setText(e.getPaymentAmount().toPlainString());
		}

	}
}
