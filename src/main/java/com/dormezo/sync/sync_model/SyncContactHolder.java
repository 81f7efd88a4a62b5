/*
 * Keeps, for one device contact, the list of matched social network profiles, the list of
 * conflicting candidates, and the subset of matches that came in through addMatch. Adding a match
 * or a conflict runs checkReplacement, which can swap an added match for a better same-type
 * conflict and turn the old match into a conflict. The removal methods set the removed flag and
 * keep the added-matches list in step with the matches list. The list getters return the internal
 * lists themselves, while the map getters build new maps keyed by network type on each call.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.Logger;
import unnamed.LogTag;

/**
 * Pairs one device contact with its matched and conflicting social networks. Public methods other
 * than the plain flag accessors are synchronized on this instance.
 */
public class SyncContactHolder implements Serializable {

	private static final long serialVersionUID = -7547242315798358138L;
	@NonNull
	public final SyncDeviceContact contact;
	@NonNull
	private List<Match> mMatches = new ArrayList<Match>();

	private final List<Conflict> mConflicted = new ArrayList<Conflict>();
	private final List<Match> mAddedMatches = new ArrayList<Match>();

	private boolean mIsMatchRemoved;

	//a flag to tell that this object was loaded as 'matched'
	private boolean mIsLoadedAsMatched = false;

	public SyncContactHolder(@NonNull SyncDeviceContact contact) {
		this.contact = contact;
	}

	/**
	 * Looks for an added match and a conflict of the same network type where the match has no
	 * small image URL, the conflict has one, and the conflict's score is exactly 100.0. At most
	 * one pair is swapped per call, because matchRemoved and conflictRemoved hold a single pair.
	 */
	private synchronized void checkReplacement() {
		Match matchRemoved = null;
		Conflict conflictRemoved = null;
		for (Match match : mAddedMatches) {
			for (Conflict conflict : mConflicted) {
				if (match.getNetworkType() == conflict.getNetworkType() && match.getSocialNetwork().getSmallImageUrl() == null && conflict.getSocialNetwork().getSmallImageUrl() != null
						&& conflict.getScore() == 100.0) {
					matchRemoved = match;
					conflictRemoved = conflict;
					break;
				}
				if (matchRemoved != null) break;
			}
		}

		// The new Match is appended to both match lists, so the order changes. The demoted entry
		// becomes a Conflict scored 100.0 with no small image URL, so it can never qualify for a
		// swap back.
		if (matchRemoved != null) {
			mAddedMatches.remove(matchRemoved);
			Match newMatch = new Match(conflictRemoved.getSocialNetwork(), conflictRemoved.getNetworkType(), conflictRemoved.getMatchSource());
			mAddedMatches.add(newMatch);

			mMatches.remove(matchRemoved);
			mMatches.add(newMatch);

			mConflicted.remove(conflictRemoved);
			mConflicted.add(new Conflict(matchRemoved.getSocialNetwork(), matchRemoved.getNetworkType(), 100.0, matchRemoved.getMatchSource()));
		}
	}

	public synchronized void addConflict(@NonNull Conflict conflict) {
		mConflicted.add(conflict);

		checkReplacement();
	}

	/**
	 * Recording the match in both lists makes isMatchAdded true and lets checkReplacement consider
	 * this match.
	 */
	public synchronized void addMatch(@NonNull Match match) {
		mMatches.add(match);
		mAddedMatches.add(match);

		checkReplacement();
	}

	@NonNull
	public synchronized List<Conflict> getConflictedNetworks() {
		return mConflicted;
	}

	@NonNull
	public synchronized HashMap<SocialNetworkType, List<SocialNetwork>> getConflictedNetworksMap() {
		HashMap<SocialNetworkType, List<SocialNetwork>> map = new HashMap<SocialNetworkType, List<SocialNetwork>>();

		for (Conflict conflict : mConflicted) {
			List<SocialNetwork> conflictedNetworks = map.get(conflict.getNetworkType());
			if (conflictedNetworks == null) conflictedNetworks = new ArrayList<>();
			conflictedNetworks.add(conflict.getSocialNetwork());
			map.put(conflict.getNetworkType(), conflictedNetworks);
		}
		return map;
	}

