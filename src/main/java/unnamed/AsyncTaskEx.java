package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTaskEx<Params, Progress, Result>
{

	/**
	 * An interface for listen when a task has finished
	 *
	 */
	public interface OnFinishedListener
	{
		/**
		 * Called when the associated task finished
		 */
		void onFinished();
	}

	private static final String LOG_TAG = "n90";

	/**
	 * Indicates the current status of the task. Each status will be set only
	 * once during the lifetime of a task.
	 */
	public enum Status
	{
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that {@link AsyncTaskEx#onPostExecute(Object)} has finished.
		 */
		FINISHED,
	}

	private static final int CORE_POOL_SIZE = 2;
	private static final int MAXIMUM_POOL_SIZE = Math.max(2, DeviceInfo.getCpuCount() - 1);
	private static final int KEEP_ALIVE = 1;

	private static final ThreadFactory sThreadFactory = new ThreadFactory()
	{
		public final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(@NonNull Runnable r)
		{
			return new Thread(r, "AsyncTaskEx #" + threadNumber.getAndIncrement());
		}
	};

	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>();

	/**
	 * An {@link Executor} that can be used to execute tasks in parallel.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

	private static final InternalHandler sHandler = new InternalHandler(Looper.getMainLooper());

	private static final int MESSAGE_POST_RESULT = 1;
	private static final int MESSAGE_POST_PROGRESS = 2;

	private static final Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

	private final Worker2<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;

	private volatile Status mStatus = Status.PENDING;
	private volatile boolean mCancelled = false;
	private volatile boolean mTaskInvoked = false;

	private final Set<OnFinishedListener> mOnFinishedListeners = new HashSet<>();

	/**
	 * Runs the given runnable on {@link #THREAD_POOL_EXECUTOR}
	 */
	public static void execute(Runnable runnable)
	{
		sDefaultExecutor.execute(runnable);
	}

	/**
	 * Creates a new asynchronous task
	 */
	public AsyncTaskEx()
	{
		mWorker = new Worker2<Params, Result>()
		{
			@Override
			public Result call()
			{
				mTaskInvoked = true;

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				Result result = doInBackground(params);
				return postResult(result);
			}
		};

		mFuture = new FutureTask<Result>(mWorker)
		{
			@Override
			public void done()
			{
				try
				{
					postResultIfNotInvoked(get());
				}
				catch(InterruptedException e)
				{
					// Interrupted while waiting for the result; ignored
				}
				catch(ExecutionException e)
				{
					ErrorReporter.report("An error occurred while executing doInBackground()",
							e.getCause());
				}
				catch(CancellationException e)
				{
					postResultIfNotInvoked(null);
				}
			}
		};
	}

	/**
	 * Add a listener for when the tasks finishes
	 *
	 * @param listener The listener to add
	 */
	public void addOnFinishedListener(OnFinishedListener listener)
	{
		mOnFinishedListeners.add(listener);
	}

	/**
	 * Attempts to cancel execution of this task. This attempt will fail if the task has already completed,
	 * already been cancelled, or could not be cancelled for some other reason. If successful, and this task has not
	 * started when cancel is called, this task should never run. If the task has already started, then the
	 * mayInterruptIfRunning parameter determines whether the thread executing this task should be interrupted in an
	 * attempt to stop the task.
	 *
	 * <p>After this method returns, subsequent calls to {@link #isCancelled()} will always return true.</p>
	 *
	 * <p>Calling this method will result in{@link #onCancelled(Object)} being invoked on the UI thread.</p>
	 *
	 * @param mayInterruptIfRunning true if the thread executing this task should be interrupted; otherwise, in-progress
	 *                              tasks are allowed to complete.
	 * @return false if the task could not be cancelled, typically because it has already completed normally; true
	 * otherwise.
	 * @see #isCancelled()
	 */
	public final boolean cancel(boolean mayInterruptIfRunning)
	{
		mCancelled = true;
		return mFuture.cancel(mayInterruptIfRunning);
	}

	/**
	 * Executes the task with the specified params on {@link #THREAD_POOL_EXECUTOR}.
	 *
	 * @param params The parameters of the task.
	 * @return This instance of AsyncTaskEx.
	 * @see #executeOnExecutor(Executor, Object[])
	 * @see #THREAD_POOL_EXECUTOR
	 */
	@SafeVarargs
	public final AsyncTaskEx<Params, Progress, Result> execute(Params... params)
	{
		return executeOnExecutor(sDefaultExecutor, params);
	}

	/**
	 * Executes the task with the specified parameters. The task returns itself (this) so that the caller can keep a
	 * reference to it.
	 *
	 * <p>A task can be executed only once; executing a running or finished task is reported as an error.</p>
	 *
	 * @param exec   The executor to use. {@link AsyncTaskEx#THREAD_POOL_EXECUTOR} is available as a convenient process-wide
	 *               thread pool for tasks that are loosely coupled.
	 * @param params The parameters of the task.
	 * @return This instance of AsyncTaskEx.
	 * @see #execute(Object[])
	 */
	@SafeVarargs
	@NonNull
	public final AsyncTaskEx<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params)
	{
		if(mStatus != Status.PENDING)
		{
			switch(mStatus)
			{
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed " +
							"(a task can be executed only once)");
				default:
					break;
			}
		}

		mStatus = Status.RUNNING;

		onPreExecute();

		mWorker.params = params;
		exec.execute(mFuture);

		return this;
	}

	/**
	 * Waits if necessary for the computation to complete, and then retrieves its result.
	 *
	 * @return The computed result.
	 * @throws CancellationException if the computation was cancelled.
	 * @throws ExecutionException   if the computation threw an exception.
	 * @throws InterruptedException if the current thread was interrupted while waiting.
	 */
	public final Result get() throws InterruptedException, ExecutionException
	{
		return mFuture.get();
	}

	/**
	 * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result, if
	 * available.
	 *
	 * @param timeout the maximum time to wait
	 * @param unit    the time unit of the timeout argument
	 * @return The computed result.
	 * @throws CancellationException if the computation was cancelled.
	 * @throws ExecutionException   if the computation threw an exception.
	 * @throws InterruptedException if the current thread was interrupted while waiting.
	 * @throws TimeoutException     if the wait timed out.
	 */
	public final Result get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException
	{
		return mFuture.get(timeout, unit);
	}

	/**
	 * Returns the current status of this task.
	 *
	 * @return The current status.
	 */
	public final Status getStatus()
	{
		return mStatus;
	}

	/**
	 * Returns true if {@link #cancel(boolean)} has been called on this task. If you are calling
	 * {@link #cancel(boolean)} on the task, the value returned by this method should be checked periodically from
	 * {@link #doInBackground(Object[])} to end the task as soon as possible.
	 *
	 * @return true if task was cancelled
	 * @see #cancel(boolean)
	 */
	public final boolean isCancelled()
	{
		return mCancelled;
	}

	/**
	 * Override this method to perform a computation on a background thread. The specified parameters are the parameters
	 * passed to {@link #execute(Object[])} by the caller of this task.
	 *
	 * <p>This method can call {@link #publishProgress} to publish updates on the UI thread.</p>
	 *
	 * @param params The parameters of the task.
	 * @return A result, defined by the subclass of this task.
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	public abstract Result doInBackground(Params... params);

	/**
	 * Called when the task finished and returned with a result.
	 * This method is only called when the task finished without being cancelled.
	 * When being cancelled {@link #onCancelled(Object)} is called instead.
	 *
	 * <p>This method won't be invoked if the task was cancelled.</p>
	 *
	 * <p>This method is invoked from the UI thread.</p>
	 *
	 * @param result The result of the operation computed by {@link #doInBackground}.
	 * @see #onPreExecute()
	 * @see #doInBackground(Object[])
	 * @see #onCancelled(Object)
	 */
	public void onPostExecute(Result result)
	{
	}

	/**
	 * Called before {@link #doInBackground} is executed.
	 *
	 * @see #onPostExecute
	 * @see #doInBackground
	 */
	public void onPreExecute()
	{
	}

	/**
	 * Runs on the UI thread when an update of the current progress of the task is published.
	 *
	 * @param values The progress report values.
	 * @see #publishProgress(Object[])
	 */
	public void onProgressUpdate(Progress... values)
	{
	}

	/**
	 * Runs on the UI thread after {@link #cancel(boolean)} is invoked.
	 *
	 * @param result the result of the async task
	 * @see #cancel(boolean)
	 * @see #isCancelled()
	 */
	public void onCancelled(Result result)
	{
		onCancelled();
	}

	/**
	 * Runs on the UI thread after {@link #cancel(boolean)} is invoked.
	 *
	 * @see #cancel(boolean)
	 * @see #isCancelled()
	 */
	public void onCancelled()
	{ /* Do nothing */ }

	/**
	 * This method can be invoked from {@link #doInBackground} to publish updates on the UI thread while the background
	 * computation is still running. Each call to this method will trigger the execution of {@link #onProgressUpdate}
	 * on the UI thread.
	 *
	 * <p>{@link #onProgressUpdate} will not be called if the task was cancelled.</p>
	 *
	 * @param values The progress values to update the UI with.
	 * @see #onProgressUpdate(Object[])
	 * @see #doInBackground(Object[])
	 */
	@SafeVarargs
	public final void publishProgress(Progress... values)
	{
		if(!isCancelled())
		{
			sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
					new AsyncTaskResult<>(this, values)).sendToTarget();
		}
	}

	/**
	 * Remove a previously added finish listener
	 *
	 * @param listener The listener to remove
	 */
	public void removeOnFinishedListener(OnFinishedListener listener)
	{
		mOnFinishedListeners.remove(listener);
	}

	private void finish(Result result)
	{
		if(isCancelled())
		{
			onCancelled(result);
		}
		else
		{
			onPostExecute(result);
		}

		for(OnFinishedListener listener : mOnFinishedListeners)
		{
			listener.onFinished();
		}

		mStatus = Status.FINISHED;
	}

	private Result postResult(Result result)
	{
		@SuppressWarnings("unchecked")
		Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT,
				new AsyncTaskResult<>(this, result));
		message.sendToTarget();
		return result;
	}

	private void postResultIfNotInvoked(Result result)
	{
		if(!mTaskInvoked)
		{
			postResult(result);
		}
	}

	public abstract static class Worker2<Params, Result> implements Callable<Result>
	{
		public Params[] params;
	}

	public static class InternalHandler extends Handler
	{
		public InternalHandler(Looper looper)
		{
			super(looper);
		}

		@SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
		@Override
		public void handleMessage(Message msg)
		{
			AsyncTaskResult result = (AsyncTaskResult) msg.obj;
			switch(msg.what)
			{
				case MESSAGE_POST_RESULT:
					// There is only one result
					result.task.finish(result.data[0]);
					break;
				case MESSAGE_POST_PROGRESS:
					result.task.onProgressUpdate(result.data);
					break;
				default:
					break;
			}
		}
	}

	@SuppressWarnings("RawUseOfParameterizedType")
	public static class AsyncTaskResult<Data>
	{
		public final AsyncTaskEx<?, ?, ?> task;
		public final Data[] data;

		@SafeVarargs
		public AsyncTaskResult(AsyncTaskEx<?, ?, ?> task, Data... data)
		{
			this.task = task;
			this.data = data;
		}
	}
}
