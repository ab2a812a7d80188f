/*
 * Creates a group on the server from a list of members and reports the result as a GroupInfo to
 * the listener. run posts only the member list over HTTPS, and on a 200 reply with status ok fills
 * in the server-assigned group id and the member lists the server returns, with type 0. Timeouts,
 * other status codes and failure replies set type -1 with a reason; exceptions set type -1 alone.
 * The connection manager is shut down and the listener, if given, is called from the finally block
 * whatever happened.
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
import com.renbevik.ssms.utils.StringUtils;

import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class CreateGroupTask implements Runnable {
	private final GroupResponseListener groupListener;
	private final String[]              members;

	final GroupManager                  manager;

	CreateGroupTask(GroupManager owner, GroupResponseListener grouplListener,
	                String[] members) {
		this.manager = owner;
		this.groupListener = grouplListener;
		this.members = members;
	}

	@Override
	public void run() {
		manager.logger.d("createGroup");
		GroupInfo create = new GroupInfo();

		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			KeyStore keyStore = SSMSApplication.getKeyStore();
			SocketFactory sf = SocketFactories.getSocketFactory(ContextHolder
					.getContext(), keyStore, new KeyStoreTrust(keyStore));
			// Same key-store-based https scheme on port 2004 as the other group tasks; without it
			// the client would not use the application key store for https.
			Scheme scheme = new Scheme("https", sf, 2004);
			httpclient.getConnectionManager().getSchemeRegistry()
					.register(scheme);
			HttpProtocolParams.setUseExpectContinue(httpclient.getParams(),
					false);

			StringBuilder url = new StringBuilder(
					String.valueOf(ServerUrls.getPimServer()));
			// Posting to users/2/<account>/groups with no id in the path is what makes this a
			// create.
			url.append("users/2/")
					.append(SSMSManager.INSTANCE.getAccountManager()
							.getAccount()).append("/groups");
			manager.logger.d("createGroup url:" + url.toString());
			JSONObject jsonObject = new JSONObject();
			// The body carries only members, in the order given; the group id comes back in the
			// response.
			jsonObject.put("members", manager.toJsonArray(members));

			HttpPost httpPost = new HttpPost(url.toString());
			httpPost.setHeader("Authorization", SSMSApplication.getMediaKey());
			httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));

			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			int code = statusLine.getStatusCode();
			manager.logger.d("createGroup code:" + code);
			String reason = statusLine.getReasonPhrase();
			// A 200 without an entity is treated as failure in the final branch, using the reason
			// phrase.
			if (code == HttpStatus.SC_OK && resEntity != null) {
				String result = EntityUtils.toString(resEntity);
				JSONObject json = new JSONObject(result);
				manager.logger.d("createGroup respon:" + result);
				String status = json.getString("status");
				if (status.equals("ok")) {
					// SUCCESS
					create.type = 0;
					// Unlike adding members, the id here is read from the reply, so a missing
					// group_id key throws and the whole result becomes type -1.
					create.groupId = json.getString("group_id");
					JSONArray membersArray = json.getJSONArray("members");
					String membersMessage = "";
					for (int i = 0; i < membersArray.length(); i++) {
						String item = membersArray.getString(i);
						membersMessage += item + ";";
					}
					// Same join-and-split as the other lists: [a, b] becomes "a;b;" then {a, b},
					// and an empty array yields a single empty string.
					create.members = membersMessage.split(";");
					String lowClientMessage = "";
					if (!json.isNull("low_client_members")) {
						JSONArray lowClient = json
								.getJSONArray("low_client_members");
						for (int i = 0; i < lowClient.length(); i++) {
							String item = lowClient.getString(i);
							lowClientMessage += item + ";";
						}
						if (!StringUtils.blankString(lowClientMessage)) {
							create.lowClientMembers = lowClientMessage.split(";");
						}
					}
					String notMixinMessage = "";
					if (!json.isNull("not_mixin_members")) {
						JSONArray notMixin = json
								.getJSONArray("not_mixin_members");
						for (int i = 0; i < notMixin.length(); i++) {
							String item = notMixin.getString(i);
							notMixinMessage += item + ";";
						}
						if (!StringUtils.blankString(notMixinMessage)) {
							create.notMixinMembers = notMixinMessage.split(";");
						}
					}
				} else {
					// FAIL
					create.type = -1;
					create.reason = json.getString("reason");
				}
			} else if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
				manager.logger.d("code:" + "SC_REQUEST_TIMEOUT");
				create.type = -1;
				create.reason = "timeout";
			} else {
				// code NOT in (200,408)
				manager.logger.d("code:" + code + ",reason:" + reason);
				create.type = -1;
				create.reason = reason;
			}

		} catch (Exception e) {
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
