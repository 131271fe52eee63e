package skm.nms.threads;

import java.util.concurrent.FutureTask;

/**
 * Called by ThreadPoolExecuterWithHook after each task, with the task's failure or null.
 */
public interface AfterExecutionHookInterface {
	public void afterExecution(FutureTask<?> futureTask, Throwable throwable);
}
