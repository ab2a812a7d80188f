/*
 * Retrieves the list of groups for the current account with an HTTPS GET on the account's groups
 * URL and returns it to the listener inside a GroupInfo. Only a 200 reply whose JSON "status" is
 * "ok" sets type to 0 and puts the "groups" value, read as a string, into description. Any other
 * code, status or exception sets type to -1. The task takes no group id and otherwise follows the
 * same client setup, logging and finally-based reporting as GetGroupTask.
 */
package com.renbevik.ssms.message.group;

import com.soldarex.download.SocketFactories;
import com.soldarex.download.upload.KeyStoreTrust;
import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;
import com.renbevik.ssms.ContextHolder;
import com.renbevik.ssms.SSMSApplication;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.smmsservers.ServerUrls;

import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class GetGroupsTask implements Runnable {
	final GroupManager owner;
	private final GroupResponseListener callback;

	GetGroupsTask(GroupManager owner, GroupResponseListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		GroupInfo groupInfo = new GroupInfo();
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = null;
		try {
			KeyStore truststore = SSMSApplication.getKeyStore();

			SocketFactory socketFactory = SocketFactories.getSocketFactory(
					ContextHolder.getContext(), truststore,
					new KeyStoreTrust(truststore));

			Scheme httpsScheme = new Scheme("https", socketFactory, 2004);
			httpclient.getConnectionManager().getSchemeRegistry()
					.register(httpsScheme);
			HttpProtocolParams.setUseExpectContinue(httpclient.getParams(),
					false);

			// Unlike the single-group tasks, the URL stops at /groups with no group id appended.
			String url = ServerUrls.getPimServer()
					+ "users/2/"
					+ SSMSManager.INSTANCE.getAccountManager().getAccount()
					+ "/groups";

			owner.logger.d("getGroupList url:" + url);

			httpGet = new HttpGet(url);
			httpGet.setHeader("Authorization", SSMSApplication.getMediaKey());

			HttpResponse response = httpclient.execute(httpGet);

			HttpEntity entity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			int code = statusLine.getStatusCode();
			owner.logger.d("getGroupList code:" + code);
			String reason = statusLine.getReasonPhrase();

			// A 200 reply without an entity goes to the last else branch, so a bodiless success is
			// still reported as type -1.
			if (code == HttpStatus.SC_OK && entity != null) {
				String respon = EntityUtils.toString(entity);
				owner.logger.d("getGroupList respon:" + respon);
				JSONObject json = new JSONObject(respon);
				if (json.getString("status").equals("ok")) {
					groupInfo.type = 0;
					// getString either returns a value or throws; when it throws, the catch resets
					// type to -1, so type 0 always comes with description set.
					groupInfo.description = json.getString("groups");
				} else {
					groupInfo.type = -1;
				}
			} else if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
				groupInfo.type = -1;
				owner.logger.d("code:SC_REQUEST_TIMEOUT");
			} else {
				groupInfo.type = -1;
				owner.logger.d("getGroupList code:" + code + ",reason:"
						+ reason);
			}

		} catch (Exception e) {
			groupInfo.type = -1;
			e.printStackTrace();

		} finally {
			// Shutdown runs before the callback, so the listener runs only after this client's
			// connections are released.
			httpclient.getConnectionManager().shutdown();

			if (callback != null) {
				callback.onResponse(groupInfo);
			}
		}
	}
}
