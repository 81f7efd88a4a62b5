/*
 * Runs one-time migrations when the stored last version code differs from the current one. Each
 * step runs when the previous version is at or below its threshold. For example, upgrading from
 * 225 runs the 229, 239 and 249 steps in that order.
 */
package com.dormezo.upgrade;

import android.app.IntentService;
import android.content.Intent;
import androidx.annotation.WorkerThread;

import com.dormezo.job_task.ContactsMergeTaskService;
import com.dormezo.promotion_notifications.contacts_backup.ContactsBackupPromoNotification;
import com.dormezo.upgrade.steps.ContextMigration;
import com.dormezo.upgrade.steps.DataMigration;

import unnamed.PrefsStore;

public class UpgradeService extends IntentService {

  public UpgradeService() {
    super(UpgradeService.class.getSimpleName());
  }

  @WorkerThread
  @Override
  protected void onHandleIntent(Intent intent) {
    int currentVersion = PrefsStore.INSTANCE.getLastVersionCode();
    int lastVersion = PrefsStore.INSTANCE.getVersionCode();
    if (currentVersion == lastVersion) return;
    // Installs at 214 or below skip every step, and because this returns early, the stored last
    // version stays unchanged.
    if (currentVersion <= 214) return;

    if (currentVersion <= 215) {
      PrefsStore.INSTANCE.setUpgradeFlagEnabled(true);
    }

    if (currentVersion <= 219) {
      ContextMigration.migrate(this);
    }

    if (currentVersion <= 222 && PrefsStore.INSTANCE.isLegacyOptionEnabled()) {
      PrefsStore.INSTANCE.setReplacementOptionEnabled(true);
    }

    if (currentVersion <= 229) {
      ContactsBackupPromoNotification.Companion.scheduleIfNeeded();
      ContactsMergeTaskService.Companion.reschedule(this);
    }

    if (currentVersion <= 239 && PrefsStore.INSTANCE.isOldPreferenceEnabled())
      PrefsStore.INSTANCE.setNewPreferenceEnabled(true);

    if (currentVersion <= 249)
      DataMigration.migrate();

    // Recorded only after all steps, so if a step throws, the old value remains and the steps can
    // run again on a later call.
    PrefsStore.INSTANCE.setLastVersionCode(lastVersion);
  }
}
