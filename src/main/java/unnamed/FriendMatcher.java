/*
 * Matches sync contacts that have no match on one social network to that network's friends by
 * fuzzy name scores. doMatching indexes the friends by the lowercase initials of their first and
 * last names. For each unmatched contact it tries the display name, or the name of the contact's
 * Facebook match, then the alternative names stored for the contact's phones until one matches.
 * tryMatch picks candidate lists by the contact's initials, and matchContact scores each candidate
 * with computeNameSimilarity into a map from score to friends. processScoredCandidates turns a top
 * score of 85 or more into a match and scores of 70 or more into conflicts.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.entities.ContactNameHolder;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_engine.SyncDataManager;
import com.dormezo.sync.sync_model.Conflict;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.MatchSource;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.utils.NamesHelper;
import com.dormezo.web_services.smartcloud.sync.response.DCGetPhoneInfoResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact classifier based on network (e.g. Facebook) friends
 */
public class FriendMatcher extends NameSimilarity {
	/**
	 * Friends to match against; doMatching indexes them once per call, and their count appears in
	 * both log messages.
	 */
	public final List<SocialNetwork> friends;
	/**
	 * Network whose match and conflict maps are read and written, and whose unmatched contacts
	 * doMatching fetches.
	 */
	public final SocialNetworkType socialNetworkType;

	/**
	 * @param friends           network friends
	 * @param socialNetworkType social network
	 */
	public FriendMatcher(List<SocialNetwork> friends, SocialNetworkType socialNetworkType) {
		super();

		this.friends = friends;
		this.socialNetworkType = socialNetworkType;
	}

	/**
	 * Consumes a score map built by matchContact and changes it in place. Keys are exact scores,
	 * so only friends with identical scores share a list, kept in the order they were scored.
	 */
	public final void processScoredCandidates(HashMap<Double, ArrayList<SocialNetwork>> scoreMap, SyncContactHolder contactHolder) {
		if (CollectionUtils.isMapNullOrEmpty(scoreMap))
			return;

		// The emptiness check above guarantees at least one key, so max always has a result.
		Double maxScore = Collections.max(scoreMap.keySet());
		if (maxScore >= 85) {
			// Takes the first friend added at the top score out of its list, together with any
			// repeat of it, so the loop below never also records it as a conflict. It is dropped
			// even when the contact already has a match.
			SocialNetwork highScoreFriend = scoreMap.get(maxScore).remove(0);
			scoreMap.get(maxScore).removeAll(Collections.singletonList(highScoreFriend));
			// A match is added only when the contact has none for this network yet, but the best
			// friend has already been removed from the map either way.
			if (contactHolder.getMatchedNetworksMap().get(socialNetworkType) == null) {
				contactHolder.addMatch(new Match(highScoreFriend, socialNetworkType, MatchSource.AUTOMATIC));

				Logger12.logMessageThreaded(LogTag.SYNC, () -> "[FB_MATCH] MATCHED: contact=" + contactHolder.contact.getDisplayName()
						+ " -> friend=" + highScoreFriend.getFullName() + " score=" + maxScore, false);
			}
		}

		// Every remaining score is visited, the top one included, so a second friend tied at the
		// top becomes a conflict: two friends both at 90 give one match and one conflict.
		for (Map.Entry<Double, ArrayList<SocialNetwork>> entry : scoreMap.entrySet()) {
			final double entryScore = entry.getKey();
			// Scores from 40 up to just below 70 pass this check but record nothing, because the
			// inner test needs 70 or more.
			if (entryScore < 40) {
				continue;
			}

			ArrayList<SocialNetwork> entryFriendList = entry.getValue();
			for (SocialNetwork friend : entryFriendList) {
				if (entryScore >= 70) {
					// Read for each friend; a friend whose UId equals one in this list, ignoring
					// case, is not added again.
					List<SocialNetwork> conflictedFriends = contactHolder.getConflictedNetworksMap().get(socialNetworkType);
					if (conflictedFriends != null) {
						boolean found = false;
						for (SocialNetwork cFriend : conflictedFriends) {
							if (cFriend.getUId().equalsIgnoreCase(friend.getUId())) {
								found = true;
								break;
							}
						}

						if (found) {
							continue;
						}
					}

					contactHolder.addConflict(new Conflict(friend, socialNetworkType, entryScore, MatchSource.AUTOMATIC));
				}

			}
		}
	}

