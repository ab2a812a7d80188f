/*
 * Fixes getCType at 3 for payloads that do not override it.
 */
package com.soldarex.transport.transaction;

public abstract class TypedData extends BaseData{


	public int getCType(){
		return 3;
	}
	
	
}
