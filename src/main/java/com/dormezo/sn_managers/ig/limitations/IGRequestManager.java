/*
 * Runs Instagram requests on one scheduler thread and spaces them: a request that comes within a
 * second of the previous one waits a fixed gap first. The calling thread blocks until its result
 * is ready. executeAndWait passes an IGRequest, which is itself an IGManagedRequest, to execute,
 * and batch execution throws.
 */
package com.dormezo.sn_managers.ig.limitations;

import com.dormezo.sn_managers.base.limitations.SMRequestsManager;
import com.dormezo.sn_managers.ig.requests.IGBatchRequest;
import com.dormezo.sn_managers.ig.requests.IGRequest;
import com.dormezo.sn_managers.ig.responses.IGBatchResponse;
import com.dormezo.sn_managers.ig.responses.IGResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.NotImplementedException;

import unnamed.LoginWaiter;
import unnamed.Logger13;

/**
 * Throttles IG requests by delaying requests that follow each other closely
 */
public class IGRequestManager extends SMRequestsManager<IGRequest<?, ?>, IGBatchRequest> {
    public static final IGRequestManager INSTANCE = new IGRequestManager();

    public interface IGManagedRequest {
        IGManagedResponse execute();
    }

    public interface IGManagedResponse {

    }

    /**
     * TIME_WINDOW / MAX_REQUESTS_PER_SECOND is integer division: 1000 / 83 = 12 ms.
     */
    private static final int MAX_REQUESTS_PER_SECOND = 83;//1000 / 83 = 12ms
    private static final int TIME_WINDOW = 1000;

    LoginWaiter mCapacityFullWaitNotifier = new LoginWaiter();

    /**
     * Seeded at construction, so requests made within a second of the singleton's creation are
     * also delayed.
     */
    private final AtomicLong mLastRequestTime = new AtomicLong(System.currentTimeMillis());
    private final ScheduledExecutorService mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();


    private IGRequestManager() {
    }

    //NOTE: will return null in case of error / cancelled
    private IGManagedResponse execute(final IGManagedRequest managedRequest) {
        try {
            Callable<IGManagedResponse> command = managedRequest::execute;
            // Despite its name, this holds the milliseconds since the last request. For example,
            // 300 ms gives a delay of 12 ms and 1500 ms gives 0; the gap stays 12 ms however close
            // the calls are.
            long lastRequestTime = System.currentTimeMillis() - mLastRequestTime.get();
            Future<IGManagedResponse> future = mScheduledExecutorService.schedule(command, lastRequestTime > TIME_WINDOW ? 0 : TIME_WINDOW / MAX_REQUESTS_PER_SECOND, TimeUnit.MILLISECONDS);
            // The time is recorded when the request is scheduled, not when it runs.
            mLastRequestTime.set(System.currentTimeMillis());

            // With a single thread, scheduled commands run one at a time, and this caller blocks
            // until its own command finishes.
            return future.get();
        } catch (Exception e) {
            Logger13.logThrowable(e);
            return null;
        }
    }

    @Override
    public IGBatchResponse executeBatchAndWait(IGBatchRequest request) {
        throw new NotImplementedException("Not implemented");
    }

    @Override
    public IGResponse executeAndWait(IGRequest request) {
        // The cast works because IGRequest.execute returns its executeAndWait result, whose type
        // extends IGResponse; a null from execute passes through.
        return (IGResponse) execute(request);
    }
}
