/*
 * Callback handed to MessageService.registerListener that receives incoming MessageEvent objects.
 */
package com.soldarex.sdk.message;

public interface MessageReceiveListener {
	public void onReceive( MessageEvent me );
}
