/*
 * Passes each finished FutureTask to the hook from afterExecute, on the worker thread that ran it,
 * after the superclass's own afterExecute.
 */
package skm.nms.threads;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor that hands each submitted task to the hook once it has run.
 */
public class ThreadPoolExecuterWithHook extends ThreadPoolExecutor {
	private final AfterExecutionHookInterface hook;

	public ThreadPoolExecuterWithHook(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
			AfterExecutionHookInterface hook) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
		this.hook = hook;
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// Only FutureTask runnables reach the hook: submit() wraps tasks that way, but a plain
		// Runnable given to execute() does not. For a FutureTask, t is null, because the task
		// keeps its own exception.
		if (r instanceof FutureTask) {
			hook.afterExecution((FutureTask<?>) r, t);
		}
	}
}
