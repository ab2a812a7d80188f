package com.soldarex.download.data;

/**
 * 待上传的文件：作业 id 和本地文件路径
 */
public interface UploadFile {

	String getId();

	String getFilePath();
}
