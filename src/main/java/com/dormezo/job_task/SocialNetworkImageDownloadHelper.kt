/*
 * Turns social-network profiles into avatar image requests and hands them to
 * SocialNetworkImageLoader, logging each step under AVATAR_UPLOAD. Both public methods map a
 * network type to a DataSource, build an ImageInfo from a profile's big photo URL and pass the
 * list to the private downloadImages, which skips empty lists and starts the load. downloadImage
 * handles one profile on the caller's dispatcher, while downloadImages(networkType) runs on the
 * background dispatcher over every friend of the network's data source provider. Exceptions are
 * caught and logged rather than passed to callers.
 */
package com.dormezo.job_task

import androidx.annotation.WorkerThread
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.general.enums.social_networks.SocialNetworkType.*
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.SocialNetwork
import unnamed.DispatcherProvider
import unnamed.Logger
import unnamed.LogTag.AVATAR_UPLOAD
import kotlinx.coroutines.withContext

object SocialNetworkImageDownloadHelper {

    //region private api
    private fun String.noImagesToDownloadMessage() = "$this: No images to download"

    /**
     * Takes a nullable profile, unlike the SocialNetworkType variant below, because downloadImage
     * may receive null.
     */
    private fun DataSource.addedAvatarForDownloadMessage(socialNetwork: SocialNetwork?, imageInfo: SocialNetworkImageLoader.ImageInfo) = "${this.name}: Added avatar for download user = ${socialNetwork?.fullName}, url = ${imageInfo.imageUrl}"

    private fun SocialNetworkType.addedAvatarForDownloadMessage(socialNetwork: SocialNetwork, imageInfo: SocialNetworkImageLoader.ImageInfo) = "${this.name}: Added avatar for download user = ${socialNetwork.fullName}, url = ${imageInfo.imageUrl}"

    private fun String.startedDownloadingMessage(images: List<SocialNetworkImageLoader.ImageInfo>) = "$this: Started downloading ${images.size} image(s)"

    private fun String.imageDownloadStartErrorMessage(exception: Exception) = "$this: Error while starting image downloads: ${exception.message}"

    private fun DataSource.downloadImageMessage(socialNetwork: SocialNetwork?) = "Download image for ${this.name}, friend: ${socialNetwork?.fullName}"

    private fun imageDownloadErrorMessage(socialNetwork: SocialNetwork?, exception: Exception) = "${socialNetwork?.socialNetworkTypeStr}: Error while downloading images: ${exception.message}"

    private fun SocialNetworkType.downloadImagesStartMessage(friends: List<SocialNetwork>) = "Download images for ${this.name}, friends count: ${friends.size}"

    private fun SocialNetworkType.downloadImagesErrorMessage(exception: Exception) = "${this.name}: Error while downloading images: ${exception.message}"

    /**
     * Yields null when the profile, its big photo or the URL is missing, or the URL is blank; a
     * URL of only spaces gives null, while a non-blank one gives ImageInfo(url, dataSource, uId).
     */
    private fun createImageInfo(socialNetwork: SocialNetwork?, dataSource: DataSource): SocialNetworkImageLoader.ImageInfo? =
            socialNetwork?.bigPhoto
                    ?.url
                    ?.takeIf { it.isNotBlank() }
                    ?.let { SocialNetworkImageLoader.ImageInfo(it, dataSource, socialNetwork.uId) }

    /**
     * GOOGLE maps to GOOGLE_PLUS, and any unlisted type gives null, which makes both public
     * methods return without downloading.
     */
    private fun getDataSourceForNetworkType(networkType: SocialNetworkType) = when (networkType) {
        FACEBOOK -> DataSource.FACEBOOK
        INSTAGRAM -> DataSource.INSTAGRAM
        LINKEDIN -> DataSource.LINKEDIN
        TELEGRAM -> DataSource.TELEGRAM
        VK -> DataSource.VK
        TWITTER -> DataSource.TWITTER
        TIKTOK -> DataSource.TIKTOK
        GOOGLE -> DataSource.GOOGLE_PLUS
        else -> null
    }