	/**
	 * For each contact the attempts run in order, primary name first and then alternative names,
	 * stopping once a match exists.
	 */
	@Override
	public void doMatching() {
		// With no friends nothing can match, so the contacts are never fetched.
		if (CollectionUtils.isCollectionNullOrEmpty(friends)) {
			Logger12.logMessageThreaded(LogTag.SYNC, () -> "[FB_MATCH] no friends to do matching", false);
			return;
		}
		Logger12.logMessageThreaded(LogTag.SYNC, this::getStartLogMessage, false);

		final Map<Character, ArrayList<SocialNetwork>> charFriendsMap = indexByFirstLetter(friends);
		SyncDataManager syncDataManager = SyncDataManager.INSTANCE;
		final List<SyncContactHolder> contactHolders = syncDataManager.getContactStore().getNotMatchedOn(socialNetworkType);
		Logger12.logMessageThreaded(LogTag.SYNC, () -> "[FB_MATCH] unmatched contacts=" + (contactHolders != null ? contactHolders.size(): 0), false);

		// if exists, get alternative names for phone numbers
		ArrayList<DCGetPhoneInfoResponse.Data.AlternativeNames> altNamesArray = syncDataManager.getAlternativeNames();
		// If the same phone appears in more than one entry, the later entry's names replace the
		// earlier ones.
		Map<String, List<String>> alterNamesHashMap = new HashMap<>();
		if (altNamesArray != null) {
			for (DCGetPhoneInfoResponse.Data.AlternativeNames altNames : altNamesArray) {
				alterNamesHashMap.put(altNames.phone, altNames.names);
			}
		}

		int counter = 0;
		int alreadyMatchedCount = 0;
		for (SyncContactHolder contactHolder : contactHolders) {
			// Contacts already matched on this network are only counted, not scored again.
			if (contactHolder.getMatchedMap().get(socialNetworkType) == null) {
				ContactNameHolder contactName = null;
				// Without a Facebook match the display name is used; with one, the name is rebuilt
				// from that friend's first, middle and last names, and a null first name becomes
				// empty.
				if (contactHolder.getMatchedNetworksMap().get(SocialNetworkType.FACEBOOK) == null) {
					String contactDisplayNameNoPreNoWS = contactHolder.contact.getDisplayName();
					if (contactDisplayNameNoPreNoWS != null) {
						contactName = NamesHelper.generateContactName(contactDisplayNameNoPreNoWS);
					}
				} else {
					SocialNetwork friendFacebook = contactHolder.getMatchedNetworksMap().get(SocialNetworkType.FACEBOOK);
					final String contactName1 = NamesHelper.getFullName(TextUtils3.nullToEmpty(friendFacebook.getFirstName()), friendFacebook.getMiddleName(), friendFacebook.getLastName());
					contactName = NamesHelper.generateContactName(contactName1);
				}

				// contactName is null only when the display name is null, and then only
				// alternative names are tried.
				if (contactName != null) {
					tryMatch(contactHolder, contactName, charFriendsMap);
				}

				// if not matched, try with alternative names
				if (contactHolder.getMatchedMap().get(socialNetworkType) == null) {
					// try all phones and names
					final List<String> names = new ArrayList<>();
					// Names from all of the contact's phones are gathered in phone order;
					// duplicates are kept, and phones with a missing or empty list add nothing.
					for (final String phone : contactHolder.contact.getAllPhones()) {
						List<String> phoneNames = alterNamesHashMap.get(phone);

						if (!CollectionUtils.isCollectionNullOrEmpty(phoneNames)) {
							names.addAll(phoneNames);
						}
					}

					// try all alternative names
					for (final String name : names) {
						if (name != null) {
							final ContactNameHolder alterName = NamesHelper.generateContactName(name);

							tryMatch(contactHolder, alterName, charFriendsMap);

							// Stops at the first alternative name that produces a match, leaving
							// the rest untried.
							if (contactHolder.getMatchedMap().get(socialNetworkType) != null)
								break;
						}
					}
				}

			} else {
				alreadyMatchedCount++;
			}

			// This is also true for contacts counted as already matched, so counter includes them:
			// 3 already matched plus 2 new matches log matched=5 alreadyMatched=3.
			if (contactHolder.getMatchedMap().get(socialNetworkType) != null) {
				counter++;
			}
		}

		int totalContacts = contactHolders.size();
		// Copies into effectively final locals, because the lambda cannot capture counter or
		// alreadyMatchedCount, which the loop reassigns.
		int counter2 = counter;
		int alreadyMatchedCount2 = alreadyMatchedCount;
		Logger12.logMessageThreaded(LogTag.SYNC, () -> getDoneLogMessage(counter2, alreadyMatchedCount2, totalContacts), false);
	}

