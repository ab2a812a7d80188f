/*
 * Serves as the entry point for group operations: each public method wraps its arguments in a task
 * and queues it on a background thread, and results arrive through the GroupResponseListener
 * instead of a return value. The executor is static, so every instance shares one single thread,
 * and requests run one at a time in submission order. The tasks read the logger and toJsonArray
 * back through the manager reference they receive.
 */
package com.renbevik.ssms.message.group;

import com.soldarex.sdk.group.GroupResponseListener;
import com.renbevik.ssms.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class GroupManager {
	/**
	 * Package-private so the task classes can log through it.
	 */
	Logger                    logger = new Logger("MXGroupData", true);
	private static ExecutorService executor;

	public void createGroup(String[] members, GroupResponseListener groupListener) {
		// Created on first use and not shut down in this class; each method repeats the check, so
		// any of them can be the first call.
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new CreateGroupTask(this, groupListener, members));
    }
	
	public void deleteGroup(String groupId, GroupResponseListener groupListener) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new DeleteGroupTask(this, groupListener, groupId));
	}
	
	public void addMembers(String groupId, String[] members, GroupResponseListener groupListener) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new AddMembersTask(this, groupListener, groupId,
				members));
	}
	
	public void deleteMembers(String groupId, String[] upMembers, GroupResponseListener groupListener) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new DeleteMembersTask(this, groupListener, upMembers, groupId));
	}
	
	public void exitGroup(String groupId, GroupResponseListener groupListener) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new ExitGroupTask(this, groupListener, groupId));
	}
	
	public void updateGroupName(String groupId, String groupName, GroupResponseListener groupListener) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new UpdateGroupNameTask(this, groupListener, groupId, groupName));
	}
	
	/**
	 * This overload queues GetGroupTask with the given id; the overload below queues GetGroupsTask
	 * with no id.
	 */
	public void getGroupList(String groupId, GroupResponseListener groupListener) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new GetGroupTask(this, groupListener, groupId));
	}
	
	public void getGroupList(GroupResponseListener groupListener) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new GetGroupsTask(this, groupListener));
	}

	/**
	 * Copies members into a JSON array in order, keeping duplicates; members must not be null,
	 * since the loop iterates it.
	 */
	final JSONArray toJsonArray(String[] members) {
		JSONArray jsonArray = new JSONArray();
		for (String member : members) {
			jsonArray.put(member);
		}

		return jsonArray;
	}

}
