/*
 * Backs a caller-ID theme chooser screen. It loads the theme list once through an RxJava stream
 * and picks an initial selection. When the user picks a remote theme, it publishes preview file
 * paths for it, first from the manager's memory cache and otherwise from a background download
 * whose results are filtered by screen aspect ratio. Both streams subscribe on the IO scheduler
 * and deliver on the main thread, and every subscription is handed to the base class so it is
 * disposed when the view model is cleared. The remoteTheme field is the shared marker that lets
 * late results for a previously chosen theme be dropped.
 */
package com.dormezo.activities.caller_id_theme_chooser

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.graphics.Point
import android.support.annotation.UiThread
import com.dormezo.caller_id.full_screen_caller_id.DefaultTheme
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager.UpdatedThemeResource
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdUtils
import com.dormezo.caller_id.full_screen_caller_id.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.Theme
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType
import com.dormezo.infra.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs

class CallerIdThemeChooserActivityViewModel: BaseViewModel() {
    /**
     * Holds the loaded themes, or null when loading failed while no list with more than one theme
     * was shown.
     */
    val themesLiveData = MutableLiveData<FullScreenCallerIdResourcesManager.Themes>()
    var selectedTheme: Theme? = null
    /**
     * Position of the selected theme in the list; it only moves off 0 for a RemoteTheme whose id
     * equals the saved selection id.
     */
    var selectedIndex = 0

    @SuppressLint("CheckResult")
    @UiThread
    fun loadThemes() {
        val observer = FullScreenCallerIdResourcesManager.themes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object: DisposableObserver<FullScreenCallerIdResourcesManager.Themes>() {
                    override fun onNext(remoteThemesList: FullScreenCallerIdResourcesManager.Themes) {
                        handleThemes(remoteThemesList)
                    }

                    private fun handleThemes(themesData: FullScreenCallerIdResourcesManager.Themes) {
                        // Once a list with two or more themes is published, later emissions are
                        // ignored so the list and selection do not change under the user; a list
                        // of zero or one theme can still be replaced.
                        if(themesLiveData.value?.themes?.size ?: 0 > 1) return

                        val themes = themesData.themes
                        selectedTheme = themes.firstOrNull()
                        selectedIndex = 0
                        val savedThemeId = themesData.selectedThemeId
                        // The last matching entry wins: a RemoteTheme counts only when its id
                        // equals the saved id, while any DefaultTheme replaces selectedTheme
                        // without changing selectedIndex.
                        themes.forEachIndexed { index, theme ->
                            when (theme) {
                                is RemoteTheme -> if (theme.id == savedThemeId) {
                                    selectedTheme = theme
                                    selectedIndex = index
                                }
                                is DefaultTheme -> selectedTheme = theme
                            }
                        }
                        // Published after selectedTheme and selectedIndex are set, so observers
                        // reading them from the LiveData callback see the new selection.
                        themesLiveData.value = themesData
                    }

                    override fun onError(e: Throwable) {
                        // A failure clears the list only when no list with more than one theme is
                        // shown; the null value tells observers that loading failed.
                        if(themesLiveData.value?.themes?.size ?: 0 > 1) return

                        themesLiveData.value = null
                    }

                    override fun onComplete() {
                    }

                })

