/*
 * Removes duplicate phones, addresses, websites and emails from a MeCardEntity, keeping one value
 * for each group of matching entries. normalize first cleans the card, then runs one pass per
 * field. Each pass pairs every value with the source string at the same index and groups the pairs
 * whose comparator reports them equal, using getEqualsGroups inherited from EntityNormalizer. It
 * keeps one item per group through getBestItem and writes the survivors back as parallel value and
 * source lists. Each comparator decides equality for its own field, and ties go to the entry whose
 * source network comes first in the PhotoNetworkPriorities list for that field.
 */
package com.dormezo.utils

import com.dormezo.entities.MeCardEntity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import unnamed.PhoneHelper
import unnamed.PhotoNetworkPriorities
import java.net.MalformedURLException
import java.net.URL

class MeCardNormalizer : EntityNormalizer() {
    /**
     * Carries a value together with its source string, so the source stays attached through
     * grouping and selection and can be written back beside the value that survives.
     */
    class MultiValuePropertyExtended<T>(val multiValueProperty: MultiValueProperty<T>?, val source: String?)

    class AddressComparator : EntityNormalizer.BaseComparator<MultiValuePropertyExtended<Address>>() {
        /**
         * Weight of each address field, filled by the init block; calculateScore unwraps these
         * lookups with !!, so all five keys must stay present.
         */
        private val mFieldScoresMap: MutableMap<String, Int> = HashMap()
        /**
         * Adds the weight of each non-null field. For example, an address with country, city and
         * zip scores 30 + 30 + 10 = 70, and one with only a street scores 30.
         */
        private fun calculateScore(address: Address): Int {
            var ret = 0
            if (address.country != null) ret += mFieldScoresMap["country"]!!
            if (address.city != null) ret += mFieldScoresMap["city"]!!
            if (address.street != null) ret += mFieldScoresMap["street"]!!
            if (address.state != null) ret += mFieldScoresMap["state"]!!
            if (address.zip != null) ret += mFieldScoresMap["zip"]!!
            return ret
        }

        /**
         * The richer address wins: city plus street (60) beats country, state and zip (50). Only
         * when the scores are equal does the source network decide.
         */
        override fun getBetter(item1: MultiValuePropertyExtended<Address>, item2: MultiValuePropertyExtended<Address>): MultiValuePropertyExtended<Address> {
            val address1: Address = item1.multiValueProperty!!.value
            val score1 = calculateScore(address1)
            val address2: Address = item2.multiValueProperty!!.value
            val score2 = calculateScore(address2)

            // return the address which its score is higher
            return if (score1 > score2) {
                item1
            } else if (score1 < score2) {
                item2
            } else {
                // same score: prefer the source that ranks first for this field type
                val networksPriorityByPropertyType: Array<SocialNetworkType> = PhotoNetworkPriorities.getPriorities(SyncFieldType.ADDRESS)
                // A source that maps to no network gives null here, and null never matches an
                // element of the non-null priority array, so such an item can only win through the
                // final fallback.
                val socialNetworkType1: SocialNetworkType? = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(item1.source)
                val socialNetworkType2: SocialNetworkType? = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(item2.source)
                // The first priority entry that matches either item decides. Because the item1
                // branch is tested first, item1 wins when both sources map to the same network,
                // and it is also returned when neither source matches.
                for (type in networksPriorityByPropertyType) {
                    when (type) {
                        socialNetworkType1 -> return item1
                        socialNetworkType2 -> return item2
                        else -> {}
                    }
                }
                item1
            }
        }

