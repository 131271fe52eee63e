/*
 * Runs submitted trap tasks on one static worker pool that all broker instances share. The first
 * constructor call creates the pool, and every later instance reuses it. submitTask queues a
 * Callable and returns its Future. getPendingRequestsCount reports how many tasks are still
 * waiting. The after-execution hook that is wired into the pool takes no action, so failures
 * surface only through the returned Future.
 */
package skm.nms.snmp.service;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import skm.nms.snmp.beans.TrapEvent;
import skm.nms.threads.AfterExecutionHookInterface;
import skm.nms.threads.NamedDefaultThreadFactory;
import skm.nms.threads.ThreadPoolExecuterWithHook;
import skm.nms.util.NameDescriptor;

public class TrapHandlerBroker {

	private static final Logger logger = Logger.getLogger(TrapHandlerBroker.class);
	
	/**
	 * Used as both core and maximum pool size, so with the value 1 queued tasks run one at a time
	 * in submission order.
	 */
	private static int NUMBER_OF_WORKER_THREADS = 1;

	/**
	 * Executor service for queuing the data.
	 */
	private static ExecutorService executorService;

	/**
	 * Creates the shared worker structure for processing the trap handler
	 * tasks, if it does not exist yet.
	 */
	public TrapHandlerBroker() {
		// A null pool means no instance has been built yet; the thread count is read only at this
		// point.
		if (executorService == null) {
			AfterTaskExecutionHook afterTaskExecutionHook = new AfterTaskExecutionHook();
			ThreadFactory tf = new NamedDefaultThreadFactory("Trap Event Broker",
					new NameDescriptor());
			// Core equals maximum, so the zero keep-alive never retires threads. The
			// LinkedBlockingQueue has no capacity bound, so a submit is not refused because the
			// queue is full.
			executorService = new ThreadPoolExecuterWithHook(
					NUMBER_OF_WORKER_THREADS, NUMBER_OF_WORKER_THREADS, 0L,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
					tf, afterTaskExecutionHook);
		}
	}


	/**
	 * The Callable is raw, so the returned Future is typed TrapEvent without any check of what the
	 * task actually returns.
	 */
	public Future<TrapEvent> submitTask(Callable handler) {
		return executorService.submit(handler);
	}

	/*
	 * Hook run after each task; does nothing.
	 */
	private class AfterTaskExecutionHook implements AfterExecutionHookInterface{
		public void afterExecution(FutureTask<?> futureTask, Throwable throwable) {}
	}
	/**
	 * @return Number of pending requests in the queue.
	 */
	public int getPendingRequestsCount() {
		if (executorService == null) {
			// -1 is returned only before any broker has been constructed, since the constructor
			// always creates the pool.
			return -1;
		}
		ThreadPoolExecutor tpe = (ThreadPoolExecutor) executorService;
		BlockingQueue<Runnable> bq = tpe.getQueue();
	    // Counts tasks still waiting in the queue; a task that is already running is not included.
	    return bq.size();
	}

/**
	 * prints the size of the queue.
	 */
	private void printQueueSize() {
		logger.debug("---------------------------------------------------------");
		logger.debug("| The number of request in the DeviceManager queue is:"
				+ getPendingRequestsCount());
		logger.debug("---------------------------------------------------------");
	}


	/**
	 * @param request
	 *            request that was canceled
	 */
	public static void printCancledRequest(Runnable request) {
		logger.debug("----------------------------");
		logger.debug("| Request canceled.        |");
		logger.debug("----------------------------");
		logger.debug(request.toString());
	}

}
