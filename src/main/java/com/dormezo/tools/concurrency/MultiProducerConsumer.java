/*
 * Connects producer tasks to consumer tasks through one shared blocking queue, with each side on
 * its own fixed thread pool. Each Provider run produces one value and puts it on the queue, marked
 * as an error if provide threw. Each Consumer run takes one item and passes it to consume unless
 * it is marked as an error. stop interrupts both pools at once, while waitForTermination waits for
 * the providers before the consumers.
 */
package com.dormezo.tools.concurrency;

import com.dormezo.tools.concurrency.async_task_thread_pool.ScalingQueue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MultiProducerConsumer<T> {

    private final ExecutorService mProviderExecutor;
    private final ExecutorService mConsumerExecutor;
    private final BlockingQueue<Consumable<T>> mQueue;

    public MultiProducerConsumer(int providerThreads, int consumerThreads, int cacheSize) {
        // Thread counts of zero or below are raised to 1, since a fixed pool needs at least one
        // thread; for example (0, 3) gives one provider thread and three consumer threads.
        mProviderExecutor = Executors.newFixedThreadPool(Math.max(1, providerThreads));
        mConsumerExecutor = Executors.newFixedThreadPool(Math.max(1, consumerThreads));
        // A positive cacheSize bounds the queue, so a Provider's put blocks once that many items
        // are waiting; zero or less uses ScalingQueue instead.
        mQueue = (cacheSize <= 0) ? new ScalingQueue<Consumable<T>>() : new ArrayBlockingQueue<Consumable<T>>(cacheSize);
    }


    public static class Consumable<T> {
        private boolean mIsError;
        private T mResult;

        private T getResult() {
            return mResult;
        }

        private boolean isError() {
            return mIsError;
        }

        private void setAsError() {
            mIsError = true;
        }

        private void setResult(T result) {
            mResult = result;
        }
    }

    public abstract class Provider implements Runnable {

        @Override
        public void run() {
            Consumable<T> consumable = new Consumable<>();
            try {
                T result = provide();
                consumable.setResult(result);
                mQueue.put(consumable);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // A failed provide still enqueues an item, so a waiting Consumer receives
                // something and skips consume instead of blocking for a value that never comes.
                consumable.setAsError();
                try {
                    mQueue.put(consumable);
                } catch (InterruptedException e1) {
                    return;
                }
            }

        }

        public abstract T provide() throws InterruptedException;
    }


    public abstract class Consumer implements Runnable {

        @Override
        public void run() {
            try {
                // Blocks until an item is available; one run handles exactly one item, so each
                // queued item needs its own Consumer run.
                Consumable<T> consumable = mQueue.take();
                if (!consumable.isError())
                    consume(consumable.getResult());
            } catch (InterruptedException e) {
            }
        }

        public abstract void consume(T t) throws InterruptedException;
    }

    public void executeConsumer(Consumer consumer) {
        mConsumerExecutor.execute(consumer);
    }

    public void executeProvider(Provider provider) {
        mProviderExecutor.execute(provider);
    }

    public void stop() {
        // shutdownNow interrupts running tasks, and both Provider and Consumer treat that as a
        // quiet exit.
        mProviderExecutor.shutdownNow();
        mConsumerExecutor.shutdownNow();
    }

    public void waitForTermination() {
        // Providers are shut down and awaited first, so every item they put is queued before the
        // consumer pool stops accepting new tasks; consumers already submitted still run.
        mProviderExecutor.shutdown();
        try {
            mProviderExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // ignore
        }

        mConsumerExecutor.shutdown();
        try {
            mConsumerExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // ignore
        }
    }


}
