/*
 * Shows how far a staff member has got toward their contract and payment targets, with a history
 * list, for the logged-in staff or a colleague they pick. Data is requested through PerformanceApi
 * and answered by one TargetPerformanceCallback built with this activity. updatePerformanceView
 * draws from performanceList, periodIndex, periodType and currentPerformance, which are
 * package-private fields this class never assigns. The set menu (request 1048) and the colleague
 * link (request 1049) open other screens, and a successful result from either can trigger a
 * reload.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.adapter.PerformanceAdapter;
import com.galdetec.saleassistant.api.PerformanceApi;
import com.galdetec.saleassistant.entity.PerformanceEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.AmountFormatter;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 业绩管理
 */
public class TargetManageActivity extends SwipeBackActivity implements OnClickListener {

	public static String TAG = TargetManageActivity.class.getSimpleName();

	private TextView seeSubView, titleInfoView,
			// 合同金额
			contractPercentView, contractCompleteView, contractTargetView, rightYearPercentView,
			// 回款金额
			paymentPercentView, paymentCompleteView, paymentTargetView, rightYearPercentOtherView,
			// 列表文字提示
			listTipView;
	private ProgressBar contractProgressBar, paymentProgressBar;
	ScrollView scrollView;

	private ListView historyListView;

	/**
	 * This is the staff whose data is shown: the logged-in staff at start, replaced by any
	 * colleague picked under request 1049.
	 */
	int staffId;
	/**
	 * Set only from a picked colleague, and shown in front of the title when another staff
	 * member's data is on screen.
	 */
	private String staffName;
	/**
	 * A value of 2 adds "季度" and 3 adds "月份" to the title and list tip; any other value adds no
	 * unit.
	 */
	int periodType;
	/**
	 * One-based index into performanceList of the period shown in the top section.
	 */
	int periodIndex;
	/**
	 * This supplies the right-year percentages and both progress bars, while the entry at
	 * periodIndex supplies the complete, target and percent texts.
	 */
	PerformanceEntity currentPerformance;
	List<PerformanceEntity> performanceList;
	private PerformanceAdapter performanceAdapter;