	/**
	 * Reports name-based matching as the source of these matches.
	 */
	@NonNull
	@Override
	public CallerNameProvider.NameSource getMatchType() {
		return CallerNameProvider.NameSource.NAME;
	}

	/**
	 * Returns 0 to 100 built from fuzzyMatchScore results. When either side lacks a last name, the
	 * result is scaled by 0.7 and tops out at 70: enough for a conflict, never the 85 a match
	 * needs. Example: "anna" against "anna" with no last names gives 0.7 × 100 = 70.
	 */
	@Override
	public double computeNameSimilarity(ContactNameHolder contactName, ContactNameHolder friendName) {
		double score = 0;
		// 0x100 penalizes mismatches at the first two letters, 0x1000 makes that penalty halve the score
		final double FLAGS = 4352;

		// neither name has a last name
		if (TextUtils3.isNullOrEmptyLegacy(contactName.lastName) && TextUtils3.isNullOrEmptyLegacy(friendName.lastName)) {
			score = 0.7 * firstNameSimilarity(contactName, friendName, (int) FLAGS);
		} else if (TextUtils3.isNullOrEmptyLegacy(contactName.lastName)) {
			// The contact's only name is also tried against the friend's last name, and the better
			// score is kept.
			double score1 = 0.7 * firstNameSimilarity(contactName, friendName, (int) FLAGS);
			double score2 = 0.7 * firstToLastSimilarity(contactName, friendName, (int) FLAGS);
			score = Math.max(score1, score2);
		} else if (TextUtils3.isNullOrEmptyLegacy(friendName.lastName)) {
			// The contact's last name is also tried against the friend's first name, and the
			// better score is kept.
			double score1 = 0.7 * firstNameSimilarity(contactName, friendName, (int) FLAGS);
			double score2 = 0.7 * lastToFirstSimilarity(contactName, friendName, (int) FLAGS);
			score = Math.max(score1, score2);
		} else {
			// both have first and last names
			final float firstNameScore = firstNameSimilarity(contactName, friendName, (int) FLAGS);
			final double lastNameScore;
			// When either last name is a single letter, only the initials are compared, giving 70
			// or 0. Example: "John S" against "John Smith" gives (100 + 70) / 2 = 85, just enough
			// to match.
			if ((contactName.lastName.length() == 1 || friendName.lastName.length() == 1) && (friendName.lastName.length() > 0) && contactName.lastName.length() > 0) {
				// only one letter at last name
				lastNameScore = 0.7 * sameLastInitial(contactName, friendName);
			} else {
				// use regular last name comparison
				double score1 = lastNameSimilarity(contactName, friendName, (int) FLAGS);

				// check if we need to take middle name into consideration
				if (score1 < 100 && !TextUtils3.isNullOrEmptyLegacy(contactName.middleName)) {
					// Middle-name comparisons are scaled by 0.6, so they can beat the plain
					// last-name score only when that score is below 60.
					double tempScore = 0.6 * middleToLastSimilarity(contactName, friendName, (int) FLAGS);
					// take the best score
					score1 = tempScore > score1 ? tempScore : score1;
				}

				// Compares against score1 after the contact-middle check, so the best of up to
				// three comparisons is kept.
				if (score1 < 100 && !TextUtils3.isNullOrEmptyLegacy(friendName.middleName)) {
					double tempScore = 0.6 * lastToMiddleSimilarity(contactName, friendName, (int) FLAGS);
					lastNameScore = tempScore > score1 ? tempScore : score1;
				} else {
					lastNameScore = score1;
				}
			}

			// merge first and last
			score = (firstNameScore + lastNameScore) / 2.0;
		}

		// Example for two full names: "john smith" against "john smyth" gives 100 for the first
		// names and 80 for the last names after one wrong letter, so (100 + 80) / 2 = 90.
		return score;
	}

