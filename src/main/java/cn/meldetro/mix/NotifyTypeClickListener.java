package cn.meldetro.mix;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The download thread pool of a DownloadContext: a fixed number of threads.
 */
public final class NotifyTypeClickListener {
	private final ExecutorService executor;

	public NotifyTypeClickListener(int threads) {
		executor = Executors.newFixedThreadPool(threads);
	}

	public <T> Future<T> submit(Callable<T> job) {
		return executor.submit(job);
	}

	public void shutdown() {
		executor.shutdown();
	}
}
