package com.dormezo.sync.sync_model;

import androidx.annotation.Nullable;

import com.dormezo.device.update.DeviceCustomData;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhoneHelper;

/**
 * A contact of the device address book with its sync fields, as the sync process matches and
 * updates it.
 */
public class SyncDeviceContact extends SyncFieldsContainer implements unnamed.DeviceContactRecord {

    private static final long serialVersionUID = 4511097315527052371L;

    private String mId;
    private String mContactKey;
    private String mDisplayName;
    private boolean mIsStarred;
    private boolean mIsSimContact;
    private Long mRawContactId;
    private Long mNameUpdateTimestamp;
    private Long mContactCreationTimestamp;
    @Nullable
    private DeviceCustomData mMetadata;
    private transient boolean mInUpdateProcess;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getContactKey() {
        return mContactKey;
    }

    public void setContactKey(String contactKey) {
        mContactKey = contactKey;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public boolean isStarred() {
        return mIsStarred;
    }

    public void setStarred(boolean starred) {
        mIsStarred = starred;
    }

    public boolean isSimContact() {
        return mIsSimContact;
    }

    public void setSimContact(boolean simContact) {
        mIsSimContact = simContact;
    }

    public Long getRawContactId() {
        return mRawContactId;
    }

    public void setRawContactId(Long rawContactId) {
        mRawContactId = rawContactId;
    }

    /**
     * In UTC seconds.
     */
    public Long getNameUpdateTimestamp() {
        return mNameUpdateTimestamp;
    }

    public void setNameUpdateTimestamp(Long nameUpdateTimestamp) {
        mNameUpdateTimestamp = nameUpdateTimestamp;
    }

    public Long getContactCreationTimestamp() {
        return mContactCreationTimestamp;
    }

    public void setContactCreationTimestamp(Long contactCreationTimestamp) {
        mContactCreationTimestamp = contactCreationTimestamp;
    }

    /**
     * The app's own data stored with the contact on the device.
     */
    @Nullable
    public DeviceCustomData getMetadata() {
        return mMetadata;
    }

    public void setMetadata(@Nullable DeviceCustomData metadata) {
        mMetadata = metadata;
    }

    public boolean isInUpdateProcess() {
        return mInUpdateProcess;
    }

    public void setInUpdateProcess(boolean inUpdateProcess) {
        mInUpdateProcess = inUpdateProcess;
    }

    /**
     * The first phone number as stored on the device, or null without phones.
     */
    @Nullable
    public String getContactPhoneNumber() {
        List<String> phones = getAllPhonesNotNormalized();
        return phones.isEmpty() ? null : phones.get(0);
    }

    /**
     * The phone numbers as stored on the device.
     */
    public List<String> getAllPhonesNotNormalized() {
        List<String> result = new ArrayList<>();
        List<PhoneSyncField> phones = getPhones();
        if (phones != null) {
            for (PhoneSyncField phoneSyncField : phones) {
                Phone phone = phoneSyncField.getPhone();
                if (phone != null && phone.getNumber() != null) {
                    result.add(phone.getNumber());
                }
            }
        }
        return result;
    }

    /**
     * The normalized phone numbers; numbers that cannot be normalized are left out.
     */
    public List<String> getAllPhones() {
        List<String> result = new ArrayList<>();
        for (String number : getAllPhonesNotNormalized()) {
            String normalized = PhoneHelper.normalizePhone(number, false);
            if (normalized != null && !result.contains(normalized)) {
                result.add(normalized);
            }
        }
        return result;
    }

    public List<String> getAllEmails() {
        List<String> result = new ArrayList<>();
        List<EmailSyncField> emails = getEmails();
        if (emails != null) {
            for (EmailSyncField emailSyncField : emails) {
                Email email = emailSyncField.getEmail();
                if (email != null && email.getAddress() != null) {
                    result.add(email.getAddress());
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "SyncDeviceContact{id=" + mId + ", contactKey=" + mContactKey + ", displayName=" + mDisplayName + '}';
    }
}
