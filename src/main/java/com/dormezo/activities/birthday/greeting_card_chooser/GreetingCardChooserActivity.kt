/*
 * Lets the user pick a birthday greeting card or an emoticon for the friend passed in the
 * launching intent. On creation it reads that friend and finishes if there is none. It then sets
 * up the toolbar and loads the contact's photo into the action-bar logo through a loader. It
 * restores or defaults the chooser mode, shows the matching fragment and toasts when connectivity
 * is lost. The menu action switches modes by swapping fragments. A chosen card opens the edit
 * screen for a result, while an emoticon is downloaded in the background and then shared. The
 * chooser mode and whether the server-error dialog was showing survive recreation through the
 * saved state.
 */
package com.dormezo.activities.birthday.greeting_card_chooser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.dormezo.activities.birthday.EditGreetingCardActivity
import com.dormezo.birthdays.general.enums.EmoticonCategory
import com.dormezo.birthdays.general.enums.GreetingCardCategory
import com.dormezo.birthdays.objects.BirthdayObject
import com.dormezo.birthdays.objects.GreetingCardObject
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.images.ContactImage
import com.dormezo.utils.images.ImageAccessHelper
import com.dormezo.utils.tryStartActivity
import java.io.File
import java.util.EnumSet
import java.util.Objects
import unnamed.ActivityUtils
import unnamed.AppFiles
import unnamed.AsyncLoaderBase
import unnamed.BirthdayCardChooserFragment
import unnamed.ConnectivityLiveData
import unnamed.ContactsPermissionRule
import unnamed.DimensionUtils
import unnamed.EmoticonChooserFragment
import unnamed.LoaderCallbacks
import unnamed.Logger13
import unnamed.LogoDrawable
import unnamed.PermissionGroup
import unnamed.SpacingType
import unnamed.ThemeUtils
import unnamed.ThreadUtils
import unnamed.applyInsetsToViews
import unnamed.setEdgeToEdge

class GreetingCardChooserActivity : TrackableBaseActionBarActivity() {
    companion object {
        private const val EXTRA_SELECTED_FRIEND = "EXTRA_SELECTED_FRIEND"
        private const val SAVED_STATE_SERVER_BUSY_DIALOG_SHOWN = "SAVED_STATE_SERVER_BUSY_DIALOG_SHOWN"
        private const val SAVED_INSTANCE__CHOOSER_MODE = "SAVED_INSTANCE__CHOOSER_MODE"
        /**
         * Request code for the edit-card screen; onActivityResult closes this screen only for this
         * code with RESULT_OK.
         */
        private const val REQUEST_OPEN_GREETING_CARD = 199

        /**
         * Computed once when the companion initializes, so every instance uses the same id and
         * LoaderManager can hand a recreated activity its existing loader.
         */
        private val LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId()

        val DEFAULT_MODE = ChooserMode.CARDS

        /**
         * Fetches the contact's primary profile image as a logoSize by logoSize bitmap and may
         * return null. The lint check is suppressed because the loader is only created from
         * onCreateWithAllPermissionsGiven.
         */
        @SuppressLint("MissingPermission")
        @RequiresPermission("android.permission.READ_CONTACTS")
        private fun loadBitmapForLoader(item: BirthdayObject, logoSize: Int): Bitmap? {
            return ContactImage.getPrimaryProfileImage(
                item.contactKey,
                null,
                imageWidth = logoSize,
                imageHeight = logoSize
            )
        }

        /**
         * Launchers must attach the friend this way, since onCreate finishes when the extra is
         * missing. The cast selects the Parcelable overload of putExtra.
         */
        fun putFriendExtra(intent: Intent, friendInfoObject: BirthdayObject) {
            intent.putExtra(EXTRA_SELECTED_FRIEND, friendInfoObject as Parcelable)
        }
    }

    /**
     * Stored in the saved state as a Serializable so the chosen mode outlives recreation.
     */
    enum class ChooserMode {
        CARDS, EMOTICONS
    }

