package cn.meldetro.mix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Runs the downloads of a DownloadContext on its pool: a GET of the task's url whose answer
 * DownloadResultHandler writes to the task's file. The future yields true when the file was saved.
 */
public final class DownloadWorker {
	private final DownloadContext context;

	private DownloadWorker(DownloadContext context) {
		this.context = context;
	}

	DownloadWorker(DownloadContext context, byte b) {
		this(context);
	}

	public Future<Boolean> download(final DownloadTask task) {
		synchronized (context) {
			task.sequence = ++context.sequence;
		}
		return context.pool.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				File cached = context.cacheBuffer.get(task.url);
				if (cached != null && cached.equals(task.targetFile)) {
					return Boolean.TRUE;
				}
				Boolean saved = fetch(task);
				if (saved) {
					context.cacheBuffer.put(task.url, task.targetFile);
				}
				return saved;
			}
		});
	}

	private Boolean fetch(DownloadTask task) {
		DownloadResultHandler handler = new DownloadResultHandler(context, task);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(task.url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			int code = connection.getResponseCode();
			InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
			return (Boolean) handler.handleResponse(task.url, code, in, null);
		} catch (IOException e) {
			return (Boolean) handler.handleResponse(task.url, -1, null, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
