package unnamed

import com.dormezo.sn_managers.ig.entities.IGUser
import com.dormezo.sn_managers.ig.gson_models.IGGsonUserModel
import com.dormezo.utils.NamesHelper

/**
 * Builds an Instagram user entity of the given class from the API's user model. With [splitNames]
 * the full name (or the user name when it is empty) is split into first, middle and last names;
 * without it, it all becomes the first name.
 */
class GsonConverter(private val splitNames: Boolean) {

    /**
     * [pictureSize] is the picture size the request asked for; the API answers with one picture
     * URL, which serves as both the small and the big picture.
     */
    fun <T : IGUser> convert(model: IGGsonUserModel, entityClass: Class<T>, pictureSize: String): T {
        val user = entityClass.getDeclaredConstructor().newInstance()
        val fullName = model.fullName?.takeIf { it.isNotEmpty() } ?: model.userName.orEmpty()
        if (splitNames) {
            val names = NamesHelper.generateContactName(NamesHelper.normalizeName(fullName))
            user.setFirstName(names.firstName)
            user.setMiddleName(names.middleName)
            user.setLastName(names.lastName)
        } else {
            user.setFirstName(fullName)
        }
        user.setIdStr(model.id)
        user.setUserName(model.userName)
        user.setWebsite(model.website)
        user.setSmallPictureUrl(model.profilePicture)
        user.setBigPictureUrl(model.profilePicture)
        return user
    }
}
