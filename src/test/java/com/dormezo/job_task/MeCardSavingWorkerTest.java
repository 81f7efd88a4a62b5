package com.dormezo.job_task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Me card: the failure notification's retry broadcast reaches the receiver, which queues the saving worker. */
@RunWith(RobolectricTestRunner.class)
public class MeCardSavingWorkerTest {

  @Test
  public void retryBroadcastQueuesMeCardSaving() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent(app, MeCardSavingWorker.MeCardSavingBroadcastReceiver.class));
    shadowOf(Looper.getMainLooper()).idle();
    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(MeCardSavingWorker.Companion.getTAG()).get();
    assertEquals(1, work.size());
  }
}
