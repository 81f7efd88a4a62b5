package com.dormezo.sn_managers.fb.limitations;

import androidx.annotation.Nullable;

import com.dormezo.sn_managers.base.limitations.SMRequestsManager;
import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.fb.requests.FBBatchRequest;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.FBResponse;
import unnamed.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Process-wide singleton. Every caller shares one pool of 20 threads, so at most 20 chunks run at
 * the same time.
 */
public class FBRequestManager extends SMRequestsManager<FBRequest<?, ?>, FBBatchRequest> {
    public static final FBRequestManager INSTANCE = new FBRequestManager();

    //executor for multi-threading batch requests
    private ExecutorService mExecutor = Executors.newFixedThreadPool(20);

    private FBRequestManager() {
    }

    @Override
    public FBBatchResponse executeBatchAndWait(FBBatchRequest request) {
        ArrayList<FBRequest> requestList = request.getRequestList();
        // Batches of 50 or more are cut into chunks of 50 that run in parallel. For example, 120
        // requests become chunks of 50, 50 and 20. A batch of exactly 50 still takes this path and
        // yields one chunk.
        if (requestList.size() >= 50) {//split the big batch to chunks
            List<FBBatchRequest> splitedList = splitBatchIntoList(request, 50);

            //execute multi thread
            List<FBBatchResponse> responseList = executeBatchesMultiThreaded(splitedList);

            //if failed, retry one time
            if (responseList == null) {
                // Only one retry. If it also returns null, the batch fails and null is returned.
                responseList = executeBatchesMultiThreaded(splitedList);
            }

            //now all are a single batch response, join all responses
            return responseList != null ? assembleSplitedResponseList(responseList) : null;

        } else {//no splitting needed

            // Below 50 requests the batch runs once, on the calling thread.
            return request.executeAndWait();
        }
    }

    /**
     * Concatenates responses in chunk order. invokeAll returns futures in the order the callables
     * were given, so positions match the original request list. A null list gives an empty
     * response.
     */
    private FBBatchResponse assembleSplitedResponseList(List<FBBatchResponse> responseList) {
        FBBatchResponse result = new FBBatchResponse();

        if (responseList != null) {
            for (FBBatchResponse currentResponse : responseList) {
                for (SMResponse smResponse : currentResponse.getResponseList()) {
                    result.addResponse(smResponse);
                }
            }
        }

        return result;
    }

    @Nullable
    private List<FBBatchResponse> executeBatchesMultiThreaded(List<FBBatchRequest> splitedList) {
        List<FBBatchResponse> result = new ArrayList<>();
        List<Callable<FBBatchResponse>> callableList = new ArrayList<>();

        //add all batches requests to callable list
        for (FBBatchRequest currRequest : splitedList) {
            callableList.add(currRequest::executeAndWait);
        }

        try {
            //execute all batches
            List<Future<FBBatchResponse>> futures = mExecutor.invokeAll(callableList);

            //get the results
            for (Future<FBBatchResponse> future : futures) {//TODO: add timeout not to wait for ever (see invokeAll with timeout)
                // Blocks until this chunk finishes. There is no upper bound on the wait.
                result.add(future.get());
            }

        } catch (Exception e) {
            Logger.log(e);
            result = null;//if failed
        }

        return result;
    }

    //utility function for splitting a big batch into smaller ones
    private List<FBBatchRequest> splitBatchIntoList(FBBatchRequest requestBatch, int chunksSize) {
        ArrayList<FBBatchRequest> result = new ArrayList<>();

        //this is split logic
        int timesToSplit = (int) Math.ceil(requestBatch.getRequestList().size() / (float) chunksSize);
        for (int i = 0; i < timesToSplit; i++) {
            int startIndex = i * chunksSize;
            int lastIndex = (i + 1) * chunksSize;
            // Only the last chunk can overrun; it is clamped to the list size.
            if (lastIndex > requestBatch.getRequestList().size())
                lastIndex = requestBatch.getRequestList().size();

            // subList is a view of the original list. addAll copies its elements into the new
            // batch's own list.
            result.add(new FBBatchRequest().addAll(requestBatch.getRequestList().subList(startIndex, lastIndex)));
        }

        return result;
    }

    @Override
    public FBResponse executeAndWait(FBRequest request) {
        return request.executeAndWait();
    }
}
