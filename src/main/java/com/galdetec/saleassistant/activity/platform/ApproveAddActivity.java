package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.ApproveApi;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.AskForLeave;
import com.galdetec.saleassistant.entity.approve.BizTravel;
import com.galdetec.saleassistant.entity.approve.ExpenseAccountSubmit;
import com.galdetec.saleassistant.entity.approve.Fee;
import com.galdetec.saleassistant.fragment.platform.ApprovalEditFragment;
import com.galdetec.saleassistant.fragment.platform.ApproveTypeChangeListener;
import com.galdetec.saleassistant.fragment.platform.BorrowApproveFragment;
import com.galdetec.saleassistant.fragment.platform.ExpenseApproveAddFragment;
import com.galdetec.saleassistant.fragment.platform.LeaveApproveFragment;
import com.galdetec.saleassistant.fragment.platform.NormalApproveFragment;
import com.galdetec.saleassistant.fragment.platform.TravelApproveAddFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 发起/编辑审批
 *
 * New: started by ApproveListActivity with the template id as "approve_type" (request 1055).
 * Edit: started by ApproveDetailActivity with the approval as "approve" and its content as the
 * JSON string "approveContent" (request 1063). NormalApproveFragment holds type, approver, CC and
 * reason; the type's own form goes below it, chosen in onTypeChangeListener. The saved approval
 * goes back as the "approval" extra with RESULT_OK (ApproveAddCallback).
 */
public class ApproveAddActivity extends ActivityBase implements ApproveTypeChangeListener {

	public static final String TAG = ApproveAddActivity.class.getSimpleName();

	ScrollView scrollView;
	// 审批说明
	private TextView instructionView;
	// 审批人、抄送人、事由
	private NormalApproveFragment normalFragment;
	// 当前类型的表单, null for type 1
	private Fragment contentFragment;

