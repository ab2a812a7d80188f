/*
 * One-shot timer that calls its TimeoutListener after the delay unless halt runs first. start is
 * ignored while running and, per the static useTimerTask flag, schedules a TimeoutTask or a
 * sleeping TimeoutThread that calls onInnerTimeout back.
 */
package com.soldarex.timeout;

public class Timeout implements InnerTimeoutListener {
	long time = 16 * 1000L;
	TimeoutListener listener;

	String label;
	boolean running;

	// true: schedule on the shared Timer; false: one sleeping thread per timeout
	public static boolean useTimerTask = true;

	public Timeout(long time, TimeoutListener l) {
		this.init(time,null,l);
	}

	public Timeout(long time, String label, TimeoutListener l) {
		this.init(time,label,l);
	}

	void init( long time , String label , TimeoutListener l ){
		this.listener = l;
		this.time = time;
		this.label = label;
		this.running = false;		
	}

	public String getLabel() {
		return label;
	}

	public long getTime(){
		return this.time;
	}
	
	public void halt(){
		this.running = false;
		this.listener = null;
	}
	
	public void start() {
		if( this.running == false ){
			this.running = true;
			if( useTimerTask ){
				new TimeoutTask( this.time , this);
			}else{
				new TimeoutThread( this.time , this);
			}
		}
	}

	/**
	 * Copying the listener to a local keeps a concurrent halt from nulling it between the check
	 * and the call; afterwards running is false, so start can schedule again.
	 */
	public void onInnerTimeout() {
		TimeoutListener l = this.listener;
		if( this.running && l != null ){
			l.onTimeout( this );
		}
		this.listener = null;
		this.running = false;
	}

}
