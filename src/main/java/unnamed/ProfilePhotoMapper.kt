/*
 * Converts a TDLib profile photo into the app's ProfilePhoto, copying the id and the animation and
 * personal flags and converting each file and the minithumbnail when present.
 */
package unnamed

import org.drinkless.tdlib.TdApi

internal object ProfilePhotoMapper {

    /**
     * A missing small, big or minithumbnail stays null.
     */
    fun fromProfilePhoto(photo: TdApi.ProfilePhoto): ProfilePhoto =
        ProfilePhoto(
            id = photo.id,
            small = photo.small?.let(TdFileMapper::toFile),
            big = photo.big?.let(TdFileMapper::toFile),
            minithumbnail = photo.minithumbnail?.toMinithumbnailData(),
            hasAnimation = photo.hasAnimation,
            isPersonal = photo.isPersonal
        )
}
