/*
 * Plain data record of a group's type, id, name, description, member lists and a reason string,
 * passed to GroupResponseListener.
 */
package com.soldarex.sdk.group;

public class GroupInfo {
	public int type;
	public String groupId;
	public String description;
	public String name;
	public String[] members;
	public String[] admins;
	public String[] invitees;
	public String[] lowClientMembers;
	public String[] notMixinMembers;
	public String reason;
}
