package com.soldarex.download.job;

/**
 * 上传/下载作业，以 id 区分
 */
public interface Job {

	String getId();
}
