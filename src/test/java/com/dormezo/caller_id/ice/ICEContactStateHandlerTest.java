package com.dormezo.caller_id.ice;

import static org.junit.Assert.assertFalse;

import com.dormezo.caller_id.Blocker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A blocked private-number call: fetching its local contact afterwards must not bring the after-call screen back. */
@RunWith(RobolectricTestRunner.class)
public class ICEContactStateHandlerTest {

  @Test
  public void blockedCallShowsNoAfterCallOnceItsContactIsFetched() {
    ICEContactStateHandler handler = new ICEContactStateHandler(RuntimeEnvironment.getApplication(), null, null, false);
    handler.setBlocked(new Blocker.BlockParams(Blocker.BlockType.PRIVATE_NUMBER, Blocker.BlockMethod.DISCONNECT,
        Blocker.BlockReason.PRIVATE_NUMBER));
    handler.fetchLocalContact();
    assertFalse("the after-call screen shows for a blocked call", handler.shouldShowAfterCall());
  }
}
