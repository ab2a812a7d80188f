/*
 * Fetches the server list for one uid from the load-balancer address, hands the body to the
 * manager's parseServers and reports success or failure to the manager's handlers. It runs on the
 * manager's executor thread, so the network call stays off the caller's thread.
 */
package com.renbevik.ssms.smmsservers;

import android.os.Build;

import com.renbevik.ssms.SSMSApplication;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

class ServersRequestTask implements Runnable {
	final SMMSServersManager manager;
	private final String uid;
	ServersRequestTask(SMMSServersManager manager, String uid) {
		this.manager = manager;
		this.uid = uid;
	}

	@Override
	public void run() {

		String version = SSMSApplication.getVersion();
		String platform = "android";

		// Query is uid, platform, version, vendor and osversion joined by &; vendor is the device
		// model with its spaces stripped.
		StringBuffer sb = new StringBuffer();
		sb.append(manager.getLoadBanlancesServers());
		sb.append("?");
		sb.append("uid").append("=").append(uid).append("&");
		sb.append("platform").append("=").append(platform).append("&");
		sb.append("version").append("=").append(version).append("&");
		sb.append("vendor").append("=").append(Build.MODEL.replaceAll(" ", "")).append("&");
		sb.append("osversion").append("=").append(Build.VERSION.RELEASE);
		
		String url = sb.toString();
		manager.logger.debug("request url:" + url);
		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			//获得response
			HttpEntity entity = httpResponse.getEntity();	
			// A response with no body is only logged; no handler is notified in this case.
			if(entity == null) {
				manager.logger.debug("response result is nulll");
			} else {
				String result = EntityUtils.toString(entity);
				// Handlers are notified only after parsing, so they see the new lists when the
				// success code arrives.
				manager.parseServers(result);
				// 50: server list synced
				manager.notifyHandlers(50);
				manager.logger.debug("response result:" + result);
			}
		} catch (ClientProtocolException e) {
			// 51: server list sync failed
			manager.notifyHandlers(51);
			manager.logger.debug("ClientProtocolException:" + e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			manager.notifyHandlers(51);
			manager.logger.debug("JSONException:" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			manager.notifyHandlers(51);
			manager.logger.debug("IOException:" + e.getMessage());
			e.printStackTrace();
		} finally {
			// Each run makes its own client, so its connections are released here whether the
			// request succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