	/**
	 * Friends are appended in call order, so the first friend scored at a value is the one
	 * processScoredCandidates takes at the top score.
	 */
	public final void addToScoreMap(HashMap<Double, ArrayList<SocialNetwork>> scoreMap, SocialNetwork friend, double score) {
		if (scoreMap.containsKey(score)) {
			scoreMap.get(score).add(friend);
		} else {
			ArrayList<SocialNetwork> scoreList = new ArrayList<>();
			scoreList.add(friend);
			scoreMap.put(score, scoreList);
		}
	}

	/**
	 * The friend is indexed under its first-name initial and, when it differs, also under its
	 * last-name initial. With no first-name initial the friend is indexed under neither, so it can
	 * never be a candidate.
	 */
	public final void addToCharIndex(
			Map<Character, ArrayList<SocialNetwork>> charFriendsMap,
			SocialNetwork friend,
			Character firstLetter,
			Character secondLetter
	) {
		// add friends to appropriate filtered lists
		if (firstLetter != null) {
			if (charFriendsMap.containsKey(firstLetter)) {
				charFriendsMap.get(firstLetter).add(friend);
			} else {
				ArrayList<SocialNetwork> friendsByFirstLetter = new ArrayList<>();
				friendsByFirstLetter.add(friend);
				charFriendsMap.put(firstLetter, friendsByFirstLetter);
			}
		}

		if (secondLetter != null && firstLetter != null && !firstLetter.equals(secondLetter)) {
			if (charFriendsMap.containsKey(secondLetter)) {
				charFriendsMap.get(secondLetter).add(friend);
			} else {
				ArrayList<SocialNetwork> friendsByLastLetter = new ArrayList<>();
				friendsByLastLetter.add(friend);
				charFriendsMap.put(secondLetter, friendsByLastLetter);
			}
		}
	}

	/**
	 * Scores how well two names match, from 0 to 100; the shorter name is aligned against the longer one
	 */
	public final float fuzzyMatchScore(String name1, String name2, int flags) {
		// The start score is the ratio of the shorter length to the longer times 100, and each
		// wrong letter costs that score divided by the shorter length. Example: "ann" against
		// "anna" starts at 75, costs 25 per wrong letter, and all three letters align, so the
		// result is 75. Letters are compared after lowercasing.
		int len1 = name1.length();
		int len2 = name2.length();
		if (len1 == 0 && len2 == 0) {
			return 100;
		} else if (len1 == 0) {
			return 0;
		} else if (len2 == 0) {
			return 0;
		}

		float score;
		// After this branch, name1 is never longer than name2.
		if (len1 < len2) {
			score = (float) len1 / len2 * 100f;
		} else {
			// sort names
			String tmp = name1;
			name1 = name2;
			name2 = tmp;

			// and their lengths
			int tmpLen = len1;
			len1 = len2;
			len2 = tmpLen;

			score = (float) len1 / len2 * 100f;
		}

		// Example: two five-letter names start at 100 and lose 20 per wrong letter.
		float mismatch = score / len1;
		name1 = name1.toLowerCase();
		name2 = name2.toLowerCase();
		return bestMatchScore(name1, name2, 0, 0, score, mismatch, flags);
	}

