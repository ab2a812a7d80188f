/*
 * Renames a group on the server by sending a PUT to the group's URL that carries a command of
 * "update" and a nested group object with the new name. It reports the result to the listener as a
 * GroupInfo. Setup mirrors the other group tasks, with a client whose https scheme uses the
 * application key store. type becomes 0 only on a 200 reply whose JSON "status" is "ok", and any
 * other reply or exception sets it to -1. The new name is not copied into the result, and the
 * listener is called from finally after the connection manager shuts down.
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
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class UpdateGroupNameTask implements Runnable {
	final GroupManager owner;
	private final GroupResponseListener callback;
	private final String groupId;
	private final String groupName;

	UpdateGroupNameTask(GroupManager owner, GroupResponseListener callback,
			String groupId, String groupName) {
		this.owner = owner;
		this.callback = callback;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	@Override
	public void run() {
		// This is logged before any work starts, so the attempt is recorded even if building the
		// client fails.
		owner.logger.d("updateGroupName");
		GroupInfo groupInfo = new GroupInfo();
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPut httpPut = null;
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

			String url = ServerUrls.getPimServer()
					+ "users/2/"
					+ SSMSManager.INSTANCE.getAccountManager().getAccount()
					+ "/groups/" + groupId;
			owner.logger.d("updateGroupName url:" + url);

			// The name goes inside a nested "group" object: with groupName "Team", body.toString()
			// gives {"command":"update","group":{"name":"Team"}}, though key order may differ.
			// org.json's put drops the key when the value is null, so a null name sends an empty
			// group object.
			JSONObject group = new JSONObject();
			group.put("name", groupName);

			JSONObject body = new JSONObject();
			body.put("command", "update");
			body.put("group", group);
			httpPut = new HttpPut(url);
			httpPut.setHeader("Authorization", SSMSApplication.getMediaKey());
			// UTF-8 encoding keeps non-ASCII group names intact in the body.
			StringEntity se = new StringEntity(body.toString(), "UTF-8");
			httpPut.setEntity(se);

			HttpResponse response = httpclient.execute(httpPut);

			HttpEntity entity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			int code = statusLine.getStatusCode();
			owner.logger.d("updateGroupName code:" + code);
			String reason = statusLine.getReasonPhrase();

			if (code == HttpStatus.SC_OK && entity != null) {
				String respon = EntityUtils.toString(entity);
				JSONObject json = new JSONObject(respon);
				owner.logger.d("updateGroupName respon:" + respon);
				if (json.getString("status").equals("ok")) {
					groupInfo.type = 0;
				} else {
					groupInfo.type = -1;
				}
			} else if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
				groupInfo.type = -1;
				owner.logger.d("code:SC_REQUEST_TIMEOUT");
			} else {
				groupInfo.type = -1;
				owner.logger.d("code:" + code + ",reason:" + reason);
			}

		} catch (Exception e) {
			// Errors while building the JSON, network failures and a reply without "status" all
			// end here with type -1, so the listener still gets a reply.
			groupInfo.type = -1;
			e.printStackTrace();

		} finally {
			httpclient.getConnectionManager().shutdown();

			if (callback != null) {
				callback.onResponse(groupInfo);
			}
		}
	}
}
