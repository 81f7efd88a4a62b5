package com.dormezo.job_task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormezo.testing.QueuedWork;

import java.io.File;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Workers: deleting a file that is already gone completes instead of being retried forever. */
@RunWith(RobolectricTestRunner.class)
public class FileDeletionWorkerTest {

  @Test
  public void deletingAMissingFileSucceeds() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    UUID id = FileDeletionWorker.Companion.schedule(new File(app.getCacheDir(), "gone.jpg").getPath());
    QueuedWork.run(FileDeletionWorker.Companion.getTAG());
    assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(id).get().getState());
  }
}
