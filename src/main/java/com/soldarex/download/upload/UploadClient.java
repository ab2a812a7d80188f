/*
 * Runs upload jobs one at a time on a single-thread executor, and all of them share one lazily
 * built HttpClient. execute(job) queues a job and starts it only when none is current; onUploaded
 * and onUploadFailure both lead to reloadNextJob, which starts the head of the queue. Once the
 * queue empties while the manager is marked closed, the client shuts down its connection pool and
 * executor and removes itself from the manager. prepare must come before execute(job), because
 * that method submits to the executor.
 */
package com.soldarex.download.upload;

import com.renbevik.ssms.SSMSApplication;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.smmsservers.ServerUrls;
import com.renbevik.ssms.utils.Logger;
import com.soldarex.sdk.message.MessageEvent;
import com.soldarex.sdk.message.MessageReceiveListener;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 文件上传客户端
 * 
 */
public class UploadClient {

	/**
	 * Log
	 */
	private Logger log = new Logger("UploadClient", true);

	/**
	 * 客户端标识
	 */
	String clientTag = "";

	/**
	 * 同一个客户端最大并发量
	 */
	final int maxJobs = 2;

	/**
	 * 单任务执行线程池
	 */
	ExecutorService executor;

	/**
	 * 上传管理器
	 */
	UploadManager manager;

	/**
	 * Http client
	 */
	HttpClient httpClient;

	/**
	 * KeyStore
	 */
	KeyStore keyStore = SSMSApplication.getKeyStore();

	/**
	 * 任务队列
	 */
	ArrayList<UploadJob> jobs = new ArrayList<UploadJob>();

	/**
	 * 当前在执行的任务
	 */
	UploadJob currentJob = null;

	public UploadClient(UploadManager manager) {
		log.d("new UploadClient");
		this.manager = manager;
		this.clientTag = Integer.toString(manager.getClientCount());
	}

	/**
	 * 用这个客户端的Http client执行请求
	 * 
	 * @param request
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public HttpResponse execute(HttpUriRequest request)
			throws ClientProtocolException, IOException {
		// A missing client is created here on the calling thread, because setup queued on the
		// executor would wait behind the job that is running this request.
		if (httpClient == null) {
			// Double-checked lock on this: the outer check skips locking once the client exists,
			// and the inner one stops two threads from both building it.
			synchronized (this) {
				if (httpClient == null) {
					new ClientInitializer(this, false).run();
				}
			}
		}
		log.d("execute request" + request.getURI());
		return httpClient.execute(request);
	}

	/**
	 * 准备Client
	 */
	public void prepare() {
		// A new executor replaces one that closeClient nulled or that was shut down; a live
		// executor is reused.
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		initClient2(false);
	}

	/**
	 * 关闭这个Client,释放所有资源,包括线程池和Http client
	 */
	private void closeClient() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		log.d("client " + clientTag + "close");
	}

	/**
	 * Ping 服务器
	 */
	final void ping() {
		try {
			log.d("ping...");
			final String ping = ServerUrls.getMediaServer();
			HttpGet httpGet = new HttpGet(ping);
			// Runs through httpClient directly; any exception, such as an unreachable host, clears
			// the multimedia server list.
			httpClient.execute(httpGet);
		} catch (Exception e1) {
			SSMSManager.INSTANCE.getServersManager().deleteMutimediaServers();
			e1.printStackTrace();
		}
	}

	/**
	 * 初始化Client
	 * 
	 * @param pingAfterInit
	 */
	private void initClient2(final boolean pingAfterInit) {
		if (httpClient == null) {
			synchronized (this) {
				if (httpClient == null) {
					log.d("initClient()" + clientTag + "with ping:"
							+ pingAfterInit);
					// Setup is queued on the single executor thread, so it runs before any job
					// submitted to that executor afterward.
					executor.execute(new ClientInitializer(this, pingAfterInit));
				}
			}
		}
	}

	/**
	 * 执行Job
	 * 
	 * @param job
	 */
	public synchronized void execute(UploadJob job) {
		jobs.add(job);
		initClient2(false);
		job.setUploadClient(this);
		log.d("client " + clientTag + " current job is " + currentJob);
		// Only the first job of an idle client starts at once; later ones wait in jobs until
		// reloadNextJob picks them.
		if (currentJob == null) {
			currentJob = job;
			executor.execute(job);
		}
	}

	/**
	 * 不再执行这个上传Job,以后可以重新开始
	 * 
	 * @param job
	 */
	public void stopJob(UploadJob job) {
		log.d("stopJob");
		jobs.remove(job);
		// Stopping the running job also shuts down the shared HttpClient's connections; the next
		// request rebuilds it through execute(request).
		if (job == currentJob) {
			currentJob = null;
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			httpClient = null;
		}
	}

	/**
	 * 当一个作业上传成功需要通知这个类 移除在任务列表中的该作业
	 * 
	 * @param job
	 */
	public void onUploaded(UploadJob job) {
		jobs.remove(job);
		manager.removeJob(job);
		reloadNextJob();
	}

	/**
	 * 作业上传失败 回调
	 * 
	 * @param job
	 */
	public void onUploadFailure(UploadJob job) {
		// 已经达到最大重试次数
		if (!job.retry()) {
			// job.stop() calls back into stopJob, which removes the job from the queue and, if it
			// is current, clears currentJob and the HttpClient.
			job.stop();
			jobs.remove(job);
			// 回调消息接口 发出上传日志
			MessageReceiveListener mrl = SSMSManager.INSTANCE
					.getMessageManager().getListener();
			if (mrl != null) {
				MessageEvent messageEvent = new MessageEvent();
				messageEvent.type = 0; // 0 为上传失败标识
				messageEvent.id = job.getId();
				mrl.onReceive(messageEvent);
			}

		}
		// Also reached when a retry is allowed: the job stays in jobs, so when it is the head it
		// is resubmitted, and UploadJob.run first sleeps the backoff.
		reloadNextJob();
	}

	/**
	 * 替换作业 执行下一个作业
	 */
	private synchronized void reloadNextJob() {

		// 这个任务已经失败或者成功了，替换成下一个
		log.d("reloadJob job size" + jobs.size());
		if (jobs.size() > 0) {
			currentJob = jobs.get(0);
			executor.execute(currentJob);
		} else {
			currentJob = null;

			// Only after UploadManager.shutdown has set its closed flag does an empty client
			// release its resources and deregister.
			if (manager.closeable()) {
				closeClient();
				manager.removeClient(this);
			}
		}
	}

	/**
	 * 判断当前这个客户端是否能接收新的上传任务
	 * 
	 * @return
	 */
	public boolean isIdle() {
		return jobs.size() < maxJobs;
	}

	/**
	 * 该上传客户端处理的上传任务数
	 * 
	 * @return
	 */
	public int getJobCount() {
		return jobs.size();
	}

	/**
	 * 客户端对请求关闭信息的回应
	 * 
	 * @return
	 */
	public boolean shutdown() {
		if (jobs.size() == 0) {
			closeClient();
			return true;
		}
		return false;
	}

}
