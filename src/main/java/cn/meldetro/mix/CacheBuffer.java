package cn.meldetro.mix;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers which address was saved to which file, so a finished download is not fetched again
 * while its file still exists.
 */
public final class CacheBuffer {
	private final Map<String, File> done = new HashMap<String, File>();

	CacheBuffer(byte b) {
	}

	public synchronized void put(String url, File file) {
		done.put(url, file);
	}

	/**
	 * The file saved for this address, or null when there is none (any more).
	 */
	public synchronized File get(String url) {
		File file = done.get(url);
		if (file != null && !file.exists()) {
			done.remove(url);
			file = null;
		}
		return file;
	}
}
