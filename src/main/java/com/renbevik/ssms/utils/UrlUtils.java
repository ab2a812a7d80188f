package com.renbevik.ssms.utils;

import com.renbevik.ssms.smmsservers.ServerUrls;

public class UrlUtils {

	/**
	 * 消息里的文件地址转为下载地址：已是 http(s) 地址的原样返回，否则视为多媒体服务器上的路径，
	 * 例如 "media/13800000000/a.jpg" 得到多媒体服务器地址 + "media/13800000000/a.jpg"。
	 */
	public static String getFileUrl(String url) {
		if (url == null) {
			return null;
		}
		String u = url.trim();
		String lower = u.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return u;
		}
		while (u.startsWith("/")) {
			u = u.substring(1);
		}
		String server = ServerUrls.getMediaServer();
		if (!server.endsWith("/")) {
			server = server + "/";
		}
		return server + u;
	}
}