	@NonNull
	public synchronized HashMap<SocialNetworkType, Match> getMatchedMap() {
		HashMap<SocialNetworkType, Match> map = new HashMap<>();
		for (Match match : mMatches) {
			map.put(match.getNetworkType(), match);
		}

		return map;
	}

	@NonNull
	public synchronized List<Match> getMatchedNetworks() {
		return mMatches;
	}

	@NonNull
	public synchronized HashMap<SocialNetworkType, SocialNetwork> getMatchedNetworksMap() {
		HashMap<SocialNetworkType, SocialNetwork> map = new HashMap<SocialNetworkType, SocialNetwork>();

		for (Match match : mMatches) {
			map.put(match.getNetworkType(), match.getSocialNetwork());
		}

		return map;
	}

	public boolean isLoadedAsMatched() {
		return mIsLoadedAsMatched;
	}

	public boolean isMatchAdded() {
		return !CollectionUtils.isCollectionNullOrEmpty(mAddedMatches);
	}

	public boolean isMatchRemoved() {
		return mIsMatchRemoved;
	}

	/**
	 * Removes every conflict of the given type whose network UId equals netId. It leaves the
	 * removed flag and the match lists untouched.
	 */
	public synchronized void removeConflictByNetworkType(SocialNetworkType networkType, String netId) {
		Iterator<Conflict> iter = mConflicted.iterator();
		while (iter.hasNext()) {
			Conflict conflict = iter.next();
			if (conflict.getNetworkType() == networkType && conflict.getSocialNetwork().getUId().equals(netId)) {
				iter.remove();
			}
		} // while (iter.hasNext())
	}

	/**
	 * Removes all matches of the type. The flag is set only when something is actually removed.
	 * The match is also dropped from mAddedMatches, so isMatchAdded reflects only added matches
	 * that remain.
	 */
	public synchronized void removeMatchByNetworkType(SocialNetworkType type) {
		Iterator<Match> iter = mMatches.iterator();
		while (iter.hasNext()) {
			Match match = iter.next();
			if (match.getNetworkType() == type) {
				iter.remove();
				mIsMatchRemoved = true;
				mAddedMatches.remove(match);
			}
		} // while (iter.hasNext())
	}

	/**
	 * With a null netId this delegates to the one-argument overload, and the loop below then
	 * removes nothing because of the netId check. Otherwise only matches of the given type whose
	 * network UId equals netId are removed.
	 */
	public synchronized void removeMatchByNetworkType(SocialNetworkType type, @Nullable String netId) {
		if (netId == null) removeMatchByNetworkType(type);

		Iterator<Match> iter = mMatches.iterator();
		while (iter.hasNext()) {
			Match match = iter.next();

			if (netId != null)
				if (match.getNetworkType() == type && netId.equals(match.getSocialNetwork().getUId())) {
					iter.remove();
					mIsMatchRemoved = true;
					mAddedMatches.remove(match);
				}
		} // while (iter.hasNext())
	}

	public void setIsLoadedAsMatched(boolean isLoadedAsMatched) {
		mIsLoadedAsMatched = isLoadedAsMatched;
	}

	/**
	 * Swaps in the caller's list as the live matches list and leaves mAddedMatches and the flags
	 * alone. A match recorded as added may therefore no longer appear in mMatches.
	 */
	public synchronized void setMatchedNetworks(@NonNull List<Match> matches) {
		Logger.logMessageThreaded(LogTag.SYNC, () -> "SyncContactHolder setMatchedNetworks contact:" + contact.getDisplayName() + " matches:" + matches.size(), false);
		mMatches = matches;
	}

	@NonNull
	@Override
	public String toString() {
		return contact.getDisplayName();
	}

	/**
	 * Replaces only the first match of the same type and then appends the new one. Unlike
	 * addMatch, it does not touch mAddedMatches or the removed flag, and it does not run
	 * checkReplacement.
	 */
	public synchronized void updateMatchByType(@NonNull Match match) {
		SocialNetworkType type = match.getNetworkType();

		List<Match> matches = getMatchedNetworks();
		Iterator<Match> iter = matches.iterator();
		while (iter.hasNext()) {
			if (iter.next().getNetworkType() == type) {
				iter.remove();
				break;
			}
		}

		matches.add(match);
	}
}
