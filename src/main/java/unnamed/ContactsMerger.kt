/*
 * Finds groups of likely duplicate device contacts and writes the user's keep-together or
 * keep-separate decisions to the Contacts provider as aggregation exceptions. findDuplicates runs
 * a fixed pipeline of stages. It indexes contacts by name initials and groups them by similar
 * display names. It then merges groups that share phone numbers, similar emails, or a name
 * matching an email's local part. It drops groups contained in others, then splits groups along
 * keep-separate pairs the app itself recorded. progressValue is a single shared counter that every
 * stage advances, and lastGroups holds the last finished result until the keep methods remove a
 * group from it.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.util.Pair
import androidx.annotation.WorkerThread
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.App
import com.dormezo.utils.NamesHelper
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmField
import kotlin.math.max
import kotlin.math.min

object ContactsMerger {

    /**
     * Only the first 500 contacts are scanned; the rest of a longer input is ignored by every
     * stage.
     */
    private const val MAX_CONTACTS_TO_PROCESS = 500

    // Duplicate groups found by the last findDuplicates() call.
    var lastGroups: MutableSet<ContactGroup>? = null

    // Current merge-scan progress (0..1).
    @JvmField
    var progressValue = 0f

    /**
     * Each stage's output feeds the next, and every stage checkpoint asks the listener whether to
     * stop. If the listener cancels after indexing, the call returns null. A cancel at any later
     * checkpoint returns that stage's groups as they stand, without updating lastGroups or the
     * stored group count. Empty input also returns null.
     */
    @WorkerThread
    fun findDuplicates(contactsList: List<SyncDeviceContact>, progressListener: ProgressListener?): Set<ContactGroup>? {
        if (contactsList.isNullOrEmpty()) return null

        // subList is a view over the caller's list, so that list must not change structurally
        // while the scan runs.
        val contacts = contactsList.subList(0, minOf(contactsList.size, MAX_CONTACTS_TO_PROCESS))
        CategoryLogger.logMessageOptions(LogCategory.CONTACTS, {
            "[SMA-727] ContactsMerger.findDuplicates: start, input=${contactsList.size} capped=${contacts.size} " +
            "inputOrderFp=${contactsFingerprint(contacts)}"
        })

        //group by name
        val firstLetterToContactMap = indexContactsByFirstLetter(contacts, progressListener)
        // Each checkpoint sets progressValue to a fixed value so that rounding in the per-item
        // steps cannot drift across stage bands.
        progressValue = 0.1f
        if (progressListener?.onProgress(0.1f) == true) return null

        // Groups from the name stage overlap. A contact can sit in its own group and in every
        // group whose seed name is close to it. Later stages merge further, and removeSubsetGroups
        // removes the redundant copies.
        var groups = groupByName(contacts, firstLetterToContactMap, progressListener)
        progressValue = 0.25f
        if (progressListener?.onProgress(0.25f) == true) return groups

        //match by phones
        val phonesToContactMap = indexGroupsByPhoneDigit(groups, progressListener)
        groups = matchByPhones(groups, phonesToContactMap, progressListener)
        progressValue = 0.5f
        if (progressListener?.onProgress(0.5f) == true) return groups

        //match by email
        val groupsMapByFirstLetterMail = indexGroupsByEmailLetter(groups)
        groups = matchByEmail(groups, groupsMapByFirstLetterMail, progressListener)
        progressValue = 0.75f
        if (progressListener?.onProgress(0.75f) == true) return groups

        //match by name to email
        groups = matchByNameToEmail(groups, groupsMapByFirstLetterMail, progressListener)
        progressValue = 0.95f
        if (progressListener?.onProgress(0.95f) == true) return groups

        CategoryLogger.logMessageOptions(LogCategory.CONTACTS, {
            "[SMA-727] ContactsMerger.findDuplicates: pipeline done, groups before duplicate-filter=${groups.size}"
        })

        //remove duplicates
        groups = removeSubsetGroups(groups)

        // Split groups by the user's "keep separate" pairs.
        val keepSeparatePairs = loadKeepSeparatePairs()
        // The split runs after subset removal, so a pair is applied once to each surviving group
        // rather than to its subsets.
        val resultGroups = splitByKeepSeparate(groups, keepSeparatePairs, progressListener)
        progressValue = 1.0f
        // A cancel here returns the groups before the keep-separate split and leaves progressValue
        // at 1.0.
        if (progressListener?.onProgress(1.0f) == true) return groups

        // progressValue is reset to 0 only on a completed run, so a cancelled run leaves it at its
        // last checkpoint for the next call.
        lastGroups = resultGroups
        progressValue = 0.0f
        PrefsStore.lastDuplicateGroupsNumber = resultGroups.size
        CategoryLogger.logMessageOptions(LogCategory.CONTACTS, {
            "[SMA-727] ContactsMerger.findDuplicates: done, resultGroups=${resultGroups.size} " +
            "resultFp=${groupsFingerprint(resultGroups)}"
        })
        return resultGroups
    }

    /**
     * Reads every KEEP_SEPARATE aggregation exception and keeps only the pairs also stored in
     * PrefsStore.userKeepSeparateRawContactPairs, which keepContactsSeparate fills. Each surviving
     * raw-contact pair is translated to the pair of aggregate contact ids that own those raw
     * contacts. This runs two extra queries per pair.
     */
    fun loadKeepSeparatePairs(): List<Pair<Long, Long>> {
        val result = mutableListOf<Pair<Long, Long>>()
        val resolver = App.getAppContext().contentResolver
        resolver.query(
            ContactsContract.AggregationExceptions.CONTENT_URI,
            arrayOf(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, ContactsContract.AggregationExceptions.RAW_CONTACT_ID2),
            ContactsContract.AggregationExceptions.TYPE + "=?",
            arrayOf(ContactsContract.AggregationExceptions.TYPE_KEEP_SEPARATE.toString()),
            null
        )?.use { cursor ->
            val userPairs = PrefsStore.userKeepSeparateRawContactPairs
            while (cursor.moveToNext()) {
                val rawId1 = cursor.getLong(cursor.getColumnIndex(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1))
                val rawId2 = cursor.getLong(cursor.getColumnIndex(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2))
                // The stored keys are order-independent (see pairKey), so a row with raw ids (9,
                // 4) matches a stored "4_9".
                if (!userPairs.contains(pairKey(rawId1, rawId2))) continue

                // If a raw contact no longer resolves, its side stays 0. No contact id equals "0"
                // in findContact's string comparison, so such a pair never splits anything.
                var contactId1 = 0L
                resolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                    ContactsContract.RawContacts._ID + "=?",
                    arrayOf(rawId1.toString()),
                    null
                )?.use { if (it.moveToNext()) contactId1 = it.getLong(it.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)) }

                var contactId2 = 0L
                resolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                    ContactsContract.RawContacts._ID + "=?",
                    arrayOf(rawId2.toString()),
                    null
                )?.use { if (it.moveToNext()) contactId2 = it.getLong(it.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)) }

                result.add(Pair(contactId1, contactId2))
            }
        }
        return result
    }

    /**
     * Builds the final group set. A group of 3 or more that holds both members of a pair is
     * replaced by two copies, each missing one member, and both copies are split again
     * recursively. For example, {A,B,C} with pair (A,C) becomes {A,B} and {B,C}. A group of
     * exactly 2 that holds both members is dropped.
     */
    fun splitByKeepSeparate(
        groups: Set<ContactGroup>,
        keepSeparatePairs: List<Pair<Long, Long>>,
        progressListener: ProgressListener?
    ): MutableSet<ContactGroup> {
        val result = linkedSetOf<ContactGroup>()
        // The step is added once per pair checked in each group, so progress can pass the 1.0 cap;
        // minOf clamps what the listener sees.
        val progressStep = 0.1f / groups.size
        for (group in groups) {
            // Single-contact groups never reach the result, so every returned group has at least
            // two contacts.
            if (group.size < 2) continue
            var handled = false
            for (pair in keepSeparatePairs) {
                val contact1 = group.findContact(pair.first)
                val contact2 = group.findContact(pair.second)
                if (contact1 != null && contact2 != null) {
                    // Each copy gets a fresh groupId from the ContactGroup constructor, so the two
                    // halves stay distinct in the result set even when recursion makes their
                    // contents equal.
                    if (group.size >= 3) {
                        val subGroup1 = ContactGroup(group.contacts).apply { removeContact(contact2) }
                        val subGroup2 = ContactGroup(group.contacts).apply { removeContact(contact1) }
                        val subGroups = linkedSetOf(subGroup1, subGroup2)
                        result.addAll(splitByKeepSeparate(subGroups, keepSeparatePairs, progressListener))
                        handled = true
                        break
                    } else {
                        // A two-contact group that must stay apart has nothing left to merge, so
                        // it is marked handled and not added.
                        handled = true
                    }
                }
                progressValue += progressStep
                progressListener?.onProgress(minOf(progressValue, 1.0f))
            }
            // Only groups untouched by every pair are added unchanged. A split group is
            // represented solely by its recursively split pieces.
            if (!handled) {
                result.add(group)
            }
        }
        return result
    }

    /**
     * Keeps each group that is not fully contained in another group, preserving the input order.
     * When two groups have identical contents, the one met first as base marks the other. The
     * marked group is then skipped as a base, so exactly one copy survives. This is O(n²)
     * containsAll checks.
     */
    fun removeSubsetGroups(groups: MutableSet<ContactGroup>): MutableSet<ContactGroup> {
        val groupsToRemove = hashSetOf<ContactGroup>()
        val result = linkedSetOf<ContactGroup>()
        for (baseGroup in groups) {
            // Skipping marked groups as bases is what stops two equal groups from removing each
            // other.
            if (groupsToRemove.contains(baseGroup)) {
                continue
            }
            for (otherGroup in groups) {
                if (baseGroup.groupId != otherGroup.groupId) {
                    // For example, base {A,B,C} marks other groups {A,B} and {C}, but not {A,D}.
                    if (baseGroup.containsGroup(otherGroup)) {
                        groupsToRemove.add(otherGroup)
                    }
                }
            }
        }
        for (baseGroup in groups) {
            if (!groupsToRemove.contains(baseGroup)) {
                result.add(baseGroup)
            }
        }
        return result
    }

    /**
     * Looks up candidate groups by the last character of each raw phone string. A candidate whose
     * contacts share any number with the main group under PhoneNumberUtils.compare is merged into
     * the main group. The absorbed group is still processed and emitted as its own main group
     * later; removeSubsetGroups discards it if it ends up contained in another group.
     */
    fun matchByPhones(
        groups: MutableSet<ContactGroup>,
        phonesMapByLastDigit: HashMap<Char, MutableSet<ContactGroup>>, progressListener: ProgressListener?
    ): MutableSet<ContactGroup> {
        val resultGroups = linkedSetOf<ContactGroup>()
        // The loop runs over a copy, while mergeFrom mutates group contents in place. The index
        // sets hold these same group objects, so later lookups see merged contents.
        val inputGroupsCopy = groups.toMutableSet()

        val progressStep = (0.1.div(groups.size)).toFloat()

        outerForEach@ for (mainGroup in inputGroupsCopy) {
            val potentialMatchingGroups = linkedSetOf<ContactGroup>()
            for (contact in mainGroup.contacts) {
                for (phone in contact.allPhonesNotNormalized) {
                    if (phone.isEmpty()) continue
                    // The index keys are built from digits only, so a raw number ending in a
                    // non-digit finds no bucket for that phone.
                    val char = phone[phone.length.minus(1)]
                    val groups = phonesMapByLastDigit[char]
                    if (groups != null) {
                        potentialMatchingGroups.addAll(groups)
                    }
                }
            }

            innerForEach@ for (possibleGroup in potentialMatchingGroups) {
                // Equality is by groupId, so this skips only the main group itself, not another
                // group with the same members.
                if (mainGroup == possibleGroup) continue

                var matched = false

                // The merge is deferred until after these loops finish. Adding to mainGroup while
                // iterating its contacts would throw ConcurrentModificationException.
                mainContacts@ for (contact1 in mainGroup.contacts) {
                    possibleContacts@ for (contact2 in possibleGroup.contacts) {
                        val phones1 = contact1.allPhonesNotNormalized
                        val phones2 = contact2.allPhonesNotNormalized
                        if (phones1.isEmpty() || phones2.isEmpty()) continue
                        for (p1 in phones1) {
                            for (p2 in phones2) {
                                // The platform comparison decides equality, so differently
                                // formatted numbers can still match.
                                matched = PhoneNumberUtils.compare(App.getAppContext(), p1, p2)
                                if (matched) break
                            }
                            if (matched) break
                        }
                        if (matched) break@mainContacts
                    }
                }

                if (matched) {
                    Logger.log("duplicate by phones:${mainGroup.groupId}-${possibleGroup.groupId}")
                    mainGroup.mergeFrom(possibleGroup)
                    continue@innerForEach
                }
            }

            // Every input group is emitted, merged or not, so this stage never reduces the group
            // count.
            resultGroups.add(mainGroup)

            progressValue += progressStep
            progressListener?.onProgress(minOf(progressValue.toDouble(), .5).toFloat())
        }

        return resultGroups
    }

    /**
     * Every contact with a non-null display name seeds its own group. The group gains every
     * indexed contact that shares an initial of the seed's first or last name and whose
     * NamesHelper.getDiff against the seed is at most 0.2. Matches are not transitive, because
     * each seed compares only against its own candidates.
     */
    fun groupByName(syncDeviceContactList: List<SyncDeviceContact>, firstLetterToContactMap: HashMap<Char, MutableSet<SyncDeviceContact>>, progressListener: ProgressListener?): MutableSet<ContactGroup> {
        val groups = linkedSetOf<ContactGroup>()

        val progressStep = (0.15.div(syncDeviceContactList.size)).toFloat()

        contactsForEach@ for (contact in syncDeviceContactList) {
            // A null display name yields no group, so that contact is absent from every later
            // stage.
            val displayName = contact.displayName ?: continue

            val group = ContactGroup(contact)
            groups.add(group)

            val potentialMatchingContacts = linkedSetOf<SyncDeviceContact>()

            val names = NamesHelper.generateContactName(displayName)
            var name = names.firstName
            if (name?.isEmpty() == false) {
                val first = name[0].lowercaseChar()
                val contacts = firstLetterToContactMap[first]
                if (contacts != null) {
                    potentialMatchingContacts.addAll(contacts)
                }
            }
            name = names.lastName
            if (name?.isEmpty() == false) {
                val first = name[0].lowercaseChar()
                val contacts = firstLetterToContactMap[first]
                if (contacts != null) {
                    potentialMatchingContacts.addAll(contacts)
                }
            }

            if (potentialMatchingContacts.isNotEmpty()) {
                for (otherContact in potentialMatchingContacts) {
                    if (otherContact == contact) {
                        continue
                    }
                    val diff = NamesHelper.getDiff(displayName, otherContact.displayName)
                    // The threshold is inclusive here (<= 0.2), unlike the strict comparisons used
                    // in the email stages.
                    if (diff <= .2f) {
                        group.addContact(otherContact)
                    }
                }
            }

            progressValue += progressStep
            progressListener?.onProgress(minOf(progressValue.toDouble(), 0.25).toFloat())
        }

        return groups
    }

    /**
     * Finds candidate groups whose emails start with an initial of a member's first or last name.
     * A candidate is merged when any email pair between the two groups has NamesHelper.getDiff
     * below 0.2. As in matchByPhones, absorbed groups are still emitted as their own main groups.
     */
    fun matchByEmail(groups: MutableSet<ContactGroup>, groupsMapByFirstLetterMail: HashMap<Char, MutableSet<ContactGroup>>, progressListener: ProgressListener?): MutableSet<ContactGroup> {
        val updatedGroups = linkedSetOf<ContactGroup>()
        val inputGroupsCopy = groups.toMutableSet()


        val progressStep = 0.25f / groups.size

        outerForEach@ for (mainGroup in inputGroupsCopy) {
            val potentialMatchingGroups = linkedSetOf<ContactGroup>()
            for (contact in mainGroup.contacts) {

                val contactName = NamesHelper.generateContactName(contact.displayName)
                var name = contactName.firstName
                if (name?.isEmpty() == false) {
                    val first = name[0].lowercaseChar()
                    val groupsToMatch = groupsMapByFirstLetterMail[first]
                    if (groupsToMatch != null) {
                        potentialMatchingGroups.addAll(groupsToMatch)
                    }
                }
                name = contactName.lastName
                if (name?.isEmpty() == false) {
                    val first = name[0].lowercaseChar()
                    val groupsToMatch = groupsMapByFirstLetterMail[first]
                    if (groupsToMatch != null) {
                        potentialMatchingGroups.addAll(groupsToMatch)
                    }
                }
            }

            innerForEach@ for (possibleGroup in potentialMatchingGroups) {
                if (mainGroup == possibleGroup) continue

                var matched = false

                mailForEach@ for (contact1 in mainGroup.contacts) {
                    possibleForEach@ for (contact2 in possibleGroup.contacts) {
                        val emails1 = contact1.allEmails.toList()
                        val emails2 = contact2.allEmails.toList()

                        // Contacts without emails on either side are skipped, so groups with no
                        // emails never merge in this stage.
                        if (emails1.isNotEmpty() && emails2.isNotEmpty()) {
                            mailDiffForEach@ for (mail1 in emails1) {
                                mail2ForEach@ for (mail2 in emails2) {
                                    // The merge happens inside the iteration over
                                    // mainGroup.contacts, so the lines below must leave that loop
                                    // at once.
                                    if (NamesHelper.getDiff(mail1, mail2) < 0.2f) {
                                        Logger.log("duplicate by email:${mainGroup.groupId}-${possibleGroup.groupId}")
                                        mainGroup.mergeFrom(possibleGroup)
                                        matched = true
                                        break@mailDiffForEach
                                    }
                                }
                            }
                        }
                        // Jumping to the next candidate leaves the contacts iteration right after
                        // the merge. Without it the next contact step would hit the changed set.
                        if (matched) continue@innerForEach
                    }
                }
            }
            updatedGroups.add(mainGroup)
            progressValue += progressStep

            progressListener?.onProgress(minOf(progressValue, 0.75f))

        }

        return updatedGroups
    }

    /**
     * Merges a candidate group when one of its emails, reduced to its local part with '.', '_' and
     * '-' turned into spaces, is within NamesHelper.getDiff 0.19 of a main-group member's display
     * name. Unlike the other merge stages, groups absorbed here are skipped as main groups
     * afterwards.
     */
    fun matchByNameToEmail(groups: MutableSet<ContactGroup>, groupsMapByFirstLetterMail: HashMap<Char, MutableSet<ContactGroup>>, progressListener: ProgressListener?): MutableSet<ContactGroup> {
        val updatedGroups = linkedSetOf<ContactGroup>()
        val inputGroupsCopy = groups.toMutableSet()
        // usedGroups only stops later iterations; a group absorbed after it was itself emitted
        // stays in the output.
        val usedGroups = hashSetOf<ContactGroup>()
        val emailExtractSeparators = hashSetOf('.', '_', '-')

        val progressStep = (0.2.div(groups.size)).toFloat()

        outerForEach@ for (mainGroup in inputGroupsCopy) {
            // A skipped group is also left out of updatedGroups, so this stage can shrink the set.
            if (usedGroups.contains(mainGroup)) continue

            val potentialMatchingGroups = linkedSetOf<ContactGroup>()
            for (contact in mainGroup.contacts) {
                val contactName = NamesHelper.generateContactName(contact.displayName)
                var name = contactName.firstName
                if (name?.isEmpty() == false) {
                    val first = name[0].lowercaseChar()
                    val matchedGroups = groupsMapByFirstLetterMail[first]
                    if (matchedGroups != null) {
                        potentialMatchingGroups.addAll(matchedGroups)
                    }
                }
                name = contactName.lastName
                if (name?.isEmpty() == false) {
                    val first = name[0].lowercaseChar()
                    val matchedGroups = groupsMapByFirstLetterMail[first]
                    if (matchedGroups != null) {
                        potentialMatchingGroups.addAll(matchedGroups)
                    }
                }
            }

            for (possibleGroup in potentialMatchingGroups) {
                if (mainGroup == possibleGroup) continue

                var matched = false

                contactForEach@ for (contact in mainGroup.contacts) {
                    val currentName = contact.displayName
                    if (currentName.isNullOrEmpty()) continue@contactForEach

                    val lastName = NamesHelper.generateContactName(contact.displayName).lastName
                    // A member whose name yields no last name cannot match, even if its display
                    // name equals an email's local part.
                    if (lastName.isNullOrEmpty()) continue

                    possibleForEach@ for (contact2 in possibleGroup.contacts) {
                        possibleMailForEach@ for (mail in contact2.allEmails) {
                            if (mail.isEmpty()) continue
                            var mailName = mail
                            val atIndex = mail.indexOf('@')
                            if (atIndex >= 0) {
                                mailName = mail.substring(0, atIndex)
                            }
                            mailName = TextUtils3.replaceChars(mailName, emailExtractSeparators, " ", true)
                            if (NamesHelper.getDiff(contact.displayName, mailName) < .19f) {
                                Logger.log("duplicate by nameToEmail:${mainGroup.groupId}-${possibleGroup.groupId}")
                                mainGroup.mergeFrom(possibleGroup)
                                // The merge is followed by breaking out of every loop down to the
                                // contact loop, so mainGroup's set is not iterated after it
                                // changes.
                                usedGroups.add(possibleGroup)
                                matched = true
                                break@possibleMailForEach
                            }
                        }
                        if (matched) break@possibleForEach
                    }
                    if (matched) break@contactForEach
                }
            }

            updatedGroups.add(mainGroup)

            progressValue += progressStep
            progressListener?.onProgress(minOf(progressValue.toDouble(), .95).toFloat())

        }

        return updatedGroups
    }

    /**
     * Indexes each contact under the lowercased first character of its first name and of its last
     * name, after TextUtils3.replaceSeparators strips them. A contact therefore lands in at most
     * two buckets, or one when both initials are equal. Progress is clamped to 0.1.
     */
    fun indexContactsByFirstLetter(syncDeviceContactList: List<SyncDeviceContact>, progressListener: ProgressListener?): HashMap<Char, MutableSet<SyncDeviceContact>> {
        val firstLetterToContactMap = hashMapOf<Char, MutableSet<SyncDeviceContact>>()

        val progressStep = (0.1.div(syncDeviceContactList.size)).toFloat()

        for (contact in syncDeviceContactList) {
            val displayName = contact.displayName
            // This skips both null and empty names; `!= false` is true for null.
            if (displayName?.isEmpty() != false) continue

            val names = NamesHelper.generateContactName(displayName)

            var name = names.firstName
            if (name?.isEmpty() == false) {
                // The initial is taken after replaceSeparators, so leading separator characters do
                // not decide the bucket. The lookups in groupByName use the raw first character
                // instead.
                name = TextUtils3.replaceSeparators(name, "", false)
                if (name.isNotEmpty()) {
                    val first = name[0].lowercaseChar()
                    firstLetterToContactMap.getOrPut(first) { linkedSetOf() }.add(contact)
                }
            }
            name = names.lastName
            if (name?.isEmpty() == false) {
                name = TextUtils3.replaceSeparators(name, "", false)
                if (name.isNotEmpty()) {
                    val first = name[0].lowercaseChar()
                    firstLetterToContactMap.getOrPut(first) { linkedSetOf() }.add(contact)
                }
            }

            progressValue = progressValue.plus(progressStep)
            progressListener?.onProgress(minOf(progressValue.toDouble(), .1).toFloat())

        }
        return firstLetterToContactMap
    }

    /**
     * Indexes groups by the lowercased first character of each member email after
     * replaceSeparators. A group appears once per distinct initial across all its members' emails.
     * This index is shared by the two email stages.
     */
    fun indexGroupsByEmailLetter(groups: MutableSet<ContactGroup>): HashMap<Char, MutableSet<ContactGroup>> {
        val groupsMapByFirstLetterMail = hashMapOf<Char, MutableSet<ContactGroup>>()

        for (group in groups) {
            for (contact in group.contacts) {
                for (mail in contact.allEmails) {
                    if (mail.isEmpty()) continue
                    val processedMail = TextUtils3.replaceSeparators(mail, "", false)
                    if (processedMail.isEmpty()) continue

                    val first = processedMail[0].lowercaseChar()
                    groupsMapByFirstLetterMail.getOrPut(first) { linkedSetOf() }.add(group)
                }
            }
        }
        return groupsMapByFirstLetterMail
    }


    /**
     * Keys each group by the last character left after removing NonDigitRegex.nonDigitRegex
     * matches from each phone. Phones that become empty are ignored, and progress is clamped to
     * 0.4.
     */
    fun indexGroupsByPhoneDigit(groups: MutableSet<ContactGroup>, progressListener: ProgressListener?): HashMap<Char, MutableSet<ContactGroup>> {
        val phonesToContactMap = hashMapOf<Char, MutableSet<ContactGroup>>()
        val progressStep = (0.15.div(groups.size)).toFloat()

        for (group in groups) {
            contactForEach@ for (contact in group.contacts) {
                if (contact.allPhonesNotNormalized.isEmpty()) continue

                phonesForEach@ for (phone in contact.allPhonesNotNormalized) {
                    if (phone.isNotEmpty()) {
                        val processedString = phone.replace(NonDigitRegex.nonDigitRegex, "")
                        if (processedString.isEmpty()) continue@phonesForEach
                        val lastDigit = processedString[processedString.length.minus(1)]

                        phonesToContactMap.getOrPut(lastDigit) { linkedSetOf() }.add(group)
                    }
                }
            }
            progressValue += progressStep
            progressListener?.onProgress(minOf(progressValue.toDouble(), 0.4).toFloat())
        }

        return phonesToContactMap
    }

    /**
     * Null ids print as "?", so fingerprints stay computable for contacts without ids.
     */
    private fun contactIdText(contact: SyncDeviceContact): String = contact.id ?: "?"

    /**
     * Sorting ids within each group, and then the groups, makes the fingerprint independent of set
     * and member order. Equal groupings in any order give the same hex string, though unrelated
     * groupings can share a hashCode.
     */
    fun groupsFingerprint(groups: Set<ContactGroup>): String {
        val canonical = groups.map { g ->
            g.contacts.map { contactIdText(it) }.sorted().joinToString(",")
        }.sorted().joinToString("|")
        return Integer.toHexString(canonical.hashCode())
    }

    /**
     * Unlike groupsFingerprint, this depends on list order, so it tells apart differently ordered
     * inputs with the same ids.
     */
    fun contactsFingerprint(contacts: List<SyncDeviceContact>): String {
        return Integer.toHexString(contacts.joinToString("|") { contactIdText(it) }.hashCode())
    }

    /**
     * Merges the given contacts into one without removing original contacts.
     * Removes the groupId from lastGroups, so the list stays up to date.
     * NOTE: works with raw contacts.
     */
    @WorkerThread
    fun keepContactsTogether(context: Context, contacts: Collection<SyncDeviceContact>, groupId: Long): Boolean {
        // Must have 2 or more contacts to merge them
        if (contacts.size < 2) {
            return false
        }

        // The group leaves lastGroups before any provider work, so it is gone from the cached
        // result even when the merge later fails or returns false.
        lastGroups?.let { groups ->
            val iterator = groups.iterator()
            while (iterator.hasNext()) {
                val group = iterator.next()
                if (group.groupId == groupId) {
                    iterator.remove()
                    break
                }
            }
        }

        // Keyed by SyncDeviceContact.id; contacts sharing an id share one list of raw ids.
        val rawIdsMap = hashMapOf<String?, MutableList<Long>>()
        contacts.forEach { contact ->
            val uri: Uri? = ContactUriLookup.lookupContactUri(context, contact.contactKey, contact.id)

            // Get the contact id
            var contactId: Long = -1
            if (uri != null) {
                context.contentResolver.query(uri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use { cursor ->
                    if (cursor.moveToNext()) {
                        contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                    }
                }
            }

            // Fallback to id
            if (contactId == -1L) {
                // When the lookup URI gives no row, the contact's own id is used. A null id throws
                // NullPointerException, and a non-numeric id throws NumberFormatException out of
                // this method.
                contactId = contact.id!!.toLong()
            }

            // Get raw contact ids
            context.contentResolver
                .query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts._ID),
                    (ContactsContract.RawContacts.CONTACT_ID + "=" + contactId), null, null)
                ?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val rawContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID))

                        // The list is created once and written back under the same key, so
                        // repeated rows for one contact append to a single list.
                        val list = if (rawIdsMap.containsKey(contact.id)) {
                            rawIdsMap.getValue(contact.id)
                        } else {
                            mutableListOf()
                        }
                        list.add(rawContactId)
                        rawIdsMap[contact.id] = list
                    }
                }
        }

        // No raw contacts found for any contact means there is nothing to link, so the call
        // reports failure.
        if (rawIdsMap.isEmpty()) {
            return false
        }

        val iterator = rawIdsMap.iterator()
        // The fixed contact is whichever entry the HashMap iterates first, which does not follow
        // the input order.
        val fixedContact = iterator.next()
        val fixedRawIds = fixedContact.value

        // Get unique map operations
        val operations = arrayListOf<ContentProviderOperation>()
        while (iterator.hasNext()) {
            val otherMap = iterator.next()
            if (otherMap.key != fixedContact.key) {
                for (otherId in otherMap.value.indices) {
                    // Each raw id of every other contact is tied to the fixed contact's first raw
                    // id only. With fixed raw ids [10, 11] and another contact's [20, 21], this
                    // writes pairs (10,20) and (10,21).
                    val op = ContentProviderOperation
                        .newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
                        .withValue(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER)
                        .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, fixedRawIds[0])
                        .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, otherMap.value[otherId])
                        .build()
                    operations.add(op)
                }
            }
        }

        // Apply operations
        try {
            // The batch applies as one unit; on success the stored duplicate-group count drops by
            // one. An exception is logged and yields false.
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            PrefsStore.lastDuplicateGroupsNumber = PrefsStore.lastDuplicateGroupsNumber.minus(1)
            PrefsStore.lastDuplicateGroupsNumber
            RateUsManager.onMergeTriggered()
            return true
        } catch (e: Exception) {
            Logger.logThrowable(e)
        }
        return false
    }

    /**
     * Orders the two ids so a pair keys the same either way round: pairKey(7, 3) and pairKey(3, 7)
     * both give "3_7".
     */
    fun pairKey(rawId1: Long, rawId2: Long): String {
        val lo = min(rawId1, rawId2)
        val hi = max(rawId1, rawId2)
        return "${lo}_${hi}"
    }

    /**
     * For each contact in input order, writes KEEP_SEPARATE exceptions between its raw contacts
     * and those of every contact still left in the map, then removes it from further pairing. Each
     * unordered contact pair is therefore written once. For A, B, C with raw ids 1, 2, 3, the
     * batches are {(1,2),(1,3)}, then {(2,3)}, then none. Failures are logged per batch and not
     * reported to the caller.
     */
    @WorkerThread
    fun keepContactsSeparate(context: Context, contacts: Collection<SyncDeviceContact>, groupId: Long) {
        lastGroups?.let { groups ->
            val iterator = groups.iterator()
            while (iterator.hasNext()) {
                val group = iterator.next()
                if (group.groupId == groupId) {
                    iterator.remove()
                    break
                }
            }
        }

        // Map from contact ID to list of all raw contact IDs
        val rawIdsMap = hashMapOf<String?, MutableList<Long>>()
        contacts.forEach { contact ->
            val contactId = contact.id!!
            context.contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts._ID),
                ContactsContract.RawContacts.CONTACT_ID + "=?",
                arrayOf(contactId), null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val rawContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID))
                    rawIdsMap.getOrPut(contactId) { mutableListOf() }.add(rawContactId)
                }
            }
        }

        // Ensures the stored group count drops only once per call, however many batches succeed.
        var groupCounted = false
        // Contact A is the one out of which we need to move all the rest (other contacts: B, C, D)
        for (contact in contacts) {
            // A contact with no raw ids is skipped and stays in the map, so later contacts are
            // still paired against nothing from it.
            val rawIdsA = rawIdsMap[contact.id] ?: continue

            // updatedPairs is re-read from PrefsStore on each pass, so it includes the keys saved
            // by earlier successful batches.
            val operations = arrayListOf<ContentProviderOperation>()
            val updatedPairs = PrefsStore.userKeepSeparateRawContactPairs.toMutableSet()

            // Remove A from the map so we don't select it as one of the contacts to move
            rawIdsMap.remove(contact.id)
                // At this point, all the contacts left in the map, we want them to be moved out of A
                for ((_, rawIdsB) in rawIdsMap) {
                    // Generate an operation for each combination of A's and B's raw contacts
                    for (rawB in rawIdsB) {
                        for (rawA in rawIdsA) {
                            val op = ContentProviderOperation
                                .newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
                                .withValue(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_SEPARATE)
                                .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, rawA)
                                .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, rawB)
                                .build()
                            operations.add(op)
                            // The same normalized key is what loadKeepSeparatePairs checks, so
                            // only pairs made here are honoured when splitting groups.
                            updatedPairs.add(pairKey(rawA, rawB))
                        }
                    }
                }

            try {
                context.contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
                PrefsStore.userKeepSeparateRawContactPairs = updatedPairs
                // The pair keys are saved only after the batch succeeds. A failed batch leaves
                // both the stored pairs and the count unchanged.
                if (!groupCounted && operations.isNotEmpty()) {
                    PrefsStore.lastDuplicateGroupsNumber = PrefsStore.lastDuplicateGroupsNumber.minus(1)
                    groupCounted = true
                }
                PrefsStore.lastDuplicateGroupsNumber
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }
    }

    /**
     * Returning true from onProgress cancels findDuplicates at its next checkpoint. Values
     * reported from inside stages are only observed, and the return value there is ignored.
     */
    fun interface ProgressListener {
        fun onProgress(progress: Float): Boolean
    }

    /**
     * A mutable set of contacts with an identity fixed at construction. Equality and hash use only
     * groupId, so groups can change contents while stored in hashed sets without breaking lookups.
     */
    class ContactGroup {
        /**
         * Taken from a process-wide counter, so ids are unique among groups made in this process,
         * including split copies.
         */
        val groupId: Long
        private val contactSet: MutableSet<SyncDeviceContact>

        val contacts: Collection<SyncDeviceContact>
            get() = contactSet

        val size: Int
            get() = contactSet.size

        constructor(inputContact: SyncDeviceContact) {
            groupId = idCounter.getAndIncrement()
            contactSet = linkedSetOf(inputContact)
        }

        constructor(inputContacts: Collection<SyncDeviceContact>) {
            groupId = idCounter.getAndIncrement()
            contactSet = LinkedHashSet(inputContacts)
        }

        fun addContact(syncDeviceContact: SyncDeviceContact): Boolean {
            return contactSet.add(syncDeviceContact)
        }

        fun mergeFrom(group: ContactGroup): Boolean {
            return contactSet.addAll(group.contactSet)
        }

        fun containsGroup(group: ContactGroup): Boolean {
            // Identity counts as containment, and otherwise every member of the argument must be
            // present. An empty argument is contained in any group.
            return this === group || contactSet.containsAll(group.contactSet)
        }

        /**
         * The numeric id is compared with the contact's string id, so an id with leading zeros or
         * null never matches.
         */
        fun findContact(id: Long): SyncDeviceContact? {
            return contactSet.find { id.toString() == it.id }
        }

        fun removeContact(syncDeviceContact: SyncDeviceContact): Boolean {
            return contactSet.remove(syncDeviceContact)
        }

        /**
         * Two groups with the same members but different ids are unequal, which lets
         * duplicate-content groups coexist until removeSubsetGroups resolves them.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is ContactGroup) {
                groupId == other.groupId
            } else {
                false
            }
        }

        override fun hashCode(): Int = groupId.hashCode()

        companion object {
            // The counter is shared by all groups and never reset, so ids keep growing across
            // findDuplicates calls.
            private val idCounter = AtomicLong()
        }
    }
}
