package com.dormezo.ab_testing.dormezo_server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;
import com.dormezo.db.DBProvider;
import com.dormezo.testing.TestBackend;
import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse.DCExperiment;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EntryPointAccess;
import unnamed.Experiment;

/** Experiments: on registration the user's experiments are fetched from the backend, kept in memory and stored. */
@RunWith(RobolectricTestRunner.class)
public class ExperimentsManagerTest {

  /** Before the app starts, which fixes its endpoint once. */
  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  @Test
  public void registrationFetchesAndStoresTheUsersExperiments() throws Exception {
    JsonObject variant = new JsonObject();
    variant.addProperty("variant_id", 7);
    variant.addProperty("product", "annual");
    BackendServer.defineExperiment(ExperimentType.PURCHASES_OFFERED_PRODUCTS.experimentId, 3, "spring",
        ExperimentsManager.ExperimentLevel.USER.getTypeNumber(), List.of(variant));

    Context app = RuntimeEnvironment.getApplication();
    // Registration runs off the main thread, as the registration screen runs it.
    Thread register = new Thread(() -> {
      try {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
            EntryPointAccess.INSTANCE.getEntryPoint(app).getUserRegistrationManager().registerUser(null, null, null, continuation));
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    });
    register.start();
    // The main thread stays free, as the screen's: registration hands some work to it.
    while (register.isAlive()) {
      shadowOf(Looper.getMainLooper()).idle();
      register.join(50);
    }

    DCExperiment experiment = ExperimentsManager.INSTANCE.getExperiment(ExperimentType.PURCHASES_OFFERED_PRODUCTS);
    assertNotNull("the user's experiment was not fetched", experiment);
    assertEquals(3, experiment.version);
    assertEquals(7, experiment.getVariant().variantId);

    AtomicReference<List<Experiment>> stored = new AtomicReference<>();
    Thread read = new Thread(() -> stored.set(DBProvider.INSTANCE.getInstance().getExperimentDao().getAll()));
    read.start();
    read.join();
    assertEquals(1, stored.get().size());
    assertEquals(ExperimentType.PURCHASES_OFFERED_PRODUCTS.experimentId, stored.get().get(0).getExperimentId());
  }
}
