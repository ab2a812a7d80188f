/*
 * Keeps the current list of servers of each kind and refreshes it from a load-balancer lookup.
 * startService reads the account and calls syncServers, which queues a ServersRequestTask on a
 * background thread; that task feeds the response to parseServers and then tells every registered
 * Handler the outcome. The five lists are static, so all instances see the same data, and the
 * delete methods drop the head of a list to move on to the next entry. The getXServers methods
 * return addresses from the app's string resources, not from the parsed lists.
 */
package com.renbevik.ssms.smmsservers;

import android.content.Context;
import android.os.Handler;

import com.renbevik.ssms.R;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.smmsservers.SMMSServers.ServersType;
import com.renbevik.ssms.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMMSServersManager {
	/**
	 * Package-private so ServersRequestTask can log through the manager it was given.
	 */
	Logger logger = new Logger("SMMSServersManager", true);
	/**
	 * Static, like the four lists below: shared by every manager instance, cleared and refilled by
	 * parseServers, trimmed from the front by the delete methods.
	 */
	private static ArrayList<SMMSServers> accessServers = new ArrayList<SMMSServers>();
	private static ArrayList<SMMSServers> multimediaServers = new ArrayList<SMMSServers>();
	private static ArrayList<SMMSServers> cloudServers = new ArrayList<SMMSServers>();
	private static ArrayList<SMMSServers> pimServers = new ArrayList<SMMSServers>();
	private static ArrayList<SMMSServers> serviceServers = new ArrayList<SMMSServers>();
	/**
	 * Created on the first syncServers call and reused afterwards; being single-threaded, sync
	 * requests run one at a time in the order they were queued.
	 */
	private static ExecutorService executor;

	/**
	 * Receivers for the sync result codes; a HashSet, so adding the same Handler twice registers
	 * it once.
	 */
	Set<Handler> handlers = new HashSet<Handler>();

	/** Reads the server addresses, which the app's settings (strings ssms_*_server) give. */
	private final Context context;

	public SMMSServersManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 添加监听器
	 * @param handler
	 */
	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	/**
	 * 删除监听器
	 * @param handler
	 */
	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	/**
	 * Each Handler gets an empty message whose what is event, delivered on its own Looper's
	 * thread, so UI-thread handlers can react to a sync that finished on the executor thread.
	 */
	void notifyHandlers(int event) {
		for (Handler handler : handlers) {
			handler.sendEmptyMessage(event);
		}
	}

	/**
	 * Needs SSMSManager to already have an account manager; the account string becomes the uid
	 * query parameter of the lookup.
	 */
	public void startService() {
		String account = SSMSManager.INSTANCE.getAccountManager().getAccount();
		syncServers(account);
	}

	public void stopService() {

	}

	public boolean load(String path) {		
		return false;
	}
		
	public void clearServers() {
		accessServers.clear();
		multimediaServers.clear();
		cloudServers.clear();
		pimServers.clear();
		serviceServers.clear();
	}
	
	/**
	 * True only when all five lists hold at least one entry; after a parse that threw partway, the
	 * kinds not yet reached are empty and this returns false.
	 */
	public boolean checkServers() {		
		return accessServers.size() > 0 && multimediaServers.size() > 0 && cloudServers.size() > 0 && pimServers.size() > 0 && serviceServers.size()> 0;
	}
	
	/**
	 * Returns at once; the outcome arrives later as a message to the registered handlers.
	 */
	public void syncServers(String account) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new ServersRequestTask(this, account));
	}
	
	/**
	 * Replaces all five lists with the contents of result, a JSON object with a string uid and the
	 * arrays accessServers, multimediaServers, cloudServers, pimServers and serviceServers, each
	 * holding objects with host and port. Lists are cleared first and filled in that order, so a
	 * missing key or bad entry throws JSONException midway and leaves the earlier kinds filled and
	 * the later ones empty.
	 */
	synchronized void parseServers(String result) throws JSONException {
		logger.debug("content:" + result);
		String host;
		int port;
		clearServers();
		//json 解析
		JSONObject resopnse = new JSONObject(result);	
		// Every entry built from this response carries this uid as its belongto.
		String belongto = resopnse.getString("uid");
		// The cast throws ClassCastException rather than JSONException if the key holds a value
		// that is not an array.
		JSONArray accessServer = (JSONArray) resopnse.get("accessServers");
		logger.debug("response access:" + accessServer.toString());
		for (int i=0;i< accessServer.length();i++) {
			JSONObject server = accessServer.getJSONObject(i);
		    host = server.getString("host");
		    port = server.getInt("port");
			logger.debug("response access " + i + ",host:" + host + ",port:" + port);
			SMMSServers smmsServer = new SMMSServers(port, host, ServersType.ACCESSSERVERS, belongto);
			accessServers.add(smmsServer);
		}		
		
		JSONArray multimediaServer = (JSONArray) resopnse.get("multimediaServers");
		logger.debug("response multimedia:" + multimediaServer.toString());
		for (int m=0;m< multimediaServer.length();m++) {
			JSONObject server = multimediaServer.getJSONObject(m);
			host = server.getString("host");
			port = server.getInt("port");
			logger.debug("response multimedia " + m + ",host:" + host + ",port:" + port);
			SMMSServers smmsServer = new SMMSServers(port, host, ServersType.MULTIMEDIASERVERS, belongto);
			multimediaServers.add(smmsServer);
		}		
		
		JSONArray cloudServer = (JSONArray) resopnse.get("cloudServers");
		logger.debug("response cloud:" + cloudServer.toString());
		for (int c=0;c< cloudServer.length();c++) {
			JSONObject server = cloudServer.getJSONObject(c);
			host = server.getString("host");
			port = server.getInt("port");
			logger.debug("response cloud " + c + ",host:" + host + ",port:" + port);
			SMMSServers smmsServer = new SMMSServers(port, host, ServersType.CLOUDSERVERS, belongto);
			cloudServers.add(smmsServer);
		}		
		
		JSONArray pimServer = (JSONArray) resopnse.get("pimServers");
		logger.debug("response pim:" + pimServer.toString());
		for (int p=0;p< pimServer.length();p++) {
			JSONObject server = pimServer.getJSONObject(p);
			host = server.getString("host");
			port = server.getInt("port");
			logger.debug("response pim " + p + ",host:" + host + ",port:" + port);
			SMMSServers smmsServer = new SMMSServers(port, host, ServersType.PIMSERVERS, belongto);
			pimServers.add(smmsServer);
		}		
		
		JSONArray serviceServer = (JSONArray) resopnse.get("serviceServers");
		logger.debug("response service:" + serviceServer.toString());
		for (int s=0;s< serviceServer.length();s++) {
			JSONObject server = serviceServer.getJSONObject(s);
			host = server.getString("host");
			port = server.getInt("port");
			logger.debug("response service " + s + ",host:" + host + ",port:" + port);
			SMMSServers smmsServer = new SMMSServers(port, host, ServersType.SERVICESERVERS, belongto);
			serviceServers.add(smmsServer);
		}		

	}

	/**
	 * Base of the lookup URL; ServersRequestTask appends '?' and the query directly after this
	 * value.
	 */
	public String getLoadBanlancesServers() {
		return context.getString(R.string.ssms_lb_server);
	}
	
	/**
	 * Read from the string resource on each call, independent of what parseServers stored.
	 */
	public String getAccessServers(String account) {
		String url;
		url = context.getString(R.string.ssms_access_server);
		return url;		
	}
	
	public String getMutimediaServers(String account) {
		String url;
		url = context.getString(R.string.ssms_multimedia_server);
		return url;		
	}
	
	public String getCloudServers(String account) {
		String url;
		url = context.getString(R.string.ssms_cloud_server);
		return url;		
	}
	
	public String getPimServers(String account) {
		String url;
		url = context.getString(R.string.ssms_pim_server);
		return url;		
	}
	
	public String getServiceServers(String account) {
		String url;
		url = context.getString(R.string.ssms_service_server);
		return url;		
	}
	
	/**
	 * Drops the first access server only while another remains, so this never empties the list:
	 * with [A, B] it removes A and returns true; with [B] it returns false and B stays.
	 */
	public boolean deleteAccessServers() {
		boolean success = false;
		logger.debug("deleteAccessServers");
		if(accessServers.size() > 1) {
			success = true;
			logger.debug("deleteAccessServers success");
			accessServers.remove(0);
		}
		return success;
	}
	
	/**
	 * Same rule as deleteAccessServers, applied to the multimedia list.
	 */
	public boolean deleteMutimediaServers() {
		boolean success = false;
		logger.debug("deleteMutimediaServers");
		if(multimediaServers.size() > 1) {
			success = true;
			logger.debug("deleteMutimediaServers success");
			multimediaServers.remove(0);
		}
		return success;
	}
	
	public boolean deleteCloudServers() {
		boolean success = false;
		logger.debug("deleteCloudServers");
		if(cloudServers.size() > 1) {
			success = true;
			logger.debug("deleteCloudServers success");
			cloudServers.remove(0);
		}
		return success;
	}
	
	public boolean deletePimServers() {
		boolean success = false;
		logger.debug("deletePimServers");
		if(pimServers.size() > 1) {
			success = true;
			logger.debug("deletePimServers success");
			pimServers.remove(0);
		}
		return success;
	}

	/**
	 * Same rule for the service list: the last entry is always kept and false is returned.
	 */
	public boolean deleteServiceServers() {
		boolean success = false;
		logger.debug("deleteServiceServers");
		if(serviceServers.size() > 1) {
			success = true;
			logger.debug("deleteServiceServers success");
			serviceServers.remove(0);
		}
		return success;
	}

}
