/*
 * Matches social network accounts to contacts by name similarity. Contacts fetched for this
 * network type are bucketed by the lower-cased initials of their first and last names. Each
 * network's user name is then compared only with the bucket for its own first character. The
 * Levenshtein distance to the name in both first-last and last-first order decides the outcome in
 * addMatchOrConflict. That method records an automatic Match and stops searching for that network,
 * or records a Conflict, or ignores the candidate. Any exception is rethrown as MatchException.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.entities.ContactNameHolder;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_engine.SyncDataManager;
import com.dormezo.sync.sync_model.Conflict;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.MatchSource;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.utils.NamesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContactMatcher2 extends NetworkMatcher {
    @NonNull
    public final List<SocialNetwork> networks;
    public final SocialNetworkType networkType;

    public ContactMatcher2(@NonNull SocialNetworkType socialNetworkType, @NonNull List<SocialNetwork> list) {
        this.networkType = socialNetworkType;
        this.networks = list;
    }

    @Override
    public void match() throws MatcherException, MatchException {
        try {
            // Returning early skips loading and bucketing contacts when no network needs matching.
            if (this.networks.isEmpty()) {
                return;
            }
            // Contacts bucketed by the lower-cased first letter of their first and last names
            HashMap contactsByInitial = new HashMap();
            for (SyncContactHolder syncContactHolder : SyncDataManager.INSTANCE.getContactStore().getNotMatchedOn(this.networkType)) {
                if (!TextUtils3.isNullOrEmptyLegacy(syncContactHolder.contact.getDisplayName())) {
                    ContactNameHolder contactName = NamesHelper.generateContactName(syncContactHolder.contact.getDisplayName());
                    String firstName = contactName.firstName;
                    if (!TextUtils3.isNullOrEmptyLegacy(firstName)) {
                        // The initial is taken after replaceSeparators; if nothing is left, the
                        // name is not bucketed.
                        String firstNameKey = TextUtils3.replaceSeparators(firstName, "", false);
                        if (!TextUtils3.isNullOrEmptyLegacy(firstNameKey)) {
                            Character firstInitial = Character.valueOf(Character.toLowerCase(firstNameKey.charAt(0)));
                            List firstBucket = (List) contactsByInitial.get(firstInitial);
                            if (firstBucket == null) {
                                firstBucket = new ArrayList();
                            }
                            firstBucket.add(syncContactHolder);
                            // A contact goes into the buckets for both initials. When both names
                            // share an initial, it lands in that bucket twice and is compared
                            // twice below.
                            contactsByInitial.put(firstInitial, firstBucket);
                        }
                    }
                    String lastName = contactName.lastName;
                    if (!TextUtils3.isNullOrEmptyLegacy(lastName)) {
                        String lastNameKey = TextUtils3.replaceSeparators(lastName, "", false);
                        if (!TextUtils3.isNullOrEmptyLegacy(lastNameKey)) {
                            Character lastInitial = Character.valueOf(Character.toLowerCase(lastNameKey.charAt(0)));
                            List lastBucket = (List) contactsByInitial.get(lastInitial);
                            if (lastBucket == null) {
                                lastBucket = new ArrayList();
                            }
                            lastBucket.add(syncContactHolder);
                            contactsByInitial.put(lastInitial, lastBucket);
                        }
                    }
                }
            }
            for (SocialNetwork socialNetwork : this.networks) {
                String userName = socialNetwork.getUserName();
                if (!TextUtils3.isNullOrEmptyLegacy(userName)) {
                    // Only the first character picks a bucket. A user name made only of separators
                    // leaves an empty string and is skipped.
                    String userNameKey = TextUtils3.replaceSeparators(userName, "", false).toLowerCase();
                    if (userNameKey.isEmpty()) {
                        continue;
                    }
                    // The key was lower-cased as a whole string, which lines up with the
                    // lower-cased Character keys used for the buckets.
                    List bucket = (List) contactsByInitial.get(Character.valueOf(userNameKey.charAt(0)));
                    if (bucket != null) {
                        for (SyncContactHolder candidate : (List<SyncContactHolder>) bucket) {
                            ContactNameHolder candidateName = NamesHelper.generateContactName(candidate.contact.getDisplayName());
                            String firstLastName = NamesHelper.getFullName(candidateName.firstName, null, candidateName.lastName).toLowerCase();
                            boolean namesOverlap = true;
                            String firstLastKey = TextUtils3.replaceSeparators(firstLastName, "", true);
                            int firstLastDistance = StringUtils.getLevenshteinDistance(userNameKey, firstLastKey);
                            String lastFirstKey = TextUtils3.replaceSeparators(NamesHelper.getFullName(candidateName.lastName, null, candidateName.firstName).toLowerCase(), "", true);
                            int lastFirstDistance = StringUtils.getLevenshteinDistance(userNameKey, lastFirstKey);
                            // namesOverlap stays true only when both sides have at least two characters and
                            // one name order contains the user name or is contained in it.
                            if ((firstLastKey.length() < 2 && lastFirstKey.length() < 2) || userNameKey.length() < 2 || (!StringUtils.contains(firstLastKey, userNameKey) && !StringUtils.contains(userNameKey, firstLastKey) && !StringUtils.contains(lastFirstKey, userNameKey) && !StringUtils.contains(userNameKey, lastFirstKey))) {
                                namesOverlap = false;
                            }
                            // The closer of the two name orders decides. The length used for the
                            // ratio is still the first-last key length, even when the last-first
                            // distance is the smaller one.
                            int distance = Math.min(firstLastDistance, lastFirstDistance);
                            if (addMatchOrConflict(candidate, socialNetwork, distance, Math.max(userNameKey.length(), firstLastKey.length()), namesOverlap)) {
                                // Only an automatic match ends the search for this network.
                                // Conflicts let the remaining candidates be compared too.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including runtime errors from the helpers, surfaces as MatchException
            // with the original cause attached.
            throw new MatchException(e);
        }
    }

    /**
     * Returns true only when a Match was recorded. A Conflict or no outcome returns false.
     */
    public final boolean addMatchOrConflict(SyncContactHolder syncContactHolder, SocialNetwork socialNetwork, int distance, int length, boolean namesOverlap) {
        // From match() length is at least 1, because the user name had a first character.
        float ratio = (float) distance / length;
        // For example, distance 1 over length 10 gives 0.1, a match. Distance 3 gives 0.3, a
        // conflict. Distance 5 gives 0.5, a conflict only if the names overlap, otherwise nothing.
        if (ratio < 0.2f) {
            syncContactHolder.addMatch(new Match(socialNetwork, this.networkType, MatchSource.AUTOMATIC));
            return true;
        } else if (ratio >= 0.4f && !namesOverlap) {
            return false;
        } else {
            // The conflict keeps the raw distance, not the ratio.
            syncContactHolder.addConflict(new Conflict(socialNetwork, this.networkType, distance, MatchSource.AUTOMATIC));
            return false;
        }
    }
}
