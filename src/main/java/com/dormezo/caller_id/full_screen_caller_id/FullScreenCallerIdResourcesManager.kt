/*
 * Keeps the caller-id themes in a local database and fills that database from a themes web
 * service, at most once per process after a successful sync. It records which theme is chosen,
 * either globally in SharedPreferences (through Configs) or per phone number in a DAO, and
 * schedules WorkManager downloads of theme files. The themes getter reads the database and
 * triggers fetchThemesFromServer when it is empty. setSelectedTheme writes the selection,
 * reschedules a file-cleaning worker and returns the download's work status. getUpdatedResources
 * clears stale file paths and schedules downloads into the cache dir, and records finished paths
 * in resourcesCache, which getResourceFromMemCache reads.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ThemeType
import com.dormezo.caller_id.full_screen_caller_id.theme.DefaultTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import com.dormezo.caller_id.full_screen_caller_id.theme.ThemeResource
import com.dormezo.db.DBProvider
import com.dormezo.job_task.CallerIdThemesFilesCleaningWorker
import com.dormezo.job_task.ThemeResourceFetchWorker
import com.dormezo.job_task.WorkerManagerUtils
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.PhoneUtil
import com.dormezo.web_services.smartcloud.themes.response.DCGetThemesResponse
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.BackgroundExecutors
import unnamed.CallerIdTheme
import unnamed.EntryPointAccess
import unnamed.FileNameEncoder
import unnamed.ThemeResourceDao
import unnamed.ThemeResourceDto
import unnamed.ThreadUtils

object FullScreenCallerIdResourcesManager : IFullScreenCallerIdResourcesManager {

    /**
     * The DAOs and the listener are resolved lazily on first use, not when the object is
     * initialised.
     */
    private val themeDao by lazy { DBProvider.getInstance().getCallerIdThemeDao() }
    private val themeResourceDao by lazy { DBProvider.getInstance().getThemeResourceDao() }
    private val phoneToThemeDao by lazy { DBProvider.getInstance().getPhoneNumberThemeDao() }
    private val themeChangedListener by lazy { EntryPointAccess.getEntryPoint(App.instance).themeChangedListener }

    /**
     * Premium themes come first, then titles in ascending order: a premium "Zebra" sorts before a
     * non-premium "Apple", and among non-premium themes "Apple" comes before "Zebra".
     */
    private val comparator = compareByDescending<RemoteTheme> { it.isPremium }.thenBy { it.title }

    /**
     * Set only after a sync has been written to the database, so a failed request leaves it false
     * and the next call tries again.
     */
    private val isThemesFetchedFromServerInSession = AtomicBoolean(false)

    /**
     * Maps each download work id to the observer attached to its status, so the observer can be
     * detached when the work finishes.
     */
    private val workObservers = ConcurrentHashMap<UUID, Observer<WorkInfo?>>()

    override val configs = Configs()

    private val defaultTheme by lazy { DefaultTheme(R.string.activity_caller_id_theme_chooser__default_theme_title) }

    /**
     * Downloads for chosen themes are stored under the app's files dir.
     */
    override val callerIdThemeFolder by lazy { File(App.instance.filesDir, "themes_resources") }
    /** <NewThemeUrl, NewDeviceFilePath>*/
    private val resourcesCache = ConcurrentHashMap<String, String>()
    /**
     * Cached downloads go under the cache dir, which the OS may clear. The trailing slash lets an
     * encoded file name be appended directly.
     */
    private val cachedFilesRoot by lazy { App.instance.cacheDir?.absolutePath + "/themes_resources/" }

    /**
     * Stores three nullable strings in a private prefs file. Each setter writes with apply(),
     * which is asynchronous, and writing null removes the key, so the getter returns null again.
     */
    class Configs {
        private val prefsNameSpace = "full_screen_prefs"
        private val permanentResourcePrefKey = "permanent_resource"
        private val selectedThemeIdPrefKey = "selected_theme_id"
        private val selectedThemeTitlePrefKey = "selected_theme_title"

        private val sharedPrefs: SharedPreferences =
            App.instance.getSharedPreferences(prefsNameSpace, Context.MODE_PRIVATE)

        /**
         * Absolute path of the full resource file of the global theme. setGlobalTheme sets it and
         * setDefaultTheme clears it.
         */
        var lastPermanentResource: String?
            get() = sharedPrefs.getString(permanentResourcePrefKey, null)
            set(value) {
                sharedPrefs.edit().apply {
                    putString(permanentResourcePrefKey, value)
                    apply()
                }
            }

        /**
         * Null means the default theme is chosen globally; isUsingCustomizedTheme and
         * selectedTheme both depend on this.
         */
        var selectedThemeId: String?
            get() = sharedPrefs.getString(selectedThemeIdPrefKey, null)
            set(value) {
                sharedPrefs.edit().apply {
                    putString(selectedThemeIdPrefKey, value)
                    apply()
                }
            }

        var selectedThemeTitle: String?
            get() = sharedPrefs.getString(selectedThemeTitlePrefKey, null)
            set(value) {
                sharedPrefs.edit().apply {
                    putString(selectedThemeTitlePrefKey, value)
                    apply()
                }
            }
    }

    override val themesForAllPhones: List<RemoteTheme>?
        get() {
            // Gathers the theme ids of all server full-screen assignments, dropping null ids.
            val selectedThemeIds: Set<String?> = phoneToThemeDao.getAll().filter { it.type == ThemeType.SERVER_FULL_SCREEN }.mapNotNull { it.themeId }.toSet()

            // Reading themes can trigger a server sync when the database is empty.
            // filterIsInstance leaves out the default theme.
            val themes = themes
            return themes.themes.filterIsInstance<RemoteTheme>().filter { selectedThemeIds.contains(it.id) }.sortedWith(comparator)
        }

    override val selectedTheme: Theme
        get() = getTheme(configs.selectedThemeId)

    override fun deleteThemesForPhones(phoneNumbers: Collection<String>?) {
        // A null collection returns without notifying the listener. Otherwise the assignments are
        // deleted and the listener is notified.
        if (phoneNumbers == null) {
            return
        }
        DBProvider.getInstance().getPhoneNumberThemeDao().deleteByPhoneNumbers(phoneNumbers)
        themeChangedListener.onThemesChanged()
    }

    override val isUsingCustomizedTheme: Boolean
        get() = configs.selectedThemeId != null

    override fun getResourceFromMemCache(url: String): String? {
        // A recorded path is returned only while its file exists. If the OS has removed the cached
        // file, the entry is dropped and null is returned.
        val cachedResource = resourcesCache[url] ?: return null
        return if (File(cachedResource).exists()) {
            cachedResource
        }else {
            resourcesCache.remove(url)
            null
        }
    }

    @Synchronized
    override fun fetchThemesFromServer() {

        if (isThemesFetchedFromServerInSession.get()) {
            return
        }

        // Any exception from the web call, or a null theme list, ends the sync with nothing
        // written.
        val serverThemes = runCatching {
            EntryPointAccess.getEntryPoint(App.instance)
                .smServicesFacade.themesWebService.getThemes().themes
        }.getOrNull() ?: return

        // Rows are collected here and written in two batches after the loop.
        val dbThemes = mutableListOf<CallerIdTheme>()
        val dbThemeResources = mutableListOf<ThemeResourceDto>()

        serverThemes.forEach { serverTheme ->
            val mappedNewTheme = serverTheme.mapToThemeEntity()
            // Themes are matched by server id. For a new theme its resources are inserted first,
            // so the theme row can store the resource ids they return.
            val existingTheme = themeDao.findThemeById(serverTheme.themeId)
            if (existingTheme == null) {
                val newThumbnail = themeResourceDao.insert(mappedNewTheme.thumbnail)
                val newFull = themeResourceDao.insert(mappedNewTheme.fullResource)
                val newPreview = themeResourceDao.insert(mappedNewTheme.previewPhoto)
                val newPreviewVideo = mappedNewTheme.previewVideo?.let {
                    val newPreviewVideo = themeResourceDao.insert(it)
                    newPreviewVideo
                }
                val newTheme = CallerIdTheme(
                    id = 0L,
                    themeId = mappedNewTheme.themeId,
                    title = mappedNewTheme.title,
                    category = mappedNewTheme.category,
                    isPremium = mappedNewTheme.isPremium,
                    thumbnail = newThumbnail,
                    fullResource = newFull,
                    previewPhoto = newPreview,
                    previewVideo = newPreviewVideo
                )
                dbThemes.add(newTheme)
            } else {
                // same id, update
                existingTheme.category = mappedNewTheme.category
                existingTheme.isPremium = mappedNewTheme.isPremium
                existingTheme.title = mappedNewTheme.title

                // A stored resource is rewritten only when its URL changed. A theme row pointing
                // at a missing resource row throws here.
                val fullResource = themeResourceDao.getById(existingTheme.fullResource)!!
                if (updateResourceIfNeeded(mappedNewTheme.fullResource, fullResource)) {
                    dbThemeResources.add(fullResource)
                }
                val previewPhoto = themeResourceDao.getById(existingTheme.previewPhoto)!!
                if (updateResourceIfNeeded(mappedNewTheme.previewPhoto, previewPhoto)) {
                    dbThemeResources.add(previewPhoto)
                }
                val thumbnail = themeResourceDao.getById(existingTheme.thumbnail)!!
                if (updateResourceIfNeeded(mappedNewTheme.thumbnail, thumbnail)) {
                    dbThemeResources.add(thumbnail)
                }
                // The preview video can be added, replaced or removed, unlike the three required
                // resources.
                handlePreviewVideo(existingTheme, mappedNewTheme.previewVideo, themeResourceDao, dbThemeResources)

                dbThemes.add(existingTheme)
            }
        }

        // Resources are written before themes. Any preview-video inserts or deletes were already
        // done by handlePreviewVideo, and the changed reference is saved with the theme row here.
        themeResourceDao.insertAll(dbThemeResources)
        themeDao.insertThemes(dbThemes)
        isThemesFetchedFromServerInSession.set(true)
    }

    override val themes: IFullScreenCallerIdResourcesManager.Themes
        get() {
            val selectedThemeId = configs.selectedThemeId
            val themeDBEntities = themeDao.getThemes()
            val themes = if (themeDBEntities.isEmpty()) {
                fetchThemesFromServer()
                themeDao.getThemes()
            } else {
                themeDBEntities
            }.map { it.mapToRemoteTheme() }.sortedWith(comparator)

            return mutableListOf<Theme>().apply {
                add(defaultTheme)
                addAll(themes)
            }.let { IFullScreenCallerIdResourcesManager.Themes(it, selectedThemeId) }
        }

    override fun getTheme(themeId: String?): Theme {
        // A null or empty id, or one with no database row, gives the default theme.
        return themeId?.takeIf { it.isNotEmpty() }?.let { themeDao.findThemeById(it) }?.mapToRemoteTheme() ?: defaultTheme
    }

    override fun getSelectedThemeTitle(context: Context): String {
        // The title is stored when a remote theme is chosen globally. The default theme's string
        // is used when none is stored.
        return configs.selectedThemeTitle ?: context.getString(R.string.activity_caller_id_theme_chooser__default_theme_title)
    }

    override fun getThemeForPhones(phones: Collection<String>?): Theme {
        // Without phone numbers, the global selection applies.
        if (phones.isNullOrEmpty()) {
            return selectedTheme
        }

        // Only the first assignment the DAO returns counts. Example: phones [A, B] where A maps to
        // server theme "t1" gives getTheme("t1"). If "t1" has no row, that returns the default
        // theme rather than the global one, because getTheme never returns null.
        return phoneToThemeDao.getByPhoneNumbers(phones).getOrNull(0)?.let { theme ->
            when (theme.type) {
                ThemeType.BUILD_IN_FLOATING -> DefaultTheme()
                ThemeType.SERVER_FULL_SCREEN -> {
                    if (theme.themeId?.isNotEmpty() == true) {
                        getTheme(theme.themeId)
                    } else {
                        // An empty server theme id falls through to the global selected theme.
                        null
                    }
                }
            }
        } ?: selectedTheme
    }

    /**
     * A remote theme counts as downloaded once its full resource has a device path recorded;
     * whether that file still exists is not checked. The default theme needs no download.
     */
    override fun isThemeDownloaded(theme: Theme): Boolean {
        return when (theme) {
            is RemoteTheme -> theme.full.deviceFilePath != null
            else -> true
        }
    }

    override fun setSelectedTheme(context: Context, theme: Theme, phoneNumbers: Collection<String>?): LiveData<WorkInfo?>? {
        val workManager = WorkerManagerUtils.getWorkManager(context)

        // Non-empty phone numbers mean a per-phone assignment; otherwise the global selection
        // changes. The listener is notified in both cases. Remote themes return the download's
        // work status, and the default theme returns null.
        val result = if (!phoneNumbers.isNullOrEmpty()) {
            when (theme) {
                is RemoteTheme -> setThemeForPhones(context, theme, phoneNumbers, workManager)
                is DefaultTheme -> setDefaultThemeForPhones(context, theme, phoneNumbers)
            }
        } else {
            when (theme) {
                is RemoteTheme -> setGlobalTheme(context, theme, workManager)
                is DefaultTheme -> setDefaultTheme(context)
            }
        }
        themeChangedListener.onThemesChanged()
        return result
    }

    @WorkerThread
    private fun setDefaultTheme(context: Context): LiveData<WorkInfo?>? {
        CallerIdThemesFilesCleaningWorker.reschedule(context)

        configs.selectedThemeId = null
        configs.lastPermanentResource = null
        configs.selectedThemeTitle = null

        return null
    }

    @WorkerThread
    private fun setDefaultThemeForPhones(context: Context, theme: DefaultTheme, phoneNumbers: Collection<String>): LiveData<WorkInfo?>? {
        CallerIdThemesFilesCleaningWorker.reschedule(context)
        phoneToThemeDao.replaceThemeForPhoneNumbers(theme, phoneNumbers)
        return null
    }

    @WorkerThread
    private fun setGlobalTheme(context: Context, theme: RemoteTheme, workManager: WorkManager): LiveData<WorkInfo?>? {
        // The cleaning worker is rescheduled only when switching to a different theme while a
        // permanent file is recorded; choosing the same theme again does not reschedule it.
        if (configs.selectedThemeId != theme.id && configs.lastPermanentResource != null) {
            CallerIdThemesFilesCleaningWorker.reschedule(context)
        }

        configs.selectedThemeId = theme.id
        // The file name comes from the encoded URL, so the same URL always maps to the same path.
        // The path is stored before the download has finished.
        configs.lastPermanentResource = File(callerIdThemeFolder, FileNameEncoder.encode(theme.full.url)).absolutePath
        configs.selectedThemeTitle = theme.title

        // Schedules the download to that path and returns the work's live status by id.
        return ThemeResourceFetchWorker.schedule(workManager, theme.full.url, configs.lastPermanentResource!!, theme.full.id).let { workManager.getWorkInfoByIdLiveData(it) }
    }

    @WorkerThread
    private fun setThemeForPhones(context: Context, theme: RemoteTheme, phoneNumbers: Collection<String>, workManager: WorkManager): LiveData<WorkInfo?>? {
        // Uses the same path scheme as setGlobalTheme, so a theme used both globally and for
        // phones shares one file.
        val filePath = File(callerIdThemeFolder, FileNameEncoder.encode(theme.full.url)).absolutePath

        // The assignment is recorded before the download starts.
        phoneToThemeDao.replaceThemeForPhoneNumbers(theme, phoneNumbers)
        CallerIdThemesFilesCleaningWorker.reschedule(context)

        return ThemeResourceFetchWorker.schedule(workManager, theme.full.url, filePath, theme.full.id).let { workManager.getWorkInfoByIdLiveData(it) }
    }

    /**
     * The full resource, the thumbnail and an image preview are required, and a missing one
     * throws; the video preview is optional. Only the web call in fetchThemesFromServer is inside
     * runCatching, so an exception here leaves the session flag false.
     */
    private fun DCGetThemesResponse.DCTheme.mapToThemeEntity(): IFullScreenCallerIdResourcesManager.ThemeDTOEx {
        return IFullScreenCallerIdResourcesManager.ThemeDTOEx(
            themeId = themeId,
            category = category,
            fullResource = full!!.mapResource(),
            isPremium = isPremium,
            previewPhoto = previews.first { it.type == ResourceType.IMAGE.type }.mapResource(),
            previewVideo = previews.firstOrNull { it.type == ResourceType.VIDEO.type }?.mapResource(),
            thumbnail = thumbnail!!.mapResource(),
            title = title)
    }

    /**
     * A new resource has id 0 and no device path, so it counts as not downloaded.
     */
    private fun DCGetThemesResponse.DCResource.mapResource(): ThemeResourceDto {
        return ThemeResourceDto(
            _id = 0,
            deviceFilePath = null,
            format = format,
            width = width,
            height = height,
            type = type,
            url = url
        )
    }

    private fun ThemeResourceDto.mapToThemeResource(): ThemeResource {
        // An unknown type string makes getType return null and the !! throw.
        return ThemeResource(
            id = id,
            url = url,
            deviceFilePath = deviceFilePath,
            type = ResourceType.getType(type)!!,
            width = width,
            height = height
        )
    }

    /**
     * ThemeResource carries no format, so the format is read back from the database; a missing row
     * gives "".
     */
    private fun ThemeResource.mapToThemeResourceEntity(): ThemeResourceDto {
        return ThemeResourceDto(
            _id = id,
            deviceFilePath = deviceFilePath,
            format = themeResourceDao.getById(id)?.format ?: "",
            width = width,
            height = height,
            type = type.type,
            url = url
        )
    }

    /**
     * Three or four DAO reads per theme, one per resource reference. A null title becomes "".
     */
    private fun CallerIdTheme.mapToRemoteTheme(): RemoteTheme {
        return RemoteTheme(
            id = themeId,
            title = title ?: "",
            category = category,
            isPremium = isPremium,
            thumbnail = themeResourceDao.getById(thumbnail)!!.mapToThemeResource(),
            full = themeResourceDao.getById(fullResource)!!.mapToThemeResource(),
            previewImage = themeResourceDao.getById(previewPhoto)!!.mapToThemeResource(),
            previewVideo = previewVideo?.let { themeResourceDao.getById(it)!!.mapToThemeResource() }
        )
    }

    override fun getUpdatedResources(context: Context, requestFetchingFilesFromServer: Boolean, vararg themeResources: ThemeResource): IFullScreenCallerIdResourcesManager.UpdatedThemeResource {
        // Runs in two phases: an optional refresh, then a read of the resources that have a file.
        val applicationContext = context.applicationContext ?: context

        if (requestFetchingFilesFromServer) {
            val dbResourcesToSave = mutableListOf<ThemeResourceDto>()

            themeResources.forEach {
                val themeResourceDto = it.mapToThemeResourceEntity()
                // Example: a resource records /x/y but that file was deleted. Its path is set to
                // null and saved, and its memory-cache entry is removed.
                themeResourceDto.deviceFilePath?.let { deviceFilePath ->
                    if (!File(deviceFilePath).exists()) {
                        themeResourceDto.deviceFilePath = null
                        dbResourcesToSave += themeResourceDto
                        resourcesCache.remove(themeResourceDto.url)
                    }
                }
                // A download into the cache dir is scheduled for every resource, even when its
                // file already exists.
                val newCachePath = cachedFilesRoot + FileNameEncoder.encode(themeResourceDto.url)
                // downloads to cache dir- will auto delete in OS low memory
                val workManager = WorkerManagerUtils.getWorkManager(applicationContext)
                // Scheduling runs off the calling thread, observeForever on the main thread. When
                // the work ends, the observer is removed so it does not outlive the job.
                ThreadUtils.execute {
                    val workerId = ThemeResourceFetchWorker.schedule(workManager, themeResourceDto.url, newCachePath, themeResourceDto.id)
                    // Any finished state, including failed or cancelled, records the path.
                    // getResourceFromMemCache still checks that the file exists before returning
                    // it.
                    val finishWorkObserver = Observer<WorkInfo?> { workInfo ->
                        workInfo?.state?.let {
                            if (it.isFinished) {
                                resourcesCache[themeResourceDto.url] = newCachePath
                                // Removing the observer from the map returns it only once, so it
                                // is detached at most once even if the callback runs again.
                                val observer = workObservers.remove(workerId)
                                if (observer != null) {
                                    workManager.getWorkInfoByIdLiveData(workerId).removeObserver(observer)
                                }
                            }
                        }
                    }
                    workObservers[workerId] = finishWorkObserver
                    // LiveData.observeForever must be called on the main thread.
                    ThreadUtils.runOnUiThread { workManager.getWorkInfoByIdLiveData(workerId).observeForever(finishWorkObserver) }
                }
            }
            // Written once the loop ends; the downloads were only scheduled, not finished, by
            // then.
            themeResourceDao.insertAll(dbResourcesToSave)

        }

        // Only resources whose row has a file are returned. The flag is true when there is no
        // internet connection.
        return themeResourceDao.getByIdsWithFile(themeResources.map { it.id }).map { it.mapToThemeResource() }.let {
            IFullScreenCallerIdResourcesManager.UpdatedThemeResource(it, !PhoneUtil.isInternetOn(applicationContext))
        }
    }

    /**
     * Each database change to these resource ids recomputes the result in the background, with no
     * download requests (false).
     */
    override fun getUpdatedResourcesAsLiveData(context: Context, vararg themeResources: ThemeResource): MediatorLiveData<IFullScreenCallerIdResourcesManager.UpdatedThemeResource> {
        val applicationContext = context.applicationContext ?: context

        val themesLiveData = themeResourceDao.getByIdsLive(themeResources.map { it.id })
        val mediator = MediatorLiveData<IFullScreenCallerIdResourcesManager.UpdatedThemeResource>()

        mediator.addSource(themesLiveData) {
            postUpdatedResourcesInBackground(mediator, applicationContext, themeResources)
        }
        // keeps the mediator active until its first result; from then on the caller's observers do
        val dbObserver = object : Observer<IFullScreenCallerIdResourcesManager.UpdatedThemeResource> {
            override fun onChanged(value: IFullScreenCallerIdResourcesManager.UpdatedThemeResource) {
                mediator.removeObserver(this)
            }
        }
        // Observing forever keeps the source active, so the first result is computed even before
        // the caller observes; the observer removes itself after that first value.
        mediator.observeForever(dbObserver)
        return mediator
    }

    private fun postUpdatedResourcesInBackground(
        data: MediatorLiveData<IFullScreenCallerIdResourcesManager.UpdatedThemeResource>, context: Context,
        resources: Array<out ThemeResource>
    ) {
        // Moved off the calling thread because getUpdatedResources queries the database; postValue
        // then delivers the result on the main thread.
        BackgroundExecutors.executor.execute {
            postUpdatedResources(data, context, resources)
        }
    }

    private fun postUpdatedResources(
        data: MediatorLiveData<IFullScreenCallerIdResourcesManager.UpdatedThemeResource>, context: Context,
        resources: Array<out ThemeResource>
    ) {
        data.postValue(getUpdatedResources(context, false, *resources))
    }

    @WorkerThread
    private fun updateResourceIfNeeded(mappedNewTheme: ThemeResourceDto, dbObj: ThemeResourceDto): Boolean {
        // A changed URL is the only signal for change. The old file is deleted, the path cleared
        // and the metadata copied, and true tells the caller to save the row. Example: same URL
        // with a new width returns false, and the width is not updated.
        dbObj.run {
            if (mappedNewTheme.url != url) {
                deviceFilePath?.let { original -> File(original).delete() }
                deviceFilePath = null
                format = mappedNewTheme.format
                width = mappedNewTheme.width
                height = mappedNewTheme.height
                type = mappedNewTheme.type
                url = mappedNewTheme.url
                return true
            }
        }
        return false
    }

    @WorkerThread
    private fun handlePreviewVideo(
        existingTheme: CallerIdTheme, serverPreviewVideo: ThemeResourceDto?, themeResourceDao: ThemeResourceDao, dbThemeResources: MutableList<ThemeResourceDto>
    ) {
        // There are three cases. If both videos exist, they are compared by URL. If only the
        // stored one exists, its file and row are deleted and the reference cleared. If only the
        // server one exists, it is inserted now and its id is stored on the theme. If neither
        // exists, nothing happens.
        val dbPreviewVideo = existingTheme.previewVideo?.let { themeResourceDao.getById(it) }
        if (dbPreviewVideo != null && serverPreviewVideo != null) {
            if (updateResourceIfNeeded(serverPreviewVideo, dbPreviewVideo)) {
                dbThemeResources.add(dbPreviewVideo)
            }
        } else if (dbPreviewVideo != null && serverPreviewVideo == null) {
            dbPreviewVideo.deviceFilePath?.let { File(it).delete() }
            themeResourceDao.deleteById(dbPreviewVideo.id)
            existingTheme.previewVideo = null
        } else if (dbPreviewVideo == null && serverPreviewVideo != null) {
            existingTheme.previewVideo = themeResourceDao.insert(serverPreviewVideo)
        }
    }
}
