/*
 * Backs a screen for choosing a full-screen caller ID theme. It loads the theme list off the main
 * thread, marks which theme applies to the given phone numbers, and resolves on-device file paths
 * for a theme's preview. loadThemesForPhones runs fetchThemes on the IO dispatcher, which fills
 * currentTheme and currentThemeIndex through pickCurrentTheme and then posts the list to
 * themesLiveData. setPreviewTheme first tries the manager's memory cache and otherwise subscribes
 * to the manager's resource LiveData, whose updates go through ThemeResourceObserver into
 * applyUpdatedResources and out to filePathsLiveData. One subscription at most is kept, in
 * cancelPendingObserver, and it is removed when the preview theme changes and in onCleared.
 */
package com.dormezo.activities.caller_id_theme_chooser

import android.app.Application
import android.graphics.Bitmap

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdUtils
import com.dormezo.caller_id.full_screen_caller_id.IFullScreenCallerIdResourcesManager
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType
import com.dormezo.caller_id.full_screen_caller_id.theme.DefaultTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

import unnamed.BaseViewModel
import unnamed.Unreachable

class CallerIdThemeChooserViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the resolved file path for each resource type of the previewed theme, plus whether
     * loading failed. The map is declared in the class body, so the data-class equals, hashCode
     * and copy use only gotError, while toString is overridden to show the map too.
     */
    data class PreviewThemeFilePaths(val gotError: Boolean = false) {
        val resourceToFilePathMap: MutableMap<ResourceType, String> = mutableMapOf()

        override fun toString(): String =
            "PreviewThemeFilePaths(gotError=$gotError, resourceToFilePathMap=$resourceToFilePathMap)"
    }

    companion object {
        /**
         * Writes the chosen theme and its index into the two refs instead of returning them. A
         * RemoteTheme whose id matches the contacts' theme or the selected id takes over, and
         * because each match overwrites the previous one, the last matching entry in list order is
         * kept. A DefaultTheme takes over when the ref is empty or when the contacts resolved to a
         * DefaultTheme. Any other Theme subtype stops the scan with whatever was set so far.
         */
        @WorkerThread
        fun pickCurrentTheme(
            phoneNumbers: Collection<String>?,
            themes: IFullScreenCallerIdResourcesManager.Themes,
            currentlyUsedThemeRef: AtomicReference<Theme?>,
            currentlyUsedThemeIndexRef: AtomicInteger
        ) {
            val contactTheme = FullScreenCallerIdResourcesManager.getThemeForPhones(phoneNumbers)
            // When the contacts resolve to the default theme, a DefaultTheme entry replaces
            // whatever is stored at the point the loop reaches it.
            val forceUpdate = contactTheme is DefaultTheme

            val contactRemoteTheme = if (contactTheme is RemoteTheme) contactTheme else null
            val contactThemeId = contactRemoteTheme?.id
            val selectedThemeId = themes.selectedThemeId
            // Seeds the ref with the first entry, or null for an empty list. The index ref is not
            // written here, so callers must start it at 0 to match this seed.
            currentlyUsedThemeRef.set(themes.themes.getOrNull(0))
            themes.themes.forEachIndexed { index, theme ->
                when (theme) {
                    is RemoteTheme -> {
                        if (contactThemeId == theme.id) {
                            //if we have a contact theme, use it
                            currentlyUsedThemeRef.set(theme)
                            currentlyUsedThemeIndexRef.set(index)
                        } else if (theme.id == selectedThemeId) {
                            //else use selected theme
                            currentlyUsedThemeRef.set(theme)
                            currentlyUsedThemeIndexRef.set(index)
                        }
                    }
                    is DefaultTheme -> {
                        if (currentlyUsedThemeRef.get() == null || forceUpdate) {
                            currentlyUsedThemeRef.set(theme)
                            currentlyUsedThemeIndexRef.set(index)
                        }
                    }
                    else -> {
                        Unreachable.fail()
                        return
                    }
                }
            }
        }

        /**
         * Does blocking work, called from loadThemesForPhones on Dispatchers.IO, so it uses
         * postValue. currentTheme and currentThemeIndex are assigned before the list is posted, so
         * an observer of themesLiveData reads the pick made for that list.
         */
        private fun fetchThemes(
            phoneNumbers: Collection<String>?,
            viewModel: CallerIdThemeChooserViewModel
        ) {
            val themes = FullScreenCallerIdResourcesManager.themes
            val currentlyUsedThemeRef = AtomicReference<Theme?>()
            val currentlyUsedThemeIndexRef = AtomicInteger(0)
            pickCurrentTheme(
                phoneNumbers,
                themes,
                currentlyUsedThemeRef,
                currentlyUsedThemeIndexRef
            )
            viewModel.currentTheme = currentlyUsedThemeRef.get()
            viewModel.currentThemeIndex = currentlyUsedThemeIndexRef.get()
            viewModel.themesLiveData.postValue(themes)
        }
    }

    /**
     * Holds the theme being previewed. Resource updates for any other id are dropped by comparing
     * against it.
     */
    private var remoteTheme: RemoteTheme? = null
    var currentTheme: Theme? = null
    var currentThemeIndex: Int = 0
    /**
     * Removes the single forever-observer registered by observePreviewResources. It is null when
     * no subscription is pending.
     */
    private var cancelPendingObserver: Runnable? = null

    val themesLiveData = MutableLiveData<IFullScreenCallerIdResourcesManager.Themes>()

    val previewLiveData = MutableLiveData<Pair<String, Bitmap>>()
    val filePathsLiveData = MutableLiveData<PreviewThemeFilePaths>()

    /**
     * Returns true when a preview can show at once. That happens when the same theme is already
     * set, when theme is null, when cached files covered the full resource type, or when the
     * preview image is at least in the memory cache while loading goes on. For example, a VIDEO
     * full type with only the image cached makes tryUseCachedResources return false, so the method
     * observes and then returns true.
     */
    @UiThread
    fun setPreviewTheme(theme: RemoteTheme?): Boolean {
        // The same theme keeps its pending observer.
        if (theme != null && remoteTheme?.id == theme.id) return true
        // The earlier subscription must be dropped before another theme is set, or its observer
        // would stay registered with no way to remove it.
        cancelPendingObserver?.run()
        cancelPendingObserver = null
        if (theme == null) {
            this.remoteTheme = null
            // Clearing the preview publishes an empty result that carries no error.
            filePathsLiveData.value = PreviewThemeFilePaths(gotError = false)
            return true
        }

        remoteTheme = theme
        return if (tryUseCachedResources(theme)) true
        else {
            observePreviewResources(theme)
            FullScreenCallerIdResourcesManager.getResourceFromMemCache(theme.previewImage.url) != null
        }
    }

    @UiThread
    fun loadThemesForPhones(phoneNumbers: Collection<String>?) {
        // runInterruptible lets cancellation of viewModelScope interrupt the blocking fetch.
        viewModelScope.launch {
            runInterruptible(Dispatchers.IO) {
                fetchThemes(phoneNumbers, this@CallerIdThemeChooserViewModel)
            }
        }
    }

    /**
     * For each resource type, keeps the file whose width/height ratio is closest to the screen's.
     * For example, a 1080x2400 screen gives 0.45. A first 720x1280 resource stores 0.5625, then a
     * 1080x2340 one (0.4615) is off by 0.0115 against 0.1125, so it replaces the path, and a later
     * 0.5625 one is skipped. Resources with no device path are ignored, and those without positive
     * sizes overwrite the path without touching the ratio.
     */
    private fun applyUpdatedResources(theme: RemoteTheme, updatedThemeResource: IFullScreenCallerIdResourcesManager.UpdatedThemeResource) {
        // An update for a theme that is no longer previewed is ignored.
        if (remoteTheme?.id != theme.id) return

        val resources = updatedThemeResource.resources
        if (resources.isNotEmpty()) {
            val screenResolution = FullScreenCallerIdUtils.getScreenResolution(getApplication<Application>(), true)
            val screenAspectRatio = screenResolution.x.toFloat() / screenResolution.y

            val ratioMap = mutableMapOf<ResourceType, Float>()
            val updatedPreviewThemeFilePaths = PreviewThemeFilePaths(gotError = false)
            resources.forEach { resource ->
                val desiredRatio = ratioMap[resource.type]

                val height = resource.height
                val width = resource.width

                resource.deviceFilePath?.let { deviceFilePath ->
                    if (desiredRatio != null && height != null && height > 0 && width != null && width > 0) {
                        val resourceAspectRatio = width.toFloat() / height

                        // A resource replaces the stored one only if its ratio is strictly closer
                        // to the screen's. The first sized resource of a type records its ratio
                        // below.
                        if (abs(desiredRatio - screenAspectRatio) > abs(resourceAspectRatio - screenAspectRatio)) {
                            ratioMap[resource.type] = resourceAspectRatio
                        } else {
                            return@let
                        }
                    } else if (height != null && height > 0 && width != null && width > 0) {
                        ratioMap[resource.type] = width.toFloat() / height
                    }
                    updatedPreviewThemeFilePaths.resourceToFilePathMap[resource.type] = deviceFilePath
                }
            }
            // The result replaces the published map wholesale, so paths from earlier updates are
            // not carried over.
            filePathsLiveData.value = updatedPreviewThemeFilePaths
        } else {
            // An empty update with no error leaves filePathsLiveData unchanged. An empty error
            // update keeps the paths already published and sets gotError.
            if (updatedThemeResource.isError) {
                val updatedPreviewThemeFilePaths = PreviewThemeFilePaths(gotError = true)
                filePathsLiveData.value?.resourceToFilePathMap?.let { existingMap ->
                    updatedPreviewThemeFilePaths.resourceToFilePathMap.putAll(existingMap)
                }
                filePathsLiveData.value = updatedPreviewThemeFilePaths
            }
        }
    }

    /**
     * The video to load is the preview video, or else the full resource when that is a video or
     * animation. Without one, only the image is requested.
     */
    private fun observePreviewResources(theme: RemoteTheme) {
        val videoResource = theme.previewVideo
            ?: if (theme.full.type == ResourceType.VIDEO || theme.full.type == ResourceType.ANIMATION) theme.full else null
        val imageResource = theme.previewImage

        val liveData =
            if (videoResource != null) FullScreenCallerIdResourcesManager.getUpdatedResourcesAsLiveData(
                applicationContext,
                imageResource,
                videoResource
            )
            else FullScreenCallerIdResourcesManager.getUpdatedResourcesAsLiveData(
                applicationContext,
                imageResource
            )

        val observer = ThemeResourceObserver(this, theme)

        // observeForever is not bound to a lifecycle, so the observer stays until
        // cancelPendingObserver runs. Because the observer holds this ViewModel, the LiveData
        // keeps the ViewModel reachable until then.
        liveData.observeForever(observer)

        cancelPendingObserver = Runnable {
            removeObserverAndClear(liveData, observer, this)
        }
    }

    /**
     * Publishes paths from the memory cache only when they include the entry for the full
     * resource's type, and returns whether it did. A cached video path is stored, under the full
     * type, only when that type is VIDEO or ANIMATION. A cached image counts as complete only when
     * the full type is IMAGE.
     */
    private fun tryUseCachedResources(theme: RemoteTheme): Boolean {
        val fullResourceType = theme.full.type
        val videoResource = (theme.previewVideo
            ?: if (fullResourceType == ResourceType.VIDEO || fullResourceType == ResourceType.ANIMATION) theme.full else null)
        val imageResource = theme.previewImage

        val filePathOfVideo = videoResource?.let { FullScreenCallerIdResourcesManager.getResourceFromMemCache(it.url) }
        val filePathOfImage = FullScreenCallerIdResourcesManager.getResourceFromMemCache(imageResource.url)

        if (filePathOfImage == null && filePathOfVideo == null) return false

        val updatedPreviewThemeFilePaths = PreviewThemeFilePaths(gotError = false)

        var hasNewData = false
        if (filePathOfVideo != null && (fullResourceType == ResourceType.VIDEO || fullResourceType == ResourceType.ANIMATION)) {
            updatedPreviewThemeFilePaths.resourceToFilePathMap[fullResourceType] = filePathOfVideo
            hasNewData = true
        }

        if (filePathOfImage != null) {
            updatedPreviewThemeFilePaths.resourceToFilePathMap[ResourceType.IMAGE] = filePathOfImage

            if (fullResourceType == ResourceType.IMAGE) hasNewData = true
        }

        if (hasNewData) {
            filePathsLiveData.value = updatedPreviewThemeFilePaths
        }
        return hasNewData
    }

    /**
     * Removes the forever-observer so the LiveData no longer holds this ViewModel once it is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        cancelPendingObserver?.run()
        cancelPendingObserver = null
    }

    /**
     * Forwards resource updates only while its theme is still the previewed one.
     */
    private class ThemeResourceObserver(
        private val viewModel: CallerIdThemeChooserViewModel,
        private val theme: RemoteTheme
    ) : Observer<IFullScreenCallerIdResourcesManager.UpdatedThemeResource> {
        override fun onChanged(updatedThemeResource: IFullScreenCallerIdResourcesManager.UpdatedThemeResource) {
            if (updatedThemeResource != null) {
                if (viewModel.remoteTheme?.id == theme.id) {
                    viewModel.applyUpdatedResources(theme, updatedThemeResource)
                }
            }
        }
    }

    /**
     * Called through the Runnable kept in cancelPendingObserver. It also resets that field, so a
     * later cancel does nothing.
     */
    private fun removeObserverAndClear(
        data: MediatorLiveData<IFullScreenCallerIdResourcesManager.UpdatedThemeResource>,
        observer: ThemeResourceObserver,
        viewModel: CallerIdThemeChooserViewModel
    ) {
        data.removeObserver(observer)
        viewModel.cancelPendingObserver = null
    }
}
