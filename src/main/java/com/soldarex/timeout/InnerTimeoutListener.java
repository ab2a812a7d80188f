/*
 * Package-internal callback that TimeoutTask and TimeoutThread invoke when their delay elapses.
 */
package com.soldarex.timeout;

interface InnerTimeoutListener {
	void onInnerTimeout();
}