        /**
         * Before comparing, each field is reduced in its own way. Country, city and state keep
         * only ASCII letters, zip keeps letters and digits, and street keeps everything except
         * ASCII letters. So "12 Oak Road" and "12 Elm Road" both reduce to "12" and match. A field
         * whose text filters down to an empty string still counts as present, and it matches only
         * another empty result.
         */
        override fun isEquals(item1: MultiValuePropertyExtended<Address>, item2: MultiValuePropertyExtended<Address>): Boolean {
            var country1: String? = null
            if (item1.multiValueProperty!!.value.country != null) country1 = item1.multiValueProperty!!.value.country!!.replace("[^a-zA-Z]".toRegex(), "").trim { it <= ' ' }
            var city1: String? = null
            if (item1.multiValueProperty!!.value.city != null) city1 = item1.multiValueProperty!!.value.city!!.replace("[^a-zA-Z]".toRegex(), "").trim { it <= ' ' }
            var street1: String? = null
            // Street is compared on what remains after ASCII letters are removed (its numbers and signs).
            if (item1.multiValueProperty!!.value.street != null) street1 = item1.multiValueProperty!!.value.street!!.replace("[a-zA-Z]".toRegex(), "").trim { it <= ' ' }
            var state1: String? = null
            if (item1.multiValueProperty!!.value.state != null) state1 = item1.multiValueProperty!!.value.state!!.replace("[^a-zA-Z]".toRegex(), "").trim { it <= ' ' }
            var zip1: String? = null
            if (item1.multiValueProperty!!.value.zip != null) zip1 = item1.multiValueProperty!!.value.zip!!.replace("[^a-zA-Z0-9]".toRegex(), "").trim { it <= ' ' }
            var country2: String? = null
            if (item2.multiValueProperty!!.value.country != null) country2 = item2.multiValueProperty!!.value.country!!.replace("[^a-zA-Z]".toRegex(), "").trim { it <= ' ' }
            var city2: String? = null
            if (item2.multiValueProperty!!.value.city != null) city2 = item2.multiValueProperty!!.value.city!!.replace("[^a-zA-Z]".toRegex(), "").trim { it <= ' ' }
            var street2: String? = null
            if (item2.multiValueProperty!!.value.street != null) street2 = item2.multiValueProperty!!.value.street!!.replace("[a-zA-Z]".toRegex(), "").trim { it <= ' ' }
            var state2: String? = null
            if (item2.multiValueProperty!!.value.state != null) state2 = item2.multiValueProperty!!.value.state!!.replace("[^a-zA-Z]".toRegex(), "").trim { it <= ' ' }
            var zip2: String? = null
            if (item2.multiValueProperty!!.value.zip != null) zip2 = item2.multiValueProperty!!.value.zip!!.replace("[^a-zA-Z0-9]".toRegex(), "").trim { it <= ' ' }
            // a field missing on either side does not count as a difference
            return (country1 == null || country2 == null || country1.equals(country2, ignoreCase = true))
                    && (city1 == null || city2 == null || city1.equals(city2, ignoreCase = true))
                    && (street1 == null || street2 == null || street1.equals(street2, ignoreCase = true))
                    && (state1 == null || state2 == null || state1.equals(state2, ignoreCase = true))
                    && (zip1 == null || zip2 == null || zip1.equals(zip2, ignoreCase = true))
        }

        /**
         * Runs after the map initializer declared above it, because Kotlin executes property
         * initializers and init blocks in declaration order.
         */
        init {
            mFieldScoresMap["country"] = 30
            mFieldScoresMap["city"] = 30
            mFieldScoresMap["street"] = 30
            mFieldScoresMap["state"] = 10
            mFieldScoresMap["zip"] = 10
        }
    }

    /**
     * Emails match when they are equal after trimming and ignoring case. The better one is chosen
     * only by the EMAIL network priorities, with item1 winning ties and unknown sources.
     */
    class EmailComparator : EntityNormalizer.BaseComparator<MultiValuePropertyExtended<String>>() {
        override fun getBetter(item1: MultiValuePropertyExtended<String>, item2: MultiValuePropertyExtended<String>): MultiValuePropertyExtended<String> {
            val networksPriorityByPropertyType: Array<SocialNetworkType> = PhotoNetworkPriorities.getPriorities(SyncFieldType.EMAIL)
            val socialNetworkType1: SocialNetworkType? = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(item1.source)
            val socialNetworkType2: SocialNetworkType? = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(item2.source)
            for (type in networksPriorityByPropertyType) {
                when (type) {
                    socialNetworkType1 -> return item1
                    socialNetworkType2 -> return item2
                    else -> {}
                }
            }
            return item1
        }

        override fun isEquals(item1: MultiValuePropertyExtended<String>, item2: MultiValuePropertyExtended<String>): Boolean {
            val string1 = item1.multiValueProperty!!.value.trim { it <= ' ' }
            val string2 = item2.multiValueProperty!!.value.trim { it <= ' ' }
            return string1.equals(string2, ignoreCase = true)
        }
    }

