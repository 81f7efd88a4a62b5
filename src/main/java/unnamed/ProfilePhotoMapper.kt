package unnamed

import org.drinkless.tdlib.TdApi

internal object ProfilePhotoMapper {

    /**
     * A missing small, big or minithumbnail stays null. hasAnimation maps to isVideo.
     */
    fun fromProfilePhoto(photo: TdApi.ProfilePhoto): ProfilePhoto =
        ProfilePhoto(
            id = photo.id,
            small = photo.small?.toFile(),
            big = photo.big?.toFile(),
            minithumbnail = photo.minithumbnail?.toMinithumbnailData(),
            isVideo = photo.hasAnimation,
            isPersonal = photo.isPersonal
        )
}
