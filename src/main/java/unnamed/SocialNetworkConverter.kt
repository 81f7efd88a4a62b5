/*
 * Turns a sync-model SocialNetwork into a NetworkObject through convertFirst. It copies the insert
 * timestamp, type, uid, names, job title, company, photos, emails, phones, API level and profile
 * URL. Uid selection depends on the network type and API level. Emails and phones are deduplicated
 * before they are set.
 */
package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.general.objects.NetworkObject
import com.dormezo.sync.sync_model.SocialNetwork

import org.apache.commons.lang3.NotImplementedException

class SocialNetworkConverter : ListConverter<SocialNetwork, NetworkObject>() {
    override fun convertFirst(socialNetwork: SocialNetwork): NetworkObject {
        val networkObject = NetworkObject()
        networkObject.setLastInsertTimestamp(socialNetwork.deviceInsertTimestamp)
        networkObject.setType(socialNetwork.type.socialNetworkTypeStr)

        val emails = socialNetwork.emails

        // API level -2 on Facebook: no uid is sent
        if (socialNetwork.type != SocialNetworkType.FACEBOOK || socialNetwork.apiLevel != -2) {
            // A Gmail entry without a uid takes the first email's address as its uid, but only if
            // that address is non-empty. Only the first entry is tried, so a null address there
            // leaves the uid unset even when later emails have one. All other cases in this block
            // copy uId as it is, null included.
            if (socialNetwork.type == SocialNetworkType.GMAIL && (socialNetwork.uId == null)) {
                val email = emails?.firstOrNull()?.email?.address
                if (!email.isNullOrEmpty()) {
                    networkObject.setUid(email)
                }
            } else
                networkObject.setUid(socialNetwork.uId)
        }

        networkObject.setFirstName(socialNetwork.firstName)
        networkObject.setMiddleName(socialNetwork.middleName)
        networkObject.setLastName(socialNetwork.lastName)
        networkObject.setUserName(socialNetwork.userName)

        val jobTitle = socialNetwork.jobTitle
        if (jobTitle != null)
            networkObject.setJobTitle(jobTitle.jobTitle)

        val company = socialNetwork.company
        if (company != null)
            networkObject.setCompany(company.company)

        // Telegram entries get neither a big photo nor a thumbnail. All other types always have
        // setThumbnail called, even with a null URL.
        if (socialNetwork.type != SocialNetworkType.TELEGRAM) {
            val bigPhoto = socialNetwork.bigPhoto
            if (bigPhoto != null)
                networkObject.setBigPhoto(bigPhoto.url)
            networkObject.setThumbnail(socialNetwork.smallImageUrl)
        }

        if (!emails.isNullOrEmpty()) {
            val emailsToSend = ArrayList<String>()
            val uniqueEmailsAddresses = HashSet<String>()
            // Deduplicates by exact string and keeps first-seen order, skipping null addresses.
            // For example, a, b, a becomes [a, b]. If every address is null, setEmails is never
            // called.
            for (email in emails) {
                val emailAddress = email.email.address ?: continue
                if (!uniqueEmailsAddresses.add(emailAddress))
                    continue
                emailsToSend.add(emailAddress)
            }

            if (!emailsToSend.isEmpty())
                networkObject.setEmails(emailsToSend)
        }

        val phones = socialNetwork.phones
        if (!phones.isNullOrEmpty()) {
            val phonesToSend = ArrayList<String>()

            val uniquePhones = HashSet<String>()

            // Both the phone entry and its nested number may be null, and either case is skipped.
            // The deduplication works the same way as for emails.
            for (phone in phones) {
                val phoneNumber = phone?.phone?.number ?: continue
                if (!uniquePhones.add(phoneNumber))
                    continue
                phonesToSend.add(phoneNumber)
            }

            if (!phonesToSend.isEmpty())
                networkObject.setPhones(phonesToSend)
        }

        networkObject.setAPILevel(socialNetwork.apiLevel)
        networkObject.setProfileUrl(socialNetwork.profileUrl)

        return networkObject
    }

    override fun convertSecond(input: NetworkObject): SocialNetwork {
        throw NotImplementedException("")
    }
}
