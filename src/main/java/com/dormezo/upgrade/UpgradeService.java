package com.dormezo.upgrade;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.WorkerThread;

import com.dormezo.job_task.ContactsMergeTaskService;
import com.dormezo.promotion_notifications.contacts_backup.ContactsBackupPromoNotification;
import com.dormezo.syncmeapp.config.prefs.impl.AppConfig;
import com.dormezo.upgrade.steps.ContextMigration;
import com.dormezo.upgrade.steps.DataMigration;

public class UpgradeService extends IntentService {

  public UpgradeService() {
    super(UpgradeService.class.getSimpleName());
  }

  @WorkerThread
  @Override
  protected void onHandleIntent(Intent intent) {
    int currentVersion = AppConfig.INSTANCE.getStoredVersionCode();
    int lastVersion = AppConfig.INSTANCE.getAppVersionCode();
    if (currentVersion == lastVersion) return;
    // Stored versions of 214 or lower run no step and keep their stored version.
    if (currentVersion <= 214) return;

    // Thresholds are cumulative: a stored 218 runs every step from 219 up, but not the 215 one.
    if (currentVersion <= 215) {
      AppConfig.INSTANCE.setUpgradeFlagEnabled(true);
    }

    if (currentVersion <= 219) {
      ContextMigration.migrate(this);
    }

    if (currentVersion <= 222 && AppConfig.INSTANCE.isLegacyOptionEnabled()) {
      AppConfig.INSTANCE.setReplacementOptionEnabled(true);
    }

    if (currentVersion <= 229) {
      ContactsBackupPromoNotification.scheduleIfNeeded();
      ContactsMergeTaskService.reschedule(this);
    }

    if (currentVersion <= 239 && AppConfig.INSTANCE.isOldPreferenceEnabled())
      AppConfig.INSTANCE.setNewPreferenceEnabled(true);

    if (currentVersion <= 249)
      DataMigration.migrate();

    // Recorded only after every step, so an exception above leaves the old version and the steps
    // run again next time.
    AppConfig.INSTANCE.setStoredVersionCode(lastVersion);
  }
}