	/**
	 * Recursively aligns name1 from index i against name2 from index j and returns the best score;
	 * each mismatching letter lowers the score
	 */
	public final float bestMatchScore(String name1, String name2, int i, int j, float score, float mismatch, int flags) {
		// Each call compares name1[i] with name2[j] and, past the first letter, also with
		// name2[j+1], recursing on the rest for each choice and keeping the best. A path whose
		// rank is no longer positive stops, and a path that runs out of name2 before name1 ends
		// returns 0, so skipping helps only when name2 is longer. Calls can double with each
		// letter of name1.
		int len1 = name1.length();
		int len2 = name2.length();
		// flag 1 keeps letters in fixed order; otherwise one letter of name2 may be skipped after the first letter
		int end = ((flags & 1) == 1 || i == 0) ? 0 : 1;
		float bestRank = 0;
		float tmpRank;
		char c1;
		char c2;
		for (int k = 0; k <= end && j + k < len2; k++) {
			tmpRank = score;
			c1 = name1.charAt(i);
			c2 = name2.charAt(j + k);
			if (c1 != c2) {
				// 0x100: heavier penalty at the first two letters, 0x10: at the first letter, 0x1000: that penalty halves the score
				if (((i == 0 || i == 1) && (flags & 0x100) == 0x100) || (i == 0 && (flags & 0x10) == 0x10)) {
					// With computeNameSimilarity's flags, "bark" against "mark" starts at 100 and
					// the wrong first letter halves it to 50, while "mark" against "marc" loses
					// only 25 at the last letter, giving 75.
					if ((flags & 0x1000) == 0x1000) {
						tmpRank = tmpRank / 2;
					} else {
						tmpRank = (float) (tmpRank - (1.5 * mismatch));
					}
				} else {
					tmpRank = tmpRank - mismatch;
				}
			}

			// Recursion stops at the last letter of name1 or once the rank is no longer positive.
			if (i + 1 < len1 && tmpRank > 0) {
				tmpRank = bestMatchScore(name1, name2, i + 1, j + k + 1, tmpRank, mismatch, flags);
			}

			if (tmpRank > bestRank) {
				bestRank = tmpRank;
			}
		}

		return bestRank;
	}

	public final float firstNameSimilarity(ContactNameHolder contactName, ContactNameHolder friendName, final int FLAGS) {
		return fuzzyMatchScore(contactName.firstName, friendName.firstName, FLAGS);
	}

	public final float firstToLastSimilarity(ContactNameHolder contactName, ContactNameHolder friendName, final int FLAGS) {
		return fuzzyMatchScore(contactName.firstName, friendName.lastName, FLAGS);
	}

	public final float lastToFirstSimilarity(ContactNameHolder contactName, ContactNameHolder friendName, final int FLAGS) {
		return fuzzyMatchScore(contactName.lastName, friendName.firstName, FLAGS);
	}

	public final float lastNameSimilarity(ContactNameHolder contactName, ContactNameHolder friendName, final int FLAGS) {
		return fuzzyMatchScore(contactName.lastName, friendName.lastName, FLAGS);
	}

	/**
	 * Compares the first characters exactly, so case matters: "S" against "s" gives 0.
	 */
	public final double sameLastInitial(ContactNameHolder contactName, ContactNameHolder friendName) {
		if (contactName.lastName.charAt(0) == friendName.lastName.charAt(0))
			return 100;
		else
			return 0;
	}

	public final double lastToMiddleSimilarity(ContactNameHolder contactName, ContactNameHolder friendName, final int FLAGS) {
		return fuzzyMatchScore(contactName.lastName, friendName.middleName, FLAGS);
	}

	public final double middleToLastSimilarity(ContactNameHolder contactName, ContactNameHolder friendName, final int FLAGS) {
		return fuzzyMatchScore(contactName.middleName, friendName.lastName, FLAGS);
	}

	/**
	 * Both lists feed one score map. A friend indexed under both of the contact's initials is in
	 * both lists and gets scored twice with the same score, which is why processScoredCandidates
	 * removes repeats of the top friend.
	 */
	public final void matchContact(
			@NonNull SyncContactHolder contactHolder,
			@NonNull ContactNameHolder contactName,
			@Nullable ArrayList<SocialNetwork> friendsWithFirstLetterMatchList,
			@Nullable ArrayList<SocialNetwork> friendsWithLastLetterMatchList
	) {
		HashMap<Double, ArrayList<SocialNetwork>> scoreMap = new HashMap<>();

		if (friendsWithFirstLetterMatchList != null) {
			for (SocialNetwork friend : friendsWithFirstLetterMatchList) {
				// Friend names go through the same builder and normalizeName as contact names, so
				// a friend with only a last name is compared by that name as its first name.
				ContactNameHolder friendName = NamesHelper.generateContactName(NamesHelper.getFullName(TextUtils3.nullToEmpty(friend.getFirstName()), friend.getMiddleName(), friend.getLastName()));
				normalizeName(friendName);
				double score = computeNameSimilarity(contactName, friendName);

				addToScoreMap(scoreMap, friend, score);
			}
		}

		if (friendsWithLastLetterMatchList != null) {
			for (SocialNetwork friend : friendsWithLastLetterMatchList) {
				ContactNameHolder friendName = NamesHelper.generateContactName(NamesHelper.getFullName(TextUtils3.nullToEmpty(friend.getFirstName()), friend.getMiddleName(), friend.getLastName()));
				normalizeName(friendName);
				double score = computeNameSimilarity(contactName, friendName);
				addToScoreMap(scoreMap, friend, score);

			}
		}

		processScoredCandidates(scoreMap, contactHolder);
	}

