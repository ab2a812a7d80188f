package cn.meldetro.mix;

import java.io.File;

/**
 * One file to fetch: the address and the file it is saved as.
 */
public final class DownloadTask {
	public final String url;
	public final File targetFile;
	/** Number given by the DownloadWorker that runs it. */
	public int sequence;

	public DownloadTask(String url, File targetFile) {
		this.url = url;
		this.targetFile = targetFile;
	}
}
