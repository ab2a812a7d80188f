/*
 * Shows one approval request and lets the user act on it. On creation it reads the approval id,
 * type, direction, receive type and chat-entry flag from the launching Intent, binds the views and
 * asks ApproveApi for the detail with the load callback. Once the approval and detail fields are
 * set, showApproval sets the menu visibility, builds the drop-down menu, fills the header texts
 * and swaps in a type-specific content fragment and a process fragment. The agree, reject and
 * forward buttons record an operation type and a target staff member, then open an
 * ApprovePopupMenu. The staff picker result and reload requests come back through
 * onActivityResult, and the back key closes the slide panel before leaving.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.AskForLeave;
import com.galdetec.saleassistant.entity.approve.ExpenseAccountSubmit;
import com.galdetec.saleassistant.entity.approve.Fee;
import com.galdetec.saleassistant.fragment.platform.ApprovalDetailFragment;
import com.galdetec.saleassistant.fragment.platform.ApproveProcessFragment;
import com.galdetec.saleassistant.fragment.platform.BorrowApproveContentFragment;
import com.galdetec.saleassistant.fragment.platform.ExpenseApproveFragment;
import com.galdetec.saleassistant.fragment.platform.FeeApproveFragment;
import com.galdetec.saleassistant.fragment.platform.LeaveDetailFragment;
import com.galdetec.saleassistant.fragment.platform.TravelApproveFragment;
import com.galdetec.saleassistant.helper.ApprovePopupMenu;
import com.galdetec.saleassistant.helper.DropDownMenu;
import com.galdetec.saleassistant.api.ApproveApi;
import com.galdetec.saleassistant.net.callback.BaseCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.next.slidebottompanel.SlideBottomPanel;

import org.apache.http.HttpException;

/**
 * 申请记录
 */
public class ApproveDetailActivity extends ActivityBase implements View.OnClickListener{
	/**
	 * Used as the log tag when a request throws HttpException.
	 */
	public static final String TAG = ApproveDetailActivity.class.getSimpleName();
	// 申请状态、人员、时间
	private ScrollView scrollView;
	// 申请状态
	private TextView statusText;
	// 申请状态标题
	private TextView statusTitleText;
	// 申请时间
	private TextView timeText;
	// 申请类型
	private TextView typeText;
	// 申请人
	private TextView peopleText;
	// 申请人标签
	private TextView peopleLabelText;
	// 抄送人
	private TextView ccText;
	// 原因标签
	private TextView reasonTagText;
	// 原因
	private TextView reasonText;
	// 底部菜单
	private LinearLayout bottomMenu;
	// 转发
	private TextView forwardButton;
	// 拒绝
	private TextView rejectButton;
	// 同意
	private TextView agreeButton;
	// 侧滑主类
	private SlideBottomPanel slidePanel;
	// 加载回调
	BaseCallback loadCallback;
	// 提交回调
	BaseCallback submitCallback;
	// 申请审核api
	private ApproveApi approveApi;
	// fragment管理器
	private FragmentManager fragmentManager;
	// 撤回审批或者进行操作时确认框
	me.drakeet.materialdialog.MaterialDialog confirmDialog;
	// 审批操作弹窗
	ApprovePopupMenu popupMenu;
	// 操作具体类型, 同意 1， 拒绝 2, 转发 3
	Integer operateType;
	// 审核人id
	Integer selectedStaffId;
	// 审核人name
	String selectedStaffName;
	// 当前员工信息
	private Staff currentStaff;
	// 是否为从聊天界面进入
	private boolean isFromIm;
	//添加的下拉功能选项
	private DropDownMenu dropDownMenu;
	// 审批方向
	int approveDirection;
	/**
	 * Both come from Intent extras: approveId defaults to 0 and approveType to 1. Both are sent to
	 * getApproveDetail, and approveType also chooses the branch in showContentFragment.
	 */
	int approveId, approveType;
	//接收的审批是哪种类型
	int approveReceiveType;
	// 申请状态
	private String[] statusNames;
	// 申请记录类型
	private String[] typeNames;
	// 自定义数据对象
	Object detail;
	/**
	 * Must be non-null for showApproval to do anything. Its status drives the menus and the status
	 * texts, and it is passed as a parcelable to several content fragments.
	 */
	Approval approval;

