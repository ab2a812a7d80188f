/*
 * Base of the protocol packets: holds the command name and body text, while subclasses supply the
 * transaction, command identifier and body composition. toBytes frames the body exactly as
 * PacketParser.create reads it back.
 */
package com.renbevik.ssms.imcp.packet2;

import com.renbevik.ssms.imcp.CommandIdentifier;
import com.renbevik.ssms.imcp.TransactionId;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public abstract class Packet {

	protected String command;
	protected String commandBody;

	public Packet(String command) {
		this.command = command;
	}

	public void setCommandBody(String commandBody) {
		this.commandBody = commandBody;
	}

	public abstract TransactionId getTransaction();

	public abstract CommandIdentifier getCommand();
	
	public abstract void setTransactionId(String transactionId);

	public abstract String InternalToString() throws PacketComposeException;

	@Override
	public String toString() {
		// Returns an empty string when composing throws, but null when a subclass returns a null
		// body.
		String s="";
		try {
			s=InternalToString();
		} catch (PacketComposeException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 组包，转换为2进制流，前四位为长度，后面是内容
	 */
	public byte[] toBytes() throws PacketComposeException {
		String s = InternalToString();
		byte[] bs = null;
		if (s != null) {
			try {
				bs = s.getBytes("UTF-8");
				byte[] realPacket = new byte[bs.length + 4];
				ByteBuffer bb = ByteBuffer.wrap(realPacket);
				// ByteBuffer writes big-endian and the length counts UTF-8 bytes, not characters;
				// a body of {} is framed as 00 00 00 02 followed by its two bytes.
				bb.putInt(bs.length);
				bb.put(bs);
				return bb.array();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return null;
	}
}
