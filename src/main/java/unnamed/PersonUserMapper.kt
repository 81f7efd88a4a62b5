/*
 * Turns a Google People API Person into an instance of a GPUser subclass, keeping or shaping
 * fields according to a conversion purpose. buildUser reads the person in a fixed order: source
 * metadata for the uid, then emails, names, URLs, birthday, cover and profile photos, phones,
 * gender and organizations. Several checks along the way return null to drop the person, and some
 * depend on fields set earlier: the email step can fill a missing uid, and the image check reads
 * URLs built by the photo step. Image sizes are read once from GPManagerResources when the mapper
 * is constructed.
 */
package unnamed

import com.google.api.services.people.v1.model.Name
import com.google.api.services.people.v1.model.Person
import com.google.api.services.people.v1.model.Source
import com.dormezo.sn_managers.gp.entities.GPUser
import com.dormezo.sn_managers.gp.entities.GPUserHeader
import com.dormezo.sn_managers.gp.isPlaceHolder
import com.dormezo.sn_managers.gp.resources.GPManagerResources
import com.dormezo.utils.date_generator.DateNameFormattingUtils
import unnamed.PersonUserMapper.ConversionPurpose.CurrentUser
import unnamed.PersonUserMapper.ConversionPurpose.OtherContacts
import unnamed.PersonUserMapper.ConversionPurpose.OtherContactsForUploading
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance

/**
 * One mapper serves one purpose, so callers converting for different purposes need separate
 * instances.
 */
class PersonUserMapper(gpManagerResources: GPManagerResources, private val purpose: ConversionPurpose) {

    /**
     * CurrentUser and OtherContactsForUploading let a user through without a uid; OtherContacts
     * also drops users without images, and OtherContactsForUploading drops users with neither
     * email nor phone.
     */
    enum class ConversionPurpose {
        CurrentUser, OtherContacts, MainContactsGroup, OtherContactsForUploading
    }

    /**
     * The input gender values are compared case-sensitively, so only lowercase "male" and "female"
     * map to a known output.
     */
    companion object {
        private val GENDER_MALE = "male"
        private val GENDER_FEMALE = "female"

        private val GENDER_OUTPUT_MALE = "MALE"
        private val GENDER_OUTPUT_FMALE = "FEMALE"
        private val GENDER_OUTPUT_UNDEFINED = "UNDEFINED"
    }

    /**
     * Both sizes are appended as plain integers to photo URLs when small and big image URLs are
     * built.
     */
    private val bigImageSize: Int = gpManagerResources.imageSizeBig
    private val smallImageSize: Int = gpManagerResources.imageSizeSmall

