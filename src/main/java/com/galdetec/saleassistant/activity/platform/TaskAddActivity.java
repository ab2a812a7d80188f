/*
 * Collects a new task: executor, deadline, priority and content, plus step items kept by an
 * embedded AddTaskListFragment. Executors come back from ExecutorSelectActivity (request code
 * 1014) as JSON, a DateTimePicker writes the deadline into timeView, and the priority is picked
 * from a dialog list. Saving from either the button or the title menu builds a TaskEntity, checks
 * the required fields, and sends the entity with the fragment's step string through TaskApi to a
 * shared TaskAddHandler. The back key is intercepted to show a dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.DialogUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.fragment.platform.AddTaskListFragment;
import com.galdetec.saleassistant.helper.DateTimePicker;
import com.galdetec.saleassistant.api.TaskApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.Calendar;

import org.apache.http.HttpException;

/**
 * 添加任务界面
 */
public class TaskAddActivity extends ActivityBase implements View.OnClickListener{
	
	public static String tag = TaskAddActivity.class.getSimpleName();
	
	private DateTimePicker dateTimePicker;
	
	/**
	 * Label for the chosen priority. It is package-visible, as are priority and dialog.
	 */
	TextView importantView;
	private EditText contentEdit;
	private TextView executorView;
	private TextView timeView;
	
	/**
	 * Holds either one department id or a JSON array of staff ids, depending on executorType.
	 */
	private String executorIds;
	/**
	 * The executor selector's tab. As buildTaskEntity reads it, 0 means staff and 1 means
	 * department.
	 */
	private int executorType;
	/**
	 * Priority level. It starts at 0 and this class never assigns it, and validateInput rejects
	 * any value at or below 0.
	 */
	int priority;
	
