package cn.meldetro.mix;

import java.io.File;

public final class DownloadContext {
	public NotifyTypeClickListener pool = new NotifyTypeClickListener(2);
	public CacheBuffer cacheBuffer = new CacheBuffer((byte) 0);
	public int sequence = 0;
	public DownloadWorker owner = new DownloadWorker(this, (byte) 0);

	/**
	 * 在目标文件旁找一个还不存在的临时文件（.tmp0、.tmp1 ...）
	 */
	static File newTempFile(File file) {
		// Stays null for a null file; otherwise probes .tmp0, .tmp1 and so on with no upper bound.
		File fileDown = null;
		if (file != null) {
			for (int n = 0;; n++) {
				fileDown = new File(file.getPath() + ".tmp" + n);
				if (!fileDown.exists())
					break;
			}
		}
		return fileDown;
	}
}
