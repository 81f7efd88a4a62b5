package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dormezo.activities.contact_details.BaseContactDetailsFragment;
import com.dormezo.activities.contact_details.ContactDetailsActivity;
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.ICEContact;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity;

import java.util.concurrent.atomic.AtomicReference;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Caller names: a name suggested from a caller's details screen is stored for the caller's number. */
@RunWith(RobolectricTestRunner.class)
public class SuggestNameDialogFragmentTest {

  @Test
  public void savedNameIsStoredForTheNumber() throws Exception {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    // The caller-ID notification opens the caller's details this way (SystemNotificationsService).
    ICEContact caller = new ICEContact.Builder().withCalledNumber("+15551234567").build();
    Intent open = ContactDetailsActivity.prepareIntent(new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class),
        caller, null, ContactDetailsAnalyzer.class);
    ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, open).setup().get();
    RegisteredUser.settle();
    BaseContactDetailsFragment fragment = (BaseContactDetailsFragment) details.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BaseContactDetailsFragment).findFirst().orElse(null);
    assertNotNull("no details shown", fragment);
    fragment.getSuggestButton().performClick();
    shadowOf(Looper.getMainLooper()).idle();

    SuggestNameDialogFragment dialog = (SuggestNameDialogFragment) fragment.getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof SuggestNameDialogFragment).findFirst().orElse(null);
    assertNotNull("the suggest button opened no dialog", dialog);
    Dialog shown = dialog.getDialog();
    ((EditText) shown.findViewById(R.id.dialog_suggest_name_v2_txt_name)).setText("Dana Cohen");
    shown.findViewById(R.id.dialog_suggest_name_v2_btn_save).performClick();

    String number = PhoneHelper.normalizePhone("+15551234567");
    AtomicReference<SuggestedNameEntity> stored = new AtomicReference<>();
    for (int i = 0; i < 50 && stored.get() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
      Thread read = new Thread(() -> stored.set(CallerIdDBManager.INSTANCE.getSuggestedNameEntity(number)));
      read.start();
      read.join();
    }
    assertNotNull("no suggested name stored", stored.get());
    assertEquals("Dana Cohen", stored.get().getSuggestedName());
  }
}
