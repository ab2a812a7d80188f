/*
 * Takes the current account out of a group by sending a PUT whose JSON body is {"command":"quit"}
 * to that group's URL, then reports the result to the listener as a GroupInfo. Client setup,
 * status checks and reporting follow the same steps as the other group tasks. type becomes 0 only
 * on a 200 reply whose JSON "status" is "ok". It is set to -1 on any other code, a non-ok status,
 * malformed JSON or a thrown exception. The listener, when not null, is called from finally after
 * the connection manager shuts down.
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

class ExitGroupTask implements Runnable {
	final GroupManager owner;
	private final GroupResponseListener callback;
	private final String groupId;

	ExitGroupTask(GroupManager owner, GroupResponseListener callback,
			String groupId) {
		this.owner = owner;
		this.callback = callback;
		this.groupId = groupId;
	}

	@Override
	public void run() {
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

			// This is the same group URL that the rename and single-group tasks use; only the
			// command field in the PUT body separates a quit from a rename.
			String url = ServerUrls.getPimServer()
					+ "users/2/"
					+ SSMSManager.INSTANCE.getAccountManager().getAccount()
					+ "/groups/" + groupId;
			owner.logger.d("exitGroup url:" + url);
			httpPut = new HttpPut(url);
			httpPut.setHeader("Authorization", SSMSApplication.getMediaKey());

			JSONObject body = new JSONObject();
			body.put("command", "quit");

			// The body is encoded as UTF-8, and the request carries the entity's own text/plain
			// content type because no Content-Type header is set here.
			StringEntity se = new StringEntity(body.toString(), "UTF-8");
			httpPut.setEntity(se);

			HttpResponse response = httpclient.execute(httpPut);

			HttpEntity entity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			int code = statusLine.getStatusCode();
			owner.logger.d("exitGroup code:" + code);
			String reason = statusLine.getReasonPhrase();

			// Unlike the delete task, success here leaves name and description unset, so the
			// listener only learns type.
			if (code == HttpStatus.SC_OK && entity != null) {
				String respon = EntityUtils.toString(entity);
				JSONObject json = new JSONObject(respon);
				owner.logger.d("exitGroup respon:" + respon);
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
				owner.logger.d("exitGroup code:" + code + ",reason:" + reason);
			}

		} catch (Exception e) {
			// Any exception in setup, the request or parsing lands here, so the listener still
			// gets a -1 result rather than no call at all.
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
