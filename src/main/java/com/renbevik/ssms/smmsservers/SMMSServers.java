/*
 * Holds one server entry: its port, host, which of five server kinds it is, and the uid it was
 * issued for, plus an optional numeric id; the manager builds these from the server-list response,
 * and the type decides which list each one lands in.
 */
package com.renbevik.ssms.smmsservers;

public class SMMSServers {
	private long id;
	private int port;
	private String host;
	private ServersType type;
	private String belongto;
	
	public enum ServersType {ACCESSSERVERS, MULTIMEDIASERVERS, CLOUDSERVERS, PIMSERVERS, SERVICESERVERS};

	/**
	 * Leaves id at its default 0; the manager uses this form for every parsed entry.
	 */
	public SMMSServers(int port, String host, ServersType type, String belongto) {
		super();
		this.port = port;
		this.host = host;
		this.type = type;
		this.belongto = belongto;
	}
	
	public SMMSServers(long id, int port, String host, ServersType type, String belongto) {
		super();
		this.id = id;
		this.port = port;
		this.host = host;
		this.type = type;
		this.belongto = belongto;
	}
	
	public long get_id() {
		return id;
	}

	public void set_id(long _id) {
		this.id = _id;
	}
	
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public ServersType getType() {
		return type;
	}	
	public void setType(ServersType type) {
		this.type = type;
	}
	
	public String getBelongto() {
		return belongto;
	}

	public void setBelongto(String belongto) {
		this.belongto = belongto;
	}
	
}