    /**
     * A null at any step, such as a missing profile, type string or mapping, gives null.
     */
    private fun getDataSourceFromSocialNetwork(socialNetwork: SocialNetwork?) =
            socialNetwork?.socialNetworkTypeStr
                    ?.let { SocialNetworkType.getNetworkTypeFromNetworkTypeStr(it) }
                    ?.let { getDataSourceForNetworkType(it) }

    /**
     * For example, three images give one loadImages call and the log "Started downloading 3
     * image(s)"; an empty list logs that there is nothing to download and loads nothing.
     */
    private suspend fun downloadImages(images: List<SocialNetworkImageLoader.ImageInfo>, sourceName: String) {
        // return if there aren't any images
        if (images.isEmpty()) {
            Logger.i(AVATAR_UPLOAD, { sourceName.noImagesToDownloadMessage() })
            return
        }

        // load all images
        try {
            SocialNetworkImageLoader.loadImages(images)

            // Logged only after loadImages returns; an exception from it is logged as a start
            // error and not rethrown.
            Logger.i(AVATAR_UPLOAD, { sourceName.startedDownloadingMessage(images) })
        } catch (e: Exception) {
            Logger.error(AVATAR_UPLOAD, { sourceName.imageDownloadStartErrorMessage(e) }, e)
        }
    }
    //endregion

    //region public api

    @WorkerThread
    suspend fun downloadImage(socialNetwork: SocialNetwork?) {
        try {
            //find network type and main image url
            val dataSource = getDataSourceFromSocialNetwork(socialNetwork) ?: return

            val imageInfo = createImageInfo(socialNetwork, dataSource)
            if (imageInfo == null) {
                Logger.i(AVATAR_UPLOAD, { "${dataSource.name}: No images to download" })
                return
            }

            Logger.i(AVATAR_UPLOAD, { dataSource.downloadImageMessage(socialNetwork) })
            Logger.i(AVATAR_UPLOAD, { dataSource.addedAvatarForDownloadMessage(socialNetwork, imageInfo) })

            //download image
            downloadImages(listOf(imageInfo), dataSource.name)
        } catch (e: Exception) {
            Logger.error(AVATAR_UPLOAD, { imageDownloadErrorMessage(socialNetwork, e) }, e)
        }

    }

    @WorkerThread
    suspend fun downloadImages(networkType: SocialNetworkType) {
       // return@withContext leaves only this block, so the method returns normally when the type
       // is unmapped or its network logic or data source provider is missing.
       withContext(DispatcherProvider.background()) {
            try {
                //find network type and appropriate friends' lists
                val dataSource = getDataSourceForNetworkType(networkType)  ?: return@withContext

                val networkLogic = networkType.networkLogic ?: return@withContext
                val provider = networkLogic.dataSourceProvider ?: return@withContext
                val friends = provider.friends

                Logger.i(AVATAR_UPLOAD, { networkType.downloadImagesStartMessage(friends) })

                //create list of images
                val imageInfos = mutableListOf<SocialNetworkImageLoader.ImageInfo>()

                // Friends with no usable big photo URL are skipped; for example, five friends of
                // whom two have URLs give two images.
                friends.forEach { socialNetwork ->
                    //add avatar info to the list of images if present
                    createImageInfo(socialNetwork, dataSource)?.also {
                        Logger.i(AVATAR_UPLOAD, { networkType.addedAvatarForDownloadMessage(socialNetwork, it) })
                        imageInfos += it
                    }
                }

                //try to download the images
                downloadImages(imageInfos, networkType.name)
            } catch (e: Exception) {
                // An exception while reading the provider or building the list ends here, before
                // any image is loaded.
                Logger.error(AVATAR_UPLOAD, { networkType.downloadImagesErrorMessage(e) }, e)
            }
        }
    }

    //endregion
}