	/**
	 * initViews also assigns scrollView, so after setup this lazy lookup only returns the existing
	 * view.
	 */
	public ScrollView getScrollView() {
		if (scrollView == null) {
			scrollView = (ScrollView) findViewById(R.id.scrollView);
			scrollView.setSmoothScrollingEnabled(true);
		}
		return scrollView;
	}

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_approve_detail_slide_bottom);
		findTitleBarById();
		setTitleBarTitle(R.string.approve_detail);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_more, R.drawable.ic_more_selector, "");
		showTitleBar();
		// 默认隐藏menu_more
		findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
		// 获取当前员工
		currentStaff = application.getCurStaff();
		//获取fragment管理器
		fragmentManager = getSupportFragmentManager();
		// 审批类型
		initTypeNames();
		// 申请状态
		statusNames = resources.getStringArray(R.array.approve_status);
		// 审批id
		approveId = getIntent().getIntExtra("approveId", 0);
		// 审批类型
		approveType = getIntent().getIntExtra("approveType", 1);
		// 审批方向
		approveDirection = getIntent().getIntExtra("approveDirection", 1000);
		// Defaults to 0, so the bottom action bar stays hidden unless the caller passes 1.
		approveReceiveType = getIntent().getIntExtra("approveReceiveType", 0);
		//是否从即时通讯进入
		isFromIm = getIntent().getBooleanExtra("isFromIm", false);
		// Must run after the extras are read, because initViews ends by requesting the detail with
		// approveId and approveType.
		initViews();
	}
	/**
	 * 初始化类型
	 */
	private void initTypeNames() {
		// Indexed by type minus one for built-in types 1 to 6 in bindApprovalInfo.
		typeNames = resources.getStringArray(R.array.approve_type);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		// 审批api
		approveApi = new ApproveApi(context);
		// 加载回调
		initLoadCallback();
		// 提交回调
		initSubmitCallback();
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setSmoothScrollingEnabled(true);
		statusText = (TextView) findViewById(R.id.tv_approve_status);
		statusTitleText = (TextView) findViewById(R.id.tv_approve_status_title);
		typeText = (TextView) findViewById(R.id.tv_approve_type);
		timeText = (TextView) findViewById(R.id.tv_approve_time);
		peopleText = (TextView) findViewById(R.id.tv_approve_people);
		peopleLabelText = (TextView) findViewById(R.id.tv_approve_people_label);
		ccText = (TextView) findViewById(R.id.tv_approve_cc);
		reasonTagText = (TextView) findViewById(R.id.tv_approve_reason_tag);
		reasonText = (TextView) findViewById(R.id.tv_approve_reason);
		forwardButton = (TextView) findViewById(R.id.btn_approve_forward);
		rejectButton = (TextView) findViewById(R.id.btn_approve_reject);
		agreeButton = (TextView) findViewById(R.id.btn_approve_agree);
		slidePanel = (SlideBottomPanel)findViewById(R.id.sbv);
		bottomMenu = (LinearLayout)findViewById(R.id.lay_bottom_menu);
		// Hidden until a loaded approval passes the checks in updateMenuVisibility.
		bottomMenu.setVisibility(View.GONE);
		// 监听器
		forwardButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		// 获取审批明细
		requestApproveDetail(approveId, approveType, loadCallback);
	}
	/**
	 * 初始化加载回调
	 */
	private void initLoadCallback() {
		// Created once and reused for the first load and for the reload triggered in
		// onActivityResult.
		loadCallback = new ApproveDetailLoadCallback(this, this);
	}
	/**
	 * 初始化提交回调
	 */
	private void initSubmitCallback() {
		submitCallback = new ApproveDetailSubmitCallback(this, this);
	}

	/**
	 * 显示内容
	 */
	final void showApproval() {
		// Does nothing until an approval is loaded. The drop-down is rebuilt on every call, so a
		// reload reflects the new status.
		if (approval != null) {
			//判断菜单选项是否显示
			updateMenuVisibility();
			//构造菜单
			buildPopMenu(approval);
			//显示详情信息
			bindApprovalInfo();
			//显示自定义内容
			showContentFragment(approveType);
			//显示process
			showProcessFragment();
		}
	}

	/**
	 * 构建menu选项
	 */
	private void buildPopMenu(Approval entity) {
		// Labels and icons are added in step so that index i of one list matches index i of the
		// other. The internal-forward entry is always last, so the menu has one to three entries.
		List<String> listMenus = new ArrayList<String>();
		//图标集合
		ArrayList<Integer> listDrawables = new ArrayList<Integer>();
		// Edit needs status other than 2, direction 2000 and no chat entry; withdraw needs the
		// same but with status exactly 1. For example, status 1 and direction 2000 outside chat
		// give edit, withdraw and forward.
		if (canEdit(entity)) {
			listMenus.add("编辑");
			listDrawables.add(R.drawable.ic_edit_msg);
		}
		if (canWithdraw(entity)) {
			listMenus.add("撤回");
			listDrawables.add(R.drawable.ic_recall_popupmenu);
		}
		listMenus.add("内部转发");
		listDrawables.add(R.drawable.ic_yichat_msg);
		dropDownMenu = new DropDownMenu(this, listMenus, listDrawables);
		//设置监听
		dropDownMenu.setOnPopMenuClickListener(new ApproveDetailMenuListener(this));
	}
	/**
	 * 是否可撤回审批
	 */
	private boolean canWithdraw(Approval entity) {
		//我的申请且为审批中
		return entity.getStatus() == 1 && approveDirection == 2000 && !isFromIm;
	}

	/**
	 * 是否可编辑
	 */
	private boolean canEdit(Approval entity) {
		//我的申请且状态不为2时可编辑
		return entity.getStatus() != 2 && approveDirection == 2000 && !isFromIm;
	}

	/**
	 * The bottom bar needs all three conditions: status 1, direction 1000 and receive type 1.
	 * Entry from chat then overrides this and hides both the bottom bar and the more button.
	 */
	private void updateMenuVisibility() {
		//审批中且为我接收的审批时显示底部菜单
		if (approval.getStatus() == 1 && approveDirection == 1000 && approveReceiveType == 1) {
			bottomMenu.setVisibility(View.VISIBLE);
		} else {
			//否则隐藏
			bottomMenu.setVisibility(View.GONE);
		}
		//从即时通讯进入
		if (isFromIm) {
			findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
			//隐藏底板菜单
			bottomMenu.setVisibility(View.GONE);
		} else {
			findViewById(R.id.menu_more).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示审核信息
	 */
	private void bindApprovalInfo() {
		// 申请状态
		statusText.setText(statusNames[approval.getStatus() - 1]);
		//状态标题
		statusTitleText.setText(statusNames[approval.getStatus() - 1]);
		// 申请时间
		timeText.setText(DateUtils.getString(approval.getAddTime()));
		// 申请人
		if (approveDirection == 1000) {
			// Direction 1000 keeps the default label and shows the submitter. Direction 2000
			// relabels the field and shows the approver. Any other direction leaves the people
			// text unchanged.
			peopleText.setText(approval.getStaffName());
		}else if(approveDirection == 2000) {
			//标签
			//设置审批人
			peopleLabelText.setText(context.getString(R.string.approve_people));
			try {
				// The approver is stored as JSON text. A parse error or a null result throws, and
				// the catch blanks the name.
				JSONObject result = JSON.parseObject(approval.getApprover());
				peopleText.setText(result.getString("name"));
			} catch (Exception e) {
				peopleText.setText("");
			}
		}
		// 内容
		reasonText.setText(approval.getReason());
		// 申请类型
		if (approval.getType() > 0 && approval.getType() < 7) {
			// Status 1 shows the first status name. Built-in types map to typeNames[type - 1], so
			// type 4 shows typeNames[3]; other types (custom templates) show the name sent with
			// the approval.
			typeText.setText(typeNames[approval.getType() - 1]);
		} else {
			typeText.setText(approval.getTypeName());
		}
		// 抄送人
		if (!TextUtils.isEmpty(approval.getCc()) && !approval.getCc().equals("[]")) {
			// The cc value is JSON array text. When it is empty or "[]" the cc view keeps its
			// layout text.
			JSONArray ccObject = JSON.parseArray(approval.getCc());
			//拼接字符串
			StringBuilder destStr = new StringBuilder();
			if (null != ccObject && ccObject.size() > 0) {
				for (int i = 0; i < ccObject.size(); i++) {
					destStr.append(ccObject.getJSONObject(i).getString("name"));
					if (i != (ccObject.size() - 1)) {
						// Adds the separator only between names, so [{"name":"A"},{"name":"B"}]
						// becomes "A、B".
						destStr.append("、");
					}
				}
			}
			ccText.setText(destStr.toString());
		}
	}
	/**
	 * 将processFragment显示在界面上
	 */
	private void showProcessFragment() {
		//创建fragment
		ApproveProcessFragment fragment = new ApproveProcessFragment();
		//分配参数
		Bundle args = new Bundle();
		// The process fragment needs only the id.
		args.putInt("approveId", approveId);
		// replace swaps out any earlier fragment when the detail is reloaded.
		// commitAllowingStateLoss keeps the transaction from throwing if it runs after the state
		// was saved.
		fragment.setArguments(args);
		//替换掉内容
		fragmentManager.beginTransaction()
		.replace(R.id.approve_process_fragment_container, fragment)
		.commitAllowingStateLoss();
	}

	/**
	 * 将内容fragment显示在界面上
	 */
	private void showContentFragment(int type) {
		//分配参数
		Bundle args = new Bundle();
		//初始化fragment引用
		switch (type) {
			// Type 4 does not check detail; the fragment gets the approval itself.
			case 4:
				reasonTagText.setText("借款事由:");
				//导入fragment
				BorrowApproveContentFragment borrowFragment = new BorrowApproveContentFragment();
				//传参数
				args.putParcelable("approval", approval);
				borrowFragment.setArguments(args);
				fragmentManager.beginTransaction()
				.replace(R.id.approve_content_fragment_container, borrowFragment)
				.commitAllowingStateLoss();
				break;
			case 3:
				reasonTagText.setText("请假事由:");
				// This branch and the typed branches below add a fragment only when detail has the
				// expected class. Otherwise the container keeps whatever it held.
				if(detail instanceof AskForLeave) {
					AskForLeave temp = (AskForLeave) detail;
					//导入fragment
					LeaveDetailFragment fragment = new LeaveDetailFragment();
					args.putParcelable("leave", temp);
					fragment.setArguments(args);
					fragmentManager.beginTransaction()
					.replace(R.id.approve_content_fragment_container, fragment)
					.commitAllowingStateLoss();
				
				}
				break;
			case 6:
				reasonTagText.setText("费用事由:");
				if(detail instanceof Fee) {
					Fee temp = (Fee) detail;
					FeeApproveFragment fragment = new FeeApproveFragment();
					args.putParcelable("fee", temp);
					args.putParcelable("approval", approval);
					fragment.setArguments(args);
					fragmentManager.beginTransaction()
					.replace(R.id.approve_content_fragment_container, fragment)
					.commitAllowingStateLoss();
				}
				break;
			case 5:
				// Expense approvals hide the whole reason row rather than showing an empty label.
				reasonTagText.setText("");
				//隐藏事由
				findViewById(R.id.lay_approve_reason).setVisibility(View.GONE);
				//报销处理
				if(detail instanceof ExpenseAccountSubmit) {
					ExpenseAccountSubmit temp = (ExpenseAccountSubmit)detail;
					ExpenseApproveFragment fragment = new ExpenseApproveFragment();
					args.putParcelable("expense", temp);
					fragment.setArguments(args);
					fragmentManager.beginTransaction()
					.replace(R.id.approve_content_fragment_container, fragment)
					.commitAllowingStateLoss();
				}
				break;
			case 2:
				reasonTagText.setText("出差事由:");
				// The travel items are serialized to a JSON string with fastjson so they fit in
				// the Bundle.
				if(detail instanceof Collection<?>) {
					List<?> list = (List<?>) detail;
					TravelApproveFragment fragment = new TravelApproveFragment();
					//转换传输参数
					args.putString("bizTravelList", JSON.toJSONString(list));
					//传递整个对象
					args.putParcelable("approval", approval);
					fragment.setArguments(args);
					fragmentManager.beginTransaction()
					.replace(R.id.approve_content_fragment_container, fragment)
					.commitAllowingStateLoss();
				}
				break;
			// Type 1 shows only the reason and adds no content fragment.
			case 1:
				reasonTagText.setText("审批事由:");
				break;
			default:
				//自定义内容
				reasonTagText.setText("审批事由:");
				// Only a String detail that is neither empty nor "{}" produces the custom-field
				// fragment.
				String strContent = detail != null && detail instanceof String ?detail.toString():null;
				if(!TextUtils.isEmpty(strContent) && !strContent.equals("{}")) {
					ApprovalDetailFragment fragment = new ApprovalDetailFragment();
					args.putString("customValue", strContent);
					args.putParcelable("approval", approval);
					fragment.setArguments(args);
					fragmentManager.beginTransaction()
					.replace(R.id.approve_content_fragment_container, fragment)
					.commitAllowingStateLoss();
				}
				break;
		}
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
		switch (v.getId()) {
		case R.id.menu_more:
			// The drop-down exists only after the first successful showApproval, so a click before
			// loading is ignored.
			if (dropDownMenu != null) {
				dropDownMenu.showPop(titleBar);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 审批操作按钮
	 */
	@Override
	public void onClick(View view) {
		// 判断标准
		switch (view.getId()) {
		// Forward clears the target so the user must pick someone in the popup; that choice
		// returns with request code 1059. Agree and reject preset the current staff member. A new
		// popup is built on each click.
		case R.id.btn_approve_forward:
			//转发
			operateType = 3;
			// 员工id
			selectedStaffId = null;
			//员工name
			selectedStaffName = null;
			//选择审批弹窗
			popupMenu = new ApprovePopupMenu(this, "转发审批");
			break;
		case R.id.btn_approve_reject:
			// 拒绝
			operateType = 2;
			//员工id
			selectedStaffId = currentStaff.getId();
			//员工name
			selectedStaffName = currentStaff.getRealname();
			//选择审批弹窗
			popupMenu = new ApprovePopupMenu(this, "拒绝审批");
			break;
		case R.id.btn_approve_agree:
			// 同意审批
			operateType = 1;
			//员工id
			selectedStaffId = currentStaff.getId();
			//员工name
			selectedStaffName = currentStaff.getRealname();
			//选择审批弹窗
			popupMenu = new ApprovePopupMenu(this, "同意审批");
			break;
		}
		//设置回调逻辑
		popupMenu.setOnPopMenuClickListener(new ApproveDetailPopMenuListener(this));
		//弹出菜单
		popupMenu.showPop(titleBar);
	}
	/**
	 * 结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results and results without data.
		if(resultCode == RESULT_OK && data != null) {
			//选择人员返回
			if(requestCode == 1059) {
				//返回的员工id
				@SuppressWarnings("unchecked")
				ArrayList<Staff> list = data.getParcelableArrayListExtra("checkedPeople");
				if(null != list && list.size() > 0) {
					// Only the first checked person is used. An empty or missing list leaves the
					// earlier selection in place.
					Staff staff = list.get(0);
					selectedStaffId = staff.getId();
					//重新设置
					selectedStaffName = staff.getRealname();
					// Shows the picked name in the open popup so it matches selectedStaffId.
					popupMenu.getSelectPeopleView().setText(selectedStaffName);
				}
			}else if(requestCode == 1063) {
				//重新加载审批明细
				requestApproveDetail(approveId, approveType, loadCallback);
			}
		}
	}
	/**
	 * 显示撤回确认框
	 */
	final void showWithdrawDialog() {
		//重置dialog
		confirmDialog = new me.drakeet.materialdialog.MaterialDialog(this)
				.setTitle("撤回审批提醒")
				.setMessage("确定要撤回审批么?")
				.setPositiveButton(R.string.ensure, new ApproveDetailResetListener(this))
				.setNegativeButton(R.string.cancel, new ApproveDetailDismissListener(this));
		//取消触发
		confirmDialog.setCanceledOnTouchOutside(true);
		//显示dialog
		confirmDialog.show();
	}

	/**
	 * 申请明细
	 * 
	 * @param approveId
	 *            审批id
	 * @param approveType
	 *            审批类型
	 * @param handler
	 */
	final void requestApproveDetail(Integer approveId, Integer approveType, com.loopj.android.http.ResponseHandlerInterface handler) {
		// Shows the loading dialog before the call. This method logs, shows a toast and closes the
		// dialog only when HttpException is thrown.
		try {
			//开始loading
			showDialog();
			approveApi.getApproveDetail(approveId, approveType, handler);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			//关掉loading
			dismissDialog();
		}
	}

	/**
	 * 撤回审批
	 * 
	 * @param approveId
	 * @param handler
	 */
	final void requestWithdraw(Integer approveId, com.loopj.android.http.ResponseHandlerInterface handler) {
		// Same loading and error pattern as requestApproveDetail, for a withdraw request.
		try {
			//开始loading
			showDialog();
			approveApi.getApproveWithdraw(approveId, handler);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			//关掉loading
			dismissDialog();
		}
	}

	/**
	 * 审核申请
	 * 
	 * @param approveId
	 *            审批id
	 * @param status
	 *            审批状态
	 * @param staffId
	 *            人员id
	 * @param reason
	 *            审批理由
	 * @param handler
	 */
	final void requestAudit(Integer approveId, Integer status, Integer staffId, String staffName, String reason, com.loopj.android.http.ResponseHandlerInterface handler) {
		// Same loading and error pattern; sends the status, target staff id and name, and reason
		// in one audit call.
		try {
			//开始loading
			showDialog();
			// 审核
			approveApi.getApproveAudit(approveId, status, staffId, staffName, reason, handler);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			//关掉loading
			dismissDialog();
		}
	}
	 /**
	 * 重写onKeyDown监听器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes a showing slide panel and consumes the event by returning true. Only
		// when the panel is hidden does back reach the default handling.
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidePanel.isPanelShowing()) {
				slidePanel.hide();
			} else {
				bRet = super.onKeyDown(keyCode, event);
			}
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
}