    /**
     * Stays null until onCreate restores or defaults it; the menu adds nothing while it is null.
     */
    private var chooserMode: ChooserMode? = null
    private var friend: BirthdayObject? = null
    /**
     * Kept so the dialog can be dismissed and its visibility recorded in onSaveInstanceState.
     */
    private var serverErrorDialog: AlertDialog? = null

    /**
     * Runs on the loader's worker thread and delivers the bitmap, or null, to onLoadFinished.
     */
    class ContactImageLoader(context: Context, val birthday: BirthdayObject, val logoSize: Int) : AsyncLoaderBase<Bitmap>(context) {
        @WorkerThread
        @SuppressLint("MissingPermission")
        override fun loadInBackground(): Bitmap? = Companion.loadBitmapForLoader(birthday, logoSize)
    }

    public override fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup>? = ContactsPermissionRule.instance.requiredPermissions

    override fun isSystemAlertPermissionRequired(): Boolean = ContactsPermissionRule.instance.isOverlayRequired

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        // The typed getter is only used above API 33
        friend = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            kotlin.runCatching { intent.getParcelableExtra(EXTRA_SELECTED_FRIEND, BirthdayObject::class.java) }.getOrNull()
        } else {
            kotlin.runCatching { intent.getParcelableExtra<Parcelable>(EXTRA_SELECTED_FRIEND) as? BirthdayObject }.getOrNull()
        }

        // Ends before any layout or loader is set up, so later code can treat friend as non-null.
        if (friend == null) {
            finish()
            return
        }

        setEdgeToEdge()
        setContentView(R.layout.activity_greeting_card_chooser)
        applyInsetsToViews(
            topView = findViewById(R.id.appBarLayout),
            bottomView = findViewById(R.id.fragmentContainer),
            SpacingType.Padding,
            SpacingType.Margin,
        )

        ThemeUtils.applySystemBarsColor(zendesk.chat.R.attr.colorBackgroundFloating, this, true, false)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar!!
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayUseLogoEnabled(true)

        // The bitmap is loaded at 47dp but the logo is drawn at 50dp; at density 2.0 that gives
        // 94px loaded and 100px shown.
        val logoDisplaySize = DimensionUtils.pxFromDp(this, 50f).toInt()
        val logoSize = DimensionUtils.pxFromDp(this, 47f).toInt()

        // initLoader reuses a loader that already exists under LOADER_ID, so after rotation the
        // cached bitmap is delivered without loading again.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, object : LoaderCallbacks<Bitmap>() {
            override fun onLoadFinished(loader: Loader<Bitmap>, data: Bitmap?) {
                // Skips a null image and results that arrive after the activity is finishing or
                // destroyed.
                if (ActivityUtils.isActivityFinishingOrDestroyed(this@GreetingCardChooserActivity) || data == null) return

                val logo = LogoDrawable(data)
                logo.setSize(logoDisplaySize)
                actionBar.setLogo(logo)
            }

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Bitmap> {
                // Cannot fail here, because onCreate returned earlier when friend was null.
                val friend = Objects.requireNonNull<BirthdayObject?>(this@GreetingCardChooserActivity.friend)
                val context = this@GreetingCardChooserActivity

                return ContactImageLoader(context, friend, logoSize)
            }
        })

        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(SAVED_STATE_SERVER_BUSY_DIALOG_SHOWN, false)) {
                showServerErrorDialog(true)
            }

            // Null on a freshly created instance, so the mode saved before recreation is read and
            // its fragment is shown.
            if (chooserMode == null) {
                chooserMode = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    kotlin.runCatching { savedInstanceState.getSerializable(SAVED_INSTANCE__CHOOSER_MODE, ChooserMode::class.java) }.getOrNull()
                } else {
                    kotlin.runCatching { savedInstanceState.getSerializable(SAVED_INSTANCE__CHOOSER_MODE) as? ChooserMode }.getOrNull()
                }
                if (chooserMode != null)
                    showChooserFragment(chooserMode!!)
            }
        } else {
            FireBaseAnalytics.trackEnteredGreetingCardChooser()
        }
        // Covers a first launch and a saved mode that was absent or unreadable, so a fragment is
        // always shown.
        if (chooserMode == null) {
            chooserMode = DEFAULT_MODE
            showChooserFragment(DEFAULT_MODE)
        }

        val data = ConnectivityLiveData(Objects.requireNonNull(application))
        // The observer is bound to this activity's lifecycle; each report of lost connectivity
        // shows a long toast.
        data.observe(this) { isConnected ->
            this@GreetingCardChooserActivity.onInternetStatusChanged(isConnected)
        }
    }

    private fun onInternetStatusChanged(isConnected: Boolean) {
        if (!isConnected)
            Toast.makeText(
                this@GreetingCardChooserActivity,
                R.string.no_internet_connection_toast,
                Toast.LENGTH_LONG
            ).show()
    }

    /**
     * Always writes to the same file name in the app's external files directory, so each download
     * overwrites the previous emoticon.
     */
    @UiThread
    fun downloadEmoticon(emoticonImageUrl: String?, emoticonCategory: EmoticonCategory) {
        val filePath = File(
            getExternalFilesDir(null).toString() + File.separator + AppFiles.FileNames.EMOTICON_TO_SHARE.fileName
        ).absolutePath

        EmoticonDownloadTask(filePath, emoticonImageUrl, this, emoticonCategory).execute()
    }

    /**
     * Downloads the image on a background thread, then shares it on the main thread or reports an
     * error.
     */
    private class EmoticonDownloadTask(
        private val filePath: String,
        private val imageUrl: String?,
        private val activity: GreetingCardChooserActivity,
        private val category: EmoticonCategory,
    ) : AsyncTask<Void, Void, Boolean>() {

        /**
         * Any exception is logged and reported as false, so onPostExecute shows the error toast.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            return try {
                ImageAccessHelper.downloadFromUrlToFile(filePath, imageUrl)
            } catch (e: Exception) {
                Logger13.logThrowable(e)
                false
            }
        }

        /**
         * On success it builds a photo-share intent for the file. The title is filled in only for
         * the BIRTHDAY category and left empty otherwise.
         */
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            if (result) {
                if (!activity.tryStartActivity(
                    ThirdPartyIntentsUtil.prepareIntentToSharePhoto(
                        activity,
                        filePath,
                        if (category == EmoticonCategory.BIRTHDAY) activity.getString(R.string.greeting_card_shared_title)
                        else "",
                        activity.getString(R.string.greeting_card_shared_body, "sync.me"),
                        activity.getString(R.string.greeting_card_send_chooser_title),
                    )
                )) {
                    // Shown when tryStartActivity returns false, meaning no app could take the
                    // share intent.
                    Toast.makeText(activity, R.string.com_dormezo_app_not_available, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.activity_edit_greeting_card__error_message), Toast.LENGTH_SHORT).show()
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The edit screen returning RESULT_OK closes the chooser as well; any other result leaves
        // it open for another choice.
        if (requestCode == REQUEST_OPEN_GREETING_CARD && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Hands the card, its category and the friend to the edit screen. friend!! holds because
     * onCreate finishes without a friend.
     */
    fun onGreetingCardChosen(greetingCardObject: GreetingCardObject, greetingCardCategory: GreetingCardCategory) {
        val intent = Intent(this, EditGreetingCardActivity::class.java)
        EditGreetingCardActivity.putGreetingCardExtras(intent, greetingCardObject, friend!!, greetingCardCategory)
        startActivityForResult(intent, REQUEST_OPEN_GREETING_CARD)
        FireBaseAnalytics.trackBirthdaysSelectedGreetingCard(greetingCardObject.id)
    }

    /**
     * Adds a single action for switching to the other mode and sets the matching title. For
     * example, in CARDS the emoticon action is shown; tapping it sets EMOTICONS and invalidates
     * the menu, so the menu is rebuilt with the cards action.
     */
    @UiThread
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        when (chooserMode) {
            ChooserMode.CARDS -> {
                val emoticonsItem = menu.add(R.string.activity_greeting_card_chooser__action_item_emoticon)
                ThreadUtils.setTintedIcon(emoticonsItem, this, R.drawable.ic_action_emoji, android.R.attr.textColorPrimary).setOnMenuItemClickListener { _ ->
                    chooserMode = ChooserMode.EMOTICONS
                    invalidateOptionsMenu()
                    FireBaseAnalytics.trackBirthdaysPressedOnEmoticonAction()
                    showChooserFragment(chooserMode!!)
                    // Returning false leaves the click unconsumed, so normal menu-item handling
                    // still runs.
                    false
                }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                supportActionBar!!.setTitle(R.string.activity_greeting_card_chooser__greeting_card_actionbar_title)
            }
            ChooserMode.EMOTICONS -> {
                val cardsItem = menu.add(R.string.activity_greeting_card_chooser__action_item_textMessage)
                ThreadUtils.setTintedIcon(cardsItem, this, R.drawable.ic_action_cards, android.R.attr.textColorPrimary).setOnMenuItemClickListener { _ ->
                    chooserMode = ChooserMode.CARDS
                    invalidateOptionsMenu()
                    showChooserFragment(chooserMode!!)
                    false
                }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                supportActionBar!!.setTitle(R.string.activity_greeting_card_chooser__emoticons_actionbar_title)
            }
            else -> Unit
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Reuses a fragment already registered under the mode's tag, or creates one. It then replaces
     * the container's contents, committing a new transaction on every call.
     */
    private fun showChooserFragment(mode: ChooserMode) {
        val fm = supportFragmentManager

        when (mode) {
            ChooserMode.CARDS -> {
                val birthdayCardChooserFragment = BirthdayCardChooserFragment.CLASS_NAME.let {
                    fm.findFragmentByTag(it) as BirthdayCardChooserFragment? ?: BirthdayCardChooserFragment()
                }

                fm.beginTransaction().replace(
                    R.id.fragmentContainer,
                    birthdayCardChooserFragment,
                    BirthdayCardChooserFragment.CLASS_NAME
                ).commit()
            }
            ChooserMode.EMOTICONS -> {
                val emoticonChooserFragment = EmoticonChooserFragment.tag.let {
                    fm.findFragmentByTag(it) as EmoticonChooserFragment? ?: EmoticonChooserFragment()
                }

                fm.beginTransaction().replace(
                    R.id.fragmentContainer,
                    emoticonChooserFragment,
                    EmoticonChooserFragment.tag
                ).commit()
            }
        }
    }

    /**
     * With true it builds a dialog only when none is showing, so repeated calls don't stack
     * dialogs. With false it dismisses the dialog and clears the reference.
     */
    fun showServerErrorDialog(show: Boolean) {
        if (show) {
            if (serverErrorDialog == null || !serverErrorDialog!!.isShowing) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.server_error_dialog_title)
                builder.setMessage(R.string.server_error_dialog_body)
                builder.setPositiveButton(R.string.dialog_option_ok, null)
                serverErrorDialog = builder.show()
            }
        } else {
            if (serverErrorDialog != null) {
                serverErrorDialog!!.dismiss()
                serverErrorDialog = null
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(SAVED_INSTANCE__CHOOSER_MODE, chooserMode)
        // Visibility is checked before the dismissal below, because dismissing clears
        // serverErrorDialog; onCreate shows the dialog again when this flag is set.
        if (serverErrorDialog != null && serverErrorDialog!!.isShowing) {
            outState.putBoolean(SAVED_STATE_SERVER_BUSY_DIALOG_SHOWN, true)
        }
        // Dismissed here so the dialog window doesn't outlive this instance; the recreated
        // activity rebuilds it from the saved flag.
        showServerErrorDialog(false)
        super.onSaveInstanceState(outState)
    }
}
