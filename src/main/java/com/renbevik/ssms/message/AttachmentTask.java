/*
 * Captures the arguments of one attachment send and replays them later: when run, it passes every
 * stored value unchanged to the owning MessageManager's sendAttachment. All fields are final, so
 * the send always uses the values given at construction.
 */
package com.renbevik.ssms.message;

class AttachmentTask implements Runnable {
	private final String                 recipient;
	private final String                 attachmentPath;
	private final SMMSMessage.ContentType contentType;
	private final String                 description;
	private final boolean                encrypted;
	private final int                    priority;
	private final int                    duration;

	final MessageManager                 owner;

	AttachmentTask(MessageManager owner, String recipient, String attachmentPath,
	               SMMSMessage.ContentType contentType, String description,
	               boolean encrypted, int priority, int duration) {
		this.owner = owner;
		this.recipient = recipient;
		this.attachmentPath = attachmentPath;
		this.contentType = contentType;
		this.description = description;
		this.encrypted = encrypted;
		this.priority = priority;
		this.duration = duration;
	}

	@Override
	public void run() {
		// Nothing here catches exceptions, so any failure inside sendAttachment propagates out of
		// run to whatever executes this task.
		owner.sendAttachment(recipient, attachmentPath, contentType, description, encrypted, priority,
		                     duration);
	}
}