	private SessionResponseHandler performanceCallback;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_target_manage);
		findTitleBarById();

		setTitleBarTitle(resources.getStringArray(R.array.crm_menu_titles)[8]);

		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_set, R.drawable.selector_title_bar_menu, resources.getString(R.string.set));
		showTitleBar();

		this.staffId = application.getCurStaff().getId();

		initViews();

		// initCallback must run before the first load, because every load in this class passes
		// performanceCallback.
		initCallback();

		loadPerformance(this.staffId, this.performanceCallback);
	}

	private void initViews() {
		seeSubView = (TextView) findViewById(R.id.tv_see_sub);
		seeSubView.setOnClickListener(this);
		// The link is made visible when getHasSub or getIsBoss equals 1; otherwise it keeps the
		// visibility set in the layout.
		if (application.getCurStaff().getHasSub().equals(1) || application.getCurStaff().getIsBoss().equals(1)) {
			seeSubView.setVisibility(View.VISIBLE);
		}
		titleInfoView = (TextView) findViewById(R.id.tv_title_info);
		contractPercentView = (TextView) findViewById(R.id.tv_contract_percent);
		contractCompleteView = (TextView) findViewById(R.id.tv_contract_complete);
		contractTargetView = (TextView) findViewById(R.id.tv_contract_target);
		rightYearPercentView = (TextView) findViewById(R.id.tv_right_year_percent);
		contractProgressBar = (ProgressBar) findViewById(R.id.progress_bar_horizontal_contract);

		paymentPercentView = (TextView) findViewById(R.id.tv_payment_percent);
		paymentCompleteView = (TextView) findViewById(R.id.tv_payment_complete);
		paymentTargetView = (TextView) findViewById(R.id.tv_payment_target);
		rightYearPercentOtherView = (TextView) findViewById(R.id.tv_right_year_percent_other);
		paymentProgressBar = (ProgressBar) findViewById(R.id.progress_bar_horizontal_payment);

		listTipView = (TextView) findViewById(R.id.tv_list_tip);

		historyListView = (ListView) findViewById(R.id.lv_history_target);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		scrollView.setSmoothScrollingEnabled(true);

	}

	/**
	 * 更新界面
	 */
	final void updatePerformanceView() {
		// An empty list returns at once and leaves every view as it was.
		if(performanceList.size() == 0){
			return;
		}else {
            // periodIndex is one-based, so a value of 3 reads element 2; it must lie between 1 and
            // the list size.
            PerformanceEntity performance = performanceList.get(periodIndex - 1);

            StringBuilder titleText = new StringBuilder();

            // For example, a colleague's entry with getNum 3 and periodType 2 gives staffName +
            // "3季度完成情况"; for the logged-in staff the name is left out.
            if (application.getCurStaff().getId() != this.staffId) {
                titleText.append(staffName);
            }
            titleText.append(performance.getNum());

            if (periodType == 2) {
                titleText.append("季度");
            } else if (periodType == 3) {
                titleText.append("月份");
            }

            titleText.append("完成情况");

            titleInfoView.setText(titleText.toString());

            contractCompleteView.setText(String.format(resources.getString(R.string.performance_complete), AmountFormatter.formatAmount(performance.getContractFinish())));
            contractTargetView.setText(String.format(resources.getString(R.string.performance_target), AmountFormatter.formatAmount(performance.getContractAmount())));

            // The guard truncates the target to int, so a target below 1 counts as zero and shows
            // 0%. The percent is truncated as well, so 2499 done of 10000 gives 24%.
            if ((int) performance.getContractAmount().doubleValue() != 0) {
                contractPercentView.setText((int) (performance.getContractFinish().doubleValue() * 100.0 / performance.getContractAmount().doubleValue()) + "%");

                // These figures use currentPerformance rather than the selected period, and check
                // currentPerformance's own target for zero separately.
                rightYearPercentView.setText((currentPerformance.getContractAmount().doubleValue() != 0 ? (int) (currentPerformance.getContractFinish().doubleValue() * 100.0 / currentPerformance.getContractAmount().doubleValue()) : 0) + "%");

                // The bar gets the same truncated percent as the right-year text.
                contractProgressBar.setProgress(currentPerformance.getContractAmount().doubleValue() != 0 ? (int) (currentPerformance.getContractFinish().doubleValue() * 100.0 / currentPerformance.getContractAmount().doubleValue()) : 0);
            } else {
                contractPercentView.setText("0%");

                rightYearPercentView.setText("0%");

                contractProgressBar.setProgress(0);
            }

            paymentCompleteView.setText(String.format(resources.getString(R.string.performance_complete),
                    AmountFormatter.formatAmount(performance.getPaymentFinish().doubleValue())));
            paymentTargetView.setText(String.format(resources.getString(R.string.performance_target), AmountFormatter.formatAmount(performance.getPaymentAmount().doubleValue())));

            // The same rules as the contract block apply here, to payment finish and target.
            if ((int) performance.getPaymentAmount().doubleValue() != 0) {
                paymentPercentView.setText((int) (performance.getPaymentFinish().doubleValue() * 100.0 / performance.getPaymentAmount().doubleValue()) + "%");

                rightYearPercentOtherView.setText((currentPerformance.getPaymentAmount().doubleValue() != 0 ? (int) (currentPerformance.getPaymentFinish().doubleValue() * 100.0 / currentPerformance.getPaymentAmount().doubleValue()) : 0) + "%");

                paymentProgressBar.setProgress(currentPerformance.getPaymentAmount().doubleValue() != 0 ? (int) (currentPerformance.getPaymentFinish().doubleValue() * 100.0 / currentPerformance.getPaymentAmount().doubleValue()) : 0);
            } else {
                paymentPercentView.setText("0%");

                rightYearPercentOtherView.setText("0%");

                paymentProgressBar.setProgress(0);
            }

            // For any other periodType, the tip keeps its previous text.
            if (periodType == 2) {
                listTipView.setText(String.format(resources.getString(R.string.performance_list_tip), "季度"));
            } else if (periodType == 3) {
                listTipView.setText(String.format(resources.getString(R.string.performance_list_tip), "月份"));
            }

            // periodType is a constructor argument, so each update builds a new adapter, attaches
            // it, and then fills it with the whole list.
            performanceAdapter = new PerformanceAdapter(this.context, periodType);
            historyListView.setAdapter(performanceAdapter);
            performanceAdapter.setList(performanceList, true);

            scrollView.smoothScrollTo(0, 0);
        }
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
		if (v.getId() == R.id.menu_set) {
			// The result comes back in onActivityResult under request 1048.
			startActivityForResult(new Intent(context, PerformanceSetActivity.class), 1048);
		}
	}

	/**
	 * 调用网络请求，加载业绩目标
	 * 
	 * @param staffId
	 */
	private void loadPerformance(int staffId, com.loopj.android.http.ResponseHandlerInterface callback) {
		// The dialog is shown before the request; an HttpException closes it, logs and shows a toast.
		showDialog();
		try {
			// A new PerformanceApi is built for each call and the response goes to the given
			// callback; when no exception is thrown, the dialog is still shown after this method
			// returns.
			new PerformanceApi(this.context).getPerformanceManage(staffId, callback);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	/**
	 * 初始化加载业绩的回调
	 **/
	private void initCallback() {
		this.performanceCallback = new TargetPerformanceCallback(this, this.context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// Targets edited in the set screen are reloaded only while the logged-in staff's own data
		// is on screen.
		if (requestCode == 1048 && this.staffId == application.getCurStaff().getId()) {
			loadPerformance(this.staffId, this.performanceCallback);
		}
		if (resultCode == RESULT_OK && requestCode == 1049 && data != null) {
			// The picked Staff arrives as the "staff" parcelable and must be non-null; its id and
			// real name replace the shown staff before the reload.
			Staff staff = data.getParcelableExtra("staff");

			this.staffId = staff.getId();
			this.staffName = staff.getRealname();
			loadPerformance(this.staffId, this.performanceCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_see_sub:
			// The picked colleague comes back in onActivityResult under request 1049.
			startActivityForResult(new Intent(context, ColleagueSelectSeePerformanceActivity.class), 1049);
			break;
		default:
			break;
		}
	}
}
