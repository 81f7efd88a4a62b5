/*
 * Runs groups of tasks (layers) on a fixed thread pool in strict layer order. Tasks within one
 * layer run concurrently, but the next layer is submitted only after every task of the current one
 * has completed. Callers queue layers with the add methods, then call execute(). execute() drains
 * the queue, clears it and notifies the registered listener, even if it stops early. The executor
 * outlives execute(), so the pool can be reused until cancelAllTasks() or closeAfterFinish() shuts
 * it down.
 */
package com.dormezo.utils.concurrency;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LayersThreadPool {
    /**
     * Pool size used by the no-arg constructor; with 4 threads, a layer of 10 tasks runs at most 4
     * at a time.
     */
    private static final int DEFAULT_MAX_THREADS_FOR_ASYNC_OPERATIONS = 4;

    /**
     * Queued layers in insertion order. execute() walks this list by index and clears it when it
     * finishes.
     */
    private final List<Layer> mLayers = new ArrayList<Layer>();
    /**
     * Volatile so other threads can poll isRunning() without taking the lock that execute() holds.
     */
    private volatile boolean mIsRunning = false;
    private IOnLayersThreadPoolListener mListener;
    private final ExecutorService mExecutor;

    public static class Layer {
        /**
         * Not final because the collection constructor replaces it with the caller's collection,
         * so addRunnable then writes into that caller-owned collection.
         */
        private Collection<Runnable> mRunnables = new ArrayList<Runnable>();
        private final Collection<Callable<Void>> mCallables = new ArrayList<Callable<Void>>();

        public Layer() {
        }

        public Layer(Collection<Runnable> runnables) {
            mRunnables = runnables;
        }

        public void addCallable(final Callable<Void> callable) {
            mCallables.add(callable);
        }

        public void addRunnable(final Runnable runnable) {
            mRunnables.add(runnable);
        }

        public Collection<Callable<Void>> getCallables() {
            return mCallables;
        }

        public Collection<Runnable> getRunnables() {
            return mRunnables;
        }

        public int numberOfTasks() {
            return mRunnables.size() + mCallables.size();
        }

        public int size() {
            return mRunnables.size() + mCallables.size();
        }
    }

    public interface IOnLayersThreadPoolListener {
        void onLayerThreadPollFinished();
    }

    public LayersThreadPool() {
        this(DEFAULT_MAX_THREADS_FOR_ASYNC_OPERATIONS);
    }

    public LayersThreadPool(int numberOfThreads) {
        mExecutor = Executors.newFixedThreadPool(numberOfThreads);
    }

    public void addAsyncTasks(final @Nullable Collection<Runnable> asyncTasks) {
        if (asyncTasks == null) {
            return;
        }
        // The whole collection becomes one layer, so all of its runnables run in parallel.
        final Layer handlerGroup = new Layer(asyncTasks);
        mLayers.add(handlerGroup);
    }

    public void addAsyncTasks(final Layer handlersGroup) {
        mLayers.add(handlersGroup);
    }

    public void addSyncTask(final @Nullable Runnable task) {
        if (task == null) {
            return;
        }
        // A single-task layer acts as a barrier: it starts only after the previous layer finishes,
        // and the next layer waits for it.
        final Layer handlerGroup = new Layer();
        handlerGroup.addRunnable(task);
        mLayers.add(handlerGroup);
    }

    public void cancelAllTasks() {
        // shutdownNow interrupts running workers and discards queued tasks. After it, or after
        // shutdown(), submit inside execute() throws RejectedExecutionException.
        mExecutor.shutdownNow();
    }

    public void closeAfterFinish() {
        if (!mExecutor.isShutdown()) {
            mExecutor.shutdown();
        }
    }

    public void execute() throws InterruptedException {
        // Holding the instance lock makes concurrent execute() calls run one after another, so
        // their layers never interleave.
        synchronized (this) {
            try {
                mIsRunning = true;
                final CompletionService<Void> cs = new ExecutorCompletionService<Void>(mExecutor);
                // The layer count is read once. Layers added after this point are not executed,
                // and the finally block clears them.
                final int max = mLayers.size();
                for (int i = 0; i < max; i++) {
                    Layer layer = mLayers.get(i);
                    for (Runnable r : layer.getRunnables()) {
                        // Runnables are given a null result so they complete into the same
                        // Future<Void> queue as the callables.
                        cs.submit(r, null);
                    }

                    for (Callable<Void> r : layer.getCallables()) {
                        cs.submit(r);
                    }
                    // wait until every task of this layer is done before starting the next one
                    for (int j = 0; j < layer.size(); j++) {
                        // take() waits for any finished task, not a particular one. For example, a
                        // layer of 3 runnables and 2 callables waits for exactly 5 completions. A
                        // task that throws still counts as done, because the returned Future is
                        // never inspected.
                        cs.take();
                    }
                }
            } finally {
                // Clearing in finally means each queued layer runs at most once. This holds
                // whether execute() ends normally, is interrupted, or hits a rejected submission.
                mLayers.clear();
                mIsRunning = false;
                if (mListener != null) {
                    mListener.onLayerThreadPollFinished();
                }
            }
        }
    }

    /**
     * When the garbage collector finalizes the pool, the executor is shut down gracefully, so
     * tasks already submitted still finish.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        closeAfterFinish();
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void registerListener(final IOnLayersThreadPoolListener listener) {
        mListener = listener;
    }
}
