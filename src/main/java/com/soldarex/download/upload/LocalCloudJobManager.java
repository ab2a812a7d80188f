/*
 * CloudJobManager whose add, remove and delete calls do nothing and whose list getter returns a
 * fresh empty list each time; only getAliveJobCount reads the held cloudJobs list, counting
 * entries whose isAlive is true.
 */
package com.soldarex.download.upload;

import java.util.ArrayList;

/**
 * 本地上传管理
 */
public class LocalCloudJobManager implements CloudJobManager {

	UploadManager manager;

	public LocalCloudJobManager(UploadManager manager) {
		this.manager = manager;
	}

	ArrayList<UploadJob> cloudJobs = new ArrayList<UploadJob>();

	@Override
	public ArrayList<UploadJob> getCloudUploadJobs() {

		return new ArrayList<UploadJob>();
	}

	@Override
	public void removeCloudUploadJob(UploadJob job) {
	}

	@Override
	public void addCloudUploadJob(UploadJob job) {
	}

	@Override
	public void deleteCloudUploadJob(UploadJob uploadJob) {

	}

	@Override
	public int getAliveJobCount() {
		int alive = 0;
		for (UploadJob l : cloudJobs) {
			if (l.isAlive()) {
				alive++;
			}
		}
		return alive;
	}
}
