/*
 * Thin facade that forwards each group operation to a GroupManager and passes the caller's
 * listener straight through for the result. The operations are create, delete, adding or removing
 * members, quitting, renaming and listing. Each method creates the GroupManager on first use and
 * reuses it afterward, so one GroupService keeps one manager. Unlike the account and message
 * services, it is not a singleton, and it builds its own manager rather than taking one from
 * SSMSManager.
 */
package com.soldarex.sdk.group;

import com.renbevik.ssms.message.group.GroupManager;

public class GroupService {
	private GroupManager groupManager;

	public void createGroup( String[] members , GroupResponseListener listener ){
		if( groupManager == null ){
			groupManager = new GroupManager();
		}
		groupManager.createGroup(members, listener);
	}

	public void deleteGroup( String id , GroupResponseListener listener ){
		if( groupManager == null ){
			groupManager = new GroupManager();
		}
		groupManager.deleteGroup(id, listener);
	}

	public void addGroupMembers( String id , String[] members , GroupResponseListener listener ){
		if( groupManager == null ){
			groupManager = new GroupManager();
		}
		groupManager.addMembers(id, members, listener);
	}

	public void deleteGroupMembers( String id , String[] members , GroupResponseListener listener ){
		if( groupManager == null ){
			groupManager = new GroupManager();
		}
		groupManager.deleteMembers(id, members, listener);
	}

	public void quitGroup( String id , GroupResponseListener listener ){
		if( groupManager == null ){
			groupManager = new GroupManager();
		}
		// Quitting maps to GroupManager.exitGroup, with no extra arguments beyond the id and
		// listener.
		groupManager.exitGroup(id, listener);
	}

	//for changing the name of the group
	public void updateGroup( String id , String name , GroupResponseListener listener ){
		if( groupManager == null ){
			groupManager = new GroupManager();
		}
		groupManager.updateGroupName(id, name, listener);
	}

	public void getGroups( GroupResponseListener listener ){
		if( groupManager == null ){
			groupManager = new GroupManager();
		}
		groupManager.getGroupList(listener);
	}

	/**
	 * Overload that forwards a type string along with the listener to GroupManager.getGroupList.
	 */
	public void getGroups( String type , GroupResponseListener listener ){
		if( groupManager == null ){
			groupManager = new GroupManager();
		}
		groupManager.getGroupList(type,listener);
	}
}
