package com.dormezo.activities.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormezo.activities.sync.fragment.fragment_sync.SyncUpdateContactView;
import com.dormezo.db.DBProvider;
import com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO;
import com.dormezo.device.update.ContactUpdatesAnalyzer;
import com.dormezo.entities.MeCardEntity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_engine.SyncManager;
import com.dormezo.sync.sync_engine.SyncStage;
import com.dormezo.sync.sync_engine.SyncWorker;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.Email;
import com.dormezo.sync.sync_model.EmailSyncField;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.MatchSource;
import com.dormezo.sync.sync_model.Phone;
import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.sync.sync_model.SyncFieldType;
import com.dormezo.syncmeapp.databinding.SyncUpdateContactBinding;
import com.dormezo.ui.rows.MultiValueProperty;
import com.dormezo.utils.types.EmailTypeUtils;
import com.dormezo.utils.types.PhoneTypeUtils;
import com.dormezo.web_services.smartcloud.sync.response.DCGetPhoneInfoResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUsersPhoneNumbersDao;
import unnamed.FavoriteSpeedDialDao;
import unnamed.SyncException;

/** Contact sync: opening the sync screen queues a manual contacts sync for the sync worker. */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

  @Test
  public void syncScreenQueuesManualSync() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS);
    Robolectric.buildActivity(SyncActivity.class, new Intent(app, SyncActivity.class)).setup();
    shadowOf(Looper.getMainLooper()).idle();
    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(SyncWorker.Companion.getContactsSyncTag()).get();
    assertEquals(1, work.size());
  }

  @Test
  public void failedStageStopsTheLaterStages() {
    final boolean[] laterStageRan = {false};
    ArrayList<SyncStage> stages = new ArrayList<>();
    stages.add(new SyncStage() {
      @Override public boolean perform(SyncManager.SyncInitHeader initHeader) throws SyncException {
        throw new SyncException("matching failed");
      }
      @Override public StageType getStage() { return StageType.MATCHING; }
    });
    stages.add(new SyncStage() {
      @Override public boolean perform(SyncManager.SyncInitHeader initHeader) {
        laterStageRan[0] = true;
        return true;
      }
      @Override public StageType getStage() { return StageType.SYNCING; }
    });
    new SyncManager().runStages(stages, new SyncManager.SyncInitHeader());
    assertFalse(laterStageRan[0]);
  }

  @Test
  public void networkPhoneWithoutNumberKeepsTheEmailUpdate() {
    SyncDeviceContact device = new SyncDeviceContact();
    device.setRawContactId(7L);
    device.setPhones(new ArrayList<>());
    device.setEmails(new ArrayList<>());
    SocialNetwork network = new SocialNetwork();
    network.setType(SocialNetworkType.FACEBOOK);
    network.setId("11");
    network.setPhones(Arrays.asList(new PhoneSyncField(true, DataSource.FACEBOOK, new Phone(null, PhoneTypeUtils.PhoneType.MOBILE))));
    network.setEmails(Arrays.asList(new EmailSyncField(true, DataSource.FACEBOOK, new Email(EmailTypeUtils.EmailType.HOME, "ann@example.com"))));
    SyncContactHolder holder = new SyncContactHolder(device);
    holder.addMatch(new Match(network, SocialNetworkType.FACEBOOK, MatchSource.AUTOMATIC));
    assertTrue(new ContactUpdatesAnalyzer(holder).getUpdates().isFieldUpdated(SyncFieldType.EMAIL));
  }

  @Test
  public void phoneInfoOfAppUsersKeepsTheSpeedDialFavorites() throws Exception {
    MeCardEntity meCard = new MeCardEntity();
    meCard.setPhones(new ArrayList<>(Arrays.asList(new MultiValueProperty<>("+12015550101", true, "mobile"))), new ArrayList<>());
    DCGetPhoneInfoResponse response = new DCGetPhoneInfoResponse();
    response.data = new DCGetPhoneInfoResponse.Data();
    response.data.mecards = new ArrayList<>(Arrays.asList(meCard));
    FavoriteSpeedDialDao favorites = DBProvider.getInstance().getFavoriteSpeedDialDao();
    // Room refuses the main thread
    FutureTask<Integer> sync = new FutureTask<>(() -> {
      favorites.insert(new FavoriteSpeedDialDTO(0, "+12015550102", 0, "noa", "2"));
      AppUsersPhoneNumbersDao.Companion.cachePhoneNumbers(response);
      return favorites.getAll().size();
    });
    new Thread(sync).start();
    assertEquals(1, (int) sync.get());
  }

  @Test
  public void phoneUpdateShowsItsIcon() {
    SyncUpdateContactView view = new SyncUpdateContactView(RuntimeEnvironment.getApplication());
    view.updateContactUpdatesIconsViews(Arrays.asList(new PhoneSyncField(true, DataSource.FACEBOOK, new Phone("+12015550103", PhoneTypeUtils.PhoneType.MOBILE))));
    ViewGroup icons = SyncUpdateContactBinding.bind(view.getChildAt(0)).fieldsIconsContainer;
    int shown = 0;
    for (int i = 0; i < icons.getChildCount(); i++) {
      if (icons.getChildAt(i).getVisibility() == View.VISIBLE) {
        shown++;
      }
    }
    assertEquals(1, shown);
  }
}
