package com.dormezo.job_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Promos: the app's start queues the daily promo-notification work, first run a day later, online only. */
@RunWith(RobolectricTestRunner.class)
public class PromoNotificationWorkerTest {

  @Test
  public void appStartQueuesDailyPromoCheck() throws Exception {
    WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
    // The start's background initialisation schedules the workers last.
    List<WorkInfo> daily = workManager.getWorkInfosForUniqueWork("promo_notifications_daily").get();
    for (int i = 0; i < 100 && daily.isEmpty(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      daily = workManager.getWorkInfosForUniqueWork("promo_notifications_daily").get();
    }
    assertEquals(1, daily.size());
    WorkInfo work = daily.get(0);
    assertEquals(WorkInfo.State.ENQUEUED, work.getState());
    assertNotNull(work.getPeriodicityInfo());
    assertEquals(TimeUnit.DAYS.toMillis(1), work.getPeriodicityInfo().getRepeatIntervalMillis());
    assertEquals(TimeUnit.DAYS.toMillis(1), work.getInitialDelayMillis());
    assertEquals(NetworkType.CONNECTED, work.getConstraints().getRequiredNetworkType());
  }
}
