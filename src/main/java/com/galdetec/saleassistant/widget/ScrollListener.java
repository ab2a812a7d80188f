/*
 * Receives the current vertical scroll offset reported by ScrollHandler polling.
 */
package com.galdetec.saleassistant.widget;

public abstract interface ScrollListener {
	
	public abstract void onScroll(int currentPosition);
	
}