    /**
     * Phone equality is left entirely to PhoneHelper.isSamePhone. Selection follows the same
     * priority walk as for emails, using the PHONE list.
     */
    class PhoneComparator : EntityNormalizer.BaseComparator<MultiValuePropertyExtended<String>>() {
        override fun getBetter(item1: MultiValuePropertyExtended<String>, item2: MultiValuePropertyExtended<String>): MultiValuePropertyExtended<String> {
            val networksPriorityByPropertyType: Array<SocialNetworkType> = PhotoNetworkPriorities.getPriorities(SyncFieldType.PHONE)
            val socialNetworkType1: SocialNetworkType? = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(item1.source)
            val socialNetworkType2: SocialNetworkType? = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(item2.source)
            for (type in networksPriorityByPropertyType) {
                when (type) {
                    socialNetworkType1 -> return item1
                    socialNetworkType2 -> return item2
                    else -> {}
                }
            }
            return item1
        }

        override fun isEquals(item1: MultiValuePropertyExtended<String>, item2: MultiValuePropertyExtended<String>): Boolean {
            return PhoneHelper.isSamePhone(item1.multiValueProperty!!.value, item2.multiValueProperty!!.value)
        }
    }

    /**
     * Websites are preferred by the WEBSITE network priorities in the same way as emails and
     * phones, with item1 as the fallback.
     */
    class WebsiteComparator : EntityNormalizer.BaseComparator<MultiValuePropertyExtended<String>>() {
        override fun getBetter(item1: MultiValuePropertyExtended<String>, item2: MultiValuePropertyExtended<String>): MultiValuePropertyExtended<String> {
            val networksPriorityByPropertyType: Array<SocialNetworkType> = PhotoNetworkPriorities.getPriorities(SyncFieldType.WEBSITE)
            val socialNetworkType1: SocialNetworkType? = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(item1.source)
            val socialNetworkType2: SocialNetworkType? = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(item2.source)
            for (type in networksPriorityByPropertyType) {
                when (type) {
                    socialNetworkType1 -> return item1
                    socialNetworkType2 -> return item2
                    else -> {}
                }
            }
            return item1
        }

        // two websites are equal when their hosts match
        override fun isEquals(item1: MultiValuePropertyExtended<String>, item2: MultiValuePropertyExtended<String>): Boolean {
            return try {
                val string1 = if (item1.multiValueProperty!!.value.trim { it <= ' ' }.let { it.startsWith("http://", ignoreCase = true) || it.startsWith("https://", ignoreCase = true) }) {
                    item1.multiValueProperty!!.value.trim { it <= ' ' }
                } else {
                    "http://" + item1.multiValueProperty!!.value.trim { it <= ' ' }
                }
                val url1 = URL(string1)
                val string2 = if (item2.multiValueProperty!!.value.trim { it <= ' ' }.let { it.startsWith("http://", ignoreCase = true) || it.startsWith("https://", ignoreCase = true) }) {
                    item2.multiValueProperty!!.value.trim { it <= ' ' }
                } else {
                    "http://" + item2.multiValueProperty!!.value.trim { it <= ' ' }
                }
                val url2 = URL(string2)
                (url1.host.equals(url2.host, ignoreCase = true))
            } catch (ignored: MalformedURLException) {
                false
            }
        }
    }

    /**
     * Pairs values and sources by index, so sources must be at least as long as values or the loop
     * throws IndexOutOfBoundsException. Extra sources are ignored. A null values or sources list
     * throws at the !! unwrap.
     */
    private fun <T> convert(values: ArrayList<MultiValueProperty<T>>?, sources: ArrayList<String>?): ArrayList<MultiValuePropertyExtended<T>> {
        val extendedValues = ArrayList<MultiValuePropertyExtended<T>>()
        for (i in values!!.indices) {
            val multiValueProperty = values[i]
            val source = sources!![i]
            extendedValues.add(MultiValuePropertyExtended(multiValueProperty, source))
        }
        return extendedValues
    }

