/*
 * Keeps the user's own contact card in memory and in the settings store, rebuilds its fields from
 * whichever social networks are connected, and builds a MECARD network entry that contacts found
 * by phone number get matched to. Login and logout events and fetchMyMeCard call
 * mergeSocialNetworks, which drops data from disconnected networks and then fills each field
 * through the pick helpers; applyBuilder and saveMeCard write the card directly. The pick helpers
 * also serve buildMeCardNetwork, where forCurrentMe is false and the card's stored values win when
 * their source network is not connected. The current card is guarded by its own lock, while the
 * cached card list and the network calls are serialized on the manager's monitor. Listeners are
 * always called on the main looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dormezo.adapters.SmartCloudSyncAdapter
import com.dormezo.entities.MeCardEntity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sync.sync_engine.SyncDataManager
import com.dormezo.sync.sync_model.AddressSyncField
import com.dormezo.sync.sync_model.BirthdateSyncField
import com.dormezo.sync.sync_model.CompanySyncField
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.Email
import com.dormezo.sync.sync_model.EmailSyncField
import com.dormezo.sync.sync_model.JobTitleSyncField
import com.dormezo.sync.sync_model.Match
import com.dormezo.sync.sync_model.MatchSource
import com.dormezo.sync.sync_model.Phone
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.sync.sync_model.SyncFieldsContainer
import com.dormezo.sync.sync_model.Website
import com.dormezo.sync.sync_model.WebsiteSyncField
import com.dormezo.syncmeapp.App
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.utils.MeCardCreator
import com.dormezo.utils.MeCardNormalizer
import com.dormezo.utils.MyProfileUpdater
import com.dormezo.utils.OutOfIndexReadableArrayList
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.SNLoginManager
import com.dormezo.utils.types.AddressTypeUtils
import com.dormezo.utils.types.EmailTypeUtils
import com.dormezo.utils.types.PhoneTypeUtils
import com.dormezo.utils.types.WebsiteTypeUtils
import com.dormezo.web_services.smartcloud.mecard.request.DCGetMeCardsByPhonesRequest
import com.dormezo.web_services.smartcloud.mecard.response.DCUploadMeCardResponse
import java.io.File
import java.util.concurrent.CountDownLatch
import org.apache.commons.io.FileUtils

/**
 * A single shared instance is used everywhere; creating it subscribes it to social network login
 * and logout, so every login or logout re-merges the current card.
 */
class MeCardManager : SNLoginManager.ISNLoginListener {

    /**
     * Cards loaded by loadMeCards and used by the matching methods; it stays null or empty until
     * that load succeeds, and those methods then do nothing.
     */
    private var meCards: ArrayList<MeCardEntity>? = ArrayList()
    val normalizer = MeCardNormalizer()

    companion object {
        // JvmField exposes the singleton as a plain static field to Java callers; it is created
        // when the class is first loaded.
        @JvmField
        val instance = MeCardManager()
    }

    private val settings = PrefsStore
    /**
     * Separate monitor for currentMeCard, so reading or replacing the card does not wait for the
     * long synchronized network methods that lock the manager itself.
     */
    private val lock = Object()
    /**
     * Restored from the settings store at construction, so the last saved card is available before
     * any network fetch.
     */
    private var currentMeCard: MeCardEntity? = settings.meCard

    /**
     * Returns the shared card object itself, so callers that change its fields should lock on the
     * card, as the merge paths here do.
     */
    fun getCurrentMeCard(): MeCardEntity? {
        synchronized(lock) {
            return currentMeCard
        }
    }

    private fun setCurrentMeCard(currentMeCard: MeCardEntity) {
        synchronized(lock) {
            this.currentMeCard = currentMeCard
        }
    }

    /**
     * Registering here ties the listener to the singleton's lifetime; no matching removeListener
     * call is made in this class.
     */
    init {
        SNLoginManager.addListener(this)
    }

    override fun onLogin(networkType: SocialNetworkType) {
        dormeZoCardFromNetworks()
    }

    override fun onLogout(networkType: SocialNetworkType) {
        dormeZoCardFromNetworks()
    }

    /**
     * Does nothing when no card has been loaded or created yet. Otherwise it merges under the
     * card's own monitor, persists the result, and notifies listeners only after the lock is
     * released.
     */
    fun dormeZoCardFromNetworks() {
        Logger.i(LogTag.MECARD, { "updateMyMeCard ${getCurrentMeCard()}" })

        // run makes the card the receiver, so the synchronized block below locks the card and not
        // the manager.
        getCurrentMeCard()?.run {
            synchronized(this) {
                mergeSocialNetworks(this)
                settings.meCard = this
            }
            notifyListenersOnMain()
        }
    }

    /**
     * Replaces the card outright with the builder's result and persists it, without merging
     * networks and without notifying listeners.
     */
    @UiThread
    fun applyBuilder(meCardBuilder: MeCardBuilder) {
        setCurrentMeCard(meCardBuilder.build())
        settings.meCard = getCurrentMeCard()
    }

