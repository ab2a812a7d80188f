/*
 * Adds members to an existing group over the server's HTTPS API and reports the outcome as a
 * GroupInfo to the listener. run builds a client whose https sockets are built on the application
 * key store, posts the group id and member list as JSON, and turns a 200 reply with status ok into
 * a GroupInfo with type 0, the group id and the member lists the server returns. Every other
 * outcome sets type -1, with a reason where one is available. The listener, if given, is called
 * from the finally block after the connection manager is shut down.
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

class AddMembersTask implements Runnable {
	private final GroupResponseListener groupListener;
	private final String                groupId;
	private final String[]              members;

	final GroupManager                  manager;

	AddMembersTask(GroupManager owner, GroupResponseListener grouplListener,
	               String groupId, String[] members) {
		this.manager = owner;
		this.groupListener = grouplListener;
		this.groupId = groupId;
		this.members = members;
	}

	@Override
	public void run() {
		manager.logger.d("addMembers");
		GroupInfo addmembers = new GroupInfo();
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			KeyStore keyStore = SSMSApplication.getKeyStore();
			SocketFactory sf = SocketFactories.getSocketFactory(ContextHolder
					.getContext(), keyStore, new KeyStoreTrust(keyStore));
			// Registers an https scheme on port 2004 whose socket factory is built from the
			// application key store and a KeyStoreTrust over that store.
			Scheme scheme = new Scheme("https", sf, 2004);
			httpclient.getConnectionManager().getSchemeRegistry()
					.register(scheme);
			// Turns off Expect: 100-continue, so the body goes out with the headers instead of
			// waiting for an interim reply from the server.
			HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), false);

			// The URL is the PIM server base followed by
			// users/2/<account>/groups/<groupId>/members; no slash is inserted before users, so
			// the base must supply it.
			StringBuilder url = new StringBuilder(String.valueOf(ServerUrls.getPimServer()));
			url.append("users/2/")
					.append(SSMSManager.INSTANCE.getAccountManager()
							.getAccount()).append("/groups/").append(groupId)
					.append("/members");
			manager.logger.d("addMembers url:" + url.toString());
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = manager.toJsonArray(members);
			jsonObject.put("group_id", groupId);
			jsonObject.put("members", jsonArray);
			manager.logger.d("addMembers() ----> addMembers:"
					+ jsonArray.toString());
			HttpPost httpPost = new HttpPost(url.toString());
			httpPost.setHeader("Authorization", SSMSApplication.getMediaKey());
			httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));

			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			StatusLine statusLine = response.getStatusLine();
			int code = statusLine.getStatusCode();
			manager.logger.d("addMembers code:" + code);
			String reason = statusLine.getReasonPhrase();
			// A 200 with no entity falls through to the last branch and is reported as failure
			// with the status line's reason phrase.
			if (code == HttpStatus.SC_OK && resEntity != null) {
				String result = EntityUtils.toString(resEntity);
				JSONObject json = new JSONObject(result);
				manager.logger.d("addMembers respon:" + result);
				// If status is missing, getString throws, which lands in the catch and reports
				// type -1 with no reason.
				String status = json.getString("status");
				if (status.equals("ok")) {
					// SUCCESS
					addmembers.type = 0;
					addmembers.groupId = groupId;
					JSONArray membersArray = json.getJSONArray("members");
					String membersMessage = "";
					// Each list is joined with semicolons and split back: [a, b] becomes "a;b;"
					// and then {a, b}, because split drops trailing empty strings. An empty
					// members array yields a one-element array holding an empty string.
					for (int i = 0; i < membersArray.length(); i++) {
						String item = membersArray.getString(i);
						membersMessage += item + ";";
					}
					addmembers.members = membersMessage.split(";");
					manager.logger.d("membersMessage:" + membersMessage);
					String lowClientMessage = "";
					// The optional lists stay unset when their key is absent or null, or when the
					// array yields no text, so listeners see null rather than an empty array.
					if (!json.isNull("low_client_members")) {
						JSONArray lowClient = json
								.getJSONArray("low_client_members");
						for (int i = 0; i < lowClient.length(); i++) {
							String item = lowClient.getString(i);
							lowClientMessage += item + ";";
						}
						if (!StringUtils.blankString(lowClientMessage)) {
							addmembers.lowClientMembers = lowClientMessage.split(";");
						}
					}
					manager.logger.d("lowClientMessage:" + lowClientMessage);
					String notMixinMessage = "";
					if (!json.isNull("not_mixin_members")) {
						JSONArray notMixin = json
								.getJSONArray("not_mixin_members");
						for (int i = 0; i < notMixin.length(); i++) {
							String item = notMixin.getString(i);
							notMixinMessage += item + ";";
						}
						if (!StringUtils.blankString(notMixinMessage)) {
							addmembers.notMixinMembers = notMixinMessage.split(";");
						}
					}
					manager.logger.d("notMixinMessage:" + notMixinMessage);
				} else {
					// FAIL
					addmembers.type = -1;
					addmembers.reason = json.getString("reason");
				}
			} else if (code == HttpStatus.SC_REQUEST_TIMEOUT) {
				manager.logger.d("code:" + "SC_REQUEST_TIMEOUT");
				addmembers.type = -1;
				addmembers.reason = "timeout";
			} else {
				// code NOT in (200,408)
				manager.logger.d("code:" + code + ",reason:" + reason);
				addmembers.type = -1;
				addmembers.reason = reason;
			}
		} catch (Exception e) {
			e.printStackTrace();
			addmembers.type = -1;
		} finally {
			httpclient.getConnectionManager().shutdown();
			if (groupListener != null) {
				groupListener.onResponse(addmembers);
			}
		}
	}
}
