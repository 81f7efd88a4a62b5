package com.dormezo.sync.sync_engine;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.workflows.WFFriendsBirthdays;
import com.dormezo.sync.sync_model.BirthdateSyncField;
import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.sync.sync_model.SyncDeviceContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the birthdays that the sync knows of, one per contact (a matched network's birth date,
 * else the contact's own), and makes them the stored birthdays list with its reminder alarms.
 */
public class BirthdaysSyncEngine {

    /**
     * @return false when the sync data holds no contacts yet (nothing was synced or loaded)
     */
    @WorkerThread
    public boolean syncBirthdays(@Nullable SyncDataManager.SyncContactStore syncData) {
        List<SyncContactHolder> holders = syncData == null ? null : syncData.getHolders();
        if (holders == null) {
            return false;
        }

        List<BirthdayObject> birthdays = new ArrayList<>();
        for (SyncContactHolder holder : holders) {
            BirthdayObject birthday = toBirthday(holder);
            if (birthday != null) {
                birthdays.add(birthday);
            }
        }

        new WFFriendsBirthdays().updateAlarms(birthdays);
        return true;
    }

    @Nullable
    private static BirthdayObject toBirthday(SyncContactHolder holder) {
        SyncDeviceContact contact = holder.contact;
        BirthdayObject birthday = new BirthdayObject();
        birthday.setContactKey(contact.getContactKey());
        birthday.setFirstName(contact.getDisplayName());
        List<PhoneSyncField> phones = contact.getPhones();
        if (phones != null && !phones.isEmpty() && phones.get(0).getPhone() != null) {
            birthday.setPhoneNumber(phones.get(0).getPhone().getNumber());
        }

        for (SocialNetwork network : holder.getMatchedNetworksMap().values()) {
            BirthdateSyncField date = network.getBirthdate();
            if (date != null && date.getBirthdate() != null) {
                birthday.setBirthday(date.getBirthdate().getTime());
                birthday.setUid(network.getUId());
                birthday.setNetworkType(network.getSocialNetworkTypeStr());
                birthday.setFirstName(network.getFirstName());
                birthday.setMiddleName(network.getMiddleName());
                birthday.setLastName(network.getLastName());
                birthday.setSmallPhotoUrl(network.getSmallImageUrl());
                return birthday;
            }
        }

        BirthdateSyncField ownDate = contact.getBirthdate();
        if (ownDate != null && ownDate.getBirthdate() != null) {
            birthday.setBirthday(ownDate.getBirthdate().getTime());
            return birthday;
        }
        return null;
    }
}
