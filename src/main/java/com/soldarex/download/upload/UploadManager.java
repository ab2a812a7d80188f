/*
 * Spreads upload jobs over UploadClient instances and relays job events to the registered
 * UploadObserver instances. executeJob hands each job to dispatchToClient, which creates a new
 * shared client per job until five exist and after that picks the one with the fewest queued jobs.
 * A second list, clients, is filled through prepare and getIdleClient by the same five-client
 * rule. shutdown sets the closed flag and closes each client that has no queued jobs at once; busy
 * clients close themselves when their queues drain.
 */
package com.soldarex.download.upload;

import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class UploadManager {

	private Logger log = new Logger("UploadFile", true);
	ArrayList<UploadObserver> observers = new ArrayList<UploadObserver>();
	ArrayList<UploadClient> clients = new ArrayList<UploadClient>();

	UploadClient client;

	ArrayList<UploadClient> sharedClients = new ArrayList<UploadClient>();

	// 是否需要关闭http 连接池
	boolean closed = false;

	CloudJobManager cloudJobManager = new LocalCloudJobManager(this);

	public UploadManager() {
	}

	public boolean closeable() {
		return closed;
	}

	public void prepare() {
		closed = false;
		client = getIdleClient();
		client.prepare();
	}

	/**
	 * Every client gets the stop; each one only drops the job from its own queue, and only the
	 * client running it discards its HttpClient.
	 */
	public void shutdown(UploadJob job) {
		for (UploadClient client : clients) {
			client.stopJob(job);
		}
		for (UploadClient client : sharedClients) {
			client.stopJob(job);
		}
	}

	public void shutdown() {
		closed = true;
		Iterator<UploadClient> i = clients.iterator();
		while (i.hasNext()) {
			UploadClient uc = i.next();
			// Iterator.remove drops the closed client without a ConcurrentModificationException
			// during the loop.
			if (uc.shutdown()) {
				i.remove();
			}
		}
		i = sharedClients.iterator();
		while (i.hasNext()) {
			UploadClient uc = i.next();
			if (uc.shutdown()) {
				i.remove();
			}
		}
	}

	private UploadClient getIdleClient() {
		UploadClient idleClient = null;
		log.d("getIdle" + clients.size());
		if (clients.size() >= 5) {
			// 99 acts as the starting upper bound. With five clients holding 3, 1, 2, 1 and 4
			// jobs, the scan keeps the first client with 1, because a tie doesn't replace it.
			int smallJobSize = 99;
			for (UploadClient fc : clients) {
				if (fc.getJobCount() < smallJobSize) {
					smallJobSize = fc.getJobCount();
					idleClient = fc;
				}
			}
			return idleClient;
		}
		log.d("getIdle new ");
		idleClient = new UploadClient(this);
		clients.add(idleClient);
		return idleClient;
	}

	/**
	 * 分配一个没有完全满的UploadClient
	 * 
	 * @param job
	 */
	public void executeJob(UploadJob job) {

		if (!dispatchToClient(job)) {
			prepare();
			log.d("executeJob");
			cloudJobManager.addCloudUploadJob(job);
			client.execute(job);
		}
	}

	/**
	 * 把 upload job 派遣给 anyone
	 * 
	 * @param job
	 * @return
	 */
	private boolean dispatchToClient(UploadJob job) {
		if (sharedClients.size() >= 5) {
			int smallJobSize = 99;
			UploadClient currentClient = null;
			for (UploadClient fc : sharedClients) {
				if (fc.getJobCount() < smallJobSize) {
					smallJobSize = fc.getJobCount();
					currentClient = fc;
				}
			}
			// prepare runs first so the chosen client has a live executor and queued HttpClient
			// setup before execute submits the job.
			currentClient.prepare();
			currentClient.execute(job);
			return true;
		} else {
			final UploadClient client = new UploadClient(this);
			sharedClients.add(client);
			client.prepare();
			client.execute(job);
		}
		return true;
	}

	public void removeJob(UploadJob job) {
		cloudJobManager.removeCloudUploadJob(job);
		SSMSManager.INSTANCE.getMessageManager().removeUploadJob(job.getId());
	}

	public ArrayList<UploadJob> getCloudUploadJobs() {
		return cloudJobManager.getCloudUploadJobs();
	}

	public ArrayList<UploadClient> getUploadJobs() {
		return sharedClients;
	}

	synchronized public void addObserver(UploadObserver ob) {
		observers.add(ob);
	}

	synchronized public void removeObserver(UploadObserver ob) {
		observers.remove(ob);
	}

	/**
	 * 移除客户端
	 * 
	 * @param fc
	 */
	public void removeClient(UploadClient fc) {
		// A client sits in only one of the two lists, so the shared list is searched only when
		// clients didn't contain it.
		if (!clients.remove(fc))
			sharedClients.remove(fc);
	}

	/**
	 * 通知数据改变
	 * 
	 * @param ID
	 * @param percent
	 * @param max
	 * @param progress
	 */
	synchronized public void notifyDataChanged(String ID, int percent,
			long max, long progress) {
		// Broadcasts hold the manager's lock, the same one addObserver and removeObserver take, so
		// the observer list can't change mid-loop.
		for (UploadObserver ob : observers) {
			ob.onProgressChanged(ID, percent, max, progress);
		}
	}

	/**
	 * 通知状态改变
	 * 
	 * @param ID
	 * @param status
	 */
	synchronized public void notifyStatusChanged(String ID, int status) {
		for (UploadObserver ob : observers) {
			ob.onStatusChanged(ID, status);
		}
	}

	/**
	 * 通知上传作业改变
	 */
	synchronized public void notifyJobCountChanged() {

		for (UploadObserver ob : observers) {
			log.d("notifyJobCountChanged");
			ob.onJobCountChanged();
		}
	}

	/**
	 * 通知数据改变
	 */
	synchronized public void notifyDataChanged() {

		for (UploadObserver ob : observers) {
			log.d("notifyDataChanged");
			ob.onDataChanged();
		}
	}

	/**
	 * 得到上传作业客户端的数量
	 * 
	 * @return
	 */
	public int getClientCount() {
		return clients.size();
	}

	/**
	 * 删除上传作业
	 * 
	 * @param c
	 */
	public void deleteCloudUploadJob(UploadJob c) {
		cloudJobManager.deleteCloudUploadJob(c);
	}

	/**
	 * 获取存活的任务数
	 * 
	 * @return
	 */
	public int getAliveJobCount() {
		return cloudJobManager.getAliveJobCount();
	}
}