	/**
	 * Mutates the holder in place, leaving firstName as the filled name when only one of the two
	 * is present.
	 */
	public final void normalizeName(ContactNameHolder name) {
		// if there is only a last name, shift it to the first name
		if (TextUtils3.isNullOrEmptyLegacy(name.firstName)) {
			name.firstName = name.lastName;
			name.lastName = null;
		}
	}

	/**
	 * Keys are lowercase, matching the lowercase lookups in tryMatch.
	 */
	public final Map<Character, ArrayList<SocialNetwork>> indexByFirstLetter(List<SocialNetwork> friendsList) {
		final Map<Character, ArrayList<SocialNetwork>> res = new HashMap<>();

		for (SocialNetwork friend : friendsList) {
			Character firstNameFirstLetter = TextUtils3.isNullOrEmptyLegacy(friend.getFirstName()) ? null : Character.toLowerCase(friend.getFirstName().charAt(0));
			Character lastNameFirstLetter = TextUtils3.isNullOrEmptyLegacy(friend.getLastName()) ? null : Character.toLowerCase(friend.getLastName().charAt(0));
			addToCharIndex(res, friend, firstNameFirstLetter, lastNameFirstLetter);
		}

		return res;
	}

	public final String getStartLogMessage() {
		return new StringBuilder()
				.append("[FB_MATCH] ").append("doMatching start:")
				.append(" friends=").append(friends.size())
				.append(" type=").append(socialNetworkType)
				.toString();
	}

	public final String getDoneLogMessage(int counter, int alreadyMatchedCount, int totalContacts) {
		return new StringBuilder()
				.append("[FB_MATCH] ").append("doMatching done:")
				.append(" matched=").append(counter)
				.append(" alreadyMatched=").append(alreadyMatchedCount)
				.append(" totalContacts=").append(totalContacts)
				.append(" friends=").append(friends.size())
				.toString();
	}

	/**
	 * Needs a non-empty first name after normalizeName, because charAt(0) is read directly.
	 * Example: "John Smith" looks up the lists under 'j' and 's', while "Jane Jones" or a name
	 * with no last name uses only the 'j' list, so the same list is not scored twice.
	 */
	public final void tryMatch(SyncContactHolder contactHolder, @NonNull ContactNameHolder contactName, Map<Character, ArrayList<SocialNetwork>> charFriendsMap) {
		normalizeName(contactName);
		char firstNameFirstLetter = contactName.firstName.charAt(0);
		final char lastNameFirstLetter =
				TextUtils3.isNullOrEmptyLegacy(contactName.lastName) ?
						0 :
						Character.toLowerCase(contactName.lastName.charAt(0));

		final ArrayList<SocialNetwork> pFriends = charFriendsMap.get(Character.toLowerCase(firstNameFirstLetter));
		final ArrayList<SocialNetwork> sFriends =
				Character.toLowerCase(firstNameFirstLetter) == lastNameFirstLetter || lastNameFirstLetter == 0 ?
						null :
						charFriendsMap.get(Character.toLowerCase(lastNameFirstLetter));
		Logger12.logMessageThreaded(LogTag.SYNC, () -> "[FB_MATCH] try to match: " + contactHolder.contact.getDisplayName(), false);

		matchContact(contactHolder, contactName, pFriends, sFriends);
	}
}
