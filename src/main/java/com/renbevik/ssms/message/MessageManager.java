/*
 * Connects the "message" command channel of the shared IMCP connection to the app. Outgoing calls
 * build packets with PacketFactory and send them through IMCPChannel.INSTANCE; file content types
 * are instead handed to an AttachmentTask on a new thread, and sendAttachment queues a resumable
 * upload. Incoming packets reach onReceivePacket, which switches on the packet type and turns each
 * into a MessageEvent with a numeric type code for the one registered MessageReceiveListener.
 * Several of these handlers also answer with a receipt packet. startService must run before this
 * object is registered for packets, and stopService removes that registration.
 */
package com.renbevik.ssms.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldarex.download.job.Job;
import com.soldarex.download.upload.UploadJob;
import com.soldarex.download.upload.UploadManager;
import com.soldarex.download.request.UploadRequest;
import com.soldarex.sdk.message.MessageEvent;
import com.soldarex.sdk.message.MessageReceiveListener;
import com.renbevik.ssms.IMCPChannel;
import com.renbevik.ssms.SSMSApplication;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.IMCPProvider;
import com.renbevik.ssms.imcp.PacketListener;
import com.renbevik.ssms.imcp.packet2.ContentMessagePacket;
import com.renbevik.ssms.imcp.packet2.ErrorMessagePacket;
import com.renbevik.ssms.imcp.packet2.GroupMemberPacket;
import com.renbevik.ssms.imcp.packet2.MessagePacket;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.imcp.packet2.PacketFactory;
import com.renbevik.ssms.imcp.packet2.ReceiptMessagePacket;
import com.renbevik.ssms.imcp.packet2.SystemMessagePacket;
import com.renbevik.ssms.imcp.task.TimeoutManager;
import com.renbevik.ssms.message.SMMSMessage.ContentType;
import com.renbevik.ssms.utils.DateUtils;
import com.renbevik.ssms.utils.EncryptUtils;
import com.renbevik.ssms.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class MessageManager implements PacketListener {
    Logger logger = new Logger("MessageManager", true);
    /**
     * Identifiers this manager listens on. It is null until startService runs and null again after
     * stopService, which is how stopService can tell there is nothing to unregister.
     */
    private Set<CommandIdentifier> imcpChannels;
    private Context context;
    /**
     * The single receiver of incoming events. Every notify method checks it and silently drops the
     * event while it is null.
     */
    private MessageReceiveListener listener;
    /**
     * Android handlers that dispatchHandlerMessage posts to. The list allows duplicates, so a
     * handler added twice gets each message twice.
     */
    private ArrayList<Handler> handlers = new ArrayList<Handler>();
    /**
     * Jobs started by sendAttachment. A job stays here until removeUploadJob is called with its
     * id.
     */
    private ArrayList<Job> uploadJobs = new ArrayList<Job>();
    /**
     * sendTime, receiveTime and fileSize each keep only the latest value. They are overwritten on
     * every attachment send or chat arrival, so they do not track individual messages.
     */
    public long sendTime = 0;
    public long receiveTime = 0;
    public long fileSize = 0;

    /**
     * Stores the context only; no channel listener is registered until startService is called.
     */
    public MessageManager(Context context) {
        this.context = context;
    }

    /**
     * Removes the first job whose getId() equals the argument. An unknown id leaves the list
     * unchanged, and duplicate ids need one call each.
     */
    public void removeUploadJob(String job) {
        for (int i = 0; i < uploadJobs.size(); i++) {
            if (uploadJobs.get(i).getId().equals(job)) {
                uploadJobs.remove(i);
                // Breaking right after the remove also means the loop never needs to handle the
                // element that shifts down into index i.
                break;
            }
        }
    }

    /**
     * Creates a fresh identifier set and subscribes this object to the "message" command on the
     * shared channel, so onReceivePacket starts receiving that traffic. The identifier is recorded
     * so stopService can unregister it later.
     */
    public void startService() {
        logger.d("startService");
        imcpChannels = new HashSet<CommandIdentifier>();
        CommandIdentifier channel = new CommandIdentifier("message");
        IMCPChannel.INSTANCE.addIMCPListener(channel, this);
        imcpChannels.add(channel);
    }

    /**
     * Unregisters each recorded identifier and then nulls the set. A call before startService, or
     * a second call, finds null and does nothing.
     */
    public void stopService() {
        if (imcpChannels != null) {
            for (CommandIdentifier c : imcpChannels) {
                IMCPChannel.INSTANCE.removeIMCPListener(c);
            }
            imcpChannels.clear();
            imcpChannels = null;
        }
    }

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    /**
     * Removes one occurrence of the handler, matched by equals.
     */
    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * Returns 0 on both paths. For file content types it starts an AttachmentTask thread, built
     * with this manager and desc, and returns before that task runs, so failures there cannot
     * reach the caller. Other types are encoded and sent as one packet.
     */
    public int sendMessage(String id, String to, ContentType contentType, String body,
        String desc, int securityLevel, boolean msg_global_desc, int quan, int time) {
        if (SMMSMessage.isFile(contentType)) {
            AttachmentTask task = new AttachmentTask(MessageManager.this, id, to, contentType,
                desc, msg_global_desc, quan, time);
            Thread t = new Thread(task);
            t.start();
            return 0;
        } else {
            // The id is registered with TimeoutManager before sending, so the timer already exists
            // if the SUBMITTED receipt for this id arrives quickly; notifySubmitted cancels it.
            TimeoutManager.instance.addMessageTask(id);
            // The body is encoded here, and handleChat runs the matching deCode on incoming
            // bodies.
            String imcpBody = EncryptUtils.getInstance().enCode(body);
            IMCPChannel.INSTANCE.sendPacket(
                buildSendPacket(id, to, contentType, imcpBody, msg_global_desc, quan, time));
            return 0;
        }
    }

    /**
     * Picks the recipient form by splitting `to` on semicolons. "a;b" becomes the JSONArray
     * ["a","b"] and goes to the array overload. A single recipient such as "a" stays a plain
     * string, and so does "a;", because split drops trailing empty strings. ";b" gives ["", "b"],
     * so the array holds an empty entry.
     */
    private Packet buildSendPacket(String id, String to, ContentType contentType, String body,
        boolean msg_global_desc, int quan, int time) {
        Packet packet;
        JSONArray jsonArray = new JSONArray();
        String[] phone_array = to.split(";");
        if (phone_array != null && phone_array.length > 1) {
            phone_array = to.split(";");
            for (String acc : phone_array) {
                jsonArray.put(acc);
            }
            // contentType.mapToType() converts this module's ContentType into the packet layer's
            // type.
            packet = PacketFactory.createSendMessage(id, jsonArray, contentType.mapToType(),
                body, msg_global_desc, quan, time);
        } else {
            packet = PacketFactory.createSendMessage(id, to, contentType.mapToType(), body,
                msg_global_desc, quan, time);
        }
        return packet;
    }

    /**
     * Delegates with a null id. For text types that null goes unchanged to
     * TimeoutManager.addMessageTask and into the packet; for file types it goes to AttachmentTask.
     */
    public int sendMessage(String to, ContentType contentType, String body, String desc,
        int securityLevel, boolean msg_global_desc, int quan, int time) {
        return sendMessage(null, to, contentType, body, desc, securityLevel, msg_global_desc, quan,
            time);
    }

    /**
     * Reads desc as a local file path, records the send start time and file size, and queues a
     * ResumableUploadJob. The job's form fields carry the recipient, id, media key, type name,
     * group flag, quan and time. Any exception, such as one from a null path or from the upload
     * manager, is printed and swallowed, so the caller gets no signal.
     */
    public void sendAttachment(String id, String to, ContentType contentType, String desc,
        boolean msg_global_desc, int quan, int time) {
        try {
            sendTime = System.currentTimeMillis();
            // File.length returns 0 for a missing file, so a bad path gives fileSize 0 instead of
            // an exception at this point.
            fileSize = new File(desc).length();
            String fileName = new File(desc).getName();

            JSONArray jsonArray = new JSONArray();
            // Multiple recipients are re-encoded as JSON text; for example "a;b" becomes ["a","b"]
            // in the "to" field. A single recipient is sent exactly as given.
            String[] phone_array = to.split(";");
            if (phone_array != null && phone_array.length > 1) {
                phone_array = to.split(";");
                for (String acc : phone_array) {
                    jsonArray.put(acc);
                }
                to = jsonArray.toString();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            // The file path goes in params under "file", kept apart from the plain text fields in
            // datas.
            params.put("file", desc);

            HashMap<String, String> datas = new HashMap<String, String>();
            datas.put("to", to);
            datas.put("id", id);
            datas.put("key", SSMSApplication.getMediaKey());
            datas.put("type", mediaTypeName(contentType));
            // The form key names differ from the parameter names: isGroup carries msg_global_desc,
            // and securityLevel carries quan.
            datas.put("isGroup", Boolean.toString(msg_global_desc));
            datas.put("securityLevel", Integer.toString(quan));
            datas.put("time", Integer.toString(time));
            datas.put("fileName", fileName);

            // 上传多媒体文件
            UploadManager manager = SSMSManager.INSTANCE.getUploadManager();
            // The job is added to uploadJobs only after executeJob returns, so a job whose start
            // throws is never recorded.
            UploadJob job = new com.soldarex.download.upload.ResumableUploadJob(new UploadRequest(params, datas));
            manager.executeJob(job);
            uploadJobs.add(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the type name sent with an upload. IMAGE, AUDIO, VIDEO and FILE map to their
     * lower-case names, and any other type falls back to "text". A null type throws
     * NullPointerException from the switch, which sendAttachment's catch absorbs.
     */
    private static String mediaTypeName(ContentType type) {
        String typeName = "text";
        switch (type) {
        case IMAGE:
            typeName = "image";
            break;
        case AUDIO:
            typeName = "audio";
            break;
        case VIDEO:
            typeName = "video";
            break;
        case FILE:
            typeName = "file";
            break;
        default:
            break;
        }
        return typeName;
    }

    /**
     * Casts every packet on the channel to MessagePacket and routes it by type. The narrower casts
     * assume each type arrives in its matching packet class; a mismatch throws ClassCastException
     * out of this method. CHAT and GROUP_CHAT share handleChat and both stamp receiveTime first.
     * Types without a case are ignored.
     */
    @Override
    public void onReceivePacket(IMCPProvider provider, Packet packet) {
        MessagePacket p = (MessagePacket) packet;
        switch (p.getType()) {
        case CHAT:
            receiveTime = System.currentTimeMillis();
            handleChat((ContentMessagePacket) p);

            break;
        case SUBMITTED:
            notifySubmitted((ReceiptMessagePacket) p);

            break;
        case RECEIVED: // 对方已接收该消息
            notifyReceived(p); // 通知客户端
            break;
        case ERROR:
            handleError((ErrorMessagePacket) p);

            break;
        case SYS:
            handleSys((SystemMessagePacket) p);

            break;
        case READ:
            notifyRead(p);

            break;
        case READ_SUBMITTED:
            notifyReadSubmitted(p);

            break;
        case GROUP_CHAT:
            receiveTime = System.currentTimeMillis();
            handleChat((ContentMessagePacket) p);
            break;
        case GROUP_RECEIVED:
            notifyGroupReceived(p);
            break;
        case GROUP_SUBMITTED:
            notifyGroupSubmitted((ReceiptMessagePacket) p);
            break;
        case GROUP_DELETED:
            notifyGroupDeleted((GroupMemberPacket) packet);
            break;
        case GROUP_REMOVED:
            notifyGroupRemoved((GroupMemberPacket) packet);
            break;
        case GROUP_QUIT:
            notifyGroupQuit((GroupMemberPacket) packet);
            break;
        case GROUP_JOIN:
            notifyGroupJoin((GroupMemberPacket) packet);
            break;
        case GROUP_UPDATE:
            notifyGroupUpdate((GroupMemberPacket) packet);
            break;
        case GROUP_INVITED:
            notifyGroupInvited((GroupMemberPacket) packet);
            break;
        case DELETE:
            notifyDelete(p);
            break;
        case DELETE_SUBMITTED:
            notifyDeleteSubmitted(p);
            break;
        case GROUP_DELETE:
            notifyGroupDelete(p);
            break;
        case GROUP_DELETE_SUBMITTED:
            notifyGroupDeleteSubmitted(p);
            break;
        case DESTROY:
            notifyDestroy(p);
            break;
        case DESTROY_SUBMITTED:
            notifyDestroySubmitted(p);
            break;
        case GROUP_READ:
            notifyGroupRead(p);
            break;
        case GROUP_READ_SUBMITTED:
            notifyGroupReadSubmitted(p);
            break;
        case GROUP_DESTRORY:
            notifyGroupDestroy(p);
            break;
        case GROUP_DESTROY_SUBMITTED:
            notifyGroupDestroySubmitted(p);
            break;
        default:
            break;
        }
    }

    /**
     * Handles SUBMITTED receipts. It cancels the timer that sendMessage registered under the same
     * string id, then emits event type 2 with a localized timestamp. The timer is cancelled even
     * when no listener is registered.
     */
    private void notifySubmitted(ReceiptMessagePacket packet) {
        String message_id = String.valueOf(packet.getId());
        TimeoutManager.instance.cancelTimer(message_id);
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 2;
            event.id = message_id;
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.from = packet.getFrom();
            event.to = packet.getTo();
            event.sender = packet.getSender();
            listener.onReceive(event);
        }
    }

    /**
     * Same steps as notifySubmitted for GROUP_SUBMITTED receipts; the only difference is event
     * type 12.
     */
    private void notifyGroupSubmitted(ReceiptMessagePacket packet) {
        String message_id = String.valueOf(packet.getId());
        TimeoutManager.instance.cancelTimer(message_id);
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 12;
            event.id = message_id;
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.from = packet.getFrom();
            event.to = packet.getTo();
            event.sender = packet.getSender();
            listener.onReceive(event);
        }
    }

    /**
     * A reason of exactly "version_to_low" goes to ignoreOldVersion and produces no event. Every
     * other reason becomes event type 41. A null reason throws NullPointerException from the
     * equals call.
     */
    private void handleError(ErrorMessagePacket packet) {
        if (packet.getReason().equals("version_to_low")) {
            ignoreOldVersion(packet);
        } else {
            notifyError(packet);
        }
    }

    /**
     * Only a body equal to "erase_data" produces an event; every other system body is ignored.
     */
    private void handleSys(SystemMessagePacket packet) {
        if (packet.getBody().equals("erase_data")) {
            notifyEraseData(packet);
        }
    }

    /**
     * Event type 42 carries only the id and recipient, with no timestamp or sender.
     */
    private void notifyEraseData(SystemMessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 42;
            event.id = String.valueOf(packet.getId());
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Event type 41 carries id, to and from; the error reason is not put on the event.
     */
    private void notifyError(ErrorMessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 41;
            event.id = String.valueOf(packet.getId());
            event.to = packet.getTo();
            event.from = packet.getFrom();
            listener.onReceive(event);
        }
    }

    private void ignoreOldVersion(ErrorMessagePacket packet) {
    }

    /**
     * Event type 3 fills only id and from. The group form in notifyGroupReceived also sets to and
     * sender.
     */
    private void notifyReceived(MessagePacket packet) {
        if (listener != null) {
            String message_id = String.valueOf(packet.getId());
            MessageEvent event = new MessageEvent();
            event.type = 3;
            event.id = message_id;
            event.from = packet.getFrom();
            listener.onReceive(event);
        }
    }

    /**
     * Builds a RECEIVED packet from the event's id, from and body, with an empty string as sender.
     * sendMessageGroupReceived is the same except it uses GROUP_RECEIVED and passes e.sender.
     */
    public void sendMessageReceived(MessageEvent e) {
        Packet packet = PacketFactory.createReceiveMessage(e.id, e.from, e.body,
            MessagePacket.Type.RECEIVED, "");
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    public void sendMessageGroupReceived(MessageEvent e) {
        Packet packet = PacketFactory.createReceiveMessage(e.id, e.from, e.body,
            MessagePacket.Type.GROUP_RECEIVED, e.sender);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * Uses only id and from. The group form below also needs to and sender set on the event.
     */
    public void sendMessageAck(MessageEvent e) {
        Packet packet = PacketFactory.createAck(e.id, e.from);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    public void sendMessageGroupAck(MessageEvent e) {
        Packet packet = PacketFactory.createGroupAck(e.id, e.from, e.to, e.sender);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * Event type 11, the group form of notifyReceived, with to and sender added.
     */
    private void notifyGroupReceived(MessagePacket packet) {
        if (listener != null) {
            String message_id = String.valueOf(packet.getId());
            MessageEvent event = new MessageEvent();
            event.type = 11;
            event.id = message_id;
            event.from = packet.getFrom();
            event.to = packet.getTo();
            event.sender = packet.getSender();
            listener.onReceive(event);
        }
    }

    /**
     * A chat with a null body only gets an immediate receipt and raises no event. A chat with a
     * body becomes event type 10 for GROUP_CHAT, or 1 otherwise, with the body decoded by
     * EncryptUtils. Any exception, for instance from decoding, makes the catch call
     * deleteMutimediaServers on the servers manager before printing the trace.
     */
    private void handleChat(ContentMessagePacket packet) {
        try {
            if (packet.getBody() == null) { // 无消息体时只回执接收
                // This receipt is sent whether or not a listener is registered. Its type follows
                // the chat type: GROUP_CHAT gets GROUP_RECEIVED, anything else gets RECEIVED.
                Packet p = PacketFactory.createReceiveMessage(packet.getId(),
                    packet.getFrom(), packet.getBody(),
                    (packet.getType() == MessagePacket.Type.GROUP_CHAT) ? MessagePacket.Type.GROUP_RECEIVED
                        : MessagePacket.Type.RECEIVED, packet.getSender());
                IMCPChannel.INSTANCE.sendPacket(p);
            } else {
                if (listener != null) {
                    MessageEvent event = new MessageEvent();

                    event.type = (packet.getType() == MessagePacket.Type.GROUP_CHAT) ? 10
                        : 1;

                    event.id = String.valueOf(packet.getId());

                    event.from = packet.getFrom();

                    event.to = packet.getTo();

                    // IMAGE, AUDIO, VIDEO and FILE map to 1 through 4, and any other value,
                    // including null, maps to 0. For example, a VIDEO chat yields contentType 3.
                    MessagePacket.ContentType type = packet.getContent_type();
                    if (type == MessagePacket.ContentType.IMAGE) {
                        event.contentType = 1;
                    } else if (type == MessagePacket.ContentType.AUDIO) {
                        event.contentType = 2;
                    } else if (type == MessagePacket.ContentType.VIDEO) {
                        event.contentType = 3;
                    } else if (type == MessagePacket.ContentType.FILE) {
                        event.contentType = 4;
                    } else {
                        event.contentType = 0;
                    }

                    event.body = EncryptUtils.getInstance().deCode(packet.getBody());

                    event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
                    event.sender = packet.getSender();
                    event.securityLevel = packet.getSecurityLevel();

                    event.time = packet.getTime();
                    listener.onReceive(event);
                }
            }
        } catch (Exception e) {
            SSMSManager.INSTANCE.getServersManager().deleteMutimediaServers();
            e.printStackTrace();
        }
    }

    /**
     * Obtains a separate Message for each handler, because one Android Message cannot be queued
     * twice. Each message carries only the what code and no payload.
     */
    private void dispatchHandlerMessage(final int what) {
        for (Handler handler : handlers) {
            Message msg = Message.obtain();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends what code 1001 to every handler registered with addHandler.
     */
    public void notifyDownloadComplete() {
        dispatchHandlerMessage(1001);
    }

    /**
     * Event type 8 for READ_SUBMITTED, with the localized timestamp, from and to.
     */
    private void notifyReadSubmitted(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 8;
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Event type 35, the group form of notifyReadSubmitted, which also carries the sender.
     */
    private void notifyGroupReadSubmitted(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 35;
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.sender = packet.getSender();
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Event type 31 with a localized timestamp. The matching submitted event, type 32 below, has
     * no timestamp.
     */
    private void notifyDestroy(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 31;
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    private void notifyDestroySubmitted(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 32;
            event.id = String.valueOf(packet.getId());
            event.to = packet.getTo();
            event.from = packet.getFrom();
            listener.onReceive(event);
        }
    }

    /**
     * Event type 7 for READ packets. Its answer goes out through sendMessageReadReceived.
     */
    private void notifyRead(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 7;
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.to = packet.getTo();
            event.from = packet.getFrom();
            listener.onReceive(event);
        }
    }

    /**
     * Passes the event's to before its from, the same order sendMessageDestroyReceived uses.
     * sendMessageDeleteReceived instead passes from, then the local account.
     */
    public void sendMessageReadReceived(MessageEvent e) {
        Packet packet = PacketFactory.createMessageReadReceivedPacket(e.to, e.from, e.id);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * Only runs when a listener exists: it emits event type 13, then sends a receipt built from
     * the packet's from and id. With no listener the receipt is not sent either. The other
     * group-member handlers below follow the same pattern.
     */
    private void notifyGroupDeleted(GroupMemberPacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 13;
            event.from = packet.getFrom();
            event.id = String.valueOf(packet.getId());
            listener.onReceive(event);

            // 回执群组删除处理成功消息
            Packet p = PacketFactory.createGroupDeletedReceivedPacket(packet.getFrom(),
                packet.getId());
            IMCPChannel.INSTANCE.sendPacket(p);
        }
    }

    /**
     * Event type 15, then its receipt. Like notifyGroupDeleted, it sets no timestamp or member.
     */
    private void notifyGroupRemoved(GroupMemberPacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 15;
            event.from = packet.getFrom();
            event.id = String.valueOf(packet.getId());
            listener.onReceive(event);

            // 回执群成员删除处理成功消息
            Packet p = PacketFactory.createGroupRemovedReceivedPacket(packet.getFrom(),
                packet.getId());
            IMCPChannel.INSTANCE.sendPacket(p);
        }
    }

    /**
     * Event type 17, which also carries the localized timestamp and member, then the quit receipt.
     */
    private void notifyGroupQuit(GroupMemberPacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 17;
            event.from = packet.getFrom();
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.member = packet.getMember();
            listener.onReceive(event);

            // 回执群成员请出处理成功消息
            Packet p = PacketFactory.createGroupQuitReceivedPacket(packet.getFrom(), packet.getId());
            IMCPChannel.INSTANCE.sendPacket(p);
        }
    }

    /**
     * Event type 19 with timestamp and member, then the join receipt.
     */
    private void notifyGroupJoin(GroupMemberPacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 19;
            event.from = packet.getFrom();
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.member = packet.getMember();
            listener.onReceive(event);

            // 回执群成员加入处理成功消息
            Packet p = PacketFactory.createGroupJoinReceivedPacket(packet.getFrom(), packet.getId());
            IMCPChannel.INSTANCE.sendPacket(p);
        }
    }

    /**
     * Event type 21 carrying only from and id, then the update receipt.
     */
    private void notifyGroupUpdate(GroupMemberPacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 21;
            event.from = packet.getFrom();
            event.id = String.valueOf(packet.getId());
            listener.onReceive(event);

            // 回执群组更新处理成功消息
            Packet p = PacketFactory.createGroupUpdateReceivedPacket(packet.getFrom(), packet.getId());
            IMCPChannel.INSTANCE.sendPacket(p);
        }
    }

    /**
     * Event type 23 with a timestamp but no member, then the invite receipt.
     */
    private void notifyGroupInvited(GroupMemberPacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 23;
            event.from = packet.getFrom();
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            listener.onReceive(event);

            // 回执群组邀请处理成功消息
            Packet p = PacketFactory
                .createGroupInvitedReceivedPacket(packet.getFrom(), packet.getId());
            IMCPChannel.INSTANCE.sendPacket(p);
        }
    }

    /**
     * Event type 25 for DELETE packets, with a timestamp, from and to.
     */
    private void notifyDelete(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 25;
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Event type 26 without a timestamp.
     */
    private void notifyDeleteSubmitted(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 26;
            event.id = String.valueOf(packet.getId());
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Event type 28, the group form of notifyDelete, which adds the sender.
     */
    private void notifyGroupDelete(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 28;
            event.id = String.valueOf(packet.getId());
            event.from = packet.getFrom();
            event.to = packet.getTo();
            event.sender = packet.getSender();
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            listener.onReceive(event);
        }
    }

    /**
     * Event type 29; unlike its request event, it carries no sender or timestamp.
     */
    private void notifyGroupDeleteSubmitted(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 29;
            event.id = String.valueOf(packet.getId());
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Event type 34, the group form of notifyRead, which adds the sender.
     */
    private void notifyGroupRead(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 34;
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.sender = packet.getSender();
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Same argument order as sendMessageReadReceived, plus the event's sender.
     */
    public void sendMessageGroupReadReceived(MessageEvent e) {
        Packet packet = PacketFactory.createGroupMessageReadReceivedPacket(e.to, e.from, e.id, e.sender);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * Event type 37 with a timestamp and sender.
     */
    private void notifyGroupDestroy(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 37;
            event.id = String.valueOf(packet.getId());
            event.timestamp = DateUtils.UTCToLoaclTime(packet.getTimestamp()); // 本地化时间
            event.sender = packet.getSender();
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Event type 38, which carries no sender, unlike notifyGroupDestroy.
     */
    private void notifyGroupDestroySubmitted(MessagePacket packet) {
        if (listener != null) {
            MessageEvent event = new MessageEvent();
            event.type = 38;
            event.id = String.valueOf(packet.getId());
            event.from = packet.getFrom();
            event.to = packet.getTo();
            listener.onReceive(event);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns every notify method into a no-op, though
     * handleChat still sends receipts for chats with a null body.
     */
    public void registerListener(MessageReceiveListener listener) {
        this.listener = listener;
    }

    public MessageReceiveListener getListener(){
        return listener;
    }

    /**
     * The sending account is read from the account manager on each call.
     */
    public void sendMessageRead(String to, String id) {
        Packet packet = PacketFactory.createMessageReadPacket(SSMSManager.INSTANCE.getAccountManager().getAccount(), to, id);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    public void sendGroupMessageRead(String to, String id, String group) {
        Packet packet = PacketFactory.createGroupMessageReadPacket(SSMSManager.INSTANCE
            .getAccountManager().getAccount(), to, id, group);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * Splits recipients the same way as buildSendPacket: "a;b" becomes a JSON array, and a single
     * recipient stays a string.
     */
    public void sendMessageDelete(String id, String to) {
        Packet p;
        JSONArray jsonArray = new JSONArray();
        String[] phone_array = to.split(";");
        if (phone_array != null && phone_array.length > 1) {
            phone_array = to.split(";");
            for (String acc : phone_array) {
                jsonArray.put(acc);
            }
            p = PacketFactory.createMessageDeletePacket(SSMSManager.INSTANCE.getAccountManager()
                .getAccount(), jsonArray, id);
        } else {
            p = PacketFactory.createMessageDeletePacket(SSMSManager.INSTANCE.getAccountManager()
                .getAccount(), to, id);
        }
        IMCPChannel.INSTANCE.sendPacket(p);
    }

    /**
     * Takes from as the first argument and fills the second with the local account rather than
     * e.to.
     */
    public void sendMessageDeleteReceived(MessageEvent e) {
        Packet packet = PacketFactory.createMessageDeleteReceivedPacket(e.from, SSMSManager.INSTANCE
            .getAccountManager().getAccount(), e.id);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    public void sendMessageGroupDeleteReceived(MessageEvent e) {
        Packet packet = PacketFactory.createGroupMessageDeleteReceivedPacket(e.from,
            SSMSManager.INSTANCE.getAccountManager().getAccount(), e.id, e.sender);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * Unlike sendMessageDelete, `to` is passed through without splitting on semicolons.
     */
    public void sendMessageGroupDelete(String id, String to) {
        Packet packet = PacketFactory.createGroupMessageDeletePacket(SSMSManager.INSTANCE
            .getAccountManager().getAccount(), to, id);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * `to` is sent as one string, so several recipients are not split here.
     */
    public void sendMessageDestroy(String id, String to) {
        Packet packet = PacketFactory.createMessageDestroyPacket(SSMSManager.INSTANCE
            .getAccountManager().getAccount(), to, id);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * Uses the event's to, from and id in the same order as sendMessageReadReceived.
     */
    public void sendMessageDestroyReceived(MessageEvent e) {
        Packet packet = PacketFactory.createMessageDestroyReceivedPacket(e.to, e.from, e.id);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    public void sendMessageGroupDestroyReceived(MessageEvent e) {
        Packet packet = PacketFactory.createGroupMessageDestroyReceivedPacket(e.to, e.from, e.id, e.sender);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }

    /**
     * Group form of sendMessageDestroy; it also passes `to` without splitting.
     */
    public void sendMessageGroupDestroy(String id, String to) {
        Packet packet = PacketFactory.createGroupMessageDestroyPacket(SSMSManager.INSTANCE
            .getAccountManager().getAccount(), to, id);
        IMCPChannel.INSTANCE.sendPacket(packet);
    }
}
