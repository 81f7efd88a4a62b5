/*
 * Defines the contract for caller-screen themes: fetching them from a server, resolving a theme by
 * id or for a set of phone numbers, choosing the selected theme, and downloading and caching theme
 * files. setSelectedTheme returns LiveData of a WorkManager WorkInfo, so the change can be watched
 * as background work. The thread annotations split the contract: lookups and blocking downloads
 * run on a worker thread, while the title, the mem-cache read and the LiveData-based resource
 * update run on the UI thread. The nested data classes carry a theme list with its selected id,
 * download results with an error flag, and a flat server-side theme record.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkInfo
import com.dormezo.caller_id.full_screen_caller_id.theme.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import com.dormezo.caller_id.full_screen_caller_id.theme.ThemeResource
import java.io.File
import unnamed.ThemeResourceDto

interface IFullScreenCallerIdResourcesManager {
    @WorkerThread
    fun fetchThemesFromServer()

    @get:WorkerThread
    val themes: Themes

    @WorkerThread
    fun getTheme(themeId: String?): Theme

    @WorkerThread
    fun getThemeForPhones(phones: Collection<String>?): Theme

    @get:WorkerThread
    val themesForAllPhones: List<RemoteTheme>?

    @WorkerThread
    fun setSelectedTheme(context: Context, theme: Theme, phoneNumbers: Collection<String>?): LiveData<WorkInfo?>?

    @get:WorkerThread
    val selectedTheme: Theme

    @UiThread
    fun getSelectedThemeTitle(context: Context): String

    @get:UiThread
    val isUsingCustomizedTheme: Boolean

    @WorkerThread
    fun deleteThemesForPhones(phoneNumbers: Collection<String>?)

    //region Downloading and Caching Resources

    val configs: FullScreenCallerIdResourcesManager.Configs

    val callerIdThemeFolder: File

    @WorkerThread
    fun isThemeDownloaded(theme: Theme): Boolean

    /**
     * This is the blocking counterpart of getUpdatedResourcesAsLiveData. Its vararg accepts any
     * number of resources, including none.
     */
    @WorkerThread
    fun getUpdatedResources(context: Context, requestFetchingFilesFromServer: Boolean, vararg themeResources: ThemeResource): UpdatedThemeResource

    @UiThread
    fun getUpdatedResourcesAsLiveData(context: Context, vararg themeResources: ThemeResource): MutableLiveData<UpdatedThemeResource?>

    @UiThread
    fun getResourceFromMemCache(url: String): String?

    data class UpdatedThemeResource(val resources: List<ThemeResource>, val isError: Boolean)

    /**
     * selectedThemeId is nullable, so a theme list can come back with no selection.
     */
    data class Themes(
            val themes: List<Theme>,
            val selectedThemeId: String?
    )

    data class ThemeDTOEx(
            val themeId: String,
            val category: String,
            val fullResource: ThemeResourceDto,
            val isPremium: Boolean,
            val previewPhoto: ThemeResourceDto,
            val previewVideo: ThemeResourceDto?,
            val thumbnail: ThemeResourceDto,
            val title: String
    )
}
