package com.soldarex.download.upload;

import com.renbevik.ssms.smmsservers.ServerUrls;
import com.renbevik.ssms.utils.StringUtils;
import com.soldarex.download.CountingFileEntity;
import com.soldarex.download.request.UploadRequest;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 多媒体文件的断点续传上传，分两步，都带 "Authorization: 媒体 key"：
 * <ol>
 * <li>POST ServerUrls.getUploadResume()（群消息用 getGroupUploadResume()），表单（UTF-8 urlencoded）为
 * UploadRequest 的全部字段加 size（文件字节数）。应答 {"status":"ok","offset":服务器已收到的字节数}，
 * 新上传 offset 为 0 或省略；status 不是 ok 时应答直接按下面第 2 步的结果处理。</li>
 * <li>POST ServerUrls.getUploadSlice()（群消息用 getGroupUploadSlice()）?id=消息id&amp;offset=offset，
 * 请求体为文件从 offset 起的剩余字节（application/octet-stream，Content-Range: bytes offset-末字节/size）。
 * 应答 {"status":"ok"|"delayed"|"failed"}，ok/delayed 为成功。</li>
 * </ol>
 * HTTP 200 之外：408 按超时，其他按失败；失败由 UploadJob 退避重试，重试时从服务器给出的 offset 续传。
 */
public class ResumableUploadJob extends UploadJob {

	private final UploadRequest request;

	public ResumableUploadJob(UploadRequest request) {
		super(request);
		this.request = request;
	}

	@Override
	void upload() {
		listener.onPrepare();
		try {
			File file = new File(request.getFilePath());
			long size = file.length();
			boolean group = request.isGroup();

			// 1. 建立或续上上传会话
			HttpPost session = new HttpPost(group ? ServerUrls.getGroupUploadResume()
					: ServerUrls.getUploadResume());
			authorize(session);
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : request.getDatas().entrySet()) {
				form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			form.add(new BasicNameValuePair("size", Long.toString(size)));
			session.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));

			HttpResponse response = uploadClient.execute(session);
			int code = response.getStatusLine().getStatusCode();
			String body = response.getEntity() != null ? EntityUtils.toString(
					response.getEntity(), "UTF-8") : "";
			log.d("upload session " + getId() + " code:" + code + " body:" + body);
			if (code != 200) {
				report(code, body);
				return;
			}
			JSONObject json = new JSONObject(body);
			if (!"ok".equals(json.optString("status"))) {
				listener.onSuccess(body);
				return;
			}
			long offset = json.optLong("offset", 0);
			if (offset < 0 || offset > size) {
				offset = 0;
			}

			// 2. 上传剩余部分
			String sliceUrl = (group ? ServerUrls.getGroupUploadSlice() : ServerUrls
					.getUploadSlice())
					+ "?id=" + URLEncoder.encode(getId(), "UTF-8") + "&offset=" + offset;
			HttpPost slice = new HttpPost(sliceUrl);
			authorize(slice);
			if (offset < size) {
				slice.setHeader("Content-Range", "bytes " + offset + "-" + (size - 1) + "/" + size);
			}
			CountingFileEntity entity = new CountingFileEntity(file, "application/octet-stream",
					listener);
			entity.setTotalLength(size, offset);
			slice.setEntity(entity);

			response = uploadClient.execute(slice);
			code = response.getStatusLine().getStatusCode();
			body = response.getEntity() != null ? EntityUtils.toString(response.getEntity(),
					"UTF-8") : "";
			log.d("upload slice " + getId() + " code:" + code + " body:" + body);
			report(code, body);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(400, e.getMessage());
		}
	}

	private void authorize(HttpPost post) {
		if (!StringUtils.blankString(request.getKey())) {
			post.setHeader("Authorization", request.getKey());
		}
	}

	private void report(int code, String body) {
		if (code == 200) {
			listener.onSuccess(body);
		} else if (code == 408) {
			listener.onTimeout();
		} else {
			listener.onFailure(code, body);
		}
	}
}
