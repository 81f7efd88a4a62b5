package com.dormezo.activities.main_activity.fragment_dashboard;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.dormezo.caller_id.db.room.entity.CallerIdEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AsyncTaskEx;

/**
 * Counts, off the main thread, the incoming spam calls and the blocked calls of the caller-ID history since the
 * last sync (all of them when there was none) for the block card; the range each count covers is told by how long
 * ago that sync was.
 */
class LoadBlockDataTask extends AsyncTaskEx<Void, Void, Pair<Long, Long>> {

    private static final long HALF_A_YEAR_MILLIS = TimeUnit.DAYS.toMillis(182);

    private final DashboardFragment fragment;
    @Nullable
    private final Date lastSyncDate;
    private final long countFromMillis;

    LoadBlockDataTask(DashboardFragment fragment, @Nullable Date lastSyncDate, Calendar countFrom) {
        this.fragment = fragment;
        this.lastSyncDate = lastSyncDate;
        this.countFromMillis = lastSyncDate == null ? 0L : countFrom.getTimeInMillis();
    }

    @Override
    public Pair<Long, Long> doInBackground(Void... params) {
        long incomingSpam = 0;
        long blocked = 0;
        final List<CallerIdEntity> calls = fragment.contactBlockManager.getRecentCallerIdItems(countFromMillis);
        if (calls != null) {
            for (CallerIdEntity call : calls) {
                if (call.isBlocked()) {
                    blocked++;
                }
                if (call.isIncoming() && (call.getReportedAsSpam() > 0 || call.isBigSpammer())) {
                    incomingSpam++;
                }
            }
        }
        return new Pair<>(incomingSpam, blocked);
    }

    @Override
    public void onPostExecute(Pair<Long, Long> counts) {
        final DashboardFragment.TimeSince since;
        if (lastSyncDate == null) {
            since = DashboardFragment.TimeSince.SINCE_FOREVER;
        } else if (System.currentTimeMillis() - lastSyncDate.getTime() > HALF_A_YEAR_MILLIS) {
            since = DashboardFragment.TimeSince.HALF_A_YEAR_AGO;
        } else {
            since = DashboardFragment.TimeSince.MONTH_AGO;
        }
        fragment.adapter.setBlockData(new Pair<>(counts.first, since), new Pair<>(counts.second, since));
    }
}
