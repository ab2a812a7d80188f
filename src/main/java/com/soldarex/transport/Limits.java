package com.soldarex.transport;

/**
 * Default values used by the imdp message path.
 */
public class Limits {
	
	/**
	 * Default maximum HTTP content length of a request.
	 */
	public static int maxContentLength = 2048000;
	
	/**
	 * Default timeout of a client transaction.
	 */
	public static  int blockSize = 32000;

}
