/*
 * Lets the user pick a greeting card or an emoticon to send to the friend passed in the launching
 * intent. onCreate reads that friend, loads their photo in the background for the action bar, and
 * shows the fragment for the current mode. The mode lives in a static field, so it is shared by
 * every instance; the two menu items flip it, rebuild the menu and swap the fragment. A chosen
 * card opens the editing activity for a result, while a chosen emoticon is shared as a downloaded
 * file or posted once Facebook publish permission exists.
 */
package com.dormezo.birthdays.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.aw;
import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.config.BirthdaysConfigManager;
import com.dormezo.birthdays.controllers.EmoticonController;
import com.dormezo.birthdays.controllers.SocialNetworksController;
import com.dormezo.birthdays.events.GreetingCardEditingStartedEvent;
import com.dormezo.birthdays.helpers.ImageRetrievingHelper;
import com.dormezo.birthdays.infrastructure.ui.BaseActivity;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.ui.fragments.EmoticonChooserFragment;
import com.dormezo.birthdays.ui.fragments.greetingcards.GreetingCardChooserFragment;
import com.dormezo.birthdaysLib.R;
import unnamed.Logger;
import com.dormezo.tools.AppComponentsHelper;
import com.dormezo.tools.StringService;
import com.dormezo.utils.ThirdPartyIntentsUtil;
import com.dormezo.tools.ViewUtil;
import com.dormezo.tools.ui.customViews.rounded_corners_imageview.RoundedDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Activity that shows list of long image wishes that can be sent to contact, and allow user to choose the card for sending it to specified contact<br>
 * Note: start activity with the required arguments, using {@link GreetingCardChooserActivity#prepareIntent(android.content.Intent, java.io.Serializable)}
 * e.g:
 * <pre>
 * {@code
 *  Intent intent = new Intent(this, GreetingCardChooserActivity.class);
 *  GreetingCardChooserActivity.prepareIntent(intent, friendInfo);
 *  startActivity(intent);
 * }
 * </pre>
 *
 */
public class GreetingCardChooserActivity extends BaseActivity implements EmoticonChooserFragment.IOnEmoticonChosenListener, GreetingCardChooserFragment.IOnGreetingCardChosenListener {

  private final static String TAG = GreetingCardChooserActivity.class.getCanonicalName();
  /**
   * Key that prepareIntent writes and onCreate reads, so both sides must use this same constant.
   */
  private final static String SELECTED_FRIEND = TAG + "selectedFriend";

  /**
   * Both request codes are told apart in onActivityResult, so they must stay different.
   */
  private static final int REQ_CARD_EDITING = 199;
  private static final int EMOTICON_REAUTHORIZE_ACTIVITY_REQUEST_CODE = 134;

  /**
   * Static, so a mode chosen in one instance is what the next onCreate shows; CARDS until changed.
   */
  private static ChooserMode mChooserMode = ChooserMode.CARDS;

  private final int EMPTY_FRIEND_IMAGE_RESID = R.drawable.contact_list_no_picture;
  /**
   * Each fragment is created once per activity and reused on every mode switch, keeping its state.
   */
  private final EmoticonChooserFragment mEmoticonChooserFragment = new EmoticonChooserFragment();
  private final GreetingCardChooserFragment mGreetingCardChooserFragment = new GreetingCardChooserFragment();
  private final EmoticonController mEmoticonController = new EmoticonController();
  private final SocialNetworksController mSocialNetworksController = new SocialNetworksController();
  BirthdayObject mFriendInfoObject;

  /**
   * Prepares an intent to bundle the required parameters for launching {@link GreetingCardChooserActivity}
   *
   * @param intent
   *     an empty intent to place the parameters in
   * @param friendInfo
   *     the friend to send greeting card
   */
  public static void prepareIntent(
      final Intent intent,
      final Serializable friendInfo) {
    final Bundle bundle = new Bundle();
    // putExtras merges this bundle into the intent, so other extras already there are kept.
    bundle.putSerializable(SELECTED_FRIEND, friendInfo);
    intent.putExtras(bundle);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final ActionBar actionBar = getSupportActionBar();
    actionBar.b(true);
    actionBar.c(true);
    actionBar.a(true);

    // The extra must hold a BirthdayObject, or the cast throws; if it is missing, the photo task
    // fails inside its try block and returns null.
    mFriendInfoObject = (BirthdayObject) getIntent().getSerializableExtra(SELECTED_FRIEND);

    // Read here so the background task's onPostExecute can use it as a captured final value.
    final int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.default_rounded_corners_radius);

    // The placeholder resource goes to the action bar before the photo task starts; onPostExecute
    // passes a drawable only when a bitmap was loaded.
    actionBar.a(EMPTY_FRIEND_IMAGE_RESID);
    // 47 dp in pixels, used as both width and height, so the thumbnail is square.
    final int logoSize = (int) ViewUtil.convertDpToPixels(this, 47);
    final ActionBar finalActionBar = actionBar;
    // Loads the photo off the UI thread; onPostExecute then runs on the UI thread.
    new AsyncTask<Void, Void, Bitmap>() {

      @Override
      protected Bitmap doInBackground(final Void... params) {
        Bitmap bitmap = null;
        try {
          // The photo URL wins; the contact lookup key is tried only when the URL is empty, and
          // with neither, bitmap stays null.
          if (!StringService.isEmpty(mFriendInfoObject.getSmallPhotoUrl())) {
            // extractThumbnail scales and center-crops the downloaded bitmap to logoSize by
            // logoSize.
            bitmap = ThumbnailUtils.extractThumbnail(
                ImageRetrievingHelper.getBitmapSync(mFriendInfoObject.getSmallPhotoUrl()), logoSize, logoSize);
          } else if (mFriendInfoObject.getContactKey() != null) {
            // The false argument asks for the regular rather than the high-resolution photo of the
            // contact found by lookup key.
            final InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(BirthdaysSDK.INSTANCE.getContext().getContentResolver(),
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, mFriendInfoObject.getContactKey()), false);
            // The stream is null when the contact has no photo; the finally block closes it even
            // if decoding throws.
            if (photoStream != null) {
              try {
                bitmap = BitmapFactory.decodeStream(photoStream);
              } finally {
                photoStream.close();
              }
            }
          }
        } catch (final Exception e) {
          // Any failure is only logged and null is returned, so the placeholder stays.
          Logger.logException(e);
        }
        return bitmap;
      }

      @Override
      protected void onPostExecute(final Bitmap bitmap) {
        if (bitmap != null) {
          final RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap);
          roundedDrawable.setCornerRadius(dimensionPixelSize);
          finalActionBar.a(roundedDrawable);
        }
      }
    }.execute();

    // Must come before onSwitchedChooserMode, whose transaction targets the container in this
    // layout.
    setContentView(R.layout.fragment_container);

    // Restores the static mode, so reopening after switching to emoticons shows emoticons again.
    onSwitchedChooserMode(getChooserMode());
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.activity_greeting_card_chooser, menu);
    // Each mode shows only the item that switches to the other mode, and sets its own title.
    switch (mChooserMode) {
      case CARDS:
        menu.findItem(R.id.activity_greeting_card_chooser__actionBarItem_emoticon).setVisible(true);
        menu.findItem(R.id.activity_greeting_card_chooser__actionBarItem_textMessage).setVisible(false);
        getSupportActionBar().b(R.string.activity_greeting_card_chooser__greeting_card_actionbar_title);
        break;
      case EMOTICONS:
        menu.findItem(R.id.activity_greeting_card_chooser__actionBarItem_emoticon).setVisible(false);
        menu.findItem(R.id.activity_greeting_card_chooser__actionBarItem_textMessage).setVisible(true);
        getSupportActionBar().b(R.string.activity_greeting_card_chooser__emoticons_actionbar_title);
        break;
    }

    return super.onCreateOptionsMenu(menu);
  }

  public static ChooserMode getChooserMode() {
    return mChooserMode;
  }

  /**
   * Changing this from outside takes effect on the next onCreate or menu rebuild.
   */
  public static void setChooserMode(final ChooserMode mChooserMode) {
    GreetingCardChooserActivity.mChooserMode = mChooserMode;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Handle item selection
    if (item.getItemId() == android.R.id.home) {
      AppComponentsHelper.goUpToTopActivity(this);
    } else if (item.getItemId() == R.id
        .activity_greeting_card_chooser__actionBarItem_emoticon) {
      // Order matters: set the mode first, so the menu rebuilt by invalidateOptionsMenu sees it,
      // then swap the fragment.
      setChooserMode(ChooserMode.EMOTICONS);
      invalidateOptionsMenu();
      onSwitchedChooserMode(mChooserMode);
    } else if (item.getItemId() == R.id
        .activity_greeting_card_chooser__actionBarItem_textMessage) {
      setChooserMode(ChooserMode.CARDS);
      invalidateOptionsMenu();
      onSwitchedChooserMode(mChooserMode);
    }
    // Returns true for every item, unknown ones included, so none reach the superclass.
    return true;
  }

  @Override
  public void onGreetingCardChosen(final long cardId) {
    startGreetingCardEditing(cardId);
  }

  final boolean isPublishPermissionsExists() {
    return mSocialNetworksController.isPublishFacebookPermissionExists();
  }

  private void startGreetingCardEditing(final long cardId) {
    // The event is dispatched before the editor is launched.
    new GreetingCardEditingStartedEvent().dispatch();

    Intent intent = new Intent(this, EditGreetingCardActivity.class);
    EditGreetingCardActivity.prepareIntent(intent, cardId, mFriendInfoObject);
    // The result comes back to onActivityResult under REQ_CARD_EDITING.
    startActivityForResult(intent, REQ_CARD_EDITING);
  }

  /**
   * Kept so the emoticon can be posted after the permission request returns.
   */
  String mChosenEmoticonUrl;

  final void startEmoticonCardEditing(final String emoticonUrl, final boolean requestReauthorize) {
    // The Runnable closes this chooser once the controller's dialog calls it.
    mEmoticonController.getEmoticonPostDialog(this, emoticonUrl, mFriendInfoObject, new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }).show();
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    //facebook
    aw.j().a(this, requestCode, resultCode, data);

    switch (requestCode) {
      // After the permission request, posting is retried only if permission is now granted;
      // otherwise the user stays on the chooser.
      case EMOTICON_REAUTHORIZE_ACTIVITY_REQUEST_CODE:
        if (isPublishPermissionsExists()) {
          startEmoticonCardEditing(mChosenEmoticonUrl, false);
        }
        break;

      case REQ_CARD_EDITING: {
        // Only RESULT_OK closes the chooser; a cancelled edit returns the user to the card list.
        if (resultCode == RESULT_OK) {
          //card was edited successfully - close this activity too
          finish();
        }
      }
      break;
      default:
        break;
    }
  }

  @Override
  public void onEmoticonChosen(final String emoticonImageUrl) {
    // Stored before the Runnable so the permission path in onActivityResult can reuse it.
    mChosenEmoticonUrl = emoticonImageUrl;

    // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
    // otherwise.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        //start emoticon posting
        //  if the birthdays are fetched from the smart cloud, the emoticon is downloaded to a file on external storage and shared from there
        if (BirthdaysConfigManager.INSTANCE.areBirthdaysFetchedFromSmartCloud()) {
          // Folder under the public Pictures directory, named after the app's label.
          final String imageDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator +
              getString(getApplicationInfo().labelRes);

          // mkdir creates only this last level; an existing folder is left as it is.
          new File(imageDirPath).mkdir();

          // Fixed name, so each shared emoticon overwrites the previous file.
          final String filePath = imageDirPath + File.separator + "emoticon.jpg";
          new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(final Void... params) {
              boolean downloadOk;
              // Only IOException is turned into false; other exceptions are not caught here.
              try {
                ImageRetrievingHelper.downloadBitmapToFile(filePath, emoticonImageUrl);
                downloadOk = true;
              } catch (final IOException e) {
                Logger.logException(e);
                downloadOk = false;
              }
              return downloadOk;
            }

            @Override
            protected void onPostExecute(final Boolean downloadOk) {
              super.onPostExecute(downloadOk);

              // On success the file is offered through the system share chooser; on failure a
              // short toast shows the error.
              if (downloadOk) {
                Intent sharePhotoIntent = ThirdPartyIntentsUtil.prepareIntentToSharePhoto(filePath, getString(R.string.greeting_card_shared_title),
                    getString(R.string.greeting_card_shared_body, "app.example/c/download"));
                startActivity(Intent.createChooser(sharePhotoIntent, getString(R.string.greeting_card_send_chooser_title)));
              } else {
                Toast.makeText(GreetingCardChooserActivity.this, getString(R.string.activity_edit_greeting_card__error_message), Toast.LENGTH_SHORT).show();
              }
            }
          }.execute();

        } else {
          // Posts directly when publish permission exists; otherwise the request returns through
          // onActivityResult with the emoticon request code.
          if (isPublishPermissionsExists()) {
            startEmoticonCardEditing(mChosenEmoticonUrl, false);
          } else {
            requestExtendedFacebookPermissionsIfNeeded(EMOTICON_REAUTHORIZE_ACTIVITY_REQUEST_CODE);
          }
        }
      }
    });
  }

  /**
   * Synchronized on the activity instance, so concurrent calls run one at a time.
   */
  synchronized final void requestExtendedFacebookPermissionsIfNeeded(final int requestCode) {
    mSocialNetworksController.requestExtendedFacebookPermissionsIfNeeded(this, requestCode);
  }

  enum ChooserMode {
    CARDS, EMOTICONS
  }

  /**
   * Replaces whatever is in the container, so only one chooser fragment is shown at a time.
   */
  protected void onSwitchedChooserMode(final ChooserMode chooserMode) {
    switch (chooserMode) {
      case CARDS:
        getSupportFragmentManager().a().b(R.id.fragmentContainer, mGreetingCardChooserFragment).a();
        break;
      case EMOTICONS:
        getSupportFragmentManager().a().b(R.id.fragmentContainer, mEmoticonChooserFragment).a();
        break;
    }
  }
}
