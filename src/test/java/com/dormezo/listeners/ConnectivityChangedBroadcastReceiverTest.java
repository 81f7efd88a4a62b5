package com.dormezo.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dormezo.general.events.ConnectivityChangedEvent;
import com.dormezo.general.events.EventType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventBus;

/** Connectivity: the receiver the app registers at its start tells listeners when the connection is lost and when it is back, once each. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangedBroadcastReceiverTest {

  private static void broadcast(boolean noConnectivity) {
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void reportsEachChangeOnce() {
    shadowOf(Looper.getMainLooper()).idle();
    List<Boolean> seen = new ArrayList<>();
    EventBus.INSTANCE.addListener(event -> seen.add(((ConnectivityChangedEvent) event).isConnected()), EventType.CONNECTIVITY_CHANGE);
    broadcast(true);
    broadcast(true);
    broadcast(false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(false, true), seen);
  }
}
