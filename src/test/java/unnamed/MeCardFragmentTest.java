package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.mecard_activity.MeCardActivity;
import com.dormezo.job_task.MeCardSavingWorker;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.QueuedWork;
import com.dormezo.testing.TestBackend;
import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me card: a registered user opens it from the main screen, edits it, and the saved card reaches the backend;
 * a failed save offers a retry, which needs a connection.
 */
@RunWith(RobolectricTestRunner.class)
public class MeCardFragmentTest {

  private static final String PHONE = "15550102030";
  private static final String SECOND_PHONE = "15550109999";

  /**
   * What registration leaves: the number in the settings, and the Me card built from it with the
   * name of the signed-in account, saved by the saving worker (MeCardPrefiller's steps).
   */
  private static void registerWithMeCard() throws Exception {
    RegisteredUser.register();
    PrefsStore.INSTANCE.setCountryCode("1");
    PrefsStore.INSTANCE.setPhoneNumber("5550102030");
    Thread fetch = new Thread(() -> MeCardRepository.INSTANCE.getMeCard(true));
    fetch.start();
    // The fetch hands work to the main thread, so the main looper runs while it waits.
    while (fetch.isAlive()) {
      fetch.join(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    MeCardRepository.INSTANCE.prepareForEdit();
    MeCardRepository.INSTANCE.setFirstName("Dana");
    assertTrue(MeCardSavingWorker.Companion.saveMeCard(RuntimeEnvironment.getApplication()));
    QueuedWork.run(MeCardSavingWorker.Companion.getTAG());
  }

  private static JsonObject backendCard() throws Exception {
    JsonObject request = new JsonObject();
    request.addProperty("ACCESS_TOKEN", PrefsStore.INSTANCE.getServerAccessToken(RuntimeEnvironment.getApplication()));
    JsonArray phones = new JsonArray();
    phones.add(PHONE);
    request.add("data", phones);
    JsonArray cards = TestBackend.post("mecards2/find_by_phone", request).getAsJsonArray("mecards");
    assertEquals(1, cards.size());
    return cards.get(0).getAsJsonObject();
  }

  @Test
  public void editedCardIsShownAndSaved() throws Exception {
    registerWithMeCard();

    MainActivity main = RegisteredUser.openMain(MainActivityScreen.ME_CARD);
    MeCardFragment card = (MeCardFragment) main.getSupportFragmentManager().findFragmentByTag("ME_CARD");
    assertNotNull("no Me card shown", card);
    assertTrue(RegisteredUser.showsText(card.requireView(), "Dana"));
    assertTrue(RegisteredUser.showsText(card.requireView(), PHONE));

    card.requireView().findViewById(R.id.fragment_me_card__actionbar_header__headerView).performClick();
    ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(MeCardActivity.class.getName(), edit.intent.getComponent().getClassName());
    ActivityController<MeCardActivity> controller = Robolectric.buildActivity(MeCardActivity.class, edit.intent).setup();
    MeCardActivity editor = controller.get();
    assertEquals("Dana", ((EditText) editor.findViewById(R.id.activity_mecard__firstNameEditText)).getText().toString());
    ((EditText) editor.findViewById(R.id.activity_mecard__lastNameEditText)).setText("Levi");
    editor.findViewById(R.id.activity_mecard__addPhoneButton).performClick();
    LinearLayout phones = editor.findViewById(R.id.activity_mecard__phonesLayout);
    assertEquals(2, phones.getChildCount());
    ((EditText) phones.getChildAt(1).findViewById(R.id.activity_mecard__valueEditText)).setText(SECOND_PHONE);
    assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_mecard__save));
    assertTrue(editor.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

    shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, null);
    QueuedWork.run(MeCardSavingWorker.Companion.getTAG());
    RegisteredUser.settle();
    assertTrue(RegisteredUser.showsText(card.requireView(), "Dana Levi"));

    JsonObject saved = backendCard();
    assertEquals("Dana", saved.get("Firstname").getAsString());
    assertEquals("Levi", saved.get("Lastname").getAsString());
    String phonesSaved = saved.get("PhoneNumbers").toString();
    assertTrue(phonesSaved, phonesSaved.contains(PHONE) && phonesSaved.contains(SECOND_PHONE));
  }

  @Test
  public void editorKeepsTheCardsPhoneWhenRecreated() throws Exception {
    registerWithMeCard();
    ActivityController<MeCardActivity> controller = Robolectric.buildActivity(MeCardActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MeCardActivity.class)).setup();
    int rows = ((LinearLayout) controller.get().findViewById(R.id.activity_mecard__phonesLayout)).getChildCount();
    assertTrue(rows > 0);
    controller.recreate();
    LinearLayout phones = controller.get().findViewById(R.id.activity_mecard__phonesLayout);
    assertEquals(rows, phones.getChildCount());
    assertEquals(PHONE, ((EditText) phones.getChildAt(0).findViewById(R.id.activity_mecard__valueEditText)).getText().toString());
  }

  @Test
  public void failedSaveOffersRetryWhichNeedsAConnection() throws Exception {
    registerWithMeCard();
    Application app = RuntimeEnvironment.getApplication();
    RegisteredUser.openMain(MainActivityScreen.ME_CARD);

    // The backend can't be reached, so the next save fails while the card is shown.
    BackendServer.stop();
    MeCardRepository.INSTANCE.prepareForEdit();
    MeCardRepository.INSTANCE.setFirstName("Dan");
    assertTrue(MeCardSavingWorker.Companion.saveMeCard(app));
    QueuedWork.run(MeCardSavingWorker.Companion.getTAG());

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue("no save-error dialog", dialog instanceof AlertDialog && dialog.isShowing());
    assertTrue(RegisteredUser.showsText(dialog.getWindow().getDecorView(), app.getString(R.string.fragment_me_card__error_saving_mecard_dialog__title)));
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(app.getString(R.string.no_internet_connection_toast), ShadowToast.getTextOfLatestToast());
  }
}
