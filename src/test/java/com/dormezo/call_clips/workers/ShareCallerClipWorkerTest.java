package com.dormezo.call_clips.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.call_clips.CallerClipsManager;
import com.dormezo.call_clips.db.converter.ClipAmazonParamsConverter;
import com.dormezo.general.enums.WorkerType;
import com.dormezo.testing.QueuedWork;
import com.dormezo.testing.TestBackend;
import com.dormezo.web_services.responses.DCAmazonPostParams;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

/** Caller-ID clips: a photo clip shared with two friends is created, uploaded and confirmed on the backend. */
@RunWith(RobolectricTestRunner.class)
public class ShareCallerClipWorkerTest {

  @Test
  public void clipSharedWithTwoFriendsReachesThem() throws Exception {
    TestBackend.start();
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    RegisteredUser.register();
    File keyFrame = new File(app.getFilesDir(), "clip.jpg");
    Files.write(keyFrame.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
    CallerClipsManager.MyCallerClip clip = new CallerClipsManager.MyCallerClip(null, null, false,
        List.of(new CallerClipsManager.Friend(null, "Ada", "+14155550123", null),
            new CallerClipsManager.Friend(null, "Bob", "+14155550188", null)),
        null, null, null, keyFrame.getPath(), null, false, false);

    WorkManager.getInstance(app); // what the manifest's WorkManager initializer does at start
    CallerClipsManager.INSTANCE.saveClip(clip, "image/jpeg");
    QueuedWork.run(WorkerType.SHARE_CALLER_CLIP.getTag());

    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(WorkerType.SHARE_CALLER_CLIP.getTag()).get();
    assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    // The backend answers which of the friends have no app yet, for the SMS invitation.
    assertEquals(List.of("14155550123", "14155550188"),
        List.of(work.get(0).getOutputData().getStringArray(ShareCallerClipWorker.CLIP_SEND_SMS_FRIENDS_DATA_KEY)));
  }

  @Test
  public void fetchFromFriendWhoSharedNothingFinishes() throws Exception {
    TestBackend.start();
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    RegisteredUser.register();
    WorkManager.getInstance(app);

    CallerClipsManager.INSTANCE.fetchSharedClipByFriendPhone("+14155550123");
    QueuedWork.run(WorkerType.FETCH_CLIP_FOR_FRIEND.getTag());

    // The backend answers with an empty list of clips shared with this user.
    assertEquals(WorkInfo.State.SUCCEEDED,
        WorkManager.getInstance(app).getWorkInfosByTag(WorkerType.FETCH_CLIP_FOR_FRIEND.getTag()).get().get(0).getState());
  }

  @Test
  public void uploadParamsStoredAsNullReadBackAsNull() {
    ClipAmazonParamsConverter converter = new ClipAmazonParamsConverter();
    // A null value is stored as the JSON text null; loading that row gives null back.
    assertNull(converter.convertToMapped(DCAmazonPostParams.class, converter.convertToPersisted(null)));
  }
}