	private ApproveApi approveApi;
	private SessionResponseHandler submitCallback;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_approve_add);
		findTitleBarById();
		Approval approval = getIntent().getParcelableExtra("approve");
		setTitleBarTitle(approval == null ? R.string.approve_add : R.string.approve_edit);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.submit));
		showTitleBar();

		approveApi = new ApproveApi(context);
		submitCallback = new ApproveAddCallback(this, this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setSmoothScrollingEnabled(true);
		instructionView = (TextView) findViewById(R.id.tv_approve_instruction);

		// The fragment reads the type, or the approval being edited, from these arguments. Once it
		// is attached it reports the type back through onTypeChangeListener.
		normalFragment = new NormalApproveFragment();
		Bundle args = new Bundle();
		args.putParcelable("approve", approval);
		args.putString("approveContent", getIntent().getStringExtra("approveContent"));
		args.putInt("approve_type", getIntent().getIntExtra("approve_type", 1));
		normalFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.normal_approve_fragment_container, normalFragment).commit();
	}

	/**
	 * 显示审批模板的说明，为空时隐藏
	 */
	public void setInstruction(String instruction) {
		if (TextUtils.isEmpty(instruction)) {
			instructionView.setVisibility(View.GONE);
		} else {
			instructionView.setText(instruction);
			instructionView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 滚动到底部（表单新增一行后）
	 */
	public void scrollToBottom() {
		scrollView.post(new ApproveAddScrollTask(this));
	}

	/**
	 * Puts the form of the type under the common fields. Arguments are given only when an approval
	 * is edited, because the forms treat any arguments as the stored values to show.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onTypeChangeListener(int type, Approval approval, Object content) {
		Fragment fragment = null;
		Bundle args = null;
		switch (type) {
		case 1: // 普通审批, no form of its own
			break;
		case 2: // 出差
			fragment = new TravelApproveAddFragment();
			if (approval != null) {
				args = new Bundle();
				args.putParcelable("approval", approval);
				if (content instanceof List<?>) {
					args.putParcelableArrayList("bizTravelList", new ArrayList<BizTravel>((List<BizTravel>) content));
				}
			}
			break;
		case 3: // 请假: its arguments must carry the leave
			fragment = new LeaveApproveFragment();
			if (content instanceof AskForLeave) {
				args = new Bundle();
				args.putParcelable("approval", approval);
				args.putParcelable("leave", (AskForLeave) content);
			}
			break;
		case 4: // 借款
			fragment = new BorrowApproveFragment();
			if (approval != null) {
				args = new Bundle();
				args.putParcelable("approval", approval);
			}
			break;
		case 5: // 报销: its arguments must carry the expense
			fragment = new ExpenseApproveAddFragment();
			if (content instanceof ExpenseAccountSubmit) {
				args = new Bundle();
				args.putParcelable("expense", (ExpenseAccountSubmit) content);
			}
			break;
		case 6: // 费用
			fragment = new FeeApproveFragment();
			if (approval != null) {
				args = new Bundle();
				args.putParcelable("approval", approval);
				if (content instanceof Fee) {
					args.putParcelable("fee", (Fee) content);
				}
			}
			break;
		default: // 自定义审批模板: the template id is the type
			fragment = new ApprovalEditFragment();
			args = new Bundle();
			args.putInt("customApprovalId", type);
			args.putParcelable("approval", approval);
			if (content instanceof String) {
				args.putString("customValue", (String) content);
			}
			break;
		}
		// The old form goes, and with it the photo and attachment fragments it added to this
		// activity; only the common fields stay.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment added : fragmentManager.getFragments()) {
			if (added != null && added != normalFragment) {
				transaction.remove(added);
			}
		}
		if (fragment != null) {
			if (args != null) {
				fragment.setArguments(args);
			}
			transaction.add(R.id.approve_content_fragment_container, fragment);
		}
		transaction.commit();
		contentFragment = fragment;
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		switch (view.getId()) {
		case R.id.menu_save:
			KeyboardUtils.hideSoftKeyboard(this);
			submitApproval();
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the common fields, then the type's form, and posts them. Each form shows its own
	 * toast and gives null when something is missing, and then nothing is sent.
	 */
	private void submitApproval() {
		Approval approval = normalFragment.wrapApproval();
		if (approval == null) {
			return;
		}
		try {
			switch (approval.getType()) {
			case 1: {
				showDialog();
				approveApi.addNormalApprove(approval, submitCallback);
				break;
			}
			case 2: {
				TravelApproveAddFragment travelFragment = (TravelApproveAddFragment) contentFragment;
				List<BizTravel> bizTravels = travelFragment.wrapTravelData();
				if (bizTravels == null) {
					return;
				}
				Double budget = travelFragment.getBudget();
				if (budget == null) {
					return;
				}
				Double payInAdvance = travelFragment.getPayAdvance();
				if (payInAdvance == null) {
					return;
				}
				showDialog();
				approveApi.addBizTravelApprove(approval, bizTravels, budget, payInAdvance, submitCallback);
				break;
			}
			case 3: {
				LeaveApproveFragment leaveFragment = (LeaveApproveFragment) contentFragment;
				AskForLeave leave = leaveFragment.wrapLeave();
				if (leave == null) {
					return;
				}
				// The common reason row is hidden for leave; the reason is typed in the leave form.
				approval.setReason(leaveFragment.getLeaveReason());
				showDialog();
				approveApi.addLeaveApprove(approval, leave, submitCallback);
				break;
			}
			case 4: {
				Double money = ((BorrowApproveFragment) contentFragment).getBorrowMoney();
				if (money == null) {
					return;
				}
				showDialog();
				approveApi.addBorrowApprove(approval, money, submitCallback);
				break;
			}
			case 5: {
				ExpenseApproveAddFragment expenseFragment = (ExpenseApproveAddFragment) contentFragment;
				ExpenseAccountSubmit expense = expenseFragment.wrapExpenseAccount();
				if (expense == null) {
					return;
				}
				// The related business is optional for an expense.
				showDialog();
				approveApi.addExpenseAccountApprove(approval, expense, expenseFragment.wrapBusiness(), submitCallback);
				break;
			}
			case 6: {
				FeeApproveFragment feeFragment = (FeeApproveFragment) contentFragment;
				Fee fee = feeFragment.wrapFee();
				if (fee == null) {
					return;
				}
				Double money = feeFragment.getFeeMoney();
				if (money == null) {
					return;
				}
				showDialog();
				approveApi.addFeeApprove(approval, fee, money, submitCallback);
				break;
			}
			default: {
				JSONArray formValue = ((ApprovalEditFragment) contentFragment).getRedundantFieldValue();
				if (formValue == null) {
					return;
				}
				showDialog();
				approveApi.addCustomApprove(approval, formValue, submitCallback);
				break;
			}
			}
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			dismissDialog();
		}
	}
}
