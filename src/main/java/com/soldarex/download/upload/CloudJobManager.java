/*
 * Contract for tracking cloud upload jobs: list, add, remove and delete them, and count those
 * still alive.
 */
package com.soldarex.download.upload;

import java.util.ArrayList;

/**
 * 云端上传管理接口
 */
public interface CloudJobManager {
	public ArrayList<UploadJob> getCloudUploadJobs();

	public void removeCloudUploadJob(UploadJob job);

	public void addCloudUploadJob(UploadJob job);

	public void deleteCloudUploadJob(UploadJob uploadJob);

	public int getAliveJobCount();
}
