/*
 * A Runnable that stores the uploader, file, URL, key and parameter map it was built with. When
 * run, it passes them unchanged to the uploader's uploadFile, so the upload happens on whichever
 * thread executes it.
 */
package com.galdetec.android.common.utils;

import java.io.File;
import java.util.LinkedHashMap;

class UploadTask implements Runnable {

	final TimeUtils uploader;
	final File file;
	final String url;
	final String key;
	final LinkedHashMap params;

	UploadTask(TimeUtils uploader, File file, String url, String key,
			LinkedHashMap params) {
		this.uploader = uploader;
		this.file = file;
		this.url = url;
		this.key = key;
		this.params = params;
	}

	@Override
	public void run() {
		uploader.uploadFile(file, this.url, key, params);
	}

}
