package com.soldarex.sdk.message;

/**
 * 交给 MessageReceiveListener 的消息事件。type 由 MessageManager 填写：0 上传失败，1 单聊消息，
 * 10 群聊消息，其余回执、群事件等的取值见 MessageManager。
 */
public class MessageEvent {

	public int type;

	/** 消息 id（服务器报文里的 id） */
	public String id;

	public String from;

	public String to;

	/** 0 文本等，1 图片，2 语音，3 视频，4 文件 */
	public int contentType;

	public String body;

	/** 本地时间 "yyyy-MM-dd HH:mm:ss" */
	public String timestamp;

	/** 群消息的发送者 */
	public String sender;

	public int security;

	public int securityLevel;

	/** 群成员变化事件里的成员 */
	public String member;

	public int time;

	public MessageEvent() {
	}

	@Override
	public String toString() {
		return "MessageEvent{type=" + type + ", id=" + id + ", from="
				+ from + ", to=" + to + ", contentType=" + contentType + ", timestamp=" + timestamp
				+ "}";
	}
}