	private AddTaskListFragment taskListFragment;
	private SessionResponseHandler responseHandler;
	me.drakeet.materialdialog.MaterialDialog dialog;
	
	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_task_add);
		findTitleBarById();
        setTitleBarTitle(R.string.task_add);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn,"");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu,resources.getString(R.string.ensure));
        showTitleBar();
        initViews();
	}

	/**
	 * 初始化Views.
	 */
	private void initViews() {
		importantLevels = resources.getStringArray(R.array.task_important);
		initResponseHandler();
		findViewById(R.id.lay_executor).setOnClickListener(this);
		findViewById(R.id.lay_important).setOnClickListener(this);
		findViewById(R.id.lay_time).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.ed_content);
		executorView = (TextView) findViewById(R.id.tv_executor);
		timeView = (TextView) findViewById(R.id.tv_time);
		importantView = (TextView) findViewById(R.id.tv_important);
		taskListFragment = new AddTaskListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.lay_task_list_container, taskListFragment).commit();
	}
	
	/**
	 * 初始化获取数据时的ResponseHandler.
	 */
	private void initResponseHandler(){
		responseHandler = new TaskAddHandler(this, this);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any branch runs, so it is closed before a selector, picker
		// or dialog opens.
		KeyboardUtils.hideSoftKeyboard(this);
		switch (v.getId()) {
		case R.id.lay_executor: // 选择执行人
			Intent intent = new Intent(context, ExecutorSelectActivity.class);
			startActivityForResult(intent, 1014);
			break;
		case R.id.lay_time: // 设置截止日期
			Calendar curDateTime = Calendar.getInstance();
			// The picker opens at the deadline already shown, parsed with DATE_TIME_PATTERN, or at
			// the current time when none is set.
			if (!TextUtils.isEmpty(timeView.getText().toString())) {
				curDateTime.setTime(DateUtils.getDate(timeView.getText().toString(), 
						DateUtils.DATE_TIME_PATTERN));
			}
			dateTimePicker = new DateTimePicker(context, curDateTime);
			dateTimePicker.showDateTimePicker(timeView);
			break;
		case R.id.lay_important: // 选择重要程度
			showImportantDialog();
			break;
		case R.id.btn_save: // 保存
			if (taskListFragment != null) {
				// buildTaskEntity is evaluated as an argument, so the entity is built before
				// submitTask runs validateInput.
				submitTask(taskListFragment.getTaskItemList(), buildTaskEntity(), responseHandler);
			}
			break;
		}
	}
	
	@Override
	public void handleTitleBarMenuClickEvent(View view) {
	      switch (view.getId()) {
	        case R.id.menu_save: 
	          if(taskListFragment != null){
	            submitTask(taskListFragment.getTaskItemList(), buildTaskEntity(), responseHandler);
	          }
	          break;
	        default: break;
	      }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1014) {
				executorType = data.getIntExtra("currentTab", 0);
				// The result holds "ids" and "names" arrays. A department keeps only the first id
				// as plain text, while staff keep the whole array as JSON text, e.g. ids [3,5]
				// become "[3,5]".
				JSONObject selectedIds = JSON.parseObject(data.getStringExtra("selectedExecutors"));
				JSONArray ids = selectedIds.getJSONArray("ids");
				if (executorType == 1) {
					executorIds = ids.getString(0);// 部门时String.
				} else {
					executorIds = ids.toJSONString();// 员工时Array.
				}
				StringBuilder executorInfo = new StringBuilder();
				JSONArray names = selectedIds.getJSONArray("names");
				// A space is appended after each name, so ["A","B"] shows as "A B ".
				for (int i = 0; i < names.size(); i++) {
					executorInfo.append(names.getString(i));
					executorInfo.append(" ");
				}
				executorView.setText(executorInfo.toString());
			}
		}

	}
	
	/**
	 * 保存添加的任务.
	 */
	private void submitTask(String stepStr, TaskEntity task, com.loopj.android.http.ResponseHandlerInterface handler){
		// A failed check returns here, before any dialog is shown or request is sent.
		if (!validateInput()) {
			return;
		}
		TaskApi taskApi = new TaskApi(context);
		// If sending fails, the catch dismisses the dialog shown here.
		showDialog();
		try {
			taskApi.addTask(stepStr, task, handler);
		} catch (HttpException e) {
			Logger.e(tag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			dismissDialog();
		}
	}
	
	/**
	 * 验证必填项.
	 * 
	 * @return boolean true 通过验证, false 未通过
	 */
	private boolean validateInput(){
		if (priority <= 0) {
			toaster.showLongToast("请选择重要程度");
			return false;
		}
		String curDateTimeStr = timeView.getText().toString();
		if (TextUtils.isEmpty(curDateTimeStr)) {
			toaster.showLongToast("请输入截止日期");
			return false;
		}
		Long curLong = DateUtils.getLong(curDateTimeStr, DateUtils.DATE_TIME_PATTERN);
		// The deadline must be strictly later than the no-argument DateUtils.getLong(); an equal
		// value also fails.
		if (curLong <= DateUtils.getLong()) {
			toaster.showLongToast("截止日期必须大于当前时间");
			return false;
		}
		return true;
	}
	
	/**
	 * 创建提交的任务实体
	 * @return TaskEntity 任务实体.
	 */
	private TaskEntity buildTaskEntity(){
		TaskEntity entity = new TaskEntity();
		// An executorType other than 0 or 1 leaves both executor fields of the entity unset.
		if (executorType == 0) {
			entity.setToStaff(executorIds);
		} else if (executorType == 1) {
			entity.setToDepartment(executorIds);
		}

		// The deadline is read back from the timeView text, so that text must still be in
		// DATE_TIME_PATTERN.
		entity.setDeadline(DateUtils.getInt(timeView.getText().toString(), DateUtils.DATE_TIME_PATTERN));
		entity.setPriority(priority);
		entity.setContent(contentEdit.getText().toString());
		return entity;
	}
	
	/**
	 * Priority labels from R.array.task_important. initViews loads them and showImportantDialog
	 * lists them.
	 */
	private String[] importantLevels;
	
	/**
	 * 显示重要程度选择对话框
	 */
	private void showImportantDialog() {
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.item_dialog_content_view_list, R.id.tv_item_name, importantLevels);
		ListView listView = new ListView(this);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		// 8 dp converted to pixels for the current screen, e.g. 16 px at density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
		listView.setPadding(0, padding, 0, padding);
		listView.setAdapter(arrayAdapter);
		// Taps go to TaskAddItemClickListener, which receives this activity and the adapter.
		listView.setOnItemClickListener(new TaskAddItemClickListener(this, arrayAdapter));
		dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("重要程度").setContentView(listView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// For the back key super.onKeyDown is not called, so the activity skips its default
			// back handling and shows only the dialog from DialogUtils.backBuilder. Every other
			// key goes to super.
			DialogUtils.backBuilder(this).create().show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
