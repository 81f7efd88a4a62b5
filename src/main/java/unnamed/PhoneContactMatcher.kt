/*
 * Links contacts not yet matched on the provider's network to social friends by normalized phone
 * number. It first indexes every friend phone into a map, where a later friend with the same
 * number overwrites an earlier one. It then runs one matching task per contact that has phones on
 * a 20-thread pool and blocks until all tasks end. Each task adds at most one phone-sourced match.
 */
package unnamed

import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sync.sync_model.Match
import com.dormezo.sync.sync_model.MatchSource
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class PhoneContactMatcher(@JvmField val provider: IManagerInfoProvider, @JvmField val friends: List<SocialNetwork>) : CallerNameProvider() {
    override val nameSource: CallerNameProvider.NameSource
        get() = CallerNameProvider.NameSource.PHONE

    override fun run() {
        val unmatchedContacts = com.dormezo.sync.sync_engine.SyncDataManager.INSTANCE.contactStore.getNotMatchedOn(provider.networkType)

        val indexedSocialFriends = HashMap<String, SocialNetwork>()
        friends.forEach { socialNetwork: SocialNetwork ->
            socialNetwork.phones?.forEach { phoneSyncField ->
                val strippedPhoneNumber = PhoneNumberNormalizer.normalizePhoneNumber(phoneSyncField.phone.number)
                if (strippedPhoneNumber != null) {
                    indexedSocialFriends[strippedPhoneNumber] = socialNetwork
                }
            }
        }

        // The map is fully built before any task starts and tasks only read it; each task writes
        // only to its own contact holder.
        val executorService = Executors.newFixedThreadPool(20)

        unmatchedContacts.forEach { contactHolder: SyncContactHolder ->
            val phoneFields = contactHolder.contact.phones
            if (phoneFields != null) {
                executorService.execute { matchPhones(phoneFields, indexedSocialFriends, contactHolder, this@PhoneContactMatcher) }
            }
        }

        executorService.shutdown()
        // With Long.MAX_VALUE as the timeout this waits in effect without limit, so run returns
        // only after every queued task has run.
        executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS)
    }

    companion object {
        // Adds a match for the first phone of the contact that belongs to an indexed social friend
        @JvmStatic
        fun matchPhones(phoneFields: List<PhoneSyncField>, indexedSocialFriends: HashMap<String, SocialNetwork>, contactHolder: SyncContactHolder, matcher: PhoneContactMatcher) {
            for (phoneSyncField in phoneFields) {
                // A number that normalizes to null looks up the null key, which HashMap allows and
                // which finds nothing because null keys are never stored.
                val socialFriend = indexedSocialFriends[PhoneNumberNormalizer.normalizePhoneNumber(phoneSyncField.phone.number)]
                if (socialFriend != null) {
                    contactHolder.addMatch(Match(socialFriend, matcher.provider.networkType, MatchSource.PHONE))
                    val contactName = contactHolder.contact.displayName
                    val socialFriendImageUrl = socialFriend.smallImageUrl
                    Objects.toString(matcher.provider.networkType)
                    socialFriend.uId
                    val googleSyncTag = Logger7.SyncLogTag.GOOGLE_SYNC
                    break
                }
            }
        }
    }
}
