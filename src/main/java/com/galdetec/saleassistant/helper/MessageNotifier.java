/*
 * Turns an incoming chat message into a one-line summary and posts it as a status-bar notification
 * that opens the chat screen for the given conversation. getMessageDigest picks the summary by
 * content type. notifyNewMessage builds on that summary, masks bracketed tokens in plain text, and
 * shows the sender name with it. Every post and cancel uses the fixed id 11, so only one such
 * notification is visible at a time and cancelNotify removes it.
 */
package com.galdetec.saleassistant.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.Message;

public class MessageNotifier {

	/** 获取新消息概述 */
	public static String getMessageDigest(Message message, Context context) {
		// Unknown content types reach the default branch and return this empty string.
		String digest = "";
		switch (message.getContentType()) {
		case 0: // text message
			digest = message.getContent();
			// Text starting with "#buz" is summarised by a fixed resource label instead of its raw
			// content.
			if (message.getContent().startsWith("#buz")) {
				digest = getStringRes(context, R.string.businessIM);
			}
			break;
		case 1:
			digest = getStringRes(context, R.string.picture);
			break;
		case 2:
			digest = getStringRes(context, R.string.voice);
			break;
		case 3:
			digest = getStringRes(context, R.string.video);
			break;
		case 4:
			digest = getStringRes(context, R.string.file);
			break;
		default:
			break;
		}

		return digest;
	}

	private static String getStringRes(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static void notifyNewMessage(Message message, Context context, int chatType, Conversation conversation) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setShowWhen(true);

		String messageDigest = getMessageDigest(message, context);
		String expression = context.getResources().getString(R.string.expression);
		if (message.getContentType() == 0 && !message.getContent().startsWith("#buz")) {
			// Each bracketed token of two or three characters becomes the expression label, e.g.
			// "ok[ab]" turns into "ok" followed by that label; "#buz" text is skipped because its
			// digest is already a label.
			messageDigest = messageDigest.replaceAll("\\[.{2,3}\\]", expression);
		}
		builder.setTicker(message.getFromName() + ": " + messageDigest)
		.setContentTitle("一企聊新消息")
		.setContentText(message.getFromName() + ": " + messageDigest);

		Intent chatIntent = new Intent(context, ImChatActivity.class);
		chatIntent.putExtra("chatType", chatType);
		// Conversation can go into putExtra only because it is Parcelable or Serializable, so it
		// must stay one of them.
		chatIntent.putExtra("conversation", conversation);
		// NEW_TASK is needed because the context passed in need not be an Activity.
		chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 11 is fixed, so FLAG_UPDATE_CURRENT rewrites the extras of the one existing
		// PendingIntent and a tap opens the newest conversation; FLAG_ONE_SHOT lets it fire once.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 11, chatIntent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		Notification notification = builder.build();
		// Assigned after build, this replaces any defaults with sound only.
		notification.defaults = Notification.DEFAULT_SOUND;

		mNotificationManager.cancel(11);
		mNotificationManager.notify(11, notification);
	}

	public static void cancelNotify(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id must stay 11 to match what notifyNewMessage posts.
		mNotificationManager.cancel(11);
	}

}
