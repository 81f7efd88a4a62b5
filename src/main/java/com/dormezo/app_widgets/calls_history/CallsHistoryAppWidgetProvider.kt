/*
 * Drives a home-screen widget that lists recent calls and turns its clicks into activity launches.
 * Refresh requests from notifyHistoryChanged, requestRefresh and system time or configuration
 * broadcasts are funnelled into one shared flow, and a collector started in the companion's init
 * reruns updateWidgets for every placed widget. Each widget shows a register prompt, a
 * caller-ID-disabled prompt or the call list, picked in that order. On Android S and later the
 * list is built in a background coroutine as fixed collection items; older versions attach a
 * service-backed adapter and then only signal data changes. Clicks come back as broadcasts to this
 * provider, where resolveAction maps each action to a ClickResult that onReceive acts on.
 */
package com.dormezo.app_widgets.calls_history

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import com.dormezo.activities.SplashActivity
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.activities.contacts_search_full.FullSearchActivity
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.activities.settings.SettingsActivity.MainCategory
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.debounceWithLeading
import com.dormezo.utils.images.ContactImage
import com.dormezo.utils.tryStartActivity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import unnamed.CallerIdModule
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.isNullOrEmpty
import kotlinx.coroutines.Dispatchers

class CallsHistoryAppWidgetProvider : AppWidgetProvider() {

  /**
   * Outcome of handling a broadcast: Launch starts an activity after a short delay, Consumed ends
   * handling here, and Unhandled passes the intent on to AppWidgetProvider.onReceive.
   */
  private sealed interface ClickResult {
    data class Launch(val intent: Intent) : ClickResult
    object Consumed : ClickResult
    object Unhandled : ClickResult
  }

