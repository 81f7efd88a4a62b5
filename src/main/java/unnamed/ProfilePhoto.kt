/*
 * Serializable profile photo with an id, small and big files, a minithumbnail and two flags;
 * toString labels it TProfilePhoto.
 */
package unnamed

import java.io.Serializable

data class ProfilePhoto(
    val id: Long,
    val small: TransferFile?,
    val big: TransferFile?,
    val minithumbnail: Minithumbnail?,
    val hasAnimation: Boolean,
    val isPersonal: Boolean
) : Serializable {

    override fun toString(): String =
        "TProfilePhoto(id=$id, small=$small, big=$big, minithumbnail=$minithumbnail, hasAnimation=$hasAnimation, isPersonal=$isPersonal)"
}
