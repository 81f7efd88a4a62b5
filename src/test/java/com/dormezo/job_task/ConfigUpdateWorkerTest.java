package com.dormezo.job_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormezo.general.enums.WorkerType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Workers: the config update, asked to run now as the sync start asks it, is queued once, waiting only for a network. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateWorkerTest {

  @Test
  public void configUpdateIsQueuedOnceForTheNetwork() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String tag = WorkerType.CONFIG_UPDATE.getTag();
    ConfigUpdateWorker.Companion.reschedule(app, true, false);
    ConfigUpdateWorker.Companion.reschedule(app, false, true);
    List<WorkInfo> queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork(tag).get();
    assertEquals("the newer request replaces the pending one", 1, queued.size());
    WorkInfo work = queued.get(0);
    assertEquals(WorkInfo.State.ENQUEUED, work.getState());
    assertEquals(NetworkType.CONNECTED, work.getConstraints().getRequiredNetworkType());
    assertFalse(work.getConstraints().requiresCharging());
    assertEquals(0, work.getInitialDelayMillis());
  }
}
