/*
 * Base for runnable network tasks: it stores connection and socket timeouts and runs the
 * subclass's execute on whichever thread calls run.
 */
package com.soldarex.download;

public abstract class RequestTask implements Runnable {

	int connectionTimeout = 0;
	int socketTimeout = 0;
	
	RequestTask(int connectionTimeout,int socketTimeout){
		this.connectionTimeout = connectionTimeout;
		this.socketTimeout = socketTimeout;
	}
	
	
	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	/**
	 * Does the whole request synchronously; run adds nothing around it.
	 */
	abstract void execute();
	
    @Override
    public void run() {
        execute();
    }
    

	
}
