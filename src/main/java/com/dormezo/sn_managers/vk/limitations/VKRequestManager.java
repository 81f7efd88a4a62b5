/*
 * Runs managed requests on one shared single-thread scheduler and blocks each caller until its
 * result is ready, so requests reaching INSTANCE execute one at a time. Before scheduling, it
 * compares the clock with the time the previous request was scheduled. If more than TIME_WINDOW
 * milliseconds have passed, the task starts at once; otherwise it starts after 400 ms. Batch and
 * single requests share the private execute, and the result is cast back to the matching response
 * type. Any failure while scheduling or waiting is logged and returns null.
 */
package com.dormezo.sn_managers.vk.limitations;

import com.dormezo.sn_managers.base.limitations.SMRequestsManager;
import com.dormezo.sn_managers.vk.requests.VKBatchRequest;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.VKBatchResponse;
import com.dormezo.sn_managers.vk.responses.VKResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.Logger13;

public class VKRequestManager extends SMRequestsManager<VKRequest<?, ?>, VKBatchRequest> {
  private static final int MAX_REQUESTS_PER_SECOND = 3;
  private static final int TIME_WINDOW = 1000;

  public static final VKRequestManager INSTANCE = new VKRequestManager();

  /**
   * Implemented by VKRequest and VKBatchRequest; execute is called on the scheduler thread.
   */
  public interface VKManagedRequest {
    VKManagedResponse execute();
  }


  public interface VKManagedResponse {
  }

  /**
   * Seeded at class load, so a request made within the first second after loading also waits 400
   * ms.
   */
  private final AtomicLong mLastRequestTime = new AtomicLong(System.currentTimeMillis());
  private final ScheduledExecutorService mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

  private VKRequestManager() {
  }

  private VKManagedResponse execute(VKManagedRequest request) {
    try {
      Callable<VKManagedResponse> requestTask = request::execute;
      // requests that follow the previous one too closely are delayed
      long requestsCooldownPeriod = (System.currentTimeMillis() - mLastRequestTime.get()) > TIME_WINDOW ? 0 : 400;
      // Example: if the last request was scheduled at t=1000 and this one comes at t=1500, the gap
      // of 500 is not above 1000, so the delay is 400 ms; at t=2100 it would be 0.
      Future<VKManagedResponse> requestFuture = mScheduledExecutorService.schedule(requestTask, requestsCooldownPeriod, TimeUnit.MILLISECONDS);

      // The timestamp is set when the task is scheduled, not when it finishes.
      mLastRequestTime.set(System.currentTimeMillis());

      // Blocks the caller until the task finishes; an exception thrown inside execute arrives here
      // wrapped in ExecutionException and ends in the catch.
      return requestFuture.get();
    } catch (Exception e) {
      Logger13.logThrowable(e);
      return null;
    }
  }

  @Override
  public VKBatchResponse executeBatchAndWait(VKBatchRequest request) {
    request.getRequestList().size();

    return (VKBatchResponse) execute(request);
  }

  @Override
  public VKResponse executeAndWait(VKRequest request) {
    return (VKResponse) execute(request);
  }
}
