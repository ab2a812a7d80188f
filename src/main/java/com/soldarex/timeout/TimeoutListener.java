/*
 * Callback that Timeout.onInnerTimeout invokes with the elapsed Timeout itself.
 */
package com.soldarex.timeout;

public interface TimeoutListener {

	void onTimeout(Timeout t);

}
