package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity;

import java.util.concurrent.atomic.AtomicReference;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J27 Caller names: a name typed into the suggest-name dialog is stored for the caller's number. */
@RunWith(RobolectricTestRunner.class)
public class SuggestNameDialogFragmentTest {

  @Test
  public void savedNameIsStoredForTheNumber() throws Exception {
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    SuggestNameDialogFragment dialog = SuggestNameDialogFragment.Companion.newInstance(
        SuggestNameDialogFragment.SuggestNameMode.SUGGEST_NAME, "Unknown", "+15551234567");
    dialog.show(host.getSupportFragmentManager(), "suggest");
    shadowOf(Looper.getMainLooper()).idle();

    Dialog shown = dialog.getDialog();
    assertNotNull(shown);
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
