/*
 * Fetches small and large profile-picture data for many Facebook user ids without an access token
 * and returns them as FBUser objects. execute splits the ids into batches of 50 on a pool of one
 * or two threads, and each batch asks for all its ids in one request per photo size. A batch whose
 * request or parsing fails is halved again and again. Ids that still fail are retried one by one
 * on a separate pool, where the image URLs come from the request URLs. Results from all threads
 * gather in a shared thread-safe list.
 */
package com.dormezo.sn_managers.fb.requests;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.Response;
import com.dormezo.sn_managers.fb.assemblers.FBUserNoAccessTokenAssembler;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserImageModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import unnamed.ErrorReporter;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.web_services.third_party.ThirdPartyServicesFacade;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FBGetUsersDataNoAccessTokenRequest {
    private final List<String> mUserIds;
    final ExecutorService mExecutorService;
    final Gson mGson = new Gson();
    private final int NUM_OF_REQUESTS_IN_BATCH = 50;
    private final int mSmallPhotoSize;
    private final int mBigPhotoSize;

    public FBGetUsersDataNoAccessTokenRequest(List<String> userIds, int smallPhotoSize, int bigPhotoSize) {
        mUserIds = userIds;
        mSmallPhotoSize = smallPhotoSize;
        mBigPhotoSize = bigPhotoSize;
        // Thread count is size/50 clamped to 1..2: 30 ids give 1, 120 ids give 2, 500 ids still
        // give 2.
        mExecutorService = Executors.newFixedThreadPool(Math.min(2, Math.max(1, userIds.size() / NUM_OF_REQUESTS_IN_BATCH)));  // no more than 2, no less than 1, and 50 requests per thread
    }

    public static class FBNoAccessTokenBigPhotoResponse {
        @SerializedName("picture")
        public FBGsonUserImageModel picture;
    }

    /**
     * ids must be non-empty; execute and the halving below only ever pass lists with at least one
     * id.
     */
    private void executeBatch(List<String> ids, List<FBUser> usersList, List<String> failedIds) {
        StringBuilder smallImageurls = new StringBuilder();
        StringBuilder bigImageurls = new StringBuilder();

        for (String id : ids.subList(0, ids.size() - 1)) {
            smallImageurls.append(id)
                    .append(",");
            bigImageurls.append(id)
                    .append(",");
        }
        // The last id gets no trailing comma, then the size fields; with ids a,b and size 100 the
        // query is a,b&fields=picture.width(100).height(100).
        smallImageurls.append(ids.get(ids.size() - 1))
                .append(String.format("&fields=picture.width(%s).height(%s)", mSmallPhotoSize, mSmallPhotoSize));
        bigImageurls.append(ids.get(ids.size() - 1))
                .append(String.format("&fields=picture.width(%s).height(%s)", mBigPhotoSize, mBigPhotoSize));

        try {
            String fbSmallPhotoResponse = ThirdPartyServicesFacade.INSTANCE.getFacebookService()
                    .getDataForIds(smallImageurls.toString());
            JSONObject fbSmallPhotoUserJsonArray = new JSONObject(fbSmallPhotoResponse);

            String fbBigPhotoResponse = ThirdPartyServicesFacade.INSTANCE.getFacebookService()
                    .getDataForIds(bigImageurls.toString());
            JSONObject fbBigPhotoUserJsonArray = new JSONObject(fbBigPhotoResponse);

            // Each id is a key of the response objects; a missing key makes JSONObject.get throw,
            // so only that id goes to failedIds.
            for (String id : ids) {
                try {
                    FBGsonUserModel smallPhotoUser = mGson.fromJson(fbSmallPhotoUserJsonArray.get(id)
                            .toString(), FBGsonUserModel.class);
                    FBNoAccessTokenBigPhotoResponse bigPhotoUser = mGson.fromJson(fbBigPhotoUserJsonArray.get(id)
                            .toString(), FBNoAccessTokenBigPhotoResponse.class);
                    FBUser user = new FBUser();
                    new FBUserNoAccessTokenAssembler(user, smallPhotoUser, (bigPhotoUser != null ? bigPhotoUser.picture : null)).assemble();
                    user.setUid(id);
                    usersList.add(user);
                } catch (Exception e) {
                    failedIds.add(id);
                    ErrorReporter.logException(e);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
            // A failed request or an unparsable response splits the batch: 50 ids retry as 25 and
            // 25, then 12 and 13, down to single ids, which are recorded as failed.
            if (ids.size() == 1) {
                failedIds.add(ids.get(0));
            } else {
                executeBatch(ids.subList(0, ids.size() / 2), usersList, failedIds);
                executeBatch(ids.subList(ids.size() / 2, ids.size()), usersList, failedIds);
            }
        }
    }

    private void handleFailedIds(List<String> failedIds, List<FBUser> usersList) {
        // This expression always evaluates to 4 threads, whatever the number of failed ids.
        ExecutorService executorService = Executors.newFixedThreadPool(Math.min(4, Math.max(4, failedIds.size())));
        for (String id : failedIds) {
            executorService.execute(() -> {
                try {
                    Response fbSmallPhotoResponse = ThirdPartyServicesFacade.INSTANCE.getFacebookService()
                            .getDataForIds(id, mSmallPhotoSize, mSmallPhotoSize);
                    Response fbBigPhotoResponse = ThirdPartyServicesFacade.INSTANCE.getFacebookService()
                            .getDataForIds(id, mBigPhotoSize, mBigPhotoSize);
                    FBUser user = new FBUser();
                    user.setUid(id);
                    // The image URLs are the URLs of the requests sent for this id, not values
                    // read from the response body.
                    user.setSmallImageUrl(fbSmallPhotoResponse.request().url().toString());
                    user.setBigImageUrl(fbBigPhotoResponse.request().url().toString());
                    usersList.add(user);
                } catch (Exception e) {
                    // An id that fails here is only tracked and is left out of the result.
                    AnalyticsService.INSTANCE.trackException("FB Batch: failed to handle specific id", e);
                }
            });
        }

        executorService.shutdown();
        try {
            // Waits at most 30 seconds for the retries before returning.
            executorService.awaitTermination(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    public List<FBUser> execute() {
        // Thread-safe lists, because batch threads and retry threads add to them at the same time.
        final CopyOnWriteArrayList<FBUser> usersList = new CopyOnWriteArrayList<>();
        final CopyOnWriteArrayList<String> failedIds = new CopyOnWriteArrayList<>();
        // Ceiling division: 120 ids give 2 + 1 = 3 batches, covering 0-49, 50-99 and 100-119.
        final int requests = (mUserIds.size() / NUM_OF_REQUESTS_IN_BATCH) + (mUserIds.size() % NUM_OF_REQUESTS_IN_BATCH == 0 ? 0 : 1);

        for (int request = 0; request < requests; request++) {
            // Copied into a final local so the lambda captures this batch's own index.
            final int i = request;
            mExecutorService.execute(() -> {
                final int start = i * NUM_OF_REQUESTS_IN_BATCH;
                executeBatch(mUserIds.subList(start, Math.min(mUserIds.size(), start + NUM_OF_REQUESTS_IN_BATCH)), usersList, failedIds);
            });
        }
        // No new tasks are accepted after this, so a second execute on the same instance would
        // have its batches rejected.
        mExecutorService.shutdown();

        try {
            // Waits with no practical limit for all batches; retries start only after every batch
            // has finished, and an interrupt skips them and returns what was gathered.
            mExecutorService.awaitTermination(Integer.MAX_VALUE, TimeUnit.MILLISECONDS);
            if (!failedIds.isEmpty())
                handleFailedIds(failedIds, usersList);
        } catch (InterruptedException e) {
            ErrorReporter.logException(e);
        }


        return usersList;
    }
}
