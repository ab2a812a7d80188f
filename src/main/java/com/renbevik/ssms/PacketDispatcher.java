/*
 * Singleton that queues outgoing traffic onto executors: IMCP packets and TransactionClient
 * transactions share one single-thread executor and run in submission order, while RequestPacket
 * work for the IMDP client runs on a five-thread pool. start must run before any put or send,
 * because the executors are created there; before that, and after destroy, submit only logs each
 * task and drops it. The IMCP provider begins as a NullIMCPProvider, is swapped for a real one by
 * setServerAddress and back by resetServerAddress. Each TransactionClient is bound to the provider
 * current at put time, whereas the send tasks read the provider when they run. RequestTask records
 * each transaction in a shared list so resetServerAddress can terminate them all.
 */
package com.renbevik.ssms;

import com.soldarex.transport.IMDPProvider;
import com.soldarex.transport.SslHttpProvider;
import com.soldarex.transport.transaction.ClientTransaction;
import com.soldarex.transport.transaction.RequestPacket;
import com.soldarex.transport.transaction.TransactionListener;
import com.renbevik.ssms.imcp.ConnectionSettings;
import com.renbevik.ssms.imcp.IMCPProvider;
import com.renbevik.ssms.imcp.IMCPProviderImpl;
import com.renbevik.ssms.imcp.Identifier;
import com.renbevik.ssms.imcp.NullIMCPProvider;
import com.renbevik.ssms.imcp.PacketExceptionListener;
import com.renbevik.ssms.imcp.PacketListener;
import com.renbevik.ssms.imcp.transaction.AbstractTransaction;
import com.renbevik.ssms.imcp.transaction.TransactionClient;
import com.renbevik.ssms.imcp.packet2.Packet;
import com.renbevik.ssms.utils.Logger;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class PacketDispatcher {
	public static final PacketDispatcher INSTANCE = new PacketDispatcher();

	/**
	 * Volatile because the synchronized setters replace it while executor threads and the listener
	 * methods read it without taking the lock.
	 */
	volatile IMCPProvider imcpProvider = new NullIMCPProvider();
	/**
	 * Stays null until setServerAddress, so a ClientTransaction built before then is given a null
	 * provider.
	 */
	private IMDPProvider hzClient = null;
	/**
	 * Runs every IMCP send and TransactionClient request one at a time, in the order they were
	 * submitted.
	 */
	private ExecutorService singleThreadExecutor;
	/**
	 * Five imdp-thread workers for the RequestPacket put overloads, so those requests can run
	 * concurrently and finish in any order.
	 */
	private ExecutorService fixedExecutor;
	private ExecutorService uploadExecutor;
	/**
	 * Transactions started through RequestTask or TimedRequestTask; guarded by synchronizing on
	 * the list itself.
	 */
	private ArrayList<AbstractTransaction> transactions = new ArrayList<AbstractTransaction>();

	/**
	 * Private so INSTANCE is the only dispatcher.
	 */
	private PacketDispatcher() {
	}

	/**
	 * Called from SSMSService.onCreate; until it runs, the executor fields are null and submit
	 * logs each task as a NullPointerException and drops it.
	 */
	public void start() {
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		fixedExecutor = Executors.newFixedThreadPool(5, new ImdpThreadFactory(this));
		uploadExecutor = Executors.newFixedThreadPool(5, new UploadThreadFactory(this));
	}

	/**
	 * start must have run first, or the first shutdown call throws NullPointerException. shutdown
	 * lets queued tasks finish but refuses new ones, and the nulled fields make later submits log
	 * and drop their tasks until start runs again.
	 */
	public void destroy() {
		singleThreadExecutor.shutdown();
		singleThreadExecutor = null;
		fixedExecutor.shutdown();
		fixedExecutor = null;
	}

	/**
	 * Default overload: always assigns a fresh transaction id.
	 */
	public void put(Packet packet, com.renbevik.ssms.imcp.transaction.TransactionListener listener) {
		put(packet, listener, true);
	}

	/**
	 * Pass false when the caller has already set the packet's transaction id. The transaction
	 * keeps the provider that is current now, even if it is replaced before the task runs.
	 */
	public void put(Packet packet, com.renbevik.ssms.imcp.transaction.TransactionListener listener,
			boolean assignTransactionID) {
		if (assignTransactionID) {
			packet.setTransactionId(imcpProvider.pickTransactionId());
		}

		TransactionClient transaction = new TransactionClient(imcpProvider,
				packet, listener);
		submit(singleThreadExecutor, new RequestTask(this, transaction));
	}

	/**
	 * Timed variant: always picks a new id and hands the timeout to TransactionClient; it uses the
	 * same queue and ordering as the untimed put.
	 */
	public void put(Packet packet, com.renbevik.ssms.imcp.transaction.TransactionListener listener,
			long timeout) {
		packet.setTransactionId(imcpProvider.pickTransactionId());

		TransactionClient transaction = new TransactionClient(imcpProvider,
				packet, listener, timeout);
		submit(singleThreadExecutor, new TimedRequestTask(this, transaction));
	}

	/**
	 * Called by RequestTask and TimedRequestTask on the single executor thread just before the
	 * request starts, so that cancelAllTransactions can reach the transaction later.
	 */
	void addTransaction(AbstractTransaction transaction) {
		synchronized (this.transactions) {
			this.transactions.add(transaction);
		}
	}

	/**
	 * Holding the list lock makes addTransaction wait until termination and clearing are done, so
	 * no transaction is added halfway through the sweep.
	 */
	private void cancelAllTransactions() {
		synchronized (this.transactions) {
			for (Iterator<AbstractTransaction> iterator = this.transactions
					.iterator(); iterator.hasNext();) {
				AbstractTransaction abstractTransaction = iterator.next();
				Logger.s("transaction to be cleaned: " + abstractTransaction);
				abstractTransaction.terminate();
			}

			this.transactions.clear();
		}
	}

	/**
	 * Only the first call after construction, or after a reset, builds a real provider; later
	 * calls keep the existing provider and ignore the new url and stores. hzClient, once set, is
	 * not replaced, and resetServerAddress does not clear it either.
	 */
	public synchronized void setServerAddress(KeyStore keyStore,
			KeyStore trustStore, String url) throws IOException {
		Logger.s("setServerAddress: " + url);
		if ((this.imcpProvider instanceof NullIMCPProvider)) {
			this.imcpProvider = new IMCPProviderImpl(new ConnectionSettings(
					url).appendKeyStore(keyStore, trustStore));
		}
		if (this.hzClient == null) {
			this.hzClient = new SslHttpProvider(keyStore, trustStore);
		}
	}

	/**
	 * Halts a live provider and puts a NullIMCPProvider back, so the next setServerAddress builds
	 * a fresh one. Pending transactions are terminated even when no real provider was installed.
	 */
	public synchronized void resetServerAddress() {
		if (!(imcpProvider instanceof NullIMCPProvider)) {
			Logger.s("imcpProvider halt.");
			imcpProvider.halt();
			imcpProvider = new NullIMCPProvider();
		}
		this.cancelAllTransactions();
	}

	/**
	 * Registers on the provider current at call time; listeners do not carry over to a provider
	 * that replaces it.
	 */
	public boolean addIMCPListener(Identifier identifier,
			PacketListener packetListener) {
		return this.imcpProvider.addIMCPListener(identifier,
				packetListener);
	}

	public boolean removeIMCPListener(Identifier identifier) {
		return this.imcpProvider.removeIMCPListener(identifier);
	}

	/**
	 * The id is picked on the calling thread, so ids follow call order, while the send itself
	 * waits its turn on the single executor.
	 */
	public void sendPacket(Packet packet) {
		packet.setTransactionId(this.imcpProvider.pickTransactionId());
		submit(this.singleThreadExecutor, new PacketSendTask(this, packet));
	}

	/**
	 * Lets a caller set an id itself before calling sendPacketWithTransactionId, or put with
	 * assignTransactionID set to false.
	 */
	public String pickTransactionId() {
		return this.imcpProvider.pickTransactionId();
	}

	/**
	 * Sends the packet with whatever id it already carries.
	 */
	public void sendPacketWithTransactionId(Packet aPacket) {
		submit(this.singleThreadExecutor, new PacketSendWithIdTask(this,
				aPacket));
	}

	/**
	 * Takes effect only while a real provider is installed; on the NullIMCPProvider the listener
	 * is not registered, and it is not moved to a provider created later.
	 */
	public void addIMCPProviderExceptionListener(
			PacketExceptionListener exceptionListener) {
		if ((this.imcpProvider instanceof IMCPProviderImpl)) {
			((IMCPProviderImpl) this.imcpProvider)
					.addIMCPProviderExceptionListener(exceptionListener);
		}
	}

	public void removeIMCPProviderExceptionListener(
			PacketExceptionListener exceptionListener) {
		if ((this.imcpProvider instanceof IMCPProviderImpl)) {
			((IMCPProviderImpl) this.imcpProvider)
					.removeIMCPProviderExceptionListener(exceptionListener);
		}
	}

	/**
	 * Unlike RequestTask, these transactions are not recorded, so resetServerAddress does not
	 * terminate them.
	 */
	public void put(RequestPacket requestPacket,
			TransactionListener listener) {
		ClientTransaction ct = new ClientTransaction(hzClient, requestPacket,
				listener);
		submit(fixedExecutor, new HzRequestTask(ct));
	}

	/**
	 * Same as the untimed overload, with the timeout passed to ClientTransaction.
	 */
	public void put(RequestPacket requestPacket,
			TransactionListener listener, long timeout) {
		ClientTransaction ct = new ClientTransaction(hzClient, requestPacket,
				listener, timeout);
		submit(fixedExecutor, new TimedHzRequestTask(ct));
	}

	/**
	 * Runs the request on the caller's thread rather than on an executor, so it does not depend on
	 * start and holds the caller until request returns.
	 */
	public void request(RequestPacket requestPacket,
			TransactionListener listener) {
		ClientTransaction ct = new ClientTransaction(hzClient, requestPacket,
				listener);
		ct.request();
	}

	/**
	 * A null executor (before start or after destroy) and a rejection (after shutdown) both end in
	 * a log line, and the task never runs.
	 */
	private static void submit(ExecutorService ex, Runnable task) {
		try {
			ex.execute(task);
		} catch (RejectedExecutionException ree) {
			Logger.s("task rejected:" + ree.toString());
		} catch (NullPointerException ne) {
			Logger.s("nullpointerexception:" + ne.toString());
		}
	}
}