  companion object {

    /**
     * SupervisorJob keeps a failing widget update from cancelling the refresh collector or other
     * updates launched in the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @SuppressLint("MissingPermission")
    private fun createContactIntent(context: Context, item: CallerIdEntity): Intent {
      val imageSize = context.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)
      val profileImage = ContactImage.getPrimaryProfileImage(
        lookupKey = item.contactKey,
        photoUri = item.thumbnailPath,
        imageWidth = imageSize,
        imageHeight = imageSize,
      )
      return Intent(context, ContactDetailsActivity::class.java).apply {
        ContactDetailsActivity.prepareIntent(this, item, profileImage, ContactDetailsAnalyzer::class.java)
      }
    }

    private fun createFullSearchIntent(context: Context) = Intent(context, FullSearchActivity::class.java)

    private fun createMainHistoryIntent(context: Context): Intent {
      return Intent(context, MainActivity::class.java).apply {
        MainActivity.prepareIntent(this, false, MainActivityScreen.HISTORY)
      }
    }

    private fun createSettingsIntent(context: Context, category: MainCategory): Intent =
      SettingsActivity.createIntent(context, category)

    private fun createSplashIntent(context: Context) = Intent(context, SplashActivity::class.java)

    @WorkerThread
    @RequiresApi(Build.VERSION_CODES.S)
    private fun buildCollectionItems(context: Context): RemoteViews.RemoteCollectionItems {
      // Loads the rows once, then reuses the same helper to inflate and bind each row.
      val data = CallsHistoryRemoteViews(context)
      val entities = data.loadRows()
      // At most 20 calls are listed; a "view more" row follows when the list may be longer
      val rowsToShow = entities.take(20)
      val builder = RemoteViews.RemoteCollectionItems.Builder()

      // The contact photo is optional; a null image model means the row is bound without a bitmap.
      rowsToShow.forEach { row ->
        val contentView = data.createRemoteViews()
        val profileImage = data.getContactGlideModel(row)?.let { data.loadPhotoBitmap(it, false) }
        data.bindRow(contentView, row, profileImage)
        builder.addItem(data.getContactId(row), contentView)
      }

      // For example, 25 entities give 20 rows plus the view-more row, 20 entities also add it, and
      // 19 give 19 rows with none; -1 keeps its id apart from the contact ids.
      if (entities.size >= 20) {
        val remoteView = data.createRemoteViews()
        data.showViewMore(remoteView)
        builder.addItem(-1, remoteView)
      }

      return builder
        .setHasStableIds(true)
        .setViewTypeCount(1)
        .build()
    }

    /**
     * Shared by both list paths: the S-and-later path adds collection items to these views, and
     * the older path adds a service adapter.
     */
    private fun createContentViews(context: Context, appWidgetId: Int): RemoteViews {
      return RemoteViews(context.packageName, R.layout.app_widget__calls_history__content).apply {
        setInt(R.id.app_widget__calls_history__upperBar, "setBackgroundResource", R.drawable.app_widget__calls_history__top_background)
        setInt(R.id.app_widget__calls_history__bottomBar, "setBackgroundResource", R.drawable.app_widget__calls_history__bottom_background)
        setEmptyView(R.id.app_widget__calls_history__content__recentCallsListView, R.id.empty)

        // The list template is mutable with a fixed request code so each row's fill-in intent can
        // merge its extras into it; resolveItemClick reads EXTRA_CALLER_ID_ITEM from the merged
        // intent.
        setPendingIntentTemplate(
          R.id.app_widget__calls_history__content__recentCallsListView,
          createClickPendingIntent(
            context = context,
            requestCode = 0,
            action = "ACTION_ITEM_CLICK",
            isMutable = true,
          ),
        )

        // Button intents use the widget id as request code, so with FLAG_UPDATE_CURRENT each
        // widget gets its own PendingIntent instead of sharing one.
        setOnClickPendingIntent(
          R.id.app_widget__calls_history__content__searchButton,
          createClickPendingIntent(context, appWidgetId, "ACTION_SEARCH_CLICK", false),
        )

        setOnClickPendingIntent(
          R.id.app_widget__calls_history__upperBar,
          createClickPendingIntent(context, appWidgetId, "ACTION_UPPER_BAR_CLICK", false),
        )
      }
    }

    private fun createDisabledViews(context: Context, appWidgetId: Int): RemoteViews {
      return RemoteViews(context.packageName, R.layout.app_widget__calls_history__disabled).apply {
        setOnClickPendingIntent(
          R.id.app_widget__calls_history__disabled,
          createClickPendingIntent(context, appWidgetId, "ACTION_ENABLE_CALLERID_CLICK", false),
        )
      }
    }

    private fun getAllWidgetIds(context: Context): IntArray {
      return AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, CallsHistoryAppWidgetProvider::class.java))
    }

    private fun createRemoteAdapterViews(context: Context, appWidgetId: Int): RemoteViews {
      return createContentViews(context, appWidgetId).apply {
        val appWidgetIntent = Intent(context, CallsHistoryAppWidgetService::class.java).apply {
          putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        // The extras are folded into the data URI so that each widget gets its own adapter
        appWidgetIntent.data = Uri.parse(appWidgetIntent.toUri(Intent.URI_INTENT_SCHEME))

        setRemoteAdapter(R.id.app_widget__calls_history__content__recentCallsListView, appWidgetIntent)
      }
    }

    private fun createRegisterViews(context: Context, appWidgetId: Int): RemoteViews {
      return RemoteViews(context.packageName, R.layout.app_widget__calls_history__not_registered).apply {
        setOnClickPendingIntent(
          R.id.app_widget__calls_history__not_registered,
          createClickPendingIntent(context, appWidgetId, "ACTION_REGISTER", false),
        )
      }
    }

    /**
     * Only the older adapter path needs this call, which makes the list's service adapter fetch
     * its rows again.
     */
    private fun notifyDataChanged(appWidgetManager: AppWidgetManager, appWidgetId: Int) {
      appWidgetManager.notifyAppWidgetViewDataChanged(
        appWidgetId,
        R.id.app_widget__calls_history__content__recentCallsListView,
      )
    }

    /**
     * Runs on the Default dispatcher because buildCollectionItems loads rows and photos and is
     * marked for a worker thread; the finished views replace the widget's whole layout.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun launchWidgetUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
      scope.launch {
        val remoteViews = createContentViews(context, appWidgetId)
        remoteViews.setRemoteAdapter(R.id.app_widget__calls_history__content__recentCallsListView, buildCollectionItems(context))
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
      }
    }

    private fun createClickPendingIntent(
      context: Context,
      requestCode: Int,
      action: String,
      isMutable: Boolean,
    ): PendingIntent {
      val flags = (if (isMutable) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_IMMUTABLE) or
          PendingIntent.FLAG_UPDATE_CURRENT

      return PendingIntent.getBroadcast(
        context,
        requestCode,
        Intent(context, CallsHistoryAppWidgetProvider::class.java).setAction(action),
        flags,
      )
    }

    /**
     * Events carry no data, so dropping the oldest when 64 are queued loses nothing, and tryEmit
     * returns without suspending.
     */
    private val refreshEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Widget ids on the pre-S path whose adapter views are already installed; later refreshes for
     * them only signal a data change.
     */
    private val pendingWidgetIds = ConcurrentHashMap.newKeySet<Int>()

    /**
     * Starts when the companion is first used and keeps collecting for the life of the process;
     * bursts of refresh events go through debounceWithLeading with a 500 ms window, and each pass
     * updates all widgets using the application context.
     */
    init {
      scope.launch {
        refreshEvents
          .debounceWithLeading(500L)
          .collect {
            updateWidgets(App.getAppContext(), null)
          }
      }
    }

    @JvmStatic
    fun notifyHistoryChanged() {
      refreshEvents.tryEmit(Unit)
    }

    fun requestRefresh(context: Context) {
      refreshEvents.tryEmit(Unit)
    }

    private fun updateWidgets(context: Context, requestedWidgetIds: IntArray?, forceFullUpdate: Boolean = false) {
      // A null or empty id list falls back to every placed instance of this provider; if there are
      // none, nothing is updated.
      val appWidgetIds = requestedWidgetIds.takeIf { !it.isNullOrEmpty } ?: getAllWidgetIds(context)
      if (appWidgetIds.isNullOrEmpty) return

      val appWidgetManager = AppWidgetManager.getInstance(context)
      val isRegistered = PrefsStore.isRegistered
      // The widget counts as enabled only when the in-call setting is on and the caller-ID module
      // is satisfied; resolveAction checks these two separately.
      val isCallerIdEnabled = SettingsStore.isDuringCallExperienceEnabled() && CallerIdModule.isSatisfied(context)

      appWidgetIds.forEach { widgetId ->
        when {
          // The branch order sets precedence: an unregistered widget gets the register prompt even
          // when caller ID is also disabled. Leaving the pending set means the widget is fully
          // rebound when it reaches the list again.
          !isRegistered -> {
            appWidgetManager.updateAppWidget(widgetId, createRegisterViews(context, widgetId))
            pendingWidgetIds.remove(widgetId)
          }

          !isCallerIdEnabled -> {
            appWidgetManager.updateAppWidget(widgetId, createDisabledViews(context, widgetId))
            pendingWidgetIds.remove(widgetId)
          }

          Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            pendingWidgetIds.remove(widgetId)
            launchWidgetUpdate(context, appWidgetManager, widgetId)
          }

          else -> {
            // add returns true only the first time, so a pre-S widget receives its adapter views
            // once; later refreshes just notify, unless onUpdate forces a full update.
            val isAddedNow = pendingWidgetIds.add(widgetId)
            if (forceFullUpdate || isAddedNow) {
              appWidgetManager.updateAppWidget(widgetId, createRemoteAdapterViews(context, widgetId))
            }
            notifyDataChanged(appWidgetManager, widgetId)
          }
        }
      }
    }

    /**
     * Reads registration, the in-call setting and the permission state once and passes them to
     * each per-action resolver.
     */
    @Suppress("DEPRECATION")
    private fun resolveAction(context: Context, intent: Intent): ClickResult {
      val action = intent.action ?: return ClickResult.Unhandled
      val isRegistered = PrefsStore.isRegistered
      val isCallerIdEnabled = SettingsStore.isDuringCallExperienceEnabled()
      val hasPermissions = CallerIdModule.isSatisfied(context)

      return when (action) {
        "ACTION_REGISTER" -> resolveRegisterClick(context, isRegistered)
        "ACTION_ENABLE_CALLERID_CLICK" -> resolveEnableCallerIdClick(context, isRegistered, isCallerIdEnabled, hasPermissions)
        "ACTION_SEARCH_CLICK" -> resolveSearchClick(context, isRegistered, isCallerIdEnabled, hasPermissions)
        "ACTION_UPPER_BAR_CLICK" -> resolveUpperBarClick(context, isRegistered, isCallerIdEnabled, hasPermissions)
        "ACTION_ITEM_CLICK" -> resolveItemClick(context, intent, isRegistered, isCallerIdEnabled, hasPermissions)
        // System time, date and configuration changes ask for a list refresh, then return
        // Unhandled so the base provider still handles the broadcast.
        Intent.ACTION_DATE_CHANGED,
        Intent.ACTION_TIME_CHANGED,
        Intent.ACTION_TIMEZONE_CHANGED,
        Intent.ACTION_CONFIGURATION_CHANGED
        -> {
          notifyHistoryChanged()
          ClickResult.Unhandled
        }
        else -> ClickResult.Unhandled
      }
    }

    private fun resolveRegisterClick(context: Context, isRegistered: Boolean): ClickResult {
      // A registered user clicking the register prompt is seeing a stale layout, so the click only
      // triggers a refresh.
      return if (isRegistered) {
        notifyHistoryChanged()
        ClickResult.Consumed
      } else {
        ClickResult.Launch(createSplashIntent(context))
      }
    }

    private fun resolveEnableCallerIdClick(
      context: Context,
      isRegistered: Boolean,
      isCallerIdEnabled: Boolean,
      hasPermissions: Boolean,
    ): ClickResult {
      // Checked in order: first registration, then the setting and permissions together; if either
      // of those two is missing, the calls settings open.
      return when {
        !isRegistered -> {
          notifyHistoryChanged()
          ClickResult.Launch(createSplashIntent(context))
        }
        isCallerIdEnabled && hasPermissions -> {
          notifyHistoryChanged()
          ClickResult.Consumed
        }
        else -> ClickResult.Launch(createSettingsIntent(context, MainCategory.Calls))
      }
    }

    private fun resolveSearchClick(
      context: Context,
      isRegistered: Boolean,
      isCallerIdEnabled: Boolean,
      hasPermissions: Boolean,
    ): ClickResult {
      // When registered and enabled, missing permissions send the user to calls settings instead
      // of search; otherwise a refresh is queued and the splash screen opens.
      return if (isRegistered && isCallerIdEnabled) {
        ClickResult.Launch(
          if (hasPermissions) createFullSearchIntent(context) else createSettingsIntent(context, MainCategory.Calls),
        )
      } else {
        notifyHistoryChanged()
        ClickResult.Launch(createSplashIntent(context))
      }
    }

    private fun resolveUpperBarClick(
      context: Context,
      isRegistered: Boolean,
      isCallerIdEnabled: Boolean,
      hasPermissions: Boolean,
    ): ClickResult {
      // Follows the same rules as resolveSearchClick, except the target is the main history
      // screen.
      return if (isRegistered && isCallerIdEnabled) {
        ClickResult.Launch(
          if (hasPermissions) createMainHistoryIntent(context) else createSettingsIntent(context, MainCategory.Calls),
        )
      } else {
        notifyHistoryChanged()
        ClickResult.Launch(createSplashIntent(context))
      }
    }

    @Suppress("DEPRECATION")
    private fun resolveItemClick(
      context: Context,
      intent: Intent,
      isRegistered: Boolean,
      isCallerIdEnabled: Boolean,
      hasPermissions: Boolean,
    ): ClickResult {
      // Any unmet condition queues a refresh and opens calls settings rather than a contact
      // screen.
      if (!isRegistered || !isCallerIdEnabled || !hasPermissions) {
        notifyHistoryChanged()
        return ClickResult.Launch(createSettingsIntent(context, MainCategory.Calls))
      }

      // The typed getSerializableExtra overload is used only above TIRAMISU; both branches wrap
      // the read in runCatching so a failed read gives null.
      val callerId = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        runCatching {
          intent.getSerializableExtra("EXTRA_CALLER_ID_ITEM", CallerIdEntity::class.java)
        }.getOrNull()
      } else {
        runCatching {
          intent.getSerializableExtra("EXTRA_CALLER_ID_ITEM") as? CallerIdEntity
        }.getOrNull()
      }

      // A row click with no usable entity opens the full history screen instead.
      if (callerId == null) {
        return ClickResult.Launch(createMainHistoryIntent(context))
      }

      // An entity with no phone number shows the private-number toast and launches nothing.
      return if (callerId.phoneNumber.isNullOrEmpty()) {
        Toast.makeText(context, R.string.fragment_history__clicked_on_private_number, Toast.LENGTH_LONG).show()
        ClickResult.Consumed
      } else {
        ClickResult.Launch(createContactIntent(context, callerId))
      }
    }
  }

  /**
   * Called when the first instance of this widget is placed; used only for analytics.
   */
  override fun onEnabled(context: Context) {
    super.onEnabled(context)
    FireBaseAnalytics.trackAddCallHistoryWidget()
  }

  /**
   * Consumed actions stop here, so custom click actions never reach the base provider; only
   * Unhandled intents go to super, which dispatches onUpdate and the other callbacks.
   */
  override fun onReceive(context: Context, intent: Intent) {
    when (val result = resolveAction(context, intent)) {
      ClickResult.Consumed -> Unit
      is ClickResult.Launch -> postLaunchDelayed(context, result.intent)
      ClickResult.Unhandled -> super.onReceive(context, intent)
    }
  }

  private fun postLaunchDelayed(context: Context, intent: Intent) {
    // NEW_TASK is needed to start an activity from a receiver context; the other flags keep the
    // launched screen out of the back stack and recents.
    intent.addFlags(
      Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
    )

    // Waits for the platform's short animation time, on the main looper, before starting the
    // activity; tryStartActivity makes the actual launch.
    val delay = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    Handler(Looper.getMainLooper()).postDelayed({
      context.tryStartActivity(intent)
    }, delay)
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    // forceFullUpdate makes pre-S widgets get their adapter views reinstalled even when their ids
    // are already in the pending set.
    updateWidgets(context, appWidgetIds, forceFullUpdate = true)
    super.onUpdate(context, appWidgetManager, appWidgetIds)
  }
}
