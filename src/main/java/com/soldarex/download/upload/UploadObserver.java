/*
 * Callbacks that UploadManager broadcasts for per-file progress, status ordinal, job count and
 * general data changes.
 */
package com.soldarex.download.upload;

/**
 * 上传文件监听器
 * 
 */
public interface UploadObserver {
	public void onProgressChanged(String ID, int percent, long max,
			long progress);

	public void onStatusChanged(String ID, int status);

	public void onJobCountChanged();

	public void onDataChanged();
}
