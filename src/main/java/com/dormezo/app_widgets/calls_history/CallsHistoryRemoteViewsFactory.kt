/*
 * Supplies the rows of the calls history widget list. onDataSetChanged copies rows from
 * CallsHistoryRemoteViews into a synchronized list, and getCount, getViewAt and getItemId read
 * snapshots of that list. The list is capped at MAX_WIDGET_CALLS calls plus one trailing "view
 * more" row. Row photos are first read from the cache only. On a miss where the model has a photo
 * source, a load starts on the coroutine scope, and when a bitmap arrives the widget manager is
 * asked to refresh the list.
 */
package com.dormezo.app_widgets.calls_history

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.core.text.TextUtilsCompat
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.glide.ContactGlideModel
import com.dormezo.utils.withIoContext
import java.util.Locale
import kotlinx.coroutines.launch
import unnamed.BitmapUtils2
import unnamed.SynchronizedList2
import unnamed.SynchronizedListUtils

// Calls shown before the trailing "view more" row.
private const val MAX_WIDGET_CALLS = 20

class CallsHistoryRemoteViewsFactory(
  private val context: Context,
  intent: Intent
) : RemoteViewsService.RemoteViewsFactory {
  private val appWidgetId = intent.getIntExtra(
      AppWidgetManager.EXTRA_APPWIDGET_ID,
      AppWidgetManager.INVALID_APPWIDGET_ID
  )
  private val items = CallsHistoryRemoteViews(context)
  private val scope = ReusableAppScope.create()
  private val calls = SynchronizedList2<CallsHistoryRemoteViews.CallRow>()

  @UiThread
  override fun onCreate() {
    // no-op
  }

  @WorkerThread
  override fun onDataSetChanged() {
    SynchronizedListUtils.setAll(calls, items.loadRows())
  }

  override fun onDestroy() {
    scope.close()
  }

  override fun getCount(): Int {
    val callsCount = calls.size.coerceAtMost(MAX_WIDGET_CALLS)
    // Example: 35 calls are capped to 20, giving 21 rows with "view more" last; 7 calls give 7
    // rows and no "view more".
    return if (callsCount == MAX_WIDGET_CALLS) {
      MAX_WIDGET_CALLS + 1
    } else {
      callsCount
    }
  }

  @WorkerThread
  override fun getViewAt(position: Int): RemoteViews {
    val views = items.createRemoteViews()
    val call = calls.snapshot().getOrNull(position)
    // A position past the snapshot, such as when the list shrank after getCount, also falls back
    // to the "view more" row.
    if (position == MAX_WIDGET_CALLS || call == null) {
      items.showViewMore(views)
      return views
    }

    val glideModel = items.getContactGlideModel(call)
    val bitmap = glideModel?.let { items.loadPhotoBitmap(it, onlyRetrieveFromCache = true) }
    items.bindRow(views, call, bitmap)

    // A full load starts only when the cache missed and the model has a photo source.
    if (glideModel != null && bitmap == null && items.hasPhotoSource(glideModel)) {
      loadBitmapAndNotify(glideModel)
    }
    return views
  }

  override fun getLoadingView(): RemoteViews {
    val loadingViews = RemoteViews(
        context.packageName,
        R.layout.app_widget__calls_history__loading_list_item
    )

    // In right-to-left locales the placeholder image is mirrored.
    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
      AppCompatResources.getDrawable(context, R.drawable.placeholder_widget)!!.let { drawable ->
        loadingViews.setImageViewBitmap(
            R.id.app_widget__calls_history__loading_list_item__imageView,
            BitmapUtils2.flipHorizontal(drawable.toBitmap())
        )
      }
    }

    return loadingViews
  }

  override fun getItemId(position: Int): Long {
    // The "view more" row and positions past the list both get the id -1.
    if (position == MAX_WIDGET_CALLS) return -1L
    val call = calls.snapshot().getOrNull(position) ?: return -1L
    return items.getContactId(call)
  }

  override fun getViewTypeCount() = 1

  override fun hasStableIds() = true

  private fun loadBitmapAndNotify(model: ContactGlideModel) {
    scope.launch {
      val bitmap = withIoContext {
        items.loadPhotoBitmap(model, onlyRetrieveFromCache = false)
      }
      // Notifying only on success avoids refreshing the list when no photo was loaded. The refresh
      // makes the widget call onDataSetChanged and rebind the rows.
      if (bitmap != null) {
        AppWidgetManager.getInstance(context)
            .notifyAppWidgetViewDataChanged(
                appWidgetId,
                R.id.app_widget__calls_history__content__recentCallsListView
            )
      }
    }
  }
}
