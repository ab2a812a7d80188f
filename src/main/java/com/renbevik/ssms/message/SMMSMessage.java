/*
 * Defines the app-level message content types and relates them to packet-level content types and
 * to MIME filters, plus a check for which types carry a file payload.
 */
package com.renbevik.ssms.message;

import com.renbevik.ssms.imcp.packet2.MessagePacket;

public class SMMSMessage {
	public static enum ContentType {
		TEXT, IMAGE, AUDIO, VIDEO, UNKNOWN, MOREMSG, // MOREMSG不属于MessagePacket类型
		NOTEBOOK, // 电子笔记类型,不属于MessagePacket类型
		NOTEBOOK_DRAFT, // 电子笔记草稿类型,不属于MessagePacket类型
		SYS_MESSAGE, // 系统消息,不属于MessagePacket类型
		FILE, EXPRESSION, // 添加表情消息
		LOCATE, // 添加定位
		CONTACT, // 发送通讯录
		NOTE;// 发送便签

		/**
		 * Nine constants map to the packet type of the same name; UNKNOWN and the remaining
		 * app-only constants (MOREMSG, NOTEBOOK, NOTEBOOK_DRAFT, SYS_MESSAGE) all fall back to
		 * FILE, so after mapping they cannot be told apart from a real FILE.
		 */
		public MessagePacket.ContentType mapToType() {
			switch (this) {
			case TEXT:
				return MessagePacket.ContentType.TEXT;
			case IMAGE:
				return MessagePacket.ContentType.IMAGE;
			case AUDIO:
				return MessagePacket.ContentType.AUDIO;
			case VIDEO:
				return MessagePacket.ContentType.VIDEO;
			case FILE:
				return MessagePacket.ContentType.FILE;
			case EXPRESSION:
				return MessagePacket.ContentType.EXPRESSION;
			case LOCATE:
				return MessagePacket.ContentType.LOCATE;
			case CONTACT:
				return MessagePacket.ContentType.CONTACT;
			case NOTE:
				return MessagePacket.ContentType.NOTE;
			case UNKNOWN:
				return MessagePacket.ContentType.FILE;
			default:
				return MessagePacket.ContentType.FILE;
			}
		}

		/**
		 * Only IMAGE, AUDIO and VIDEO get a narrowed wildcard; TEXT and every other type return
		 * the match-everything pattern.
		 */
		public String getMimeType() {
			switch (this) {
			case TEXT:
				return "*/*";
			case IMAGE:
				return "image/*";
			case AUDIO:
				return "audio/*";
			case VIDEO:
				return "video/*";
			default:
				return "*/*";
			}
		}
	}

	/**
	 * Only these four types count as files; UNKNOWN returns false here even though mapToType sends
	 * it to FILE.
	 */
	public static boolean isFile(ContentType type) {
		return type == ContentType.AUDIO || type == ContentType.IMAGE
				|| type == ContentType.VIDEO || type == ContentType.FILE;
	}

	public SMMSMessage() {
	}
}