    /**
     * Works in two passes on the same card. First it strips every network entry, and every field
     * value, that came from a network no longer connected. Then it rebuilds the network list and
     * refills each field from the pick helpers with forCurrentMe set to true. Single-value fields
     * are overwritten only when a helper picks something. Phones are always replaced. Emails,
     * websites and addresses are replaced only when the pick is non-empty. Any exception is
     * logged, and the card keeps whatever changes were made before the failure.
     */
    private fun mergeSocialNetworks(meCard: MeCardEntity) {
        Logger.i(LogTag.MECARD, { "updateMyMeCard $meCard" })
        try {
            // The connected networks keyed by type; it decides both what gets removed and what
            // gets picked.
            val snMap = SocialNetworkManagers.getSocialNetworksByType()
            val snList = meCard.socialNetworks

            //if element is removed need to remove data
            snList?.run {
                // The index advances only when an entry is kept, because removeAt shifts later
                // entries down. With [A, B, C] and B disconnected: i=0 keeps A, i=1 removes B, and
                // then i=1 checks C.
                var i = 0
                while (i < snList.size) {
                    val socialNetworkObject = snList[i]
                    val networkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkObject.networkTypeStr)
                    if (snMap.containsKey(networkType)) {
                        i++
                        continue
                    }
                    snList.removeAt(i)

                    // Each single-value field is cleared only when its recorded sources include
                    // the removed network, so values from other networks or typed in by hand stay.
                    val metaData: MeCardEntity.PropertiesMetaData = meCard.propertiesMetaData

                    //remove from first name
                    if (null != metaData.firstNameMetaData.sources)
                        if (metaData.firstNameMetaData.sources!!.contains(socialNetworkObject.networkTypeStr))
                            meCard.removeFirstName()

                    // Prefers the canonical type string when the stored string resolves to a known
                    // type, and otherwise compares against the raw stored string.
                    val sn = networkType?.socialNetworkTypeStr ?: socialNetworkObject.networkTypeStr

                    //remove from last name
                    if (null != metaData.lastNameMetaData.sources)
                        if (metaData.lastNameMetaData.sources!!.contains(sn))
                            meCard.removeLastName()

                    //remove from middle name
                    if (null != metaData.middleNameMetaData.sources)
                        if (metaData.middleNameMetaData.sources!!.contains(sn))
                            meCard.removeMiddleName()

                    //remove from job title
                    if (null != metaData.jobTitleMetaData.sources)
                        if (metaData.jobTitleMetaData.sources!!.contains(sn))
                            meCard.removeJobTitle()

                    //remove from image url
                    if (null != metaData.imageUriMetaData.sources)
                        if (metaData.imageUriMetaData.sources!!.contains(sn))
                            meCard.removeImage()

                    //remove from company
                    if (null != metaData.companyMetaData.sources)
                        if (metaData.companyMetaData.sources!!.contains(sn))
                            meCard.removeCompany()

                    //remove from birthday
                    if (null != metaData.birthdayMetaData.sources)
                        if (metaData.birthdayMetaData.sources!!.contains(sn))
                            meCard.removeBirthday()

                    //remove from addresses
                    meCard.addresses?.let { addresses ->
                        if (addresses.isNotEmpty()) {
                            // The sources list runs parallel to the value list by index and must
                            // be at least as long; a null or shorter list throws here and ends up
                            // in the outer catch.
                            val sources = metaData.addressesMetaData.sources
                            var key = 0
                            while (key < addresses.size) {
                                if (sources!![key] == sn) {
                                    sources.removeAt(key)
                                    addresses.removeAt(key)
                                    // Stepping back before the increment re-examines the same
                                    // index, which now holds the next element. With sources [fb,
                                    // fb, me] both fb entries go and the loop ends on me.
                                    key--
                                }
                                key++
                            }
                        }
                    }

                    //remove from phones
                    meCard.phones?.let { phones ->
                        if (phones.isNotEmpty()) {
                            val sources = metaData.phonesMetaData.sources
                            var key = 0
                            while (key < phones.size) {
                                if (sources!![key] == sn) {
                                    sources.removeAt(key)
                                    phones.removeAt(key)
                                    key--
                                }
                                key++
                            }
                        }
                    }

                    //remove from emails
                    meCard.emails?.let { emails ->
                        if (emails.isNotEmpty()) {
                            val sources = metaData.emailsMetaData.sources
                            var key = 0
                            while (key < emails.size) {
                                if (sources!![key] == sn) {
                                    sources.removeAt(key)
                                    emails.removeAt(key)
                                    key--
                                }
                                key++
                            }
                        }
                    }

                    //remove from websites
                    meCard.websites?.let { websites ->
                        if (websites.isNotEmpty()) {
                            val sources = metaData.websitesMetaData.sources
                            var key = 0
                            while (key < websites.size) {
                                if (sources!![key] == sn) {
                                    sources.removeAt(key)
                                    websites.removeAt(key)
                                    key--
                                }
                                key++
                            }
                        }
                    }
                }
            }

            // Built fresh from the connected networks, so stale entries vanish and newly connected
            // ones appear with their current uid.
            val socialNetworksList = ArrayList<MultiValueProperty.SocialNetworkObject>()

            for (socialNetwork in snMap.values) {
                val socialNetworkObject = MultiValueProperty.SocialNetworkObject()
                socialNetworkObject.uid = socialNetwork.uId
                socialNetworkObject.networkTypeStr = socialNetwork.type.socialNetworkTypeStr
                socialNetworksList.add(socialNetworkObject)
            }

            // Assigned before the picks run, although the picks below read only the connected
            // network map and the field metadata.
            meCard.socialNetworks = socialNetworksList

            // A pair with a null value means keep the current name, which happens when the first
            // name's first source is MECARD or no network is chosen.
            val firstName = pickFirstName(meCard, snMap, true)
            if (firstName.value != null)
                meCard.setFirstName(firstName.value, firstName.source)
            val lastName = pickLastName(meCard, snMap, true)
            if (lastName.value != null)
                meCard.setLastName(lastName.value, lastName.source)
            val companyField = pickCompanyField(meCard, snMap, true)
            // The company and other sync-field sources are stored as the data source number in
            // text, while the name sources are network type strings.
            companyField?.run {
                meCard.setCompany(this.company, this.dataSource.sourceNum.toString())
            }
            val middleName = pickMiddleName(meCard, snMap, true)
            if (middleName.value != null)
                meCard.setMiddleName(middleName.value, middleName.source)
            val birthdayField = pickBirthdateField(meCard, snMap, true)
            birthdayField?.run {
                this.birthdate?.let {
                    meCard.setBirthday(it, this.dataSource.sourceNum.toString())
                }
            }
            val jobField = pickJobTitleField(meCard, snMap, true)
            jobField?.run {
                meCard.setJobTitle(this.jobTitle, this.dataSource.sourceNum.toString())
            }
            val photoField = pickPhotoField(meCard, snMap, true)
            photoField?.run {
                meCard.setImageUri(this.url, this.dataSource.sourceNum.toString())
            }
            // pickPhotoField above sets the image URI from the big photo, and this separately sets
            // the image id from the same network's small image URL.
            val imageUrl = pickImageUrl(meCard, snMap, true)
            if (imageUrl.value != null)
                meCard.setImageId(imageUrl.value, imageUrl.source)

            // Phones are rebuilt whole; the values and sources lists in the holder grow together
            // so their indexes stay aligned for setPhones.
            val phonesPicked = pickPhoneFields(meCard, snMap)
            Logger.i(LogTag.MECARD, { "updatePhones $phonesPicked" })
            val phonesHolder = MultiValueHolder<String>()
            for (phoneSyncField in phonesPicked) {
                val phone = MultiValueProperty<String>()
                phone.type = phoneSyncField.phone.type.phoneTypeName
                phone.value = phoneSyncField.phone.number
                // Marks as primary any picked number that equals the account's full number, so
                // several entries can be primary if the same number comes from more than one
                // source.
                phone.isPrimary = phoneSyncField.phone.number == settings.getFullPhoneNumber()
                phonesHolder.values.add(phone)
                phonesHolder.sources.add(phoneSyncField.dataSource.sourceNum.toString())
            }

            //add full number as main
            if (phonesHolder.values.isEmpty() && !settings.getFullPhoneNumber().isNullOrEmpty()) {
                // Only when nothing was picked and the account has a full number: a lone primary
                // "main" phone sourced to MECARD, so the card never loses the user's own number.
                val phone = MultiValueProperty<String>()
                phone.value = settings.getFullPhoneNumber()
                phone.isPrimary = true
                phone.type = "main"
                phonesHolder.values.add(phone)
                phonesHolder.sources.add(SocialNetworkType.MECARD.socialNetworkTypeStr)
            }

            // Called even when the holder is empty, which clears the card's phones when there is
            // no pick and no account number.
            meCard.setPhones(phonesHolder.values, phonesHolder.sources)
            val emailsPicked = pickEmailFields(meCard, snMap)
            // Unlike phones, an empty pick leaves the existing emails in place; websites and
            // addresses below follow the same rule.
            if (emailsPicked.isNotEmpty()) {
                val emailsHolder = MultiValueHolder<String>()
                for (emailSyncField in emailsPicked) {
                    val email = MultiValueProperty<String>()
                    email.type = emailSyncField.email.type.emailTypeName
                    email.value = emailSyncField.email.address
                    emailsHolder.values.add(email)
                    emailsHolder.sources.add(emailSyncField.dataSource.sourceNum.toString())
                }

                meCard.setEmails(emailsHolder.values, emailsHolder.sources)
            }

            val websitesPicked = pickWebsiteFields(meCard, snMap)
            if (websitesPicked.isNotEmpty()) {
                val websitesHolder = MultiValueHolder<String>()
                for (field in websitesPicked) {
                    val website = MultiValueProperty<String>()
                    website.type = field.website.type.typeName
                    website.value = field.website.address
                    websitesHolder.values.add(website)
                    websitesHolder.sources.add(field.dataSource.sourceNum.toString())
                }

                meCard.setWebsites(websitesHolder.values, websitesHolder.sources)
            }

            val addressesPicked = pickAddressFields(meCard, snMap)
            if (addressesPicked.isNotEmpty()) {
                val addressesHolder = MultiValueHolder<Address>()
                for (addressField in addressesPicked) {
                    // Address fields with no address are skipped, so the holder can end up shorter
                    // than the pick list but its two lists stay aligned.
                    val address = addressField.address ?: continue

                    val addressObj = MultiValueProperty<Address>()
                    addressObj.type = address.type.addressTypeName
                    val rowAddress = Address()
                    rowAddress.street = address.street
                    rowAddress.city = address.city
                    rowAddress.state = address.state
                    rowAddress.country = address.country
                    addressObj.value = rowAddress
                    addressesHolder.values.add(addressObj)
                    addressesHolder.sources.add(addressField.dataSource.sourceNum.toString())
                }

                meCard.setAddresses(addressesHolder.values, addressesHolder.sources)
            }

        } catch (e: Exception) {
            // Any failure, including a short sources list or a type-string lookup, is logged and
            // swallowed, so callers still persist the card as it stands.
            ErrorLogger.logThrowable(e)
        }

    }

    /**
     * Chooses the small image URL and its source label. For the user's card it depends on whether
     * the card was ever saved to the server; when building a contact match it prefers the first
     * image source's network and falls back to the card's own thumbnail or image id.
     */
    private fun pickImageUrl(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>, forCurrentMe: Boolean): ValueSourcePair<String> {
        val sources = meCard.propertiesMetaData.imageUriMetaData?.sources
        val firstSource = sources?.getOrNull(0)
        val imageUriSocialNetworkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(firstSource)
        // A null type, from a missing or unrecognized source string, means no network is looked up
        // and the network is treated as absent.
        val socialNetworkWithIt = if (imageUriSocialNetworkType == null) null else networksForContactMap[imageUriSocialNetworkType]

        if (forCurrentMe) {
            val isMecardSavedBefore = settings.isMecardSavedBefore

            // Once the card has been saved, only the network already recorded as the image source
            // may supply the URL; if that network is disconnected the result is a null pair and
            // the caller keeps the current image id.
            if (isMecardSavedBefore) {
                return if (socialNetworkWithIt != null) ValueSourcePair(socialNetworkWithIt.smallImageUrl, socialNetworkWithIt.type.socialNetworkTypeStr) else ValueSourcePair(null, null)
            } else {
                // Before the first save, a card whose image is not sourced to MECARD takes the
                // preferred photo network's small image. The check uses the big photo's
                // isAllowedToBeSavedInDevice, and nothing is picked if that network has no big
                // photo.
                if (SocialNetworkType.MECARD != imageUriSocialNetworkType) {
                    val photoNetwork = PhotoNetworkPriorities.findPhotoNetwork(networksForContactMap.values)
                    if (photoNetwork != null && photoNetwork.bigPhoto?.isAllowedToBeSavedInDevice() == true)
                        return ValueSourcePair(photoNetwork.smallImageUrl, photoNetwork.type.socialNetworkTypeStr)
                }
            }
        } else {
            // Non-current path: with no first source at all the result is a null pair, even if the
            // card holds a thumbnail.
            val imageIdFromMecard = meCard.thumbnailUrl
            if (firstSource != null) {
                // Enters when the source is a network that is either disconnected or has a small
                // image. A connected network supplies its URL under the original source label; a
                // disconnected one falls back to the card's stored images.
                if (SocialNetworkType.MECARD != imageUriSocialNetworkType && (socialNetworkWithIt == null || socialNetworkWithIt.smallImageUrl != null)) {
                    return if (socialNetworkWithIt != null) ValueSourcePair(socialNetworkWithIt.smallImageUrl, firstSource) else if (imageIdFromMecard == null && meCard.imageId == null) ValueSourcePair(null, null) else ValueSourcePair(if (imageIdFromMecard.isNullOrEmpty()) meCard.imageId else imageIdFromMecard, SocialNetworkType.MECARD.socialNetworkTypeStr)
                }
                // Reached when the source is MECARD or the connected network has no small image.
                // An empty thumbnail falls through to imageId, so thumbnail "" with imageId "x"
                // yields "x" labelled MECARD.
                return ValueSourcePair(if (imageIdFromMecard.isNullOrEmpty()) meCard.imageId else imageIdFromMecard, SocialNetworkType.MECARD.socialNetworkTypeStr)
            }
        }

        return ValueSourcePair(null, null)
    }

    /**
     * For the user's card, picks the company from whichever network PhotoNetworkPriorities chooses
     * for the COMPANY field, unless the company's first source is MECARD. For contact matching it
     * follows the same stored-versus-network rules as the name pickers.
     */
    private fun pickCompanyField(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>, forCurrentMe: Boolean): CompanySyncField? {
        if (forCurrentMe) {
            val sources = meCard.propertiesMetaData.companyMetaData.sources
            // A first source of MECARD blocks the network pick, so a value entered on the card is
            // never overwritten during a merge.
            if (sources == null || sources.isEmpty() || sources[0] != SocialNetworkType.MECARD.socialNetworkTypeStr) {
                val contactField = PhotoNetworkPriorities.findByFieldType(networksForContactMap.values, SyncFieldType.COMPANY)

                // Both a non-null company field and isAllowedToBeSavedInDevice are required;
                // otherwise null is returned and the caller leaves the company alone.
                if (contactField != null && contactField.company != null && contactField.company.isAllowedToBeSavedInDevice())
                    return contactField.company
            }
        } else {
            if (meCard.propertiesMetaData.companyMetaData != null) {
                val sources = meCard.propertiesMetaData.companyMetaData.sources
                if (sources != null && sources.isNotEmpty()) {
                    val socialNetworkTypeStr = sources[0]
                    val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkTypeStr)
                    val company = meCard.company

                    // A source that resolves to a disconnected network keeps the stored company,
                    // relabelled as MECARD data. A connected network with no company also falls
                    // through to the stored value below.
                    if (socialNetwork != SocialNetworkType.MECARD) {
                        val contact = networksForContactMap[socialNetwork]
                        if (contact == null) {
                            if (!company.isNullOrEmpty()) {
                                return CompanySyncField(true, DataSource.MECARD, company)
                            }
                        } else {
                            if (contact.company != null) {
                                return contact.company
                            }
                        }
                    }

                    if (!company.isNullOrEmpty()) {
                        return CompanySyncField(true, DataSource.MECARD, company)
                    }
                }
            }
        }

        return null
    }

    /**
     * For the user's card, takes the first name from the default-priority network unless the first
     * source is MECARD. That name may itself be null, and the caller then skips it. For contact
     * matching, the recorded source decides between the network's value and the stored one.
     */
    private fun pickFirstName(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>, forCurrentMe: Boolean): ValueSourcePair<String> {
        if (forCurrentMe) {
            val sources = meCard.propertiesMetaData.firstNameMetaData.sources
            // Null or empty sources count as not MECARD, so a card with no metadata always takes
            // the network name.
            if (sources == null || sources.isEmpty() || sources[0] != SocialNetworkType.MECARD.socialNetworkTypeStr) {
                val contact = PhotoNetworkPriorities.findByDefaultPriority(networksForContactMap.values)
                if (contact != null) {
                    return ValueSourcePair(contact.firstName, contact.type.socialNetworkTypeStr)
                }
            }
        } else {
            if (meCard.propertiesMetaData.firstNameMetaData != null) {
                val sources = meCard.propertiesMetaData.firstNameMetaData.sources
                if (sources != null && sources.isNotEmpty()) {
                    val socialNetworkTypeStr = sources[0]
                    val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkTypeStr)
                    var name = meCard.firstName

                    // An unresolvable source string yields a null type here, which is not MECARD,
                    // and the map lookup with it finds no network, so the stored name is used.
                    if (socialNetwork != SocialNetworkType.MECARD) {
                        val contact = networksForContactMap[socialNetwork]
                        if (contact == null) {
                            if (!name.isNullOrEmpty()) {
                                return ValueSourcePair(name, SocialNetworkType.MECARD.socialNetworkTypeStr)
                            }
                        } else {
                            // A connected network's name wins and keeps the original source label;
                            // a null name there falls through to the stored name below.
                            if (contact.firstName != null) {
                                name = contact.firstName
                                return ValueSourcePair(name, socialNetworkTypeStr)
                            }
                        }
                    }

                    // An empty stored name gives a null pair, so the caller sets nothing for that
                    // field.
                    if (!name.isNullOrEmpty()) {
                        return ValueSourcePair(name, SocialNetworkType.MECARD.socialNetworkTypeStr)
                    }
                }
            }
        }

        return ValueSourcePair(null, null)
    }

    /**
     * Same selection rules as pickFirstName, applied to the middle name and its metadata.
     */
    private fun pickMiddleName(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>, forCurrentMe: Boolean): ValueSourcePair<String> {
        if (forCurrentMe) {
            val sources = meCard.propertiesMetaData.middleNameMetaData.sources
            if (sources == null || sources.isEmpty() || sources[0] != SocialNetworkType.MECARD.socialNetworkTypeStr) {
                val contact = PhotoNetworkPriorities.findByDefaultPriority(networksForContactMap.values)
                if (contact != null) {
                    return ValueSourcePair(contact.middleName, contact.type.socialNetworkTypeStr)
                }
            }
        } else {
            if (meCard.propertiesMetaData.middleNameMetaData != null) {
                val sources = meCard.propertiesMetaData.middleNameMetaData.sources
                if (sources != null && sources.isNotEmpty()) {
                    val socialNetworkTypeStr = sources[0]
                    val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkTypeStr)
                    var name = meCard.middleName

                    if (socialNetwork != SocialNetworkType.MECARD) {
                        val contact = networksForContactMap[socialNetwork]
                        if (contact == null) {
                            if (!name.isNullOrEmpty()) {
                                return ValueSourcePair(name, SocialNetworkType.MECARD.socialNetworkTypeStr)
                            }
                        } else {
                            if (contact.middleName != null) {
                                name = contact.middleName
                                return ValueSourcePair(name, socialNetworkTypeStr)
                            }
                        }
                    }

                    if (!name.isNullOrEmpty()) {
                        return ValueSourcePair(name, SocialNetworkType.MECARD.socialNetworkTypeStr)
                    }
                }
            }
        }

        return ValueSourcePair(null, null)
    }

    /**
     * Same selection rules as pickFirstName, applied to the last name and its metadata.
     */
    private fun pickLastName(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>, forCurrentMe: Boolean): ValueSourcePair<String> {
        if (forCurrentMe) {
            val sources = meCard.propertiesMetaData.lastNameMetaData.sources
            if (sources == null || sources.isEmpty() || sources[0] != SocialNetworkType.MECARD.socialNetworkTypeStr) {
                val contact = PhotoNetworkPriorities.findByDefaultPriority(networksForContactMap.values)
                if (contact != null) {
                    return ValueSourcePair(contact.lastName, contact.type.socialNetworkTypeStr)
                }
            }
        } else {
            if (meCard.propertiesMetaData.lastNameMetaData != null) {
                val sources = meCard.propertiesMetaData.lastNameMetaData.sources
                if (sources != null && sources.isNotEmpty()) {
                    val socialNetworkTypeStr = sources[0]
                    val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkTypeStr)
                    var name = meCard.lastName

                    if (socialNetwork != SocialNetworkType.MECARD) {
                        val contact = networksForContactMap[socialNetwork]
                        if (contact == null) {
                            if (!name.isNullOrEmpty()) {
                                return ValueSourcePair(name, SocialNetworkType.MECARD.socialNetworkTypeStr)
                            }
                        } else {
                            if (contact.lastName != null) {
                                name = contact.lastName
                                return ValueSourcePair(name, sources[0])
                            }
                        }
                    }

                    if (!name.isNullOrEmpty()) {
                        return ValueSourcePair(name, SocialNetworkType.MECARD.socialNetworkTypeStr)
                    }
                }
            }
        }

        return ValueSourcePair(null, null)
    }

    /**
     * Returns the full photo field instead of a URL. Apart from that it mirrors pickImageUrl,
     * except that on the contact path a MECARD-sourced or photo-less network falls back to the
     * stored image URI, and not to the thumbnail.
     */
    private fun pickPhotoField(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>, forCurrentMe: Boolean): PhotoSyncField? {
        val sources = meCard.propertiesMetaData.imageUriMetaData?.sources
        val firstSource = sources?.getOrNull(0)
        val imageUriSocialNetworkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(firstSource)
        val socialNetworkWithIt = if (imageUriSocialNetworkType == null) null else networksForContactMap[imageUriSocialNetworkType]

        if (forCurrentMe) {
            val isMecardSavedBefore = settings.isMecardSavedBefore

            if (isMecardSavedBefore) {
                // After the first save, only a connected source network supplies the photo;
                // otherwise null, so setImageUri is not called.
                return if (socialNetworkWithIt != null) socialNetworkWithIt.bigPhoto else null
            } else {
                if (SocialNetworkType.MECARD != imageUriSocialNetworkType) {
                    val photoNetwork = PhotoNetworkPriorities.findPhotoNetwork(networksForContactMap.values)
                    if (photoNetwork != null && photoNetwork.bigPhoto?.isAllowedToBeSavedInDevice() == true)
                        return photoNetwork.bigPhoto
                }
            }
        } else {
            val imageUri = meCard.imageUri
            if (firstSource != null) {
                // A disconnected or photo-less network, or a MECARD source, falls back to the
                // stored image URI wrapped as MECARD data; an empty URI gives null.
                if (SocialNetworkType.MECARD != imageUriSocialNetworkType && socialNetworkWithIt != null && socialNetworkWithIt.bigPhoto != null) {
                    return socialNetworkWithIt.bigPhoto
                } else if (!imageUri.isNullOrEmpty()) {
                    return PhotoSyncField(true, DataSource.MECARD, imageUri)
                }
            }
        }

        return null
    }

    /**
     * Walks the stored emails with their parallel sources, keeping stored entries as MECARD fields
     * and swapping network-sourced ones for the connected network's own emails. Each network's
     * list is added at most once.
     */
    private fun pickEmailFields(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>): List<EmailSyncField> {
        val list = ArrayList<EmailSyncField>()
        val emails = meCard.emails
        if (emails != null && emails.isNotEmpty()) {
            val sources = meCard.propertiesMetaData.emailsMetaData.sources

            val fetchedSnFields = HashSet<SocialNetworkType?>()
            for (i in emails.indices) {
                val email = emails[i]
                // Requires the sources list to be at least as long as the emails; a null or
                // shorter list throws.
                val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(sources!![i])

                if (socialNetwork == SocialNetworkType.MECARD) {
                    list.add(EmailSyncField(true, DataSource.MECARD, Email(EmailTypeUtils.getType(email.type), email.value ?: "")))
                } else {
                    val contact = networksForContactMap[socialNetwork]
                    if (contact == null) {
                        // For a disconnected network an email is kept only if its type is set. The
                        // other branches keep it regardless, and a null address becomes an empty
                        // string.
                        if (email != null && email.type != null) {
                            list.add(EmailSyncField(true, DataSource.MECARD, Email(EmailTypeUtils.getType(email.type), email.value ?: "")))
                        }
                    } else if (contact.emails == null || contact.emails!!.isEmpty()) {
                        // the contact has no emails of its own, so keep the stored one
                        list.add(EmailSyncField(true, DataSource.MECARD, Email(EmailTypeUtils.getType(email.type), email.value ?: "")))
                    } else {
                        // The set makes each network's list appear once. Stored [a from fb, b from
                        // fb] with fb connected and holding [x, y] yields [x, y], not [x, y, x,
                        // y].
                        val added = fetchedSnFields.add(socialNetwork)
                        if (added)
                            list.addAll(contact.emails!!)
                    }
                }
            }
        }
        return list
    }

    /**
     * Same walk as pickEmailFields over phones: MECARD or disconnected entries are kept as MECARD
     * fields, and a connected network's phones replace its stored ones once per network.
     */
    private fun pickPhoneFields(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>): List<PhoneSyncField> {
        val list = ArrayList<PhoneSyncField>()
        val phones = meCard.phones
        if (phones != null && phones.isNotEmpty()) {
            val sources = meCard.propertiesMetaData.phonesMetaData.sources

            val fetchedSnFields = HashSet<SocialNetworkType?>()
            for (i in phones.indices) {
                val phone = phones[i]
                val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(sources!![i])

                if (socialNetwork == SocialNetworkType.MECARD) {
                    list.add(PhoneSyncField(true, DataSource.MECARD, Phone(phone.value, PhoneTypeUtils.getType(phone.type))))
                } else {
                    val contact = networksForContactMap[socialNetwork]
                    if (contact == null) {
                        // For a disconnected network a phone is kept only if it has a number,
                        // whereas the email walk checks the type instead.
                        if (phone != null && phone.value != null) {
                            list.add(PhoneSyncField(true, DataSource.MECARD, Phone(phone.value, PhoneTypeUtils.getType(phone.type))))
                        }
                    } else if (contact.phones == null || contact.phones!!.isEmpty()) {
                        // the contact has no phones of its own, so keep the stored one
                        list.add(PhoneSyncField(true, DataSource.MECARD, Phone(phone.value, PhoneTypeUtils.getType(phone.type))))
                    } else {
                        val added = fetchedSnFields.add(socialNetwork)
                        if (added)
                            list.addAll(contact.phones!!)
                    }
                }
            }
        }
        return list
    }

    /**
     * Picks the job title with the same rules as pickCompanyField, using the JOB_TITLE field
     * priority for the user's card.
     */
    private fun pickJobTitleField(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>, forCurrentMe: Boolean): JobTitleSyncField? {
        if (forCurrentMe) {
            val sources = meCard.propertiesMetaData.jobTitleMetaData.sources

            if (sources == null || sources.isEmpty() || sources[0] != SocialNetworkType.MECARD.socialNetworkTypeStr) {
                val contactField = PhotoNetworkPriorities.findByFieldType(networksForContactMap.values, SyncFieldType.JOB_TITLE)
                if (contactField != null && contactField.jobTitle != null && contactField.jobTitle.isAllowedToBeSavedInDevice()) {
                    return contactField.jobTitle
                }
            }
        } else {
            if (meCard.propertiesMetaData.jobTitleMetaData != null) {
                val sources = meCard.propertiesMetaData.jobTitleMetaData.sources
                if (sources != null && sources.isNotEmpty()) {
                    val socialNetworkTypeStr = sources[0]
                    val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkTypeStr)
                    val jobTitle = meCard.jobTitle

                    if (socialNetwork != SocialNetworkType.MECARD) {
                        val contact = networksForContactMap[socialNetwork]
                        if (contact == null) {
                            if (!jobTitle.isNullOrEmpty()) {
                                return JobTitleSyncField(true, DataSource.MECARD, jobTitle)
                            }
                        } else {
                            if (contact.jobTitle != null) {
                                return contact.jobTitle
                            }
                        }
                    }

                    if (!jobTitle.isNullOrEmpty()) {
                        return JobTitleSyncField(true, DataSource.MECARD, jobTitle)
                    }
                }
            }
        }

        return null
    }

    /**
     * Picks the birthdate with the same rules as pickCompanyField, using the BIRTHDATE field
     * priority. On the contact path, a null stored birthday is the only case that yields nothing,
     * since there is no emptiness check on a date.
     */
    private fun pickBirthdateField(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>, forCurrentMe: Boolean): BirthdateSyncField? {
        if (forCurrentMe) {
            val sources = meCard.propertiesMetaData.birthdayMetaData.sources
            if (sources == null || sources.isEmpty() || sources[0] != SocialNetworkType.MECARD.socialNetworkTypeStr) {
                val contact = PhotoNetworkPriorities.findByFieldType(networksForContactMap.values, SyncFieldType.BIRTHDATE)
                if (contact != null && contact.birthdate != null && contact.birthdate.isAllowedToBeSavedInDevice()) {
                    return contact.birthdate
                }
            }
        } else {
            if (meCard.propertiesMetaData.birthdayMetaData != null) {
                val sources = meCard.propertiesMetaData.birthdayMetaData.sources
                if (sources != null && sources.isNotEmpty()) {
                    val socialNetworkTypeStr = sources[0]
                    val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkTypeStr)
                    val birthday = meCard.birthday

                    if (socialNetwork != SocialNetworkType.MECARD) {
                        val contact = networksForContactMap[socialNetwork]
                        if (contact == null) {
                            // A disconnected source network with a stored birthday keeps it as
                            // MECARD data; the connected-but-empty case reaches the same check
                            // below.
                            if (birthday == null) {
                                return null
                            } else {
                                return BirthdateSyncField(true, DataSource.MECARD, birthday)
                            }
                        } else {
                            if (contact.birthdate != null) {
                                return contact.birthdate
                            }
                        }
                    }

                    if (birthday == null) {
                        return null
                    } else {
                        return BirthdateSyncField(true, DataSource.MECARD, birthday)
                    }
                }
            }
        }

        return null
    }

    /**
     * Same walk as pickPhoneFields over websites, keeping an entry for a disconnected network only
     * if it has a value.
     */
    private fun pickWebsiteFields(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>): List<WebsiteSyncField> {
        val list = ArrayList<WebsiteSyncField>()
        val websites = meCard.websites
        if (websites != null && websites.isNotEmpty()) {
            val sources = meCard.propertiesMetaData.websitesMetaData.sources

            val fetchedSnFields = HashSet<SocialNetworkType?>()
            for (i in websites.indices) {
                val website = websites[i]
                val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(sources!![i])

                if (socialNetwork == SocialNetworkType.MECARD) {
                    list.add(WebsiteSyncField(true, DataSource.MECARD, Website(website.value, WebsiteTypeUtils.getType(website.type))))
                } else {
                    val contact = networksForContactMap[socialNetwork]
                    if (contact == null) {
                        if (website != null && website.value != null) {
                            list.add(WebsiteSyncField(true, DataSource.MECARD, Website(website.value, WebsiteTypeUtils.getType(website.type))))
                        }
                    } else if (contact.websites == null || contact.websites!!.isEmpty()) {
                        // the contact has no websites of its own, so keep the stored one
                        list.add(WebsiteSyncField(true, DataSource.MECARD, Website(website.value, WebsiteTypeUtils.getType(website.type))))
                    } else {
                        val added = fetchedSnFields.add(socialNetwork)
                        if (added)
                            list.addAll(contact.websites!!)
                    }
                }
            }
        }
        return list
    }

    /**
     * Same walk over addresses, converting each stored row address into a sync-model address with
     * its type mapped by AddressTypeUtils.
     */
    private fun pickAddressFields(meCard: MeCardEntity, networksForContactMap: Map<SocialNetworkType, SocialNetwork>): List<AddressSyncField> {
        val list = ArrayList<AddressSyncField>()
        val addresses = meCard.addresses
        if (addresses != null && addresses.isNotEmpty()) {
            val sources = meCard.propertiesMetaData.addressesMetaData.sources

            val fetchedSnFields = HashSet<SocialNetworkType?>()
            for (i in addresses.indices) {
                val address = addresses[i]
                val socialNetwork = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(sources!![i])

                if (socialNetwork == SocialNetworkType.MECARD) {
                    // MECARD-sourced rows are expected to carry an address value; a row without
                    // one throws on the non-null assertion.
                    list.add(AddressSyncField(true, DataSource.MECARD, com.dormezo.sync.sync_model.Address(address.value!!.street, address.value!!.city, address.value!!.state, address.value!!.country, AddressTypeUtils.getType(address.type))))
                } else {
                    val contact = networksForContactMap[socialNetwork]
                    if (contact == null) {
                        if (address.value != null) {
                            list.add(AddressSyncField(true, DataSource.MECARD, com.dormezo.sync.sync_model.Address(address.value!!.street, address.value!!.city, address.value!!.state, address.value!!.country, AddressTypeUtils.getType(address.type))))
                        }
                    } else if (contact.addresses == null || contact.addresses!!.isEmpty()) {
                        // the contact has no addresses of its own, so keep the stored one
                        list.add(AddressSyncField(true, DataSource.MECARD, com.dormezo.sync.sync_model.Address(address.value!!.street, address.value!!.city, address.value!!.state, address.value!!.country, AddressTypeUtils.getType(address.type))))
                    } else {
                        val added = fetchedSnFields.add(socialNetwork)
                        if (added)
                            list.addAll(contact.addresses!!)
                    }
                }
            }
        }
        return list
    }

    /**
     * Plain list with no synchronization, so adding, removing and notifying are meant to happen on
     * one thread.
     */
    private val listeners = mutableListOf<MeCardUpdateListener>()

    fun addListener(listener: MeCardUpdateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: MeCardUpdateListener) {
        listeners.remove(listener)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Callable from any thread; the callbacks always run later on the main looper.
     */
    fun notifyListenersOnMain() {
        mainHandler.post {
            // Iterates over a copy so a listener can remove itself, or add others, during its
            // callback without disturbing the loop.
            listeners.toList().forEach {
                it.onMeCardUpdate()
            }
        }
    }

    interface MeCardUpdateListener {
        fun onMeCardUpdate()
    }

    /**
     * Holds the manager's monitor for the whole pass, so it cannot overlap loadMeCards,
     * matchAllContacts or the other synchronized methods.
     */
    @WorkerThread
    @Synchronized
    fun refreshFriendsFromNetworks() {
        meCards?.run {
            for (socialNetwork in SocialNetworkManagers.getSocialNetworksByType().values) {
                // The elvis continue skips a network without a data-source provider, so later
                // networks are still refreshed in this call.
                refreshNetworkFriends(socialNetwork.type.networkLogic?.dataSourceProvider ?: continue)
            }
        }
    }

    /**
     * For each cached card, every contact found by any of the card's phones gets a MECARD match
     * built from that contact's own matched networks.
     */
    @Synchronized
    fun matchAllContacts() {
        meCards?.run {
            for (meCard in this) {
                val contacts = SyncDataManager.INSTANCE.contactStore.findByPhones(meCard.getAllPhones())
                if (contacts.isNotEmpty())
                    contacts.forEach {
                        val snHashMap = it.matchedNetworksMap
                        val allSNs = buildMeCardNetwork(meCard, snHashMap)
                        // updateMatchByType is used here, while matchMeCardsToProfiles adds a
                        // match only when none of the MECARD type exists yet.
                        it.updateMatchByType(Match(allSNs, SocialNetworkType.MECARD, MatchSource.MECARD))
                    }
            }
        }
    }

    /**
     * Matches cards to this network's friend list first. For the cards left unmatched, it requests
     * basic info for the uids they hold on this network and matches again with those profiles. The
     * provider calls are made on the calling thread.
     */
    private fun refreshNetworkFriends(dataSourceProvider: IManagerInfoProvider) {
        val list = ArrayList(meCards!!)
        val matchedMecards = matchMeCardsToProfiles(list, dataSourceProvider.getFriends(), dataSourceProvider.getNetworkType())
        // A card can appear several times in the matched list; converting to a set removes each
        // card once.
        list.removeAll(matchedMecards.toSet())
        //basic info
        val uidsMap = hashMapOf<String, Int>()
        for (mecard in list) {
            val snList = mecard.socialNetworks.filter { SocialNetworkType.getNetworkTypeFromNetworkTypeStr(it.networkTypeStr) == dataSourceProvider.getNetworkType() }
            for (socialNetwork in snList) {
                // Every uid maps to the same value 2, and duplicate uids across cards collapse
                // into a single key.
                uidsMap[socialNetwork.uid] = 2
            }
        }

        // Skips the basic-info request when no unmatched card has an entry for this network.
        if (uidsMap.size > 0) {
            val profiles = dataSourceProvider.doBasicInfoForIDs(uidsMap, null)
            matchMeCardsToProfiles(list, profiles, dataSourceProvider.getNetworkType())
        }
    }

    /**
     * Returns the cards that led to at least one contact match, with repeats. The card list itself
     * is left unchanged.
     */
    private fun matchMeCardsToProfiles(meCards: ArrayList<MeCardEntity>, profiles: List<SocialNetwork>?, socialNetworkType: SocialNetworkType): ArrayList<MeCardEntity> {
        // A null profile list, for example from a failed provider call, matches nothing.
        if (profiles == null) return arrayListOf()

        // Profiles without a uid cannot be matched and are dropped; if two profiles share a uid,
        // associateBy keeps the later one.
        val contactsHash = (profiles.filter { it.uId != null }).associateBy { it.uId!! }
        val meCardsWithNetwork = arrayListOf<MeCardEntity>()
        for (meCard in meCards) {
            val snList = meCard.socialNetworks ?: emptyList()
            snList.filter { SocialNetworkType.getNetworkTypeFromNetworkTypeStr(it.networkTypeStr) == socialNetworkType }.forEach { snObject ->
                contactsHash[snObject.uid]?.run {
                    val match = Match(this , SocialNetworkType.MECARD, MatchSource.MECARD)
                    val contacts = SyncDataManager.INSTANCE.contactStore.findByPhones(meCard.getAllPhones())
                    if (contacts.isNotEmpty()) {
                        contacts.forEach {
                            if (it == null) {
                                return@forEach
                            }
                            // An existing MECARD match on a contact is never replaced here.
                            if (!it.matchedMap.containsKey(SocialNetworkType.MECARD))
                                it.addMatch(match)
                            // Added for every non-null contact found, so one card can be listed as
                            // many times as it has matching contacts.
                            meCardsWithNetwork.add(meCard)
                        }
                    }
                }
            }
        }

        return meCardsWithNetwork
    }

    /**
     * Builds the MECARD network seen on a matched contact. Every pick runs with forCurrentMe
     * false, so a field shows the contact's connected network value when the card's recorded
     * source is that network, and the card's stored value otherwise.
     */
    fun buildMeCardNetwork(meCard: MeCardEntity, networksForContactMap: HashMap<SocialNetworkType, SocialNetwork>): SocialNetwork {
        val socialNetwork = SocialNetwork()
        socialNetwork.type = SocialNetworkType.MECARD

        socialNetwork.firstName = pickFirstName(meCard, networksForContactMap, false).value
        socialNetwork.lastName = pickLastName(meCard, networksForContactMap, false).value
        socialNetwork.middleName = pickMiddleName(meCard, networksForContactMap, false).value
        socialNetwork.setCompany(pickCompanyField(meCard, networksForContactMap, false))
        socialNetwork.setBirthdate(pickBirthdateField(meCard, networksForContactMap, false))
        socialNetwork.setJobTitle(pickJobTitleField(meCard, networksForContactMap, false))
        socialNetwork.setBigPhoto(pickPhotoField(meCard, networksForContactMap, false))
        socialNetwork.smallImageUrl = pickImageUrl(meCard, networksForContactMap, false).value
        socialNetwork.emails = pickEmailFields(meCard, networksForContactMap)
        socialNetwork.phones = pickPhoneFields(meCard, networksForContactMap)
        socialNetwork.websites = pickWebsiteFields(meCard, networksForContactMap)
        socialNetwork.addresses = pickAddressFields(meCard, networksForContactMap)

        return socialNetwork
    }

    /**
     * Replaces the cached list wholesale; if reading it throws, the previous list stays and is
     * normalized again.
     */
    @WorkerThread
    @Synchronized
    fun loadMeCards() {
        Logger.i(LogTag.MECARD, { "refreshMeCards $meCards" })
        try {
            meCards = SyncDataManager.INSTANCE.phoneInfo.data.mecards
            Logger.i(LogTag.MECARD, { "new meCards $meCards" })
        } catch (e: Exception) {
            ErrorLogger.logThrowable(e)
        }

        // normalize is applied to each card in place, so callers of the cache always see
        // normalized cards.
        meCards?.forEach { meCard ->
            normalizer.normalize(meCard)
        }
    }

    /**
     * Returns the cached card without a request when offline, or when the card exists and
     * forceByNet is false. Otherwise it asks the server for cards by the account's phone number
     * and merges networks into the result. Only that network path writes the card back to
     * settings.
     */
    @WorkerThread
    @Synchronized
    fun fetchMyMeCard(forceByNet: Boolean): MeCardEntity? {
        Logger.i(LogTag.MECARD, { "retrieveMyMeCard " })
        try {
            // Offline always wins: even forceByNet=true returns the cached card, which may be
            // null.
            if (!PhoneUtil.isInternetOn(App.instance)) {
                return getCurrentMeCard()
            } else if (forceByNet || getCurrentMeCard() == null) {
                // A null account number is filtered out, so the request is then sent with an empty
                // phone list.
                val myPhone = settings.getFullPhoneNumber()

                var meCardsArr: ArrayList<MeCardEntity>? = null
                try {
                    val entryPoint = EntryPointAccess.getEntryPoint(App.instance)
                    meCardsArr = entryPoint.webServices().meCardWebService.getMeCardsByPhones(DCGetMeCardsByPhonesRequest.fromRawPhones((arrayListOf(myPhone)).filterNotNull())).getMeCards()
                } catch (e: Exception) {
                    ErrorLogger.logThrowable(e)
                }

                Logger.i(LogTag.MECARD, { "retrieveMyMeCard $meCardsArr" })
                // The first server card becomes current and is merged; isMecardSavedBefore then
                // switches image selection to source-bound mode in later merges.
                if (meCardsArr != null && meCardsArr.isNotEmpty()) {
                    setCurrentMeCard(meCardsArr[0])

                    getCurrentMeCard()!!.let { synchronized(it) { mergeSocialNetworks(it) } }

                    settings.isMecardSavedBefore = true
                } else if (getCurrentMeCard() != null) {
                    getCurrentMeCard()!!.let { synchronized(it) { mergeSocialNetworks(it) } }
                } else {
                    // With no server card and no cached card, a new card is created from the
                    // connected networks.
                    val builder = MeCardBuilder(SocialNetworkManagers.getSocialNetworksByType().values)
                    val creator = MeCardCreator(SocialNetworkManagers.getSocialNetworksByType(), builder)

                    setCurrentMeCard(creator.create())
                }

                // Cleared on every network path, including when a card was created locally.
                settings.isMatchOnMovingToMecardRequired = false

                settings.meCard = getCurrentMeCard()

                return getCurrentMeCard()
            }
        } catch (e: Exception) {
            ErrorLogger.logThrowable(e)
        }

        return getCurrentMeCard()
    }

    /**
     * Persists the card locally and updates the profile before uploading, so the local copy
     * changes even if the upload fails. It returns true only when the server reports success. An
     * exception from the upload is reported and handled like a failed response.
     */
    @WorkerThread
    @Synchronized
    fun saveMeCard(meCard: MeCardEntity): Boolean {
        Logger.i(LogTag.MECARD, { "saveMeCard $meCard" })

        settings.meCard = meCard
        MyProfileUpdater().update(meCard)
        var response: DCUploadMeCardResponse? = null
        try {
            // Blocking network upload, which is why the method is marked for worker threads.
            response = SmartCloudSyncAdapter.saveMeCard(meCard)
        } catch (e: Exception) {
            CrashlyticsHelper.recordError("failed to save MeCard", e)

            ErrorLogger.logThrowable(e)
        }
        // On success the temporary local photo file is deleted at once, and the saved path is
        // cleared later inside the posted block.
        return if (response != null && response.isSuccess) {
            val meCardTempLocalPhotoFilePathForSaving = settings.meCardTempLocalPhotoFilePathForSaving
            if (meCardTempLocalPhotoFilePathForSaving != null) {
                FileUtils.deleteQuietly(File(meCardTempLocalPhotoFilePathForSaving))
            }
            // The latch makes this thread wait for the posted block, so the second settings write
            // below stores the card with the uploaded URLs applied.
            val countDownLatch = CountDownLatch(1)
            ThreadUtils.post {
                val uploadedThumbnailUrl = response.uploadedThumbnailUrl

                val uploadedImageUrl = response.uploadedImageUrl

                // The card's URLs change only when the server returned both the thumbnail and the
                // full image URL; the image URI and the image id both get the full image URL,
                // sourced to MECARD.
                if (uploadedThumbnailUrl != null && uploadedImageUrl != null) {
                    meCard.thumbnailUrl = uploadedThumbnailUrl
                    meCard.setImageUri(uploadedImageUrl, SocialNetworkType.MECARD.socialNetworkTypeStr)
                    meCard.setImageId(uploadedImageUrl, SocialNetworkType.MECARD.socialNetworkTypeStr)
                }

                settings.meCardTempLocalPhotoFilePathForSaving = null

                countDownLatch.countDown()
            }
            // wait until the uploaded image urls are applied to the card
            countDownLatch.await()
            // Second write of the same card, now carrying any uploaded image URLs.
            settings.meCard = meCard
            settings.mecardSavedSuccessfully = true
            true
        } else {
            // The flag is lowered on any failure, while the earlier local write of the card stays
            // in place.
            settings.mecardSavedSuccessfully = false
            false
        }
    }

    /**
     * Fetches without forcing a network request, so the cached card is uploaded when one exists.
     * If no card can be fetched, the non-null assertion throws.
     */
    @WorkerThread
    @Synchronized
    fun uploadMyMeCard(): Boolean {
        val meCard = fetchMyMeCard(false)
        return saveMeCard(meCard!!)
    }

    /**
     * Two lists filled in step, so the value and source at one index always belong together when
     * passed to the card setters.
     */
    class MultiValueHolder<T> {
        val values: OutOfIndexReadableArrayList<MultiValueProperty<T>> = OutOfIndexReadableArrayList()
        val sources: OutOfIndexReadableArrayList<String> = OutOfIndexReadableArrayList()
    }

    /**
     * A null value means nothing was picked, and callers then leave the field unchanged; the
     * source is a network type string.
     */
    class ValueSourcePair<T>(val value: T?, val source: String?)

}
