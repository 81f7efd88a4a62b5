/*
 * Runs requests one at a time on a single scheduler thread, delaying each by up to a time window
 * after the previous one and cancelling a still-pending request when a newer one arrives within
 * that window. Callers block in execute until their own request finishes and get its result, or
 * null if it failed or was cancelled.
 */
package com.dormezo.tools.concurrency.limitations;

import androidx.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.ErrorReporter;

public class DelayedRequestsExecutor<REQ extends DelayedRequestsExecutor.IDelayedRequest<RES>, RES> {
    /**
     * Amount of Milliseconds after last request when a new request will start executing right away and won't wait until time window pass
     */
    private static final int TIME_WINDOW = 1000;
    private static final int MAX_REQUESTS_PER_SECOND = 1;
    private int mTimeWindow = TIME_WINDOW;
    private int mMaxRequestsPerSecond = MAX_REQUESTS_PER_SECOND;
    private boolean mIsInitialDelayNeeded = true;
    private final AtomicLong mLastRequestTime = new AtomicLong(System.currentTimeMillis());
    private final ScheduledExecutorService mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Latest scheduled request, read and replaced only under the object lock so a newer call can
     * cancel it.
     */
    private ScheduledFuture<RES> schedule;

    public DelayedRequestsExecutor(int maxRequestsPerSecond, int timeWindowMs, boolean isInitialDelayNeeded) {
        mMaxRequestsPerSecond = maxRequestsPerSecond;
        mTimeWindow = timeWindowMs;
        mIsInitialDelayNeeded = isInitialDelayNeeded;
    }

    public DelayedRequestsExecutor() {
    }


    @Nullable
    public RES execute(REQ request) {
        try {
            final Callable<RES> callableRequest = request::executeDelayedRequestAndWait;

            final ScheduledFuture<RES> currentSchedule;
            synchronized (this) {
                final long cuurentTimeMillis = System.currentTimeMillis();
                final long timeElapsedSinceLastRequest = cuurentTimeMillis - mLastRequestTime.get();

                if (schedule == null) {
                    // The very first request waits a full window (1000 ms by default) when an
                    // initial delay is needed, otherwise it runs at once.
                    schedule = mScheduledExecutorService.schedule(callableRequest, mIsInitialDelayNeeded ? mTimeWindow : 0L, TimeUnit.MILLISECONDS);
                } else if (timeElapsedSinceLastRequest > mTimeWindow) {
                    // Elapsed time already exceeds the window in this branch, so the ternary
                    // always yields a 0 ms delay.
                    schedule = mScheduledExecutorService.schedule(callableRequest, timeElapsedSinceLastRequest > mTimeWindow ? 0L : (long) (mTimeWindow / (mMaxRequestsPerSecond > 1 ? mMaxRequestsPerSecond - 0.5 : mMaxRequestsPerSecond)), TimeUnit.MILLISECONDS);
                } else {
                    // A request arriving within the window cancels the pending one; that caller's
                    // get then throws and it receives null. The new delay is window / (max - 0.5)
                    // when max > 1, e.g. 1000 / 2.5 = 400 ms for max 3, or else window / max, 1000
                    // ms with the defaults.
                    schedule.cancel(true);
                    schedule = mScheduledExecutorService.schedule(callableRequest, timeElapsedSinceLastRequest > mTimeWindow ? 0L : (long) (mTimeWindow / (mMaxRequestsPerSecond > 1 ? mMaxRequestsPerSecond - 0.5 : mMaxRequestsPerSecond)), TimeUnit.MILLISECONDS);
                }

                // The time is stamped on every call, so a burst of calls each closer together than
                // the window keeps deferring, and only the last one runs.
                mLastRequestTime.set(System.currentTimeMillis());
                currentSchedule = schedule;
            }
            // The wait happens outside the lock, so other callers can schedule, and cancel this
            // request, in the meantime.
            return currentSchedule.get();
        } catch (Exception e) {
            ErrorReporter.logException(e);
            return null;
        }
    }

    public interface IDelayedRequest<RES> {
        RES executeDelayedRequestAndWait();
    }
}
