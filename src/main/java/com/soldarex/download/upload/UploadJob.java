/*
 * Base for one upload. run sleeps an exponential backoff based on retryCount and then calls the
 * subclass's upload, which reports back through the ProgressCallback methods. A response whose
 * status is ok or delayed hands the job to its UploadClient as uploaded. A failed status, an
 * unparseable response, a timeout or an error code all go through handleFailure, which counts the
 * attempt and lets the client retry or give up. Status changes are guarded by the job's monitor
 * and broadcast through the upload manager.
 */
package com.soldarex.download.upload;

import com.soldarex.download.ProgressCallback;
import com.soldarex.download.data.UploadFile;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传作业线程
 * 
 */
public abstract class UploadJob implements com.soldarex.download.job.Job, ProgressCallback, Runnable {

	Logger log = new Logger("UploadJob", true);
	JobStatus status = JobStatus.RUNING;

	int retryCount = 0;
	final int maxRetries = 5;

	/**
	 * Defaults to the job itself, so progress reaches onProgress unless another listener is set.
	 */
	ProgressCallback listener = this;

	UploadFile fileInfo;
	UploadClient uploadClient;

	public UploadJob(UploadFile photoInfo) {
		this.fileInfo = photoInfo;
	}

	public void setUploadClient(UploadClient client) {
		this.uploadClient = client;
	}

	public void setUploadListener(ProgressCallback listener) {
		this.listener = listener;
	}

	public String getId() {
		return fileInfo.getId();
	}

	public void run() {
		retryDelay();
		upload();
	}

	public void onPrepare() {

	}

	public void onProgress(long progress, long max) {
		int currentKbytes = (int) (progress / 1024);
		int totalKbytes = (int) Math.ceil(max / 1024f);

		// Percent is computed from whole kilobytes: progress 1536 of max 4096 gives 1 of 4 KB, so
		// 25. The progress == max check forces 100, which also covers max 0, where the division
		// gives NaN and the cast yields 0.
		int percent = (int) ((currentKbytes / (float) totalKbytes) * 100f);
		if (progress == max) {
			percent = 100;
		}
		SSMSManager.INSTANCE.getUploadManager().notifyDataChanged(
				fileInfo.getId(), percent, max, progress);
	}

	public void onSuccess(String result) {

		try {
			JSONObject jsonObj = new JSONObject(result);
			String status = jsonObj.getString("status");
			if (status.equals("delayed") || status.equals("ok")) {

				if (uploadClient != null)
					uploadClient.onUploaded(this);
				verifyFile();

				log.d("upload success");
			} else if (status.equals("failed")) {
				handleFailure();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handleFailure();
		}
	}

	// 无错误，但是太慢了
	public void onTimeout() {
		handleFailure();
	}

	public void onFailure(int statusCode, String responseString) {
		log.d("Upload failure with code:" + statusCode + "reason:"
				+ responseString);
		handleFailure();
	}

	private void verifyFile() {
		if (fileInfo.getFilePath() == null) {
			return;
		}

	}

	/**
	 * 是否能重试，最多重试5次
	 * 
	 * @return
	 */
	public boolean retry() {
		return retryCount < maxRetries;
	}

	/**
	 * 重试延迟
	 */
	public void retryDelay() {
		int startDelay = 1;
		int factor = 2;
		try {
			// Delay is (2^retryCount - 1) seconds: 0 on the first run, then 1, 3, 7 and 15 seconds
			// after successive failures.
			double time = (Math.pow(factor, retryCount) - 1) * startDelay * 1000;
			log.d("test_time,time:" + time);
			Thread.sleep((long) time);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	private void handleFailure() {
		retryCount++;
		if (retryCount == maxRetries) {
			verifyFile();
		}
		log.d("upload failure retry " + retryCount);

		if (uploadClient != null) {
			uploadClient.onUploadFailure(this);
		}
	}

	public boolean isAlive() {
		synchronized (this) {
			return status == JobStatus.RUNING || status == JobStatus.WAITING;
		}
	}

	public void setAlive(boolean alive) {
		synchronized (this) {
			log.d("setAlive");
			status = alive ? JobStatus.RUNING : JobStatus.STOPED;
			SSMSManager.INSTANCE.getUploadManager().notifyJobCountChanged();
		}
	}

	public void stop() {
		if (uploadClient != null)
			uploadClient.stopJob(this);
		// Resetting the count means a later reStart begins with no backoff delay and a full five
		// attempts.
		retryCount = 0;
		setAlive(false);
	}

	public void reStart() {
		synchronized (this) {
			status = JobStatus.WAITING;
			SSMSManager.INSTANCE.getUploadManager().notifyStatusChanged(
					this.getId(), status.ordinal());
		}
		// Dispatch goes through the manager, which attaches the job to a client whose executor
		// will call run.
		SSMSManager.INSTANCE.getUploadManager().executeJob(this);
	}

	public String toString() {
		return "Job id" + getId();
	}

	/**
	 * 上传文件
	 */
	abstract void upload();

	public int getStatusRes() {
		return status.getResource();
	}
}
