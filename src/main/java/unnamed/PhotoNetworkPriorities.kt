/*
 * Picks which of a contact's social network entries supplies a field by walking priority-ordered
 * arrays of network types built from SocialNetworksPrioritiesArray. The init block converts fixed
 * arrays once: compact defaults, general photo priorities, and per-field lists for COMPANY and
 * JOB_TITLE. getPriorities rebuilds the PHOTO list on each call. The find methods loop over
 * priorities first and the source second, so priority order decides the match.
 */
package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.helpers.SocialNetworksPrioritiesArray
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncFieldType

object PhotoNetworkPriorities {


    private val defaultPriorities: Array<SocialNetworkType>
    private val photoPriorities: Array<SocialNetworkType>
    private val prioritiesByFieldType: HashMap<SyncFieldType, Array<SocialNetworkType>?> = hashMapOf()
    fun getDefaultTypes(): Array<SocialNetworkType> {
        return toNetworkTypes(SocialNetworksPrioritiesArray.getAvailableNetworks())
    }

    init {
        val socialNetworksPrioritiesArray =
            SocialNetworksPrioritiesArray
        defaultPriorities = toNetworkTypes(socialNetworksPrioritiesArray.compactDefaultPriorities)
        photoPriorities = toNetworkTypes(socialNetworksPrioritiesArray.defaultPriorities)
        prioritiesByFieldType[SyncFieldType.COMPANY] = toNetworkTypes(
            socialNetworksPrioritiesArray.freeDefaultPriorities
        )
        prioritiesByFieldType[SyncFieldType.JOB_TITLE] = toNetworkTypes(
            socialNetworksPrioritiesArray.lightDefaultPriorities
        )
    }


    private fun toNetworkTypes(array: Array<SocialNetworkType>): Array<SocialNetworkType> {
        val networkTypes: MutableList<SocialNetworkType> = ArrayList(array.size)
        for (socialNetworkType in array) {
            // Each type is round-tripped through its string form; the !! throws if a string does
            // not map back to a type.
            networkTypes.add(SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkType.socialNetworkTypeStr)!!)
        }
        return networkTypes.toTypedArray()
    }

    fun findPhotoNetwork(source: Collection<SocialNetwork>): SocialNetwork? {
        val list = getPriorities(SyncFieldType.PHOTO)
        for (networkType in list) {
            for (socialNetwork in source) {
                if (networkType == socialNetwork.getType()) {
                    // Entries without a small image URL are skipped, and an empty URL fails the
                    // check below, so only a network with a photo is chosen.
                    val smallImageUrl: String = socialNetwork.smallImageUrl?:continue
                    if (smallImageUrl.isNotEmpty()) {
                        return socialNetwork
                    }
                }
            }
        }
        // If no prioritized network has an image, fall back to the first match in PHOTO priority
        // without the URL check.
        return findByFieldType(source, SyncFieldType.PHOTO)
    }

    fun findByDefaultPriority(source: Collection<SocialNetwork>): SocialNetwork? {
        // Uses the general photo order, not the field-specific lists.
        for (type in photoPriorities) {
            for (socialNetwork in source) {
                if (type == socialNetwork.type) {
                    return socialNetwork
                }
            }
        }
        return null
    }

    fun findByFieldType(source: Collection<SocialNetwork>, fieldType: SyncFieldType): SocialNetwork? {
        for (type in getPriorities(fieldType)) {
            for (socialNetwork in source) {
                if (type == socialNetwork.type) {
                    return socialNetwork
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getPriorities(fieldType: SyncFieldType?): Array<SocialNetworkType> {
        var priorities: Array<SocialNetworkType>? =
            if (fieldType != null) prioritiesByFieldType[fieldType] else null
        // For PHOTO, photo-ranked networks come first, then any premium default types not already
        // present, in their own order; e.g. photo list [A, B] and premium [B, C] give [A, B, C].
        if (fieldType == SyncFieldType.PHOTO) {
            val priorityList: MutableList<SocialNetworkType> =
                toNetworkTypes(SocialNetworksPrioritiesArray.getSocialNetworksPrioritizedByPhoto().toTypedArray()).toMutableList()
            val defaultPriorities = SocialNetworksPrioritiesArray.premiumDefaultPriorities
            val leftovers: MutableList<SocialNetworkType> = mutableListOf()
            defaultPriorities.forEach {
                if (it !in priorityList) {
                    leftovers.add(it)
                }

            }
            priorityList.addAll(leftovers)
            priorities = priorityList.toTypedArray()
        }
        // PHOTO always gets a list; a null field, or a field with no entry, gets the compact
        // defaults.
        return if (priorities != null) priorities else defaultPriorities
    }

}
