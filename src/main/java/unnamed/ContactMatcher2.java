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

/**
 * Matches network user names to contacts of the same network type. It uses edit distance against
 * both the first-last and the last-first name order.
 */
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
            // With no networks there is nothing to match, so contacts are not loaded.
            if (this.networks.isEmpty()) {
                return;
            }
            // Contacts bucketed by the lower-cased first letter of their first and last names
            HashMap hashMap = new HashMap();
            for (SyncContactHolder syncContactHolder : SyncDataManager.INSTANCE.getContactStore().getNotMatchedOn(this.networkType)) {
                if (!TextUtils3.isNullOrEmptyLegacy(syncContactHolder.contact.getDisplayName())) {
                    ContactNameHolder generateContactName = NamesHelper.generateContactName(syncContactHolder.contact.getDisplayName());
                    String firstName = generateContactName.firstName;
                    if (!TextUtils3.isNullOrEmptyLegacy(firstName)) {
                        String replaceSeparators2 = TextUtils3.replaceSeparators(firstName, "", false);
                        if (!TextUtils3.isNullOrEmptyLegacy(replaceSeparators2)) {
                            Character valueOf = Character.valueOf(Character.toLowerCase(replaceSeparators2.charAt(0)));
                            List list = (List) hashMap.get(valueOf);
                            if (list == null) {
                                list = new ArrayList();
                            }
                            // A contact whose first and last names start with the same letter goes
                            // into that bucket twice.
                            list.add(syncContactHolder);
                            hashMap.put(valueOf, list);
                        }
                    }
                    String lastName = generateContactName.lastName;
                    if (!TextUtils3.isNullOrEmptyLegacy(lastName)) {
                        String replaceSeparators = TextUtils3.replaceSeparators(lastName, "", false);
                        if (!TextUtils3.isNullOrEmptyLegacy(replaceSeparators)) {
                            Character valueOf2 = Character.valueOf(Character.toLowerCase(replaceSeparators.charAt(0)));
                            List list2 = (List) hashMap.get(valueOf2);
                            if (list2 == null) {
                                list2 = new ArrayList();
                            }
                            list2.add(syncContactHolder);
                            hashMap.put(valueOf2, list2);
                        }
                    }
                }
            }
            for (SocialNetwork socialNetwork : this.networks) {
                String userName = socialNetwork.getUserName();
                if (!TextUtils3.isNullOrEmptyLegacy(userName)) {
                    // Only the first character picks a bucket. A user name made only of separators
                    // leaves an empty string and is skipped.
                    String lowerCase = TextUtils3.replaceSeparators(userName, "", false).toLowerCase();
                    if (lowerCase.isEmpty()) {
                        continue;
                    }
                    List list3 = (List) hashMap.get(Character.valueOf(lowerCase.charAt(0)));
                    if (list3 != null) {
                        for (SyncContactHolder syncContactHolder2 : (List<SyncContactHolder>) list3) {
                            ContactNameHolder generateContactName2 = NamesHelper.generateContactName(syncContactHolder2.contact.getDisplayName());
                            String lowerCase2 = NamesHelper.getFullName(generateContactName2.firstName, null, generateContactName2.lastName).toLowerCase();
                            boolean namesOverlap = true;
                            String replaceSeparators3 = TextUtils3.replaceSeparators(lowerCase2, "", true);
                            int levenshteinDistance = StringUtils.getLevenshteinDistance(lowerCase, replaceSeparators3);
                            String replaceSeparators4 = TextUtils3.replaceSeparators(NamesHelper.getFullName(generateContactName2.lastName, null, generateContactName2.firstName).toLowerCase(), "", true);
                            int levenshteinDistance2 = StringUtils.getLevenshteinDistance(lowerCase, replaceSeparators4);
                            // namesOverlap stays true only when both sides have at least two characters and
                            // one name order contains the user name or is contained in it.
                            if ((replaceSeparators3.length() < 2 && replaceSeparators4.length() < 2) || lowerCase.length() < 2 || (!StringUtils.contains(replaceSeparators3, lowerCase) && !StringUtils.contains(lowerCase, replaceSeparators3) && !StringUtils.contains(replaceSeparators4, lowerCase) && !StringUtils.contains(lowerCase, replaceSeparators4))) {
                                namesOverlap = false;
                            }
                            // Uses the better of the two name orders, but the length uses only the
                            // first-last form.
                            int min = Math.min(levenshteinDistance, levenshteinDistance2);
                            if (addMatchOrConflict(syncContactHolder2, socialNetwork, min, Math.max(lowerCase.length(), replaceSeparators3.length()), namesOverlap)) {
                                // Stops at the first contact that gets a match; conflicts do not
                                // stop the search.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, runtime ones included, comes out as MatchException.
            throw new MatchException(e);
        }
    }

    /**
     * The distance ratio decides. Distance 1 over length 10 gives 0.1, a match. 3 over 10 gives
     * 0.3, a conflict. 5 over 10 gives 0.5, nothing without containment and a conflict with it.
     */
    public final boolean addMatchOrConflict(SyncContactHolder syncContactHolder, SocialNetwork socialNetwork, int distance, int length, boolean namesOverlap) {
        // From match() length is at least 1, because the user name had a first character.
        float ratio = (float) distance / length;
        if (ratio < 0.2f) {
            syncContactHolder.addMatch(new Match(socialNetwork, this.networkType, MatchSource.AUTOMATIC));
            return true;
        } else if (ratio >= 0.4f && !namesOverlap) {
            return false;
        } else {
            syncContactHolder.addConflict(new Conflict(socialNetwork, this.networkType, distance, MatchSource.AUTOMATIC));
            return false;
        }
    }
}
