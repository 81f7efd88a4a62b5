/*
 * Refreshes user-level experiments, then fetches the server config file and applies it to the
 * stored server config only when its file version is higher. The work runs on the IntentService
 * worker thread. Exceptions from fetching or applying the config are logged and not rethrown.
 */
package com.dormezo.syncmeapp.config.service;

import android.app.IntentService;
import android.content.Intent;

import com.dormezo.ab_testing.dormezo_server.ExperimentsManager;
import com.dormezo.syncmeapp.config.file_descriptors.ConfigFileRootModel;
import com.dormezo.syncmeapp.config.prefs.ConfigStore;
import com.dormezo.syncmeapp.config.prefs.impl.ServerConfigStore;
import com.dormezo.syncmeapp.config.update.ConfigDiffBuilder;
import com.dormezo.syncmeapp.config.update.ConfigUpdater;
import unnamed.ErrorReporter;
import com.dormezo.web_services.third_party.ThirdPartyServicesFacade;

public class ConfigsUpdateService extends IntentService {
  /**
   * Static, so the version check and the apply step stay together under one lock for every
   * instance of this service in the process.
   */
  private static final Object updateLock = new Object();

  public ConfigsUpdateService() {
    super(ConfigsUpdateService.class.getSimpleName());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ErrorReporter.log("ConfigsUpdateService created");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    ErrorReporter.log("ConfigsUpdateService onHandleIntent");

    // This call sits outside the try block, so an exception here is not caught by the handler
    // below.
    ExperimentsManager.INSTANCE.loadFromServer(ExperimentsManager.ExperimentLevel.USER);

    try {
      applyServerConfig(ThirdPartyServicesFacade.INSTANCE.getAmazonService().getServerConfigs());
    } catch (Exception e) {
      ErrorReporter.logException(e);
    }
  }

  private void applyServerConfig(ConfigFileRootModel configFileRootModel) {
    // The comparison and the write share one lock, so two overlapping updates cannot both pass the
    // check against the same stored version.
    synchronized (updateLock) {
      // Only apply a config file that is newer than the stored one
      if (configFileRootModel.getFileVersion() > ServerConfigStore.INSTANCE.getFileVersion()) {
        ConfigStore configStore = ServerConfigStore.INSTANCE;
        // The diff compares the stored config with the fetched file, and the fetched version is
        // passed on with it; for example, stored 3 and fetched 5 is applied, while fetched 3 is
        // skipped.
        ConfigUpdater.apply(configStore, new ConfigDiffBuilder(configStore, configFileRootModel).build(), configFileRootModel.getFileVersion());
      }
    }
  }
}
