/*
 * Holds the wire strings for protocol enums and levels as arrays looked up by position, so an enum
 * ordinal or an int code becomes text by indexing, as in messageTypes[type.ordinal()]. Each
 * array's order must stay aligned with the values that index it.
 */
package com.renbevik.ssms.imcp.packet2;

/**
 * 此类声明数据包常量
 */
public class PacketConstants {
	
	public static final String[] encryptTypes = {"plain","md5","md5x2","mixed","sha256"};
	/**
	 * Indexed directly by the int security level, so 0 gives "normal" and 3 gives "timely"; any
	 * other value is out of range.
	 */
	public static final String[] securityLevels = {"normal","protected","timing","timely"};
	public static final String[] ackStatuses = {"ok","failed"};
	public static final String[] carriers = {"gov","zjtele","other"};
	/**
	 * Holds 40 entries, and position 3 is "ack"; the trailing comma adds no element.
	 */
	public static final String[] messageTypes = {"chat","submitted","received","ack","error","sys","read","read_submitted","read_received",
		"group_chat","group_received","group_submitted","group_deleted","group_deleted_received","group_removed","group_removed_received",
		"group_quit","group_quit_received","group_join","group_join_received","group_update","group_update_received","group_invited",
		"group_invited_received","delete","delete_submitted", "delete_received","group_delete","group_delete_submitted","group_delete_received",
		"destroy","destroy_submitted","destroy_received","group_read","group_read_submitted","group_read_received","group_destroy","group_destroy_submitted","group_destroy_received","group_ack",}; 
	/**
	 * Indexed by ContentType ordinal, so ordinal 1 writes "image".
	 */
	public static final String[] contentTypes = {"text","image","audio","video","file","expression","locate","contact","note"};
	
	public static final String[] disconnectReasons = {"replaced","modified_password","version_too_low"};
	public static final String[] iqActions = {"get","set","result","error"};
	public static final String[]  updateActions = {"update","delete"};
	
}
