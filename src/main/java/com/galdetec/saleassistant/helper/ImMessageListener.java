/*
 * Bridges the messaging SDK's event callbacks into app-local broadcasts. For each event type it
 * may send an acknowledgment back through MessageService, vibrate for new chat messages, and send
 * an ordered broadcast whose action and extras describe the event. Event types without a case are
 * ignored, and several known types are only logged.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.soldarex.sdk.message.MessageEvent;
import com.soldarex.sdk.message.MessageReceiveListener;
import com.soldarex.sdk.message.MessageService;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.app.SaleAssistantApplication;

public class ImMessageListener implements MessageReceiveListener {
	
	public static String TAG = ImMessageListener.class.getSimpleName();
	/**
	 * Built during class initialization, which calls SaleAssistantApplication.getInstance(), so
	 * the class must first be used only after the application instance is available.
	 */
	public static ImMessageListener INSTANCE = new ImMessageListener();
	
	private MessageService imClient = MessageService.getInstance();
	private Context context = SaleAssistantApplication.getInstance().getApplicationContext();
	/**
	 * Android vibration pattern in milliseconds: wait 100, vibrate 400, pause 100, vibrate 400;
	 * the -1 repeat index below plays it once.
	 */
	private long[] vibratePattern = new long[]{100, 400, 100, 400};
	/**
	 * One Intent is shared by every event and its extras are never cleared, so a broadcast also
	 * carries extras left by earlier events; setPackage keeps delivery inside this app.
	 */
	private Intent intent = new Intent().setPackage(context.getPackageName());
	private Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	
	@Override
	public void onReceive(MessageEvent event) {
		switch (event.type) {
			case 1:					//收到单聊新消息
				Logger.e(TAG,"MessageListener 收到单聊新消息");
				// The receipt goes to the service before the phone vibrates and the broadcast is
				// sent.
				imClient.sendMessageReceived(event);
				vibrator.vibrate(vibratePattern, -1);		
				intent.setAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_CHAT_ACTION");
				intent.putExtra("messageId", event.id);
				intent.putExtra("from", event.from);
				intent.putExtra("to", event.to);
				intent.putExtra("contentType", event.contentType);
				intent.putExtra("body", event.body);
				intent.putExtra("timestamp", event.timestamp);
				intent.putExtra("sender", event.sender);
				intent.putExtra("security", event.security);
				// Ordered delivery reaches receivers one at a time by priority, and the null
				// permission means receivers need no permission.
				context.sendOrderedBroadcast(intent, null);
				break;
				
			case 7:							//接收到单聊已读消息
				Logger.e(TAG,"MessageListener 接收方已读消息");
				// This type sends both a read receipt and an ack, in that order.
				imClient.sendMessageReadReceived(event);
				imClient.sendMessageAck(event);
				intent.setAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_READ_ACTION");
				intent.putExtra("messageId", event.id);
				context.sendOrderedBroadcast(intent, null);
				break;
				
			// Types 8, 0, 2, 12, 13 and 21 broadcast without sending anything back to the service.
			case 8:					//发送已读消息回执返回
				Logger.e(TAG,"MessageListener 发送已读回执返回");
				intent.setAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_READ_SUBMITTED_ACTION");
				intent.putExtra("messageId", event.id);
				context.sendOrderedBroadcast(intent, null);
				break;
				 
			case 3:						//接收方已经收到消息
				Logger.e(TAG,"MessageListener 接收方已经收到消息");
				imClient.sendMessageAck(event);
				intent.setAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_RECEIVED_ACTION");
				intent.putExtra("messageId", event.id);
				context.sendOrderedBroadcast(intent, null);
				break;
				
			case 0:						//消息发送失败
				Logger.e(TAG,"MessageListener 消息发送失败");
				intent.setAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_FAIL_ACTION");
				intent.putExtra("messageId", event.id);
				context.sendOrderedBroadcast(intent, null);
				break;
				
			case 2:				//消息提交到服务器
				Logger.e(TAG,"MessageListener 消息提交到服务器");
				intent.setAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_SUBMIT_ACTION");
				intent.putExtra("messageId", event.id);
				context.sendOrderedBroadcast(intent, null);
				break;
				
			
			
			case 10:						//收到新的群聊消息
				Logger.e(TAG,"MessageListener 收到新的群聊消息");
				// Group counterpart of type 1, using the group receipt call.
				imClient.sendMessageGroupReceived(event);
				vibrator.vibrate(vibratePattern, -1);		
				intent.setAction("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_CHAT_ACTION");
				intent.putExtra("messageId", event.id);
				intent.putExtra("from", event.from);
				intent.putExtra("to", event.to);
				intent.putExtra("contentType", event.contentType);
				intent.putExtra("body", event.body);
				intent.putExtra("timestamp", event.timestamp);
				intent.putExtra("sender", event.sender);
				intent.putExtra("security", event.security);
				// The only extra that the single-chat branch does not set.
				intent.putExtra("member", event.member);
				context.sendOrderedBroadcast(intent, null);
				break;
			case 34:								//接收方已读群消息
				Logger.e(TAG,"MessageListener 接收方已读群消息");
				imClient.sendMessageGroupReadReceived(event);
				intent.setAction("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_READ_ACTION");
				intent.putExtra("messageId", event.id);
				context.sendOrderedBroadcast(intent, null);
				break;
			case 35:					//发送已读群消息回执返回
				Logger.e(TAG,"MessageListener 发送已读群消息回执返回");
				break;
			case 11:							//接收方已收到群消息
				Logger.e(TAG,"MessageListener 接收方已收到群消息");
				imClient.sendMessageGroupAck(event);
				intent.setAction("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_RECEIVED_ACTION");
				intent.putExtra("messageId", event.id);
				context.sendOrderedBroadcast(intent, null);
				break;
			case 12:				//群聊消息发送到服务器
				Logger.e(TAG,"MessageListener 群聊消息发送到服务器");
				intent.setAction("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_SUBMIT_ACTION");
				intent.putExtra("messageId", event.id);
				context.sendOrderedBroadcast(intent, null);
				break;
				
			
			case 13:							//群组被删除
				Logger.e(TAG,"MessageListener 群组被删除");
				Logger.e(TAG,"被删除的群ID-------------------> "+event.from);
				intent.setAction("com.galdetec.xbb.intent.GROUP_GROUP_DELETED_ACTION");
				// For types 13 and 21 the from extra carries the group id, as the log above shows.
				intent.putExtra("from", event.from);
				context.sendOrderedBroadcast(intent, null);
				break;
			case 21:							//群信息变化(暂为群名称)
				Logger.e(TAG,"MessageListener 群信息变化(暂为群名称)");
				intent.setAction("com.galdetec.xbb.intent.GROUP_GROUP_UPDATE_ACTION");
				intent.putExtra("from", event.from);
				context.sendOrderedBroadcast(intent, null);
				break;
			// Types 19, 17, 15, 23, 26, 35, 42, 32 and 41 only log, while 25 and 31 also send a
			// receipt.
			case 19:						//群成员加入
				Logger.e(TAG,"MessageListener 群成员加入");
				break;
			case 17:						//群成员退出
				Logger.e(TAG,"MessageListener 群成员退出");
				break;
			case 15:						//群成员移除
				Logger.e(TAG,"MessageListener 群成员移除");
				break;
			case 23:							//群邀请
				Logger.e(TAG,"MessageListener 群邀请");
				break;
			
				
			case 26:							//撤回消息回执
				Logger.e(TAG,"MessageListener 撤回消息回执");
				break;
			case 25:					
				imClient.sendMessageDeleteReceived(event);
				Logger.e(TAG,"msg delete");
				break;
			case 42:					
				Logger.e(TAG,"msg earse data");
				break;
			case 31:					
				Logger.e(TAG,"msg destroy destroy");
				imClient.sendMessageDestroyReceived(event);
				break;
			case 32:					
				Logger.e(TAG,"msg destroy submitted");
				break;
			case 41:					
				Logger.e(TAG,"msg not app user");
				break;
		}
	}

}
