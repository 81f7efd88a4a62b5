package com.dormezo.tools.concurrency.async_task_thread_pool;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Queue that lets a {@link ThreadPoolExecutor} scale its thread pool dynamically.
 */
public class ScalingQueue<T> extends LinkedBlockingQueue<T> {

	private static final long serialVersionUID = 2868771663367097439L;
	
	/**
	 * Reference to the {@link ThreadPoolExecutor}
	 */
	private ThreadPoolExecutor executor;
	
	/**
	 * Creates an unbounded {@link ScalingQueue}
	 */
	public ScalingQueue() {
		super();
	}

	/**
	 * Creates a bounded {@link ScalingQueue}
	 * @param capacity the bound for this {@link ScalingQueue}
	 */
	public ScalingQueue(int capacity) {
		super(capacity);
	}

	@Override
	public boolean offer(@NonNull T e) {
		/*
         * Only queue the task while there are idle threads left to take it. A refused offer makes
         * {@link ThreadPoolExecutor} add a new worker thread, since it only does so when a queue
         * offer is unsuccessful.
         */
		return (executor.getActiveCount() + super.size() < executor.getPoolSize()) && super.offer(e);
	}
	
	/**
	 * Must be called to associate the {@link ThreadPoolExecutor} with this {@link ScalingQueue}
	 * @param executor the {@link ThreadPoolExecutor} to associate with this {@link ScalingQueue}
	 */
	public void setThreadPoolExecutor(ThreadPoolExecutor executor) {
		this.executor = executor;
	}

}
