/*
 * Shows the details of one assigned task. It reads a task or a task id from the launching intent
 * and requests the detail from TaskApi with a response handler. When showTask, showTaskItems and
 * showCompleteTasks are invoked with loaded data, it fills the priority, time and content views
 * and attaches the item-list and completion fragments. The title bar's more button stays hidden
 * until showTask runs, and its drop-down offers a single entry that forwards the task to a
 * recent-conversation screen.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.TaskItemListEntity;
import com.galdetec.saleassistant.fragment.platform.TaskCompleteDetailFragment;
import com.galdetec.saleassistant.fragment.platform.TaskItemListFragment;
import com.galdetec.saleassistant.helper.DropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.api.TaskApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 指派工作清单详情Activity.
 * 
 */

public class TaskSendDetailActivity extends ActivityBase implements PopMenuClickListener{

	public static String logTag = TaskListActivity.class.getSimpleName();
	private TextView sendTimeView, finishTimeView, contentView;
	private TextView importantView;
	private SessionResponseHandler taskHandler;
	
	/**
	 * These lists are package-private and nothing in this class fills them; showTaskItems and
	 * showCompleteTasks read them, so they must be set before those methods run.
	 */
	List<TaskItemListEntity> taskItems;
	List<TaskEntity> completeTasks;
	/** The task. */
	TaskEntity task;
	/** The is from im. */
	private boolean isFromIm;
	/**
	 * taskId and flag are the two values sent with the detail request.
	 */
	private int taskId;
	int flag;
	private String[] importanceLabels;
	/**
	 * Indexed by priority minus one, in parallel with importanceLabels, so its four entries hold
	 * the backgrounds for priorities 1 to 4.
	 */
	private int[] importantColors = { R.drawable.shape_gray_round_corner_rectangle,
			R.drawable.shape_green_round_corner_rectangle, R.drawable.shape_blue_round_corner_rectangle,
			R.drawable.shape_red_round_corner_rectangle };
	private DropDownMenu popMenu;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_task_detail);
		findTitleBarById();
		setTitleBarTitle(R.string.task_detail);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_more, R.drawable.ic_more_selector, "");
		showTitleBar();
		importanceLabels = resources.getStringArray(R.array.task_important);
		task = getIntent().getParcelableExtra("task");
		// A parcelled task supplies its own flag and id. Without one, the flag defaults to 1 and
		// the id comes from the taskId extra, falling back to 0 when that extra is absent.
		if (task != null) {
			flag = task.getFlag();
			taskId = task.getId();
		} else {
			flag = 1;
			taskId = getIntent().getIntExtra("taskId", 0);
		}
		isFromIm = getIntent().getBooleanExtra("isFromIm", false);
		// The more button stays hidden until showTask makes it visible, so the forward menu can't
		// open before task data is on screen.
		findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
		bindViews();
		initPopMenu();
	}

	private void bindViews(){
		createTaskHandler();
		sendTimeView = (TextView) findViewById(R.id.tv_send_time);
		finishTimeView = (TextView) findViewById(R.id.tv_finish_time);
		contentView = (TextView) findViewById(R.id.tv_content);
		importantView = (TextView) findViewById(R.id.tv_important);
		// The handler is created first in bindViews because loadTaskDetail passes it into the
		// request.
		loadTaskDetail(taskId, flag, taskHandler);
	}
	
	void showTask(TaskEntity task) {
		// the more menu (内部转发) is offered once the task has loaded
		findViewById(R.id.menu_more).setVisibility(View.VISIBLE);
		// Priorities 1 to 4 choose their own label and background; for example, priority 3 uses
		// importanceLabels[2] with the blue shape. A priority of 0, a negative one or anything
		// above 4 falls back to index 0, the gray shape.
		if (task.getPriority() > 0 && task.getPriority() < 5) {
			importantView.setText(importanceLabels[task.getPriority() - 1]);
			importantView.setBackgroundResource(importantColors[task.getPriority() - 1]);
		} else {
			importantView.setText(importanceLabels[0]);
			importantView.setBackgroundResource(importantColors[0]);
		}
		sendTimeView.setText(DateUtils.getString(task.getAddTime(), DateUtils.dateTimeFormat));
		finishTimeView.setText(DateUtils.getString(task.getDeadline(), DateUtils.dateTimeFormat));
		contentView.setText(task.getContent());
	}

	final void showTaskItems() {
		// A null or empty list hides the whole item section and attaches no fragment.
		if (taskItems == null || taskItems.size()==0) {
			findViewById(R.id.lay_task_list_item).setVisibility(View.GONE);
			return;
		} else {
			findViewById(R.id.lay_task_list_item).setVisibility(View.VISIBLE);
		}
		TaskItemListFragment taskItemFragment = new TaskItemListFragment();
		Bundle bundle = new Bundle();
		// The list is copied into an ArrayList because Bundle.putParcelableArrayList accepts only
		// that type.
		bundle.putParcelableArrayList("task_item_list", new ArrayList<TaskItemListEntity>(taskItems));
		bundle.putBoolean("isShow", false);
		taskItemFragment.setArguments(bundle);
		// commitAllowingStateLoss lets the replacement go through even after the activity has
		// saved its state, at the cost of losing the transaction if the activity is later restored
		// from that state.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_task_item_container, taskItemFragment)
				.commitAllowingStateLoss();
	}

	final void showCompleteTasks(TaskEntity task) {
		// With no completion records nothing is attached, and the container keeps whatever it
		// already held.
		if (completeTasks == null || completeTasks.size() <= 0) {
			return;
		}
		TaskCompleteDetailFragment completeDetailFragment = new TaskCompleteDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("taskEntity", task);
		bundle.putParcelableArrayList("task_complete_list", new ArrayList<TaskEntity>(completeTasks));
		completeDetailFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_task_complete_detail_container, completeDetailFragment)
				.commitAllowingStateLoss();
	}
	
	private void initPopMenu(){
		List<String> popMenuItems = new ArrayList<String>();
		ArrayList<Integer> icons = new ArrayList<Integer>();
		popMenuItems.add("内部转发");
		icons.add(R.drawable.ic_yichat_msg);
		popMenu = new DropDownMenu(TaskSendDetailActivity.this, popMenuItems, icons);
		popMenu.setOnPopMenuClickListener(this);
	}

	private void createTaskHandler() {
		taskHandler = new TaskSendDetailHandler(this, context);
	}

	@Override
	public void onPopMenuClick(View view) {
		// The clicked item is recognised by its tag text, which must match the label added in
		// initPopMenu.
		String title = view.getTag().toString();
		if (title.equals("内部转发")) {
			// Forwarding sends the whole task object as the businessData extra, so nothing happens
			// while the task field is null.
			if (task!=null) {
				Intent intent = new Intent(context,RecentConversationActivity.class);
				intent.putExtra("businessData", task);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		switch (view.getId()) {
		case R.id.menu_more:
			if (popMenu!=null) {
				popMenu.showPop(titleBar);
			}
			break;
		}
	}
	
	/**
	 * 加载工作清单详情.
	 *
	 * @param taskId the task id
	 * @param flag the flag
	 * @param handler the handler
	 */
	private void loadTaskDetail(int taskId, int flag, com.loopj.android.http.ResponseHandlerInterface handler) {
		// In this method the progress dialog is dismissed only when the request throws
		// HttpException synchronously.
		showDialog();
		TaskApi api = new TaskApi(context);
		try {
			api.getTaskDetail(taskId, flag, handler);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(logTag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

}