    /**
     * responseClass is instantiated by reflection, so T needs a public no-argument constructor.
     * Any exception thrown while reading the Person is logged and turned into a null result.
     */
    fun <T : GPUser> buildUser(person: Person, responseClass: Class<T>): T? {
        // For OtherContacts and MainContactsGroup the user must end up with a uid taken from a
        // PROFILE source, or it is dropped.
        val shouldSaveUid = purpose != CurrentUser && purpose != OtherContactsForUploading
        val names = person.names
        val emailAddresses = person.emailAddresses
        val phonesList = person.phoneNumbers

        try {
            val person_metadata = person.metadata
            val deleted = person_metadata?.deleted

            // Deleted or metadata-less people are kept only when collecting other contacts for uploading
            if ((person_metadata != null && deleted != true) || purpose == OtherContactsForUploading) {

                // Class.newInstance throws if T has no accessible no-argument constructor; the
                // catch below turns that into null.
                val gpUser = responseClass.newInstance()

                val userSources = person_metadata?.sources
                if (userSources != null) {
                    var profileMetadataSource: Source? = null
                    var contactSource: Source? = null
                    // The loop stops as soon as both a PROFILE and a CONTACT source are found;
                    // only the first of each type is kept.
                    for (s in userSources) {
                        if (profileMetadataSource == null && "PROFILE".equals(s.type, ignoreCase = true)) {
                            profileMetadataSource = s
                        } else if (contactSource == null && "CONTACT".equals(s.type, ignoreCase = true)) {
                            contactSource = s
                        }

                        if (profileMetadataSource != null && contactSource != null) {
                            break
                        }
                    }

                    // When metadata lists sources but none is PROFILE, the person is dropped for
                    // every purpose, including uploading.
                    if (profileMetadataSource == null) {
                        return null
                    }

                    gpUser.uid = profileMetadataSource.id
                    gpUser.type = GPUserHeader.Type.PROFILE

                }

                // If metadata had no source list, uid is not set here, so for purposes that need a
                // uid the person is dropped.
                if (shouldSaveUid && gpUser.uid == null) {
                    return null
                }

                if (emailAddresses != null && !emailAddresses.isEmpty()) {
                    val tmpEmails = ArrayList<String?>(emailAddresses.size)
                    val uniqueEmailsSet = HashSet<String?>(emailAddresses.size)

                    // Order is kept and duplicates are skipped, so values a, b, a give the list a,
                    // b. A null value falls back to the display name.
                    for (emai in emailAddresses) {
                        var email = emai.value
                        if (email == null) {
                            email = emai.displayName
                        }

                        if (uniqueEmailsSet.contains(email)) {
                            continue
                        }

                        uniqueEmailsSet.add(email)

                        AppLogger.log("email:$email")
                        tmpEmails.add(email)
                    }
                    if (!tmpEmails.isEmpty()) {
                        gpUser.emails = tmpEmails

                        if (purpose == OtherContactsForUploading) {
                            // A person with no PROFILE uid gets its first email as uid, so
                            // uploaded contacts still have an identifier.
                            if (gpUser.uid == null) {
                                gpUser.uid = tmpEmails.firstOrNull()
                            }
                        }
                    }
                }

                val displayName: String?

                if (names != null && !names.isEmpty()) {
                    var name: Name? = null

                    // The first name is taken, then replaced by the first later entry whose source
                    // type is PROFILE. For names from CONTACT then PROFILE, the PROFILE one wins.
                    for (n in names) {
                        if (name == null) {
                            name = n
                        } else {
                            if (n.metadata.source.type.equals("PROFILE", true)) {
                                name = n
                                break
                            }
                        }
                    }

                    displayName = name!!.displayName
                    gpUser.firstName = name.givenName
                    gpUser.lastName = name.familyName
                } else {
                    // Without names, the display name comes from the first email through
                    // normalizeEmail, with a fixed fallback when no email exists.
                    val email = gpUser.emails?.firstOrNull()
                    var potentialUserName: String? = null
                    if (email != null) {
                        potentialUserName = email.normalizeEmail(null)
                    }
                    if (email == null || potentialUserName == null) {
                        if (gpUser.emails?.firstOrNull() != null) {
                            potentialUserName = gpUser.emails?.firstOrNull()!!.normalizeEmail(null)
                        }
                        if (potentialUserName == null) {
                            potentialUserName = "Google User"
                        }
                    }
                    displayName = potentialUserName
                }

                gpUser.displayName = displayName

                val urls = person.urls
                if (urls != null && !urls.isEmpty()) {
                    val websiteList = ArrayList<String?>(urls.size)
                    val webSitesSet = HashSet<String?>(urls.size)

                    // Only PROFILE-sourced URLs count; a URL of type "profile" becomes profileUrl
                    // and is kept out of the website list.
                    for (u in urls) {
                        if (!u.metadata.source.type.equals("PROFILE", true)) {
                            continue
                        }

                        val url = u.value
                        if ("profile" == u.type) {
                            gpUser.profileUrl = url
                            continue
                        }

                        if (webSitesSet.add(url)) {
                            websiteList.add(url)
                        }
                    }

                    if (!websiteList.isEmpty()) {
                        gpUser.website = websiteList
                    }
                }

                val birthdays = person.birthdays
                if (birthdays != null && !birthdays.isEmpty()) {
                    for (birth in birthdays) {
                        if (birth == null) {
                            continue
                        }
                        val metadata = birth.metadata ?: continue

                        // Only the primary PROFILE birthday is used; the first one found ends the
                        // loop.
                        if (!metadata.source.type.equals("PROFILE", true) || metadata.primary != true) {
                            continue
                        }
                        val date = birth.date
                        // The calendar starts from the current time, so fields missing from the
                        // date keep today's values.
                        val calendar = getInstance()

                        if (date.day != null) {
                            calendar.set(DAY_OF_MONTH, date.day)
                        }
                        if (date.month != null) {
                            // The People date month is 1-based while Calendar.MONTH is 0-based, so
                            // month 3 becomes 2.
                            calendar.set(MONTH, date.month - 1)
                        }
                        if (date.year != null) {
                            calendar.set(YEAR, date.year)
                        }
                        gpUser.birthday = calendar.time
                        break
                    }
                }

                val coverPhotos = person.coverPhotos
                if (coverPhotos != null && !coverPhotos.isEmpty()) {
                    var coverPhotoUrl: String? = null
                    // Default covers are skipped; the first other cover is kept, and a later one
                    // replaces it only if it is a primary PROFILE cover.
                    for (coverPhoto in coverPhotos) {
                        if (coverPhoto.default == true) {
                            continue
                        }

                        if (coverPhotoUrl == null || coverPhotoUrl.isEmpty()) {
                            coverPhotoUrl = coverPhoto.url
                            continue
                        }

                        val metadata = coverPhoto.metadata ?: continue
                        val source = metadata.source ?: continue
                        val type = source.type

                        if (type != null && "PROFILE".equals(type, true) && metadata.primary == true) {
                            coverPhotoUrl = coverPhoto.url
                            break
                        }
                    }

                    if (coverPhotoUrl != null && !coverPhotoUrl.isEmpty()) {
                        gpUser.setCoverImageUrl(coverPhotoUrl)
                    }
                }

                val photos = person.photos
                if (photos != null && !photos.isEmpty()) {
                    var url: String? = null
                    for (p in photos) {
                        val photoUrl = p.url
                        if (photoUrl == null) {
                            continue
                        }
                        gpUser.uid
                        gpUser.displayName
                        gpUser.emails?.get(0)
                        val syncLogTag = Logger7.SyncLogTag.GOOGLE_SYNC

                        if (isPlaceHolder(p)) {
                            continue
                        }

                        // Each non-placeholder photo from a PROFILE or OTHER_CONTACT source
                        // overwrites url, so the last such photo in the list wins.
                        val metadata = p.metadata ?: continue
                        val source = metadata.source ?: continue
                        val type = source.type ?: continue
                        if ("PROFILE".equals(type, true) || "OTHER_CONTACT" == type) {
                            url = photoUrl
                        }
                    }

                    if (url != null && !url.isEmpty()) {
                        // The size suffix is cut off and replaced. With smallImageSize 100, a URL
                        // ending in ?sz=50 becomes ?sz=100, and one ending in =s96-c becomes
                        // =s100, dropping the -c.
                        if (url.contains("?sz=")) {
                            val substring = url.substring(0, url.lastIndexOf("?sz=") + 4)
                            gpUser.smallImageUrl = substring + smallImageSize
                            gpUser.bigImageUrl = substring + bigImageSize
                        } else if (url.contains("=s")) {
                            val substring = url.substring(0, url.lastIndexOf("=s") + 2)
                            gpUser.smallImageUrl = substring + smallImageSize
                            gpUser.bigImageUrl = substring + bigImageSize
                        } else {
                            // A URL with no size marker gets a ?sz= query added for each size.
                            gpUser.smallImageUrl = "$url?sz=$smallImageSize"
                            gpUser.bigImageUrl = "$url?sz=$bigImageSize"
                        }
                    }
                }

                // Other contacts without any image URL are dropped.
                if (purpose == OtherContacts && (gpUser.smallImageUrl == null || gpUser.smallImageUrl?.isBlank() == true) &&
                        (gpUser.bigImageUrl == null || gpUser.bigImageUrl?.isBlank() == true)) {
                    return null
                }

                if (phonesList != null && !phonesList.isEmpty()) {
                    val tmpPhones = ArrayList<String?>(phonesList.size)
                    val uniquePhonesSet = HashSet<String?>(phonesList.size)

                    // Phones are deduplicated by value in input order, as emails are.
                    for (phone in phonesList) {
                        val phoneNumber = phone.value
                        if (uniquePhonesSet.add(phoneNumber)) {
                            tmpPhones.add(phoneNumber)
                        }
                    }
                    if (!tmpPhones.isEmpty()) {
                        gpUser.phones = tmpPhones
                    }
                }

                // Uploaded contacts must carry at least one email or phone to be usable.
                if (purpose == OtherContactsForUploading &&
                        (gpUser.emails == null || gpUser.emails!!.isEmpty()) &&
                        (gpUser.phones == null || gpUser.phones!!.isEmpty())) {
                    return null
                }

                val genders = person.genders
                if (genders != null && !genders.isEmpty()) {
                    for (gender in genders) {

                        // Only the primary PROFILE gender is used; any value other than male or
                        // female maps to UNDEFINED.
                        if (!gender.metadata.source.type.equals("PROFILE", true) || gender.metadata.primary != true) {
                            continue
                        }

                        val value = gender.value
                        if (value == GENDER_MALE) {
                            gpUser.gender = GENDER_OUTPUT_MALE
                        } else if (value == GENDER_FEMALE) {
                            gpUser.gender = GENDER_OUTPUT_FMALE
                        } else {
                            gpUser.gender = GENDER_OUTPUT_UNDEFINED
                        }

                        break
                    }
                }

                val organizations = person.organizations
                if (organizations != null && !organizations.isEmpty()) {
                    val workList = ArrayList<GPUser.Work>(organizations.size)
                    // Each organization clones this one calendar, so all start dates begin from
                    // the same base instead of sharing changes.
                    val calendar = getInstance()

                    // Non-PROFILE organizations are skipped; an organization without a start date
                    // is still added with a null date.
                    for (organization in organizations) {
                        if (!organization.metadata.source.type.equals("PROFILE", true)) {
                            continue
                        }

                        var startDate: String? = null

                        if (organization.startDate != null) {
                            val organizationStartCalendar = calendar.clone() as Calendar
                            DateNameFormattingUtils.resetTime(organizationStartCalendar)
                            if (organization.startDate.day != null) {
                                organizationStartCalendar.set(DAY_OF_MONTH, organization.startDate.day)
                            }
                            if (organization.startDate.month != null) {
                                // Month is shifted to 0-based as for birthdays; month 6 is stored
                                // as 5 and formatted back as 06.
                                organizationStartCalendar.set(MONTH, organization.startDate.month - 1)
                            }
                            if (organization.startDate.year != null) {
                                organizationStartCalendar.set(YEAR, organization.startDate.year)
                            }

                            // The yyyy-MM-dd pattern formats with the default locale and time
                            // zone.
                            val formatter = SimpleDateFormat("yyyy-MM-dd")
                            startDate = formatter.format(organizationStartCalendar.time)
                        }

                        workList.add(GPUser.Work(organization.title, organization.name, startDate))
                    }

                    if (!workList.isEmpty()) {
                        gpUser.workList = workList
                    }
                }

                // Every user that passes all the checks is marked as a friend, whatever the
                // purpose.
                gpUser.setIsFriend(true)

                return gpUser
            }
        } catch (e: Exception) {
            AppLogger.logThrowable(e)
        }

        return null
    }
}
