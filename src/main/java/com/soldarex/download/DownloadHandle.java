/*
 * Lets a caller stop a download by interrupting its worker thread.
 */
package com.soldarex.download;

public class DownloadHandle {
	
	private Thread thread;
	
	public DownloadHandle(Thread thread){
		this.thread = thread;
	}
	
	public void cancel(){
		if(thread!=null){
			thread.interrupt();
		}
	}
	
	
}
