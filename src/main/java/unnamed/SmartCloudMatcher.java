/*
 * Matches address-book contacts to accounts on one social network type by phone number. run
 * gathers candidate contacts, registers each normalized phone in holdersByPhone, and asks the
 * remote sync adapter which accounts own those phones. applyMatches then resolves each returned
 * account to a SocialNetwork, taken from the known networks list or fetched through infoProvider
 * for unknown ids. For each phone, matchContact adds a server-sourced Match to contacts that pass
 * the name check in isGoodMatch and are not recorded as wrong matches. holdersByPhone is filled
 * during run and never cleared here, so a reused instance keeps phones from earlier runs.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.adapters.SmartCloudSyncAdapter;
import com.dormezo.db.DBProvider;
import com.dormezo.db.wrong_matches.WrongMatchesDTO;
import com.dormezo.entities.ContactNameHolder;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.api.IManagerInfoProvider;
import com.dormezo.sn_managers.base.api.INoAccessManagerInfoProvider;
import com.dormezo.sync.sync_engine.SyncDataManager;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.MatchSource;
import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.sync.sync_model.SyncFieldsContainer;
import com.dormezo.syncmeapp.App;
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile;
import com.dormezo.utils.NamesHelper;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse.NetworkBasicObject;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse.UserBasicObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SmartCloudMatcher extends CallerNameProvider {

    public final NameSimilarity nameSimilarity;
    /**
     * Normalized phone to every contact holder that listed it; a holder listing the same phone
     * twice appears twice under that key.
     */
    public final Hashtable<String, List<SyncContactHolder>> holdersByPhone = new Hashtable<>();
    @NonNull
    public final SocialNetworkType networkType;
    @Nullable
    public final List<SocialNetwork> networks;
    /**
     * Recorded wrong matches grouped by contact Uri, loaded once when the instance is built;
     * matchContact skips any pairing found here.
     */
    public final HashMap<Uri, HashSet<WrongMatchesDTO>> wrongMatches = DBProvider.INSTANCE.getInstance()
            .getWrongMatchesDao().groupByUri(App.INSTANCE);
    public final IManagerInfoProvider infoProvider;

    public SmartCloudMatcher(@NonNull IManagerInfoProvider infoProvider, @Nullable List<SocialNetwork> networks, @NonNull SocialNetworkType networkType) {
        this.networks = networks;
        // The name comparer receives the same networks list and type as this matcher.
        this.nameSimilarity = new FriendMatcher(networks, networkType);
        this.networkType = networkType;
        this.infoProvider = infoProvider;
    }

    @Override
    public void run() throws MatchException {
        try {
            SyncDataManager manager = SyncDataManager.INSTANCE;

            // Candidates are contacts with no match on this network type, plus those whose match
            // came from the server.
            List<SyncContactHolder> googleContacts = manager.getContactStore().getNotMatchedOn(networkType);
            List<SyncContactHolder> holders = new ArrayList<>(googleContacts);
            holders.addAll(manager.getContactStore().getByMatchSource(networkType, MatchSource.SERVER));
            holders.size();

            // Registers every candidate's phones into holdersByPhone as a side effect; the
            // returned keys repeat when contacts share a number.
            List<String> keys = collectPhoneKeys(holders);
            // Map from normalized phone to the account data the server holds for it; a null result
            // skips matching entirely.
            Map<String, UserBasicObject> list = SmartCloudSyncAdapter.INSTANCE.getNetworksForPhonesByType(keys, networkType);


            Logger12.logMessageThreaded(LogTag.MECARD, () -> "SmartCloudMatcher doMatching:" + list, false);

            if (list != null) {
                applyMatches(list);
            }
        } catch (Exception e) {
            // Every failure, checked or unchecked, reaches the caller as a MatchException.
            throw new MatchException(e);
        }
    }

    @NonNull
    @Override
    public CallerNameProvider.NameSource getNameSource() {
        return CallerNameProvider.NameSource.SMART_CLOUD;
    }

    public final void matchContact(
            @Nullable Map<String, SocialNetwork> fetchedIndex,
            Map<String, SocialNetwork> networksIndex,
            Map<String, UserBasicObject> userIDsWithNetworksIDs,
            String phone) {

        // Every contact sharing this phone is compared against this same account data.
        final UserBasicObject networks = userIDsWithNetworksIDs.get(phone);
        final List<SyncContactHolder> list = holdersByPhone.get(phone);
        if (list == null) {
            return;
        }
        App context = App.INSTANCE;
        for (SyncContactHolder convertedContact : list) {
            // Contacts that already have a match on this network type are skipped.
            if (convertedContact.getMatchedMap().containsKey(networkType)) continue;
            if (isGoodMatch(fetchedIndex, convertedContact, networksIndex, networks)) {
                SocialNetwork network = findNetwork(fetchedIndex, networksIndex, networks);
                // findNetwork gets the same arguments for every contact of this phone, so a null
                // here abandons the whole phone, not just this contact.
                if (network == null) return;

                boolean wrong = false;
                Uri uri = null;
                String contactKey = convertedContact.contact.getContactKey();
                // Contacts without a key keep a null Uri, and wrongMatches is then looked up under
                // the null key.
                if (contactKey != null) {
                    uri = ContactUriLookup.lookupContactUri(context, contactKey, null);
                }
                final Set<WrongMatchesDTO> set = wrongMatches.get(uri);
                if (!CollectionUtils.isCollectionNullOrEmpty(set)) {
                    for (WrongMatchesDTO dto : set) {
                        SocialNetworkType type = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(dto.getNetworkType());
                        // A wrong match counts only when both the network type and the profile uid
                        // equal a stored record; records of other types for the same contact are
                        // ignored.
                        if (Objects.equals(type, networkType) &&
                                network.getUId().equals(dto.getNetworkId())) {
                            wrong = true;
                            break;
                        }
                    }
                }
                if (wrong) continue;
                convertedContact.addMatch(new Match(network, networkType, MatchSource.SERVER));
                network.getSmallImageUrl();
                Objects.toString(networkType);
            }
        }
    }

    public final boolean isGoodMatch(
            Map<String, SocialNetwork> fetchedIndex,
            SyncContactHolder contactHolder,
            Map<String, SocialNetwork> networkIndex,
            UserBasicObject networks) {
        if (contactHolder == null) {
            return false;
        }
        // Required similarity score: lowered to 15 when the account is in the local networks
        // index, and to 0 when the server vouches for the account but the contact has no first
        // name.
        final int minimumNameThreshold = 75;
        int threshold = minimumNameThreshold;
        ContactNameHolder match = NamesHelper.generateContactName(contactHolder.contact.getDisplayName());
        NetworkBasicObject o = findNetworkBasic(networks);
        // The server vouches when the account is a user or its pointing count reaches the remote
        // restriction level; for example, with level 3 and 3 pointings a contact with a first name
        // is accepted without any name comparison.
        if (o != null &&
                (o.isUser || o.numberOfPointings >= ConfigsRemoteFile.INSTANCE.getMatchRestrictionLevel())) {
            if (TextUtils3.isNullOrEmptyLegacy(match.firstName)) {
                threshold = 0;
            } else {
                return true;
            }
        } else {
            // networkIndex is the local index, so threshold 15 applies exactly when findNetwork
            // will return a local profile.
            if (o != null && networkIndex.containsKey(o.userId)) {
                threshold = 15;
            }
        }
        SocialNetwork network = findNetwork(fetchedIndex, networkIndex, networks);
        // A profile without a first name never matches, even when the server vouched and the
        // threshold was set to 0.
        if (network == null || network.getFirstName() == null) {
            return false;
        }
        ContactNameHolder provider = NamesHelper.generateContactName(network.getFirstName(), network.getLastName());
        // When either first name is empty or begins with a character isAsciiLetter rejects, the
        // pair is accepted without scoring.
        if (TextUtils3.isNullOrEmptyLegacy(match.firstName) || TextUtils3.isNullOrEmptyLegacy(provider.firstName) ||
                !TextUtils3.isAsciiLetter(match.firstName.charAt(0)) || !TextUtils3.isAsciiLetter(provider.firstName.charAt(0))) {
            return true;
        }
        double i = nameSimilarity.computeNameSimilarity(
                match, provider);
        // The comparison is inclusive: with the default threshold 75, a score of 75 passes and
        // 74.9 fails.
        return i >= threshold;
    }


     public final void applyMatches(@NotNull Map<String, UserBasicObject> phonesWithNetworkId) {
        String.format(Locale.US, "found %d matches of phones to friends", phonesWithNetworkId.size());
        // Known profiles keyed by uid; empty when networks is null.
        final Map<String, SocialNetwork> localIndex = indexByUId(networks);
        Collection<UserBasicObject> networkIds = phonesWithNetworkId.values();
        // Server accounts keyed by their user id on this network type; accounts without an entry
        // for this type are dropped, and for a shared id the last account seen is kept.
        final Map<String, UserBasicObject> networksIndex = indexByUserId(networkIds);
        // Ids missing from the local index must be fetched; the API level of each is sent
        // alongside.
        HashMap<String, NetworkBasicObject> index = collectUnmatchedNetworks(localIndex, networksIndex);
        HashMap<String, Integer> networksAPILevels = new HashMap<>();
        for (Map.Entry<String, NetworkBasicObject> entry : index.entrySet()) {
            networksAPILevels.put(entry.getKey(), entry.getValue().socialNetworkAPILevel);
        }
        Map<String, SocialNetwork> fetchedIndex;
        // With nothing to fetch, fetchedIndex stays null, which findNetwork treats as having no
        // fetched profiles.
        if (!index.isEmpty()) {
            List<SocialNetwork> fetched;

            // A no-access provider in no-access mode supplies updated data; every other case
            // requests basic info for the ids.
            if (this.infoProvider instanceof INoAccessManagerInfoProvider) {
                INoAccessManagerInfoProvider managerInfoProvider = (INoAccessManagerInfoProvider) infoProvider;
                if (managerInfoProvider.isNoAccessMode()) {
                    fetched = managerInfoProvider.getUpdatedData(index);
                } else {
                    fetched = this.infoProvider.doBasicInfoForIDs(networksAPILevels, index);
                }
            } else {
                fetched = this.infoProvider.doBasicInfoForIDs(networksAPILevels, index);
            }
            fetchedIndex = indexByUId(fetched);
        } else {
            fetchedIndex = null;
        }

        for (String phone : phonesWithNetworkId.keySet()) {
            matchContact(fetchedIndex, localIndex, phonesWithNetworkId, phone);
        }
    }

    public final HashMap<String, NetworkBasicObject> collectUnmatchedNetworks(
            @NotNull Map<String, SocialNetwork> localIndex,
            @NotNull Map<String, UserBasicObject> networksIndex) {

        final HashMap<String, NetworkBasicObject> needFetching = new HashMap<>();
        for (Map.Entry<String, UserBasicObject> entry : networksIndex.entrySet()) {
            if (!localIndex.containsKey(entry.getKey())) {
                // Values are never null here, since indexByUserId kept only accounts that have an
                // entry for this type.
                needFetching.put(entry.getKey(), findNetworkBasic(entry.getValue()));
            }
        }
        return needFetching;
    }

    @NonNull
    public final List<String> collectPhoneKeys(List<SyncContactHolder> data) {
        List<String> keys = new ArrayList<>();
        for (SyncContactHolder contactHolder : data) {
            final SyncFieldsContainer contact = contactHolder.contact;
            // Contacts with a null or empty phone list add nothing.
            if (!CollectionUtils.isCollectionNullOrEmpty(contact.getPhones())) {
                for (PhoneSyncField phone : contact.getPhones()) {
                    List<String> phoneKeys = registerPhone(
                            contactHolder, phone.getPhone().getNumber());
                    if (!CollectionUtils.isCollectionNullOrEmpty(phoneKeys)) {
                        keys.addAll(phoneKeys);
                    }
                }
            }
        }
        return keys;
    }

    public final @Nullable
    SocialNetwork findNetwork(@Nullable Map<String, SocialNetwork> fetchedIndex,
                              Map<String, SocialNetwork> myNetworksIndex,
                              UserBasicObject networks)
    {
        // Local profiles win over fetched ones when both hold the same user id.
        NetworkBasicObject o = findNetworkBasic(networks);
        if (o != null && myNetworksIndex.containsKey(o.userId)) {
            return myNetworksIndex.get(o.userId);
        }
        if (fetchedIndex != null && o != null && fetchedIndex.containsKey(o.userId)) {
            return fetchedIndex.get(o.userId);
        }
        return null;
    }

    public final NetworkBasicObject findNetworkBasic(UserBasicObject user)
    {
        for (NetworkBasicObject networkBasicObject : user.networkBasicObject) {
            // Picks the first entry whose numeric type equals this matcher's type string parsed as
            // an int; a non-numeric type string throws NumberFormatException.
            if (networkBasicObject.type == Integer.parseInt(networkType.getSocialNetworkTypeStr())) {
                return networkBasicObject;
            }
        }
        return null;
    }

    @NotNull
    public final Map<String, SocialNetwork> indexByUId(@Nullable Collection<SocialNetwork> networks)
    {
        Map<String, SocialNetwork> result = new HashMap<>();
        if (networks != null) {
            for (SocialNetwork network : networks) {
                // A later profile with the same uid replaces an earlier one.
                result.put(network.getUId(), network);
            }
        }
        return result;
    }

    @NonNull
    public final Map<String, UserBasicObject> indexByUserId(@Nullable Collection<UserBasicObject> networks)
    {
        Map<String, UserBasicObject> result = new HashMap<>();
        if (networks != null) {
            for (UserBasicObject network : networks) {
                NetworkBasicObject o = findNetworkBasic(network);
                if (o != null) {
                    result.put(o.userId, network);
                }
            }
        }
        return result;
    }


    public final List<String> registerPhone(SyncContactHolder contactHolder, String number)
    {
        List<String> keys = new ArrayList<>();
        if (number != null && number.length() > 0) {
            // Only numbers that normalize to non-null are registered; a null or empty number
            // yields an empty list.
            number = PhoneHelper.normalizePhone(number);
            if (number != null) {
                keys.add(number);
                // Appends to the existing list for this phone or starts a new one, so contacts
                // sharing a number collect under one key.
                List<SyncContactHolder> contactHolders = holdersByPhone.get(number);
                if (contactHolders == null) {
                    contactHolders = new ArrayList<>();
                }
                contactHolders.add(contactHolder);
                holdersByPhone.put(number, contactHolders);
            }
        }
        return keys;
    }
}
