/*
 * Static builders that choose the Packet subclass for each client request and, for iq requests,
 * the name string it carries. The iq names used here, such as ping, get_session_key,
 * contact:availability and contact:list, are the same strings PacketParser matches when the reply
 * arrives, so renaming one side alone leaves replies unmatched. Callers receive the base Packet
 * type.
 */
package com.renbevik.ssms.imcp.packet2;

import org.json.JSONArray;
import org.json.JSONObject;

public class PacketFactory {
    /**
     * Uses the constructor without a mechanism; the overload below passes one explicitly.
     */
    public static Packet createAuth(String from, String passcode,
            String sessionKey) {
        return new PacketAuthReq(from, passcode, sessionKey);
    }

    public static Packet createAuth(String from, String passcode,
            String sessionKey, PacketAuthReq.Mechanism mechanism) {
        return new PacketAuthReq(from, passcode, sessionKey, mechanism);
    }

    /**
     * Category is a single target string here; the overload below takes a JSONArray of targets,
     * and every other argument passes through unchanged.
     */
    public static Packet createSendMessage(String from, String category,
            MessagePacket.ContentType contentType, String content, boolean needReceipt,int securityLevel,int validTime) {
        return new SendMessageRequestPacket(from, category, contentType,
                content, needReceipt,securityLevel,validTime);
    }

    public static Packet createSendMessage(String from, JSONArray category,
            MessagePacket.ContentType contentType, String content, boolean needReceipt,int securityLevel,int validTime) {
        return new SendMessageRequestPacket(from, category, contentType,
                content, needReceipt,securityLevel,validTime);
    }

    public static Packet createReceiveMessage(Object id, String from,
            String category, MessagePacket.Type type, String timestamp) {
        return new SenderPacket(id, from, type, timestamp);
    }

    public static Packet createAck(Object id, String target) {
        return new AckPacket(id, target);
    }

    public static Packet createGroupAck(Object id, String target,
            String groupId, String timestamp) {
        return new GroupAckPacket(id, target, groupId, timestamp);
    }

    public static Packet createUploadInfo(String from, JSONObject info) {
        return new PacketSetIqReq(from, "set_info", info);
    }

    public static Packet createUploadApns(String from, JSONObject apns) {
        return new PacketSetIqReq(from, "apns", apns);
    }

    /**
     * The from argument fills the id slot of IqGetPacket(id, name), so the request id is whatever
     * string the caller passes.
     */
    public static Packet createPing(String from) {
        return new IqGetPacket(from, "ping");
    }

    /**
     * Three strings select IqGetPacket(id, name, request): to is written as the user field, while
     * the JSONArray overload below is written as the users field instead.
     */
    public static Packet createQueryUserStatus(String from, String to) {
        return new IqGetPacket(from, "contact:availability", to);
    }
    public static Packet createQueryUserStatus(String from, JSONArray array) {
        return new IqGetPacket(from, "contact:availability", array);
    }
    public static Packet createLogout(String from) {
        return new PacketSetIqReq(from, "logout");
    }

    /**
     * The server reply to get_session_key is parsed into an IqResultPacket2 holding the key, or an
     * empty key when the reply lacks one.
     */
    public static Packet createKey(String from) {
        return new IqGetPacket(from, "get_session_key");
    }
    
    /**
     * The query object is written as the query field; a contact:list reply is parsed into
     * IqResultPacket3 from its result object. Upload sends the same name through PacketSetIqReq.
     */
    public static Packet createDownloadContact(String from, JSONObject query) {
        return new IqGetPacket(from, "contact:list", query);
    }
    
    public static Packet createUploadContact(String from, JSONObject query) {
        return new PacketSetIqReq(from, "contact:list", query);
    }
    
    public static Packet createMessageReadPacket(String from, String category, Object id){
    	return new ReadPacket(from, category, id);
    }
    
    public static Packet createMessageReadReceivedPacket(String from, String target, Object id){
    	return new ReadReceivedPacket(from, target, id);
    }
    
	/**
	 * The six group received builders differ only in the Type constant given to TypedPacket, which
	 * takes id first and from last.
	 */
	public static Packet createGroupDeletedReceivedPacket(String from,Object id){
		return new TypedPacket(id,MessagePacket.Type.GROUP_DELETED_RECEIVED,from);
	}
	
	public static Packet createGroupRemovedReceivedPacket(String from,Object id) {
		return new TypedPacket(id,MessagePacket.Type.GROUP_REMOVED_RECEIVED,from);
	}
	public static Packet createGroupQuitReceivedPacket(String from,Object id) {
		return new TypedPacket(id,MessagePacket.Type.GROUP_QUIT_RECEIVED,from);
	}
	public static Packet createGroupJoinReceivedPacket(String from,Object id) {
		return new TypedPacket(id,MessagePacket.Type.GROUP_JOIN_RECEIVED,from);
	}
	public static Packet createGroupUpdateReceivedPacket(String from,Object id) {
		return new TypedPacket(id,MessagePacket.Type.GROUP_UPDATE_RECEIVED,from);
	}
	public static Packet createGroupInvitedReceivedPacket(String from,Object id) {
		return new TypedPacket(id,MessagePacket.Type.GROUP_INVITED_RECEIVED,from);
	}
	public static Packet createMessageDeletePacket(String from,String to,Object id){
		return new DeletePacket(from,to,id);
	}
	
	/**
	 * DeleteReceivedPacket takes id first, so the arguments are reordered here; the JSONArray
	 * overload below declares to before from in its own signature.
	 */
	public static Packet createMessageDeleteReceivedPacket(String from,String to,Object id){
		return new DeleteReceivedPacket(id,from,to);
	}
	public static Packet createMessageDeletePacket(String from,JSONArray to,Object id){
		return new DeletePacket(from,to,id);
	}

	public static Packet createMessageDeleteReceivedPacket(JSONArray to,String from,Object id){
		return new DeleteReceivedPacket(id,to,from);
	}
	public static Packet createGroupMessageDeletePacket(String from,String to,Object id){
		return new GroupDeletePacket(from,to,id);
	}
	public static Packet createGroupMessageDeleteReceivedPacket(String from,String to,Object id,String timestamp){
		return new GroupDeleteReceivedPacket(id,from,to,timestamp);
	}
	
	/**
	 * Destroy builders pass id, then category or target, then from, reversing the caller's order;
	 * the group destroy received builder also adds the timestamp last.
	 */
	public static Packet createMessageDestroyPacket(String from, String category, Object id){
		return new DestroyRequestPacket(id, category, from);
	}
	public static Packet createMessageDestroyReceivedPacket(String from, String target, Object id){
		return new DestroyReceivedPacket(id, target, from);
	}
	
	/**
	 * Group read builders keep the caller's order and append the timestamp.
	 */
	public static Packet createGroupMessageReadPacket(String from, String category, Object id, String timestamp){
		return new GroupReadPacket(from, category, id, timestamp);
	}
	
	public static Packet createGroupMessageReadReceivedPacket(String from, String target, Object id, String timestamp){
		return new GroupReadReceivedPacket(from, target, id,timestamp);
	}
	public static Packet createGroupMessageDestroyPacket(String from, String category,Object id){
		return new GroupDestroyPacket(id, category, from);
	}
	public static Packet createGroupMessageDestroyReceivedPacket(String from,String target,Object id, String timestamp){
		return new GroupDestroyReceivedPacket(id, target, from,timestamp);
	}
}
