/*
 * Thrown when a packet cannot be turned into text; getMessage puts "packet compose exception:" in
 * front of the stored text.
 */
package com.renbevik.ssms.imcp.packet2;

public class PacketComposeException extends Exception {
	private static final long serialVersionUID = -7936565018982604932L;
	private String message;

	public PacketComposeException(String msg) {
		this.message = msg;
	}

	@Override
	public String getMessage() {
		return "packet compose exception:" + message;
	}
}
