package com.dormezo.job_task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormezo.general.enums.WorkerType;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Workers: the removal of Google "other contacts" queued for two accounts stays queued for both. */
@RunWith(RobolectricTestRunner.class)
public class GoogleOtherContactsRemovalWorkerTest {

  @Test
  public void removalsOfTwoAccountsBothStayQueued() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Executors.newSingleThreadExecutor().submit(() -> {
      GoogleOtherContactsRemovalWorker.Companion.schedule(app, List.of("people/c1"), 0, "first@example.com");
      GoogleOtherContactsRemovalWorker.Companion.schedule(app, List.of("people/c2"), 0, "second@example.com");
      return null;
    }).get();
    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(WorkerType.GOOGLE_OTHER_CONTACTS_REMOVAL.getTag()).get();
    assertEquals(2, work.stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).count());
  }
}
