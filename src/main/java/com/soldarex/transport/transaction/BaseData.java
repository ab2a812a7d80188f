/*
 * Abstract payload whose text form, from toText, drives toString and both byte conversions; a null
 * text gives null bytes. clone makes a shallow field copy.
 */
package com.soldarex.transport.transaction;

import java.io.UnsupportedEncodingException;

public abstract class BaseData implements Cloneable{

	public byte[] toBytes(){
		String s=toText();
		// Encodes with the platform default charset.
		return s==null ? null : s.getBytes();
	}
	
	public byte[] toBytes(String e) throws UnsupportedEncodingException{
		String s=toText();
		return s==null ? null : s.getBytes(e);
	}
	
	public BaseData clone(){
		BaseData o=null;
		try{
			o=(BaseData)super.clone();
		}catch(CloneNotSupportedException e){
			// this should never happen
		}
		return o;
	}
	
	protected abstract String toText();
	
	public abstract int getCType();
	
	public String toString(){
		return toText();
	}
	
}
