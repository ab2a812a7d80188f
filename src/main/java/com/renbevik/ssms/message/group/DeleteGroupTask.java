/*
 * Deletes a group by sending an authenticated HTTPS DELETE for its id and reports the outcome to
 * the listener as a GroupInfo in which only type is set: 0 when the server answers 200 with status
 * ok, -1 otherwise. Neither group id nor reason is filled in on any path. The connection manager
 * is shut down and the listener, if given, is called in the finally block.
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

class DeleteGroupTask implements Runnable {
	private final GroupResponseListener groupListener;
	private final String              groupId;

	final GroupManager                  manager;

	DeleteGroupTask(GroupManager owner, GroupResponseListener grouplListener,
	                String groupId) {
		this.manager = owner;
		this.groupListener = grouplListener;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		GroupInfo create = new GroupInfo();
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			KeyStore keyStore = SSMSApplication.getKeyStore();
			SocketFactory sf = SocketFactories.getSocketFactory(ContextHolder
					.getContext(), keyStore, new KeyStoreTrust(keyStore));
			// Registers the same https scheme on port 2004, built on the application key store,
			// that the other group tasks use.
			Scheme scheme = new Scheme("https", sf, 2004);
			httpclient.getConnectionManager().getSchemeRegistry()
					.register(scheme);
			HttpProtocolParams.setUseExpectContinue(httpclient.getParams(),
					false);

			StringBuilder url = new StringBuilder(
					String.valueOf(ServerUrls.getPimServer()));
			// The target is users/2/<account>/groups/<groupId>; the id is appended as given, with
			// no encoding.
			url.append("users/2/")
					.append(SSMSManager.INSTANCE.getAccountManager()
							.getAccount()).append("/groups/").append(groupId);
			manager.logger.d("deleteGroup url:" + url.toString());
			HttpDelete httpDelete = new HttpDelete(url.toString());
			httpDelete.setHeader("Authorization", SSMSApplication.getMediaKey());

			HttpResponse response = httpclient.execute(httpDelete);
			HttpEntity resEntity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			int code = statusLine.getStatusCode();
			manager.logger.d("deleteGroup ----> code:" + code);
			String reason = statusLine.getReasonPhrase();
			// Only a 200 reply whose body parses and has status ok counts as success; a 200
			// without a body takes the last branch.
			if (code == HttpStatus.SC_OK && resEntity != null) {
				String result = EntityUtils.toString(resEntity);
				JSONObject json = new JSONObject(result);
				manager.logger.d("deleteGroup ----> respon:" + result);
				String status = json.getString("status");
				// On a non-ok status the server's reason field is not read, so failure carries
				// only type -1.
				if (status.equals("ok")) {
					// SUCCESS
					create.type = 0;
				} else {
					// FAIL
					create.type = -1;
				}
			} else if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
				create.type = -1;
				manager.logger.d("code:" + "SC_REQUEST_TIMEOUT");
			} else {
				// code NOT in (200,408)
				create.type = -1;
				manager.logger.d("code:" + code + ",reason:" + reason);
			}
		} catch (Exception e) {
			// Any exception, including a reply body that is not JSON or has no status key, ends as
			// type -1.
			create.type = -1;
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
			if (groupListener != null) {
				groupListener.onResponse(create);
			}
		}

	}

}
