/*
 * Receives the current vertical scroll offset reported by WebScrollHandler polling.
 */
package com.galdetec.saleassistant.widget;

public abstract interface WebScrollListener {
	
	public abstract void onScroll(int currentPosition);
	
}
