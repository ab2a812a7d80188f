/*
 * Removes members from a group on the server with one HTTPS DELETE and reports the outcome to the
 * listener as a GroupInfo. run builds a client whose https scheme uses a socket factory made from
 * the application key store. It targets a URL built from the server base, the current account, the
 * group id and the member ids. GroupInfo.type becomes 0 only when the server replies 200 with a
 * JSON "status" of "ok". Every other path, including any thrown exception, sets type to -1, and
 * the listener is called from finally after the connection manager shuts down.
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
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class DeleteMembersTask implements Runnable {
	final GroupManager owner;
	private final GroupResponseListener callback;
	private final String groupId;
	private final String[] memberIds;

	DeleteMembersTask(GroupManager owner, GroupResponseListener callback,
			String[] memberIds, String groupId) {
		this.owner = owner;
		this.callback = callback;
		this.memberIds = memberIds;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		// A fresh GroupInfo is made on each run and is the only result the listener receives; name
		// is filled with the group id only on success.
		GroupInfo groupInfo = new GroupInfo();
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpDelete httpDelete = null;
		try {
			KeyStore truststore = SSMSApplication.getKeyStore();

			SocketFactory socketFactory = SocketFactories.getSocketFactory(
					ContextHolder.getContext(), truststore,
					new KeyStoreTrust(truststore));

			// Registering this scheme makes https URLs on this client use the key-store socket
			// factory, with 2004 as the port when a URL names none.
			Scheme httpsScheme = new Scheme("https", socketFactory, 2004);
			httpclient.getConnectionManager().getSchemeRegistry()
					.register(httpsScheme);
			// With Expect: 100-continue off, the client sends the whole request at once instead of
			// waiting for an interim reply from the server.
			HttpProtocolParams.setUseExpectContinue(httpclient.getParams(),
					false);

			String ids = "";
			for (int i = 0; i < memberIds.length; i++) {
				ids = ids + memberIds[i];
			}
			String url = ServerUrls.getPimServer()
					+ "users/2/"
					+ SSMSManager.INSTANCE.getAccountManager().getAccount()
					+ "/groups/" + groupId + "/members/" + ids;

			owner.logger.d("deleteMembers url:" + url);

			httpDelete = new HttpDelete(url);
			httpDelete.setHeader("Authorization",
					SSMSApplication.getMediaKey());

			HttpResponse response = httpclient.execute(httpDelete);
			HttpEntity entity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			int code = statusLine.getStatusCode();
			owner.logger.d("deleteMembers code:" + code);
			String reason = statusLine.getReasonPhrase();

			// A 200 reply with no entity skips this branch and falls to the last else, so it is
			// reported as type -1 and logged with its code and reason.
			if (code == HttpStatus.SC_OK && entity != null) {
				String respon = EntityUtils.toString(entity);
				JSONObject json = new JSONObject(respon);
				owner.logger.d("deleteMembers respon:" + respon);
				// getString throws when "status" is missing, and a malformed body makes the
				// JSONObject constructor throw; both end in the catch with type -1.
				if (json.getString("status").equals("ok")) {
					groupInfo.type = 0;
					groupInfo.name = groupId;
				} else {
					groupInfo.type = -1;
				}

			} else if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
				groupInfo.type = -1;
				owner.logger.d("deleteMembers code:SC_REQUEST_TIMEOUT");
			} else {
				groupInfo.type = -1;
				owner.logger.d("deleteMembers code:" + code + ",reason:"
						+ reason);
			}

		} catch (Exception e) {
			groupInfo.type = -1;
			e.printStackTrace();

		} finally {
			// Shutdown sits in finally so connections are released on every path, including
			// exceptions, before the listener is told the result.
			httpclient.getConnectionManager().shutdown();

			if (callback != null) {
				callback.onResponse(groupInfo);
			}
		}
	}
}
