/*
 * Reads one framed packet from a socket stream and turns it into a typed Packet. create reads a
 * four-byte big-endian length, then that many bytes of UTF-8 JSON, reports them to the socket
 * monitor and parses the object. It branches on the command field, then on a type, name or reason
 * field, mapping each known string to a Packet subclass and enum constant. Missing required fields
 * and malformed JSON surface as IOException; unknown commands, message types and iq names return
 * null, while an unknown error reason returns an EmptyPacket.
 */
package com.renbevik.ssms.imcp.packet2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.renbevik.ssms.message.SecurityPolicy;
import com.renbevik.ssms.utils.DateUtils;
import com.renbevik.ssms.utils.Logger;
import com.renbevik.ssms.utils.monitor.SocketMonitor;

public class PacketParser {

    private static final Logger LOG = new Logger("IMCPParser",true);
    private Packet packet;

    private boolean completed;
    public boolean isCompleted() {
		return completed;
	}
    public Packet getPacket() {
        return packet;
    }

	public static Packet create(InputStream is) throws IOException {
        Packet p = null;
        String commandBody=null;
        DataInputStream dis;
        // An existing DataInputStream is reused, otherwise one is wrapped around the stream.
        // DataInputStream adds no buffering, so readBody can read the body from the original
        // stream and still begin right after the four length bytes.
        if (is instanceof DataInputStream) {
        	dis=(DataInputStream)is;
        }else{
        	dis=new DataInputStream(is);
        }
        Logger.s("available:"+dis.available());
        int commandLength;
		try {
			// A read timeout is passed on as it is, for the connection's idle check. Any other
			// failure here, including end of stream when the peer closes, becomes one IOException
			// and the cause is dropped.
			commandLength = dis.readInt();
        } catch (InterruptedIOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("create packet read io exception.");
        }
		// A negative length is rejected before anything is allocated; zero is allowed and gives an
		// empty body, which then fails the JSON parse.
		if (commandLength < 0) {
			throw new IOException("create packet invalid length.");
		}
		// If the stream ends early, readBody returns fewer bytes than commandLength and no error
		// is raised here; the shorter body goes on to the JSON parse.
		byte[] re=readBody(is,commandLength);
		SocketMonitor.instance.socketRead(re, re.length);
		String notifyData=new String(re,"UTF-8");
        commandBody=notifyData;
        LOG.e("create() ----> commandBody length:"+re.length);
        JSONObject map;
        try {
            // org.json getString, getJSONArray and getJSONObject throw JSONException when a key is
            // missing, so each required field below ends in the IOException at the bottom instead
            // of producing a null.
            map = new JSONObject(commandBody);
            String command = map.getString("command");
            if (command == null)
                throw new IOException("create packet no command exception.");
            if (command.equals("auth")) {
                String from = map.getString("from");
                String to = map.getString("to");
                String timestamp=map.getString("timestamp");
                long receivedTime = System.currentTimeMillis();
                // The first ackStatuses entry maps to the first Result constant and any other
                // value to the second; a packet is built below only when r is OK or FAILED.
                String result = map.getString("result");
                PacketAuthRes.Result r;
                if (result.equals(PacketConstants.ackStatuses[0]))
                    r = PacketAuthRes.Result.values()[0];
                else
                    r = PacketAuthRes.Result.values()[1];
                
                // The type field is optional: absent or JSON null gives other, and any
                // unrecognised string also ends as UserType.OTHER.
                String ut = "other";
                if (!map.isNull("type")){
                ut = map.getString("type");
                }
                PacketAuthRes.UserType userType = PacketAuthRes.UserType.OTHER;
                if (ut.equals("gov"))
                    userType = PacketAuthRes.UserType.GOV;
                else if (ut.equals("zjtele"))
                    userType = PacketAuthRes.UserType.ZJTELE;
                else if (ut.equals("enterprise_user"))
                	userType = PacketAuthRes.UserType.ENTERPRISE_USER;
                else if (ut.equals("enterprise_admin"))
                	userType = PacketAuthRes.UserType.ENTERPRISE_ADMIN;
                else if (ut.equals("zjunicom"))
                    userType = PacketAuthRes.UserType.ZJUNICOM;
                else
                    userType = PacketAuthRes.UserType.OTHER;
                
                if (r == PacketAuthRes.Result.OK){
                    // portrait is optional and defaults to an empty string, while first_login and
                    // session_key must be present on success.
                    String portrait = "";
                    if (!map.isNull("portrait")){
                        portrait = map.getString("portrait");
                    }
                    p = new PacketAuthRes(from, to, timestamp, 
                    		receivedTime, userType, map.getBoolean("first_login"),
                            map.getString("session_key"), portrait);
                }else if (r == PacketAuthRes.Result.FAILED) {
                    String reason = map.getString("reason");
                    PacketAuthRes.Reason r2;
                    // Unrecognised failure reasons fall back to WRONG_PASSWORD, the same constant
                    // wrong_password maps to.
                    if (reason.equals("wrong_password"))
                        r2 = PacketAuthRes.Reason.WRONG_PASSWORD;
                    else if (reason.equals("no_bill"))
                        r2 = PacketAuthRes.Reason.NO_BILL;
                    else if (reason.equals("no_trial"))
                        r2 = PacketAuthRes.Reason.NO_TRIAL;
                    else if (reason.equals("user_not_exists"))
                    	r2 = PacketAuthRes.Reason.USER_NOT_EXISTS;
                    else if (reason.equals("password_modified_by_admin"))
                    	r2 = PacketAuthRes.Reason.PASSWORD_MODIFIED_BY_ADMIN;
                    else
                        r2 = PacketAuthRes.Reason.WRONG_PASSWORD;
                    p = new PacketAuthRes(from, to, timestamp, r, r2, receivedTime,
                    		userType);
                }
            }else if (command.equals("message")) {
                // id is read with get so its JSON type, string or number, passes on unchanged; the
                // read, group member and group read branches read id with getString instead.
                Object id = map.get("id");
                // type selects the packet class; a type matched by no branch below leaves p null,
                // and create then returns null.
                String type = map.getString("type");
                String to = map.getString("to");
                if (type.equals("submitted")) {
                	p = new ReceiptMessagePacket(id, MessagePacket.Type.SUBMITTED, to,
                			map.getString("timestamp"));
                } else if (type.equals("group_submitted")) {
                	p = new ReceiptMessagePacket(id, MessagePacket.Type.GROUP_SUBMITTED,
                			to, map.getString("timestamp"));
                } else if (type.equals("chat")) {
                	// body and time are optional and default to null and 0; from, content-type,
                	// timestamp and security are required.
                	String body = null;
                	int time = 0;
                	if(!map.isNull("body")){
                		body = map.getString("body");
                	}
                	if(!map.isNull("time")){
                		time = map.getInt("time");
                	}
                	p = new ContentMessagePacket(id, MessagePacket.Type.CHAT,
                			map.getString("from"), to,
                			map.getString("content-type"), body,
                			map.getString("timestamp"),
                			SecurityPolicy.getLevel(map.getString("security")),
                			time);
                } else if (type.equals("group_chat")) {
                	// Same as chat plus a required sender field, which is passed before the
                	// security level.
                	String body = null;
                	int time = 0;
                	if(!map.isNull("body")){
                		body = map.getString("body");
                	}
                	if(!map.isNull("time")){
                		time = map.getInt("time");
                	}
                	p = new ContentMessagePacket(id, MessagePacket.Type.GROUP_CHAT,
                			map.getString("from"), to,
                			map.getString("content-type"), body,
                			map.getString("timestamp"), map.getString("sender"),
                			SecurityPolicy.getLevel(map.getString("security")),time);
                } else if (type.equals("received")) {
                	p = new TypedMessagePacket(id, MessagePacket.Type.RECEIVED,
                			map.getString("from"), to, map.getString("timestamp"));
                } else if (type.equals("group_received")) { 
                	p = new StatusMessagePacket(id, MessagePacket.Type.GROUP_RECEIVED,
                			map.getString("from"), to, map.getString("timestamp"),map.getString("sender"));
                } else if (type.equals("sys")) {
                    p = new SystemMessagePacket(id, to, map.getString("body"),
                            map.getString("timestamp"));

                } else if (type.equals("error")) {
                	// The array form of from is tried first; any JSONException inside, whether
                	// from is a plain string or a later field is missing, retries the string form,
                	// where timestamp is optional and defaults to the current date and time.
                	try{
                		JSONArray jsonArray = map.getJSONArray("from");
                		p = new ErrorMessagePacket(id, MessagePacket.Type.ERROR, jsonArray,
                                to, map.getString("reason"),
                                map.getString("redirect"), map.getString("timestamp"));
                	}catch(JSONException e){
                		String timestamp = DateUtils.getDateAndTime(System.currentTimeMillis());
                		if(!map.isNull("timestamp")){
                			timestamp = map.getString("timestamp");
                		}
                		p = new ErrorMessagePacket(id, MessagePacket.Type.ERROR,
                				map.getString("from"), to, map.getString("reason"),
                                map.getString("redirect"), timestamp);
                	}
                	
                }else if(type.equals("read")){
                	 p = new ReadPacket(map.getString("from"), map.getString("to"), map.getString("id"), map.getString("timestamp"));
                }else if(type.equals("read_received")){
                	p = new  ReadReceivedPacket(map.getString("from"), map.getString("to"), map.getString("id"));
                }else if (type.equals("read_submitted")){
                	p = new ReadSubmittedPacket(map.getString("from"), map.getString("to"), map.getString("id"),map.getString("timestamp"));
                }else if(type.equals("group_deleted")){
                    // group_deleted, group_update and group_invited carry no member field;
                    // group_removed, group_quit and group_join require one.
                    p=new GroupMemberPacket(map.getString("id"),MessagePacket.Type.GROUP_DELETED,map.getString("from"),map.getString("to"),map.getString("timestamp"));
                }else if(type.equals("group_removed")){
                    p=new GroupMemberPacket(map.getString("id"),MessagePacket.Type.GROUP_REMOVED,map.getString("from"),map.getString("to"),map.getString("member"),map.getString("timestamp"));
                }else if(type.equals("group_quit")){
                    p=new GroupMemberPacket(map.getString("id"),MessagePacket.Type.GROUP_QUIT,map.getString("from"),map.getString("to"),map.getString("member"),map.getString("timestamp"));
                }else if(type.equals("group_join")){
                	p=new GroupMemberPacket(map.getString("id"),MessagePacket.Type.GROUP_JOIN,map.getString("from"),map.getString("to"),map.getString("member"),map.getString("timestamp"));
                }else if(type.equals("group_update")){
                    p=new GroupMemberPacket(map.getString("id"),MessagePacket.Type.GROUP_UPDATE,map.getString("from"),map.getString("to"),map.getString("timestamp"));
                }else if(type.equals("group_invited")){
                	p=new GroupMemberPacket(map.getString("id"),MessagePacket.Type.GROUP_INVITED,map.getString("from"),map.getString("to"),map.getString("timestamp"));
                }else if(type.equals("delete_submitted")){
                	// Delete, destroy and their group forms pass the raw id; group_delete,
                	// group_read and group_destroy also require sender.
                	p=new DeleteSubmittedPacket(map.getString("from"),to,id);
                } else if(type.equals("delete")) {
                	p=new DeleteRawPacket(map.getString("from"),to,id,map.getString("timestamp"));
                }else if(type.equals("group_delete_submitted")){
                	p=new GroupDeleteSubmittedPacket(map.getString("from"),to,id);
                }else if(type.equals("group_delete")) {
                	p=new GroupDeleteRawPacket(map.getString("from"),to,map.getString("sender"),id,map.getString("timestamp"));
                } else if (type.equals("destroy_submitted")) {
                	p = new DestroySubmittedPacket(map.getString("from"), to, id);
                } else if(type.equals("destroy")){
                	p=new DestroyMessagePacket(map.getString("from"), to, id, map.getString("timestamp"));
                	
                }else if(type.equals("group_read_submitted")){
                	p= new GroupReadSubmittedPacket(map.getString("from"), map.getString("to"), map.getString("id"),map.getString("timestamp"));
                }else if(type.equals("group_read")){
                	p= new GroupReadPacket(map.getString("from"), map.getString("to"), map.getString("id"), map.getString("timestamp"), map.getString("sender"));
                	
                }else if(type.equals("group_destroy_submitted")){
                	p= new GroupDestroySubmittedPacket(map.getString("from"), to, id);
                }else if(type.equals("group_destroy")){
                	p= new GroupDestroyRawPacket(map.getString("from"), to, id,map.getString("timestamp"), map.getString("sender"));
                }
            } else if(command.equals("iq")){
                // Replies are keyed by the request name that PacketFactory set; an unmatched name
                // leaves p null and null is returned.
                String id = map.getString("id");
                String name = map.getString("name");
                if(name.equals("set_info")){
                    p = new IqResultPacket(id, name);
                }else if(name.equals("ping")){
                	p = new IqResultPacket2(id,name);
                }else if(name.equals("contact:availability")){
                	// result is passed as the raw JSON value, whatever its type.
                	p = new IqResultPacket2(id,name,map.getString("to"),map.get("result"));
                }else if(name.equals("logout")){
                	// result is optional for logout and defaults to an empty string.
                	String result = "";
                	if(!map.isNull("result")){
                		result = map.getString("result");
                	}
                	p = new IqResultPacket(id,name,map.getString("to"),result);
                } else if (name.equals("apns")){
                	p = new IqResultPacket(id,name);
                }else if(name.equals("get_session_key")){
                	// A missing key is printed and left as an empty string rather than failing the
                	// whole packet.
                	String key = "";
                	try{
                		key = map.getString("key");
                	} catch (Exception e){
                		e.printStackTrace();
                	}
                	p = new IqResultPacket2(id,name, key);
                }else if(name.equals("contact:list")){
					// contact:list requires a result object, so its absence fails the whole
					// packet.
					JSONObject resultJO = map.getJSONObject("result");
					p = new IqResultPacket3(id, name, resultJO);
				}else if(name.equals("change_password")){
					p = new IqResultPacket(id,name,"",map.getString("result"));
				}
            }else if (command.equals("error")){
            	// reason is required, and version_too_low also requires update_url.
            	String reason = map.getString("reason");
            	if(reason.equals("version_too_low")){
		        	p = new PacketErrorReq(PacketErrorReq.Reason.VERSION_TOO_LOW,map.getString("update_url"));
		        }else if(reason.equals("replaced")){
		        	p = new PacketErrorReq(PacketErrorReq.Reason.REPLACED);
		        }else if(reason.equals("modified_password")){
		        	p = new PacketErrorReq(PacketErrorReq.Reason.MODIFIED_PASSWORD);
		        }else if(reason.equals("no_bill")){
		        	p=new PacketErrorReq(PacketErrorReq.Reason.NO_BILL);
		        }else if(reason.equals("unsubscribe")){
		        	p=new PacketErrorReq(PacketErrorReq.Reason.UNSUBSCRIBE);
		        }else if(reason.equals("no_trial")){
		        	p=new PacketErrorReq(PacketErrorReq.Reason.NO_TRIAL);
		        }else if(reason.equals("password_modified_by_admin")){
		        	p=new PacketErrorReq(PacketErrorReq.Reason.PASSWORD_MODIFIED_BY_ADMIN);
		        }
		        // An unrecognised reason yields an EmptyPacket, so an error command never returns
		        // null, unlike unknown commands, message types and iq names.
		        if(p==null){
		        	p = new EmptyPacket();
		        }
		    }
        } catch (JSONException e) {
            // The cause is only printed; the IOException carries a fixed message.
            e.printStackTrace();
            throw new IOException("create packet json exception.");
        }
        LOG.d("create() ----> commandBody length:"+re.length);
        return p;
    }

    // Reads up to len bytes, growing the buffer only as data arrives, until the stream ends.
    private static byte[] readBody(InputStream in,int len) throws IOException{
        // The working buffer is capped at 8192 bytes, so a large claimed length allocates nothing
        // up front; for len 20000 it reads chunks of at most 8192 until 20000 bytes arrive or the
        // stream ends.
        byte[] buf=new byte[Math.min(len,8192)];
        ByteArrayOutputStream out=new ByteArrayOutputStream(buf.length);
        int remaining=len;
        while(remaining>0){
            // Each read asks for no more than remaining, so bytes of the next frame are never
            // consumed.
            int rn=in.read(buf,0,Math.min(buf.length,remaining));
            if(rn==-1){
                break;
            }
            out.write(buf,0,rn);
            remaining-=rn;
        }
        return out.toByteArray();
    }

    // Reads until len bytes have been filled or the stream ends.
    private static void readFully(InputStream in,byte b[],int off,int len) throws IOException{
        int rn=0;
    	while(true){
             rn=in.read(b,off,len);
            if(rn==-1||len<=0){
            	return;
            }
            // Advancing off and shrinking len place each next read after the bytes already filled.
            off+=rn;
            len-=rn;
         }	
    }
}