    /**
     * Produces the sources in the same order as the other convert overload produces values, which
     * keeps the two lists handed to the setters aligned.
     */
    private fun <T> getSources(extendedValues: ArrayList<MultiValuePropertyExtended<T>>?): ArrayList<String?> {
        val sources = ArrayList<String?>()
        for (value in extendedValues!!) sources.add(value.source)
        return sources
    }

    private fun <T> convert(extendedValues: ArrayList<MultiValuePropertyExtended<T>>?): ArrayList<MultiValueProperty<T>?> {
        val values = ArrayList<MultiValueProperty<T>?>()
        for (item in extendedValues!!) values.add(item.multiValueProperty)
        return values
    }

    /**
     * Reduces each group of equal items to the single item chosen by getBestItem, keeping the
     * order of the groups.
     */
    private fun <T> getFinalValues(equalsItemsGroups: ArrayList<ArrayList<T>>?, comparator: EntityNormalizer.BaseComparator<T>): ArrayList<T> {
        val finalItems = ArrayList<T>()
        for (itemsGroup in equalsItemsGroups!!) {
            val bestItem = getBestItem(itemsGroup, comparator)
            finalItems.add(bestItem)
        }
        return finalItems
    }

    /**
     * Changes the given card in place and returns that same instance. The cleanup calls run first,
     * before the field passes read values and their sources by index. Each field pass works on its
     * own list and does not depend on the others.
     */
    fun normalize(meCard: MeCardEntity): MeCardEntity {
        meCard.cleanNulls()
        meCard.removeValuesWithoutSources()
        normalizePhones(meCard)
        normalizeAddresses(meCard)
        normalizeWebsites(meCard)
        normalizeEmails(meCard)
        return meCard
    }

    /**
     * A null or empty phone list is left untouched. A new comparator is created for each call.
     */
    private fun normalizePhones(meCard: MeCardEntity) {
        val phones = meCard.phones
        if (phones != null && !phones.isEmpty()) {
            val extendedPhones = convert(phones, meCard.propertiesMetaData.phonesMetaData.sources)
            val phoneComparator = PhoneComparator()
            val equalsItemsGroups = getEqualsGroups(extendedPhones, phoneComparator)
            val finalItems = getFinalValues(equalsItemsGroups, phoneComparator)
            // Both arguments are built from the same finalItems list, so each phone stays at the
            // same index as its source.
            meCard.setPhones(convert(finalItems), getSources(finalItems))
        }
    }

    private fun normalizeAddresses(meCard: MeCardEntity) {
        val addresses = meCard.addresses
        if (addresses != null && !addresses.isEmpty()) {
            val extendedAddresses = convert(addresses, meCard.propertiesMetaData.addressesMetaData.sources)
            val addressComparator = AddressComparator()
            val equalsItemsGroups = getEqualsGroups(extendedAddresses, addressComparator)
            val finalItems = getFinalValues(equalsItemsGroups, addressComparator)
            // Writes back only the surviving address of each group, together with that address's
            // source.
            meCard.setAddresses(convert(finalItems), getSources(finalItems))
        }
    }

    private fun normalizeWebsites(meCard: MeCardEntity) {
        val websites = meCard.websites
        if (websites != null && !websites.isEmpty()) {
            val extendedWebsites = convert(websites, meCard.propertiesMetaData.websitesMetaData.sources)
            val websiteComparator = WebsiteComparator()
            val equalsItemsGroups = getEqualsGroups(extendedWebsites, websiteComparator)
            val finalItems = getFinalValues(equalsItemsGroups, websiteComparator)
            // Only one website per group of matching hosts remains, stored with the source of the
            // chosen entry.
            meCard.setWebsites(convert(finalItems), getSources(finalItems))
        }
    }

    private fun normalizeEmails(meCard: MeCardEntity) {
        val emails = meCard.emails
        if (emails != null && !emails.isEmpty()) {
            val extendedEmails = convert(emails, meCard.propertiesMetaData.emailsMetaData.sources)
            val emailComparator = EmailComparator()
            val equalsItemsGroups = getEqualsGroups(extendedEmails, emailComparator)
            val finalItems = getFinalValues(equalsItemsGroups, emailComparator)
            // The chosen email of each group is written back with its own source, so the values
            // and sources lists keep the same length.
            meCard.setEmails(convert(finalItems), getSources(finalItems))
        }
    }
}
