package com.galdetec.saleassistant.entity.im;

/**
 * 消息的发送方或接收方。username 是 IM 账号（手机号），IMMessage 直接读取该字段。
 */
public class IMUser {
	String imUserId;
	String username;
	String nick;

	public IMUser() {
	}

	public String getImUserId() {
		return imUserId;
	}

	public void setImUserId(String imUserId) {
		this.imUserId = imUserId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