        addDisposable(observer)
    }

    val previewLiveData = MutableLiveData<PreviewThemeFilePaths>()

    /**
     * Result published to previewLiveData: a map from resource type to a local file path, plus a
     * flag set when the download failed.
     */
    class PreviewThemeFilePaths(val gotError: Boolean = false) {
        val resourceToFilePathMap = hashMapOf<ResourceType, String>()

        override fun toString(): String {
            return "PreviewThemeFilePaths(gotError=$gotError, resourceToFilePathMap=$resourceToFilePathMap)"
        }
    }

    /**
     * The currently selected remote theme; async callbacks compare their own theme id against it
     * to drop stale results.
     */
    private var remoteTheme: RemoteTheme? = null
    /**
     * The pending download for the current selection, disposed whenever a new theme or null is
     * selected.
     */
    private var updateObserver: DisposableObserver<FullScreenCallerIdResourcesManager.UpdatedThemeResource>? = null

    @SuppressLint("CheckResult")
    fun selectRemoteTheme(someContext: Context, newTheme: RemoteTheme?): Boolean { //returns true if this theme is already in memory
        // Selecting null cancels any pending download and forgets the current theme.
        if (newTheme == null) {
            updateObserver?.dispose()
            remoteTheme = null
            return true
        }

        //if this is the same theme that is already loaded?
        if (remoteTheme != null && newTheme.id == remoteTheme?.id) return true

        val appContext = someContext.applicationContext
        val apiClient = FullScreenCallerIdResourcesManager

        // Cancels the previous theme's download before switching, so its results stop arriving.
        updateObserver?.dispose()

        remoteTheme = newTheme

        val resourceType = newTheme.full.type

        //check memory cache first
        var previewVideoToCheck = newTheme.previewVideo
        // Without a dedicated preview video, a VIDEO or ANIMATION theme uses its full resource as
        // the preview video; an IMAGE theme gets none.
        if(previewVideoToCheck == null) {
            previewVideoToCheck = if (resourceType == ResourceType.VIDEO || resourceType == ResourceType.ANIMATION) newTheme.full else null
        }

        val previewImageToCheck = newTheme.previewImage
        val videoUrlForPreviewInMemCache = previewVideoToCheck?.let{ apiClient.getResourceFromMemCache(it.url) }
        val imageUrlForPreviewInMemCache = apiClient.getResourceFromMemCache(previewImageToCheck.url)
        // A cache hit for either preview is published right away so the screen can show something
        // before any download.
        if(imageUrlForPreviewInMemCache != null || videoUrlForPreviewInMemCache != null) {
            val filePaths = PreviewThemeFilePaths()

            // The cached video path is keyed by the theme's own type and added only when that type
            // is VIDEO or ANIMATION.
            if(videoUrlForPreviewInMemCache != null && (resourceType == ResourceType.VIDEO || resourceType == ResourceType.ANIMATION)) {
                filePaths.resourceToFilePathMap[resourceType] = videoUrlForPreviewInMemCache
            }

            if(imageUrlForPreviewInMemCache != null) filePaths.resourceToFilePathMap[ResourceType.IMAGE] = imageUrlForPreviewInMemCache

            previewLiveData.value = filePaths
        }
        // Stops here when the resource matching the theme's type is already cached; otherwise a
        // download still starts even if a partial preview was just published.
        if((resourceType == ResourceType.VIDEO || resourceType == ResourceType.ANIMATION) && videoUrlForPreviewInMemCache != null) return true
        if(resourceType == ResourceType.IMAGE && imageUrlForPreviewInMemCache != null) return true

        // Only the image is requested when there is no preview video.
        val updatedResourcesObservable =
                if(previewVideoToCheck == null) apiClient.getUpdatedResources(previewImageToCheck)
                else apiClient.getUpdatedResources(previewImageToCheck, previewVideoToCheck)

        val initSelectedThemeResourcesDisposable = updatedResourcesObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableObserver<UpdatedThemeResource>() {
                    override fun onNext(updatedThemeResource: UpdatedThemeResource) {
                        handleResources(updatedThemeResource)
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)
                    }

                    override fun onComplete() {
                    }

                    private fun handleError(e: Throwable?) {
                        // Errors for a theme that is no longer selected are ignored.
                        if(remoteTheme != null && newTheme.id != remoteTheme?.id) return

                        val viewDataNow = previewLiveData.value
                        // Keeps the paths already shown and marks the result as failed, so a
                        // cached preview stays visible alongside the error.
                        val filePaths = PreviewThemeFilePaths(true)
                        viewDataNow?.let {
                            filePaths.resourceToFilePathMap.putAll(it.resourceToFilePathMap)
                        }
                        previewLiveData.value = filePaths
                    }

                    private fun handleResources(updatedThemeResource: UpdatedThemeResource) {
                        //ignore updates of a theme that is no longer the selected one
                        if(remoteTheme != null && newTheme.id != remoteTheme?.id) return

                        // An empty emission changes nothing unless it is flagged as an error.
                        if (updatedThemeResource.resources.isEmpty()) {
                            if(updatedThemeResource.isError) handleError(null)
                        }else {
                            // Screen size as a Point; its x/y ratio is the target that each
                            // resource's width/height ratio is measured against.
                            val desiredAspectRatio: Point = FullScreenCallerIdUtils.getScreenResolution(appContext, true)
                            val resourcesToAspectRatio = hashMapOf<ResourceType, Float>()

                            val filePaths = PreviewThemeFilePaths()
                            // For each type, keeps the path of the resource whose ratio is nearest
                            // the screen's. E.g. on a 1080x1920 screen (0.5625), a 720x1280 file
                            // (0.5625) is stored first; a later 1080x1080 file (1.0) is 0.4375
                            // away versus 0, so it is skipped, and ties also keep the earlier
                            // file. Resources without a local file are skipped; ones with missing
                            // or zero dimensions record no ratio but still overwrite the path for
                            // their type.
                            updatedThemeResource.resources.forEach { resource ->
                                val videoFile = resource.deviceFilePath ?: return@forEach
                                val bestAspectRatioSoFar = resourcesToAspectRatio[resource.type]
                                val resourceHeight = resource.height
                                val resourceWidth = resource.width
                                if (bestAspectRatioSoFar != null && resourceHeight != null && resourceHeight > 0 && resourceWidth != null && resourceWidth > 0) {
                                    val currentChecksAspectRatio = resourceWidth.toFloat() / resourceHeight
                                    val distanceFromDesiredNow = abs(bestAspectRatioSoFar - (desiredAspectRatio.x.toFloat() / desiredAspectRatio.y))
                                    val distanceFromDesiredIfCurrentChecksAspectRatio = abs(currentChecksAspectRatio - (desiredAspectRatio.x.toFloat() / desiredAspectRatio.y))
                                    if (distanceFromDesiredNow > distanceFromDesiredIfCurrentChecksAspectRatio) {
                                        resourcesToAspectRatio[resource.type] = currentChecksAspectRatio
                                    } else {
                                        return@forEach
                                    }
                                } else if (resourceHeight != null && resourceHeight > 0 && resourceWidth != null && resourceWidth > 0) {
                                    resourcesToAspectRatio[resource.type] = resourceWidth.toFloat() / resourceHeight
                                }
                                filePaths.resourceToFilePathMap[resource.type] = videoFile
                            }
                            // Replaces the whole preview, including earlier cache-hit paths, with
                            // gotError false.
                            previewLiveData.value = filePaths
                        }
                    }
                })
        // Kept so the next selection can dispose this download; it is also registered with the
        // base class for disposal on clear.
        updateObserver = initSelectedThemeResourcesDisposable

        addDisposable(initSelectedThemeResourcesDisposable)

        // Queries the memory cache for the preview image again, so the caller learns whether an
        // image is available while the download runs.
        return apiClient.getResourceFromMemCache(previewImageToCheck.url) != null
    }
}
