/*
 * Callback that receives a GroupInfo from each GroupService request.
 */
package com.soldarex.sdk.group;

public interface GroupResponseListener {
	public void onResponse(GroupInfo info);
}
