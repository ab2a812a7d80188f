package cn.meldetro.mix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns one download response into a boolean: true only for code 200 with the body copied into the
 * target's folder without an IOException.
 */
final class DownloadResultHandler implements DownloadCallback {
	public DownloadResultHandler(DownloadContext c, DownloadTask t) {
		task = t;
	}

	private DownloadTask task;

	@Override
	public final Object handleResponse(String url, int code, InputStream in,
			Exception exception) {
		return writeResponse(url, code, in, exception);
	}

	/***
	 * 读取请求返回的body，写入相应的目标文件
	 */
	private Boolean writeResponse(String url, int code, InputStream in,
			Exception exception) {
		boolean brse = true;
		boolean error = false;
		StringBuilder sb = new StringBuilder();
		// Any status other than 200 counts as failure; the status, error body and exception
		// message are gathered into one message.
		if (code != 200) {
			error = true;
			sb.append("出错网址:");
			sb.append(url);
			sb.append("; 错误码:");
			sb.append(code);

			if (in != null) {
				String msg = null;
				byte[] bs = StreamUtil.readBytes(in); // 读取下载的结果数据
				if (bs != null) {
					// Decoded with the platform default charset.
					msg = new String(bs);
				}

				if (msg != null) {
					sb.append("; 错误信息:");
					sb.append(msg);
				}
			}
			if (exception != null) {
				sb.append("; 异常:");
				sb.append(exception.getMessage());
			}
		}

		if (!error) {
			// 写本地文件
			OutputStream out = null;
			// The body goes to a fresh temp file first, so a partial copy never appears at the
			// target path.
			File fileDown = DownloadContext.newTempFile(task.targetFile);

			try {
				in = new BufferedInputStream(in);
				out = new FileOutputStream(fileDown);
				out = new BufferedOutputStream(out);

				byte[] buf = new byte[1024 * 8];
				int len;
				// read returns -1 only at end of stream; a zero-length read writes nothing and
				// loops again.
				while ((len = in.read(buf)) >= 0)
					out.write(buf, 0, len);
				out.flush();

				// 目标文件已存在时丢弃临时文件，否则把临时文件重命名为目标文件
				if (task.targetFile.exists())
					fileDown.delete();
				else
					fileDown.renameTo(task.targetFile);
				String msg = "成功下载:" + url;
			} catch (FileNotFoundException e) {
				brse = false;
			} catch (IOException e) {
				brse = false;
			} finally {
				// 关闭流
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}

				// 关闭流
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						brse = false;
					}
				}
			}
		} else {
			// 失败
			String s = sb.toString();
			brse = false;
		}

		return brse;
	}

}
