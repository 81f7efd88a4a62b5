package com.dormezo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncherImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays the scheduler's part: WorkManager leaves the work of Robolectric's nameless process queued, so the
 * queued work of a tag is started through WorkManager's own processor, which builds each worker with the
 * configured factory from its stored class and input, and records its result.
 */
public final class QueuedWork {

  private QueuedWork() {
  }

  /** Runs the enqueued work of the tag, ignoring initial delays, and waits until it has finished. */
  public static void run(String tag) throws Exception {
    WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
    WorkLauncherImpl launcher = new WorkLauncherImpl(workManager.getProcessor(), workManager.getWorkTaskExecutor());
    for (WorkInfo info : workManager.getWorkInfosByTag(tag).get()) {
      if (info.getState() == WorkInfo.State.ENQUEUED) {
        launcher.startWork(new StartStopToken(new WorkGenerationalId(info.getId().toString(), info.getGeneration())), null);
      }
    }
    for (int i = 0; i < 100 && workManager.getWorkInfosByTag(tag).get().stream().anyMatch(w -> !w.getState().isFinished()); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
