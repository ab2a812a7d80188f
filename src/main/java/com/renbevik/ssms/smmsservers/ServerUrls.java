/*
 * Builds request URLs from the configured server addresses for callers that hold no manager
 * instance.
 */
package com.renbevik.ssms.smmsservers;

import com.renbevik.ssms.SSMSManager;

public class ServerUrls{
	/**
	 * Looked up once when ServerUrls is first initialized, so SSMSManager has to provide the
	 * servers manager by then.
	 */
	private static SMMSServersManager manager = SSMSManager.INSTANCE.getServersManager();
	
	public static String getMediaServer() {
		return manager.getMutimediaServers("");
	}
	
	/**
	 * Plain concatenation with no separator added: if the multimedia address is M/ and the account
	 * is u1, this gives M/media/u1/upload?uploadType=resumable, so the address needs its trailing
	 * slash.
	 */
	public static String getUploadResume() {
		return getMediaServer() + "media/" + SSMSManager.INSTANCE.getAccountManager().getAccount() + "/upload?uploadType=resumable";
	}
	
	public static String getUploadSlice() {
		return getMediaServer() + "media/" + SSMSManager.INSTANCE.getAccountManager().getAccount() + "/slice";
	}
	
	/**
	 * Same layout as getUploadResume with group/ inserted before the upload path.
	 */
	public static String getGroupUploadResume() {
		return getMediaServer() + "media/" + SSMSManager.INSTANCE.getAccountManager().getAccount() + "/group/upload?uploadType=resumable";
	}
	
	public static String getGroupUploadSlice() {
		return getMediaServer() + "media/" + SSMSManager.INSTANCE.getAccountManager().getAccount() + "/group/slice";
	}
	
	public static String getCloudServer() {
		return manager.getCloudServers("");
	}
	
	public static String getPimServer() {
		return manager.getPimServers("");
	}
	
	public static String getServiceServer() {
		return manager.getServiceServers("");
	}

}
