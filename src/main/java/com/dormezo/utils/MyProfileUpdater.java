/*
 * Writes the user's own card into the device's contacts Profile, under the account named
 * "Sync.ME", by turning a MeCardEntity into ContentProviderOperation batches. The public update
 * looks up the profile raw contact for that account. With none (id 0) it calls insertMyProfile,
 * which creates the raw contact and links every data row to it by back reference; otherwise
 * updateMyProfile deletes each provided kind of row by raw contact id and mimetype and inserts the
 * new rows. The private insert and update helpers only append to the caller's lists; only the two
 * public builders call applyBatch, and they log batch failures instead of throwing.
 */
package com.dormezo.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.syncmeapp.App;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.rows.Address;
import com.dormezo.ui.rows.MultiValueProperty;
import com.dormezo.utils.images.ImageAccessHelper;
import com.dormezo.utils.types.AddressTypeUtils;
import com.dormezo.utils.types.EmailTypeUtils;
import com.dormezo.utils.types.PhoneTypeUtils;
import com.dormezo.utils.types.WebsiteTypeUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.CollectionUtils;
import unnamed.DeviceInfo;
import unnamed.FileDownloader;
import unnamed.TextUtils3;
import unnamed.Logger13;

public class MyProfileUpdater {
    /**
     * Taken from the application singleton, so App.INSTANCE must be set before this constructor
     * runs; used both for the profile lookup and for applying batches.
     */
    private final ContentResolver mContentResolver;

    public MyProfileUpdater() {
        this.mContentResolver = App.INSTANCE.getContentResolver();
    }
    /**
     * Returns the _id of the first profile raw contact whose account_name is "Sync.ME", or 0 when
     * the cursor is null or empty; update treats 0 as "no profile yet".
     */
    private long getRawContactIdForProfile() {
        // Try-with-resources closes the cursor on every path and skips close when query returns
        // null.
        try (Cursor cursor = this.mContentResolver.query(ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI, new String[] {"_id"}, "account_name=?", new String[] {"Sync.ME"}, null)) {
            if(cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }
        }
        return 0;
    }

    private void insertAddresses(ArrayList<MultiValueProperty<Address>> addresses, ArrayList<ContentProviderOperation> operations) {
        Iterator<MultiValueProperty<Address>> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            MultiValueProperty<Address> address = iterator.next();
            AddressTypeUtils.AddressType type = AddressTypeUtils.getType(address.getType());
            // Each address becomes one postal row: data10 is the country, data7 the city, data8
            // the region, data4 the street and data2 the numeric type from AddressTypeUtils.
            // raw_contact_id is a back reference to the result of operation 0, so this helper only
            // works in a batch whose first operation inserts the raw contact, as insertMyProfile
            // arranges.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/postal-address_v2").withValue("data10", address.getValue().getCountry()).withValue("data7", address.getValue().getCity()).withValue("data8", address.getValue().getRegion()).withValue("data4", address.getValue().getStreet()).withValue("data2", Integer.valueOf(type.addressTypeNum)).build());
        }
    }

    private void insertEmails(ArrayList<MultiValueProperty<String>> emails, ArrayList<ContentProviderOperation> operations) {
        Iterator<MultiValueProperty<String>> iterator = emails.iterator();
        while (iterator.hasNext()) {
            MultiValueProperty<String> email = iterator.next();
            EmailTypeUtils.EmailType type = EmailTypeUtils.getType(email.getType());
            // Email row with data1 as the address and data2 as the numeric type; it uses the same
            // back reference to operation 0 as the other insert helpers.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/email_v2").withValue("data2", Integer.valueOf(type.emailTypeNum)).withValue("data1", email.getValue()).build());
        }
    }

    private void insertFirstAndLastName(String firstName, String lastName, ArrayList<ContentProviderOperation> operations) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // Structured name row: data2 is the given name and data3 the family name.
        builder.withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/name").withValue("data2", firstName).withValue("data3", lastName);
        operations.add(builder.build());
    }

    private void insertJobTitleAndCompany(String jobTitle, String company, ArrayList<ContentProviderOperation> operations) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // The row is always added and marked primary; a null title or company leaves that column
        // unset rather than writing null, so with both null the row holds only the mimetype and
        // is_primary.
        builder.withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/organization").withValue("is_primary", Integer.valueOf(1));
        if(jobTitle != null) {
            builder.withValue("data4", jobTitle);
        }

        if(company != null) {
            builder.withValue("data1", company);
        }

        operations.add(builder.build());
    }

    private void insertPhones(ArrayList<MultiValueProperty<String>> phones, ArrayList<ContentProviderOperation> operations) {
        Iterator<MultiValueProperty<String>> iterator = phones.iterator();
        while (iterator.hasNext()) {
            MultiValueProperty<String> phone = iterator.next();
            PhoneTypeUtils.PhoneType type = PhoneTypeUtils.getType(phone.getType());
            // Phone row: data1 is the number and data2 the numeric type mapped by PhoneTypeUtils.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", phone.getValue()).withValue("data2", Integer.valueOf(type.phoneTypeNum)).build());
        }
    }

    /**
     * Loads the image at imageUri, encodes it as PNG and appends a photo row for the new raw
     * contact. Any exception while loading, scaling or encoding is logged and no photo row is
     * added, while the rest of the batch still goes ahead.
     */
    private void insertPhoto(String imageUri, ArrayList<ContentProviderOperation> operations) {
        try {
            byte[] mPhoto;
            Point screenSize = DeviceInfo.getScreenSize(App.INSTANCE);
            Bitmap bitmap = ImageAccessHelper.INSTANCE.getBitmap(imageUri, screenSize.x, screenSize.y, true, true, true, true);
            if(bitmap == null) {
                mPhoto = null;
            } else {
                int maxImageWidth = 720;
                int maxImageHeight = 1080;
                if (bitmap.getWidth() > maxImageWidth || bitmap.getHeight() > maxImageHeight) {
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, maxImageWidth, maxImageWidth);
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 100 does not change the output; these
				// bytes go into the photo blob column data15.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                mPhoto = stream.toByteArray();
                FileDownloader.closeStream(stream);
				// The bitmap is recycled only after its bytes have been copied out, so nothing may
				// use it past this point.
				bitmap.recycle();
            }

            // is_super_primary marks this as the default photo of the aggregate contact.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/photo").withValue("data15", mPhoto).withValue("is_super_primary", Integer.valueOf(1)).build());
        }
        catch(Exception e) {
            Logger13.logThrowable(e);
        }
    }

    private void insertWebsites(ArrayList<MultiValueProperty<String>> websites, ArrayList<ContentProviderOperation> operations) {
        Iterator<MultiValueProperty<String>> iterator = websites.iterator();
        while (iterator.hasNext()) {
            MultiValueProperty<String> multiValueProperty = iterator.next();
            // Website row: data1 is the URL and data2 the numeric type from WebsiteTypeUtils.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/website").withValue("data1", multiValueProperty.getValue()).withValue("data2", Integer.valueOf(WebsiteTypeUtils.getType(multiValueProperty.getType()).getWebsiteTypeNum())).build());
        }
    }

    /**
     * Replaces every address row of an existing raw contact. One delete covering all postal rows
     * for rawContactId goes to deleteOperations, and one insert per address goes to
     * insertOperations. The id is written as a plain value because the raw contact already exists,
     * so no back reference is needed. Example: two stored addresses and one new address give one
     * delete that removes both, then one insert.
     */
    private void updateAddresses(ArrayList<MultiValueProperty<Address>> addresses, ArrayList<ContentProviderOperation> deleteOperations, ArrayList<ContentProviderOperation> insertOperations, long rawContactId) {
        String[] selectionArgs = new String[]{Long.toString(rawContactId), "vnd.android.cursor.item/postal-address_v2"};
        // The selection matches raw_contact_id and mimetype together, so only this kind of row on
        // this raw contact is removed; the id is bound as a string argument.
        deleteOperations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")).withSelection("raw_contact_id=? AND mimetype=?", selectionArgs).build());
        Iterator<MultiValueProperty<Address>> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            MultiValueProperty<Address> address = iterator.next();
            AddressTypeUtils.AddressType type = AddressTypeUtils.getType(address.getType());
            insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue("raw_contact_id", Long.valueOf(rawContactId)).withValue("mimetype", "vnd.android.cursor.item/postal-address_v2").withValue("data10", address.getValue().getCountry()).withValue("data7", address.getValue().getCity()).withValue("data8", address.getValue().getRegion()).withValue("data4", address.getValue().getStreet()).withValue("data2", Integer.valueOf(type.addressTypeNum)).build());
        }
    }

    /**
     * Same delete-all-then-insert pattern as updateAddresses, applied to email rows.
     */
    private void updateEmails(ArrayList<MultiValueProperty<String>> emails, ArrayList<ContentProviderOperation> deleteOperations, ArrayList<ContentProviderOperation> insertOperations, long rawContactId) {
        String[] selectionArgs = new String[]{Long.toString(rawContactId), "vnd.android.cursor.item/email_v2"};
        deleteOperations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")).withSelection("raw_contact_id=? AND mimetype=?", selectionArgs).build());
        Iterator<MultiValueProperty<String>> iterator = emails.iterator();
        while (iterator.hasNext()) {
            MultiValueProperty<String> email = iterator.next();
            EmailTypeUtils.EmailType type = EmailTypeUtils.getType(email.getType());
            insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue("raw_contact_id", Long.valueOf(rawContactId)).withValue("mimetype", "vnd.android.cursor.item/email_v2").withValue("data2", Integer.valueOf(type.emailTypeNum)).withValue("data1", email.getValue()).build());
        }
    }

    /**
     * Queues one delete of the stored name row and one insert of the new given and family names.
     */
    private void updateFirstAndLastName(String firstName, String lastName, ArrayList<ContentProviderOperation> deleteOperations, ArrayList<ContentProviderOperation> insertOperations, long rawContactId) {
        String[] selectionArgs = new String[]{Long.toString(rawContactId), "vnd.android.cursor.item/name"};
        deleteOperations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")).withSelection("raw_contact_id=? AND mimetype=?", selectionArgs).build());
        insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue("raw_contact_id", Long.valueOf(rawContactId)).withValue("mimetype", "vnd.android.cursor.item/name").withValue("data2", firstName).withValue("data3", lastName).build());
    }

    /**
     * Unlike insertJobTitleAndCompany, a null title or company is written as a null column value.
     * updateMyProfile calls this on every update, so the organization row is always replaced.
     */
    private void updateJobTitleAndCompany(String jobTitle, String company, ArrayList<ContentProviderOperation> deleteOperations, ArrayList<ContentProviderOperation> insertOperations, long rawContactId) {
        String[] selectionArgs = new String[]{Long.toString(rawContactId), "vnd.android.cursor.item/organization"};
        deleteOperations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")).withSelection("raw_contact_id=? AND mimetype=?", selectionArgs).build());
        insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue("raw_contact_id", Long.valueOf(rawContactId)).withValue("mimetype", "vnd.android.cursor.item/organization").withValue("data4", jobTitle).withValue("is_primary", Integer.valueOf(1)).withValue("data1", company).build());
    }

    /**
     * Same delete-all-then-insert pattern as updateAddresses, applied to phone rows.
     */
    private void updatePhones(ArrayList<MultiValueProperty<String>> phones, ArrayList<ContentProviderOperation> deleteOperations, ArrayList<ContentProviderOperation> insertOperations, long rawContactId) {
        String[] selectionArgs = new String[]{Long.toString(rawContactId), "vnd.android.cursor.item/phone_v2"};
        deleteOperations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")).withSelection("raw_contact_id=? AND mimetype=?", selectionArgs).build());
        Iterator<MultiValueProperty<String>> iterator = phones.iterator();
        while (iterator.hasNext()) {
            MultiValueProperty<String> phone = iterator.next();
            PhoneTypeUtils.PhoneType type = PhoneTypeUtils.getType(phone.getType());
            insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue("raw_contact_id", Long.valueOf(rawContactId)).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", phone.getValue()).withValue("data2", Integer.valueOf(type.phoneTypeNum)).build());
        }
    }

    /**
     * Encodes the image the same way as insertPhoto. The delete of the old photo row is queued
     * only after the new image has been encoded, so if anything throws first, neither the delete
     * nor the insert is added and the stored photo is kept.
     */
    private void updatePhoto(String imageUri, ArrayList<ContentProviderOperation> deleteOperations, ArrayList<ContentProviderOperation> insertOperations, long rawContactId) {
        try {
            Point screenSize = DeviceInfo.getScreenSize(App.INSTANCE);
            Bitmap bitmap = ImageAccessHelper.INSTANCE.getBitmap(imageUri, screenSize.x, screenSize.y, true, true, true, true);
            byte[] mPhoto = null;
            if(bitmap == null) {
                mPhoto = null;
            } else {
                int maxImageWidth = 720;
                int maxImageHeight = 1080;
                if (bitmap.getWidth() > maxImageWidth || bitmap.getHeight() > maxImageHeight) {
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, maxImageWidth, maxImageWidth);
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                mPhoto = stream.toByteArray();
                FileDownloader.closeStream(stream);
				bitmap.recycle();
            }

            String[] selectionArgs = new String[]{Long.toString(rawContactId), "vnd.android.cursor.item/photo"};
            deleteOperations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")).withSelection("raw_contact_id=? AND mimetype=?", selectionArgs).build());
            insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue("raw_contact_id", Long.valueOf(rawContactId)).withValue("mimetype", "vnd.android.cursor.item/photo").withValue("data15", mPhoto).withValue("is_super_primary", Integer.valueOf(1)).build());
        }
        catch(Exception e) {
            Logger13.logThrowable(e);
        }
    }

    /**
     * Same delete-all-then-insert pattern as updateAddresses, applied to website rows.
     */
    private void updateWebsites(ArrayList<MultiValueProperty<String>> websites, ArrayList<ContentProviderOperation> deleteOperations, ArrayList<ContentProviderOperation> insertOperations, long rawContactId) {
        String[] selectionArgs = new String[]{Long.toString(rawContactId), "vnd.android.cursor.item/website"};
        deleteOperations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")).withSelection("raw_contact_id=? AND mimetype=?", selectionArgs).build());
        Iterator<MultiValueProperty<String>> iterator = websites.iterator();
        while (iterator.hasNext()) {
            MultiValueProperty<String> multiValueProperty = iterator.next();
            insertOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue("raw_contact_id", Long.valueOf(rawContactId)).withValue("mimetype", "vnd.android.cursor.item/website").withValue("data1", multiValueProperty.getValue()).withValue("data2", Integer.valueOf(WebsiteTypeUtils.getType(multiValueProperty.getType()).getWebsiteTypeNum())).build());
        }
    }

    /**
     * Creates the profile from scratch in one batch: the raw contact at index 0, a Settings row
     * for the account, a custom action row, then one data row per non-empty field, all tied to
     * index 0 by back reference.
     */
    public void insertMyProfile(MeCardEntity meCard) {
        ArrayList<ContentProviderOperation> mDataToInsert = new ArrayList<>();
        // This must stay the first operation, because every data row in the batch reads the id
        // produced here through withValueBackReference("raw_contact_id", 0). Inserting into
        // Profile.CONTENT_RAW_CONTACTS_URI puts the raw contact in the device owner's profile
        // rather than among ordinary contacts.
        ContentProviderOperation.Builder rawContactBuilder = ContentProviderOperation.newInsert(ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI)
                .withValue("account_name", "Sync.ME")
                .withValue("account_type", "com.dormezo.contacts");
        mDataToInsert.add(rawContactBuilder.build());
        // ungrouped_visible set to 1 makes contacts of this account that belong to no group
        // visible in contact lists.
        ContentProviderOperation.Builder settingsBuilder = ContentProviderOperation.newInsert(ContactsContract.Settings.CONTENT_URI)
                .withValue("account_name", "Sync.ME")
                .withValue("account_type", "com.dormezo.contacts")
                .withValue("ungrouped_visible", Integer.valueOf(1));
        mDataToInsert.add(settingsBuilder.build());
        // Row with the app's own mimetype; data2 holds a title built around the app name and data3
        // a description, both read from string resources.
        ContentProviderOperation.Builder profileActionBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference("raw_contact_id", 0)
                .withValue("mimetype", "vnd.android.cursor.item/com.dormezo.profile")
                .withValue("data2", App.INSTANCE.getResources().getString(R.string.ab_custom_action_title, App.INSTANCE.getResources().getString(zendesk.support.R.string.app_name)))
                .withValue("data3", App.INSTANCE.getResources().getString(R.string.ab_custom_action_desc));
        mDataToInsert.add(profileActionBuilder.build());
        // A name row is added only when both first and last names are non-empty; if either is
        // missing, the profile gets no name row.
        if(!TextUtils3.isNullOrEmptyLegacy(meCard.getFirstName()) && !TextUtils3.isNullOrEmptyLegacy(meCard.getLastName())) {
            this.insertFirstAndLastName(meCard.getFirstName(), meCard.getLastName(), mDataToInsert);
        }

        // Each list is written only when it is non-null and non-empty; an empty list adds no rows.
        if(!CollectionUtils.isCollectionNullOrEmpty(meCard.getPhones())) {
            this.insertPhones(meCard.getPhones(), mDataToInsert);
        }
        if(!CollectionUtils.isCollectionNullOrEmpty(meCard.getWebsites())) {
            this.insertWebsites(meCard.getWebsites(), mDataToInsert);
        }
        if(!CollectionUtils.isCollectionNullOrEmpty(meCard.getAddresses())) {
            this.insertAddresses(meCard.getAddresses(), mDataToInsert);
        }
        if(!CollectionUtils.isCollectionNullOrEmpty(meCard.getEmails())) {
            this.insertEmails(meCard.getEmails(), mDataToInsert);
        }
        // A photo is attempted for any non-null URI, an empty string included; a failure inside
        // insertPhoto drops only the photo row.
        if(meCard.getImageUri() != null) {
            this.insertPhoto(meCard.getImageUri(), mDataToInsert);
        }

        meCard.getBirthday();
        // The organization row is added unconditionally, even when both values are null.
        this.insertJobTitleAndCompany(meCard.getJobTitle(), meCard.getCompany(), mDataToInsert);
        try {
            // Applied to the contacts authority as a single batch; on failure the exception is
            // only logged and the caller gets no signal.
            this.mContentResolver.applyBatch("com.android.contacts", mDataToInsert);
        }
        catch(Exception e) {
            Logger13.logThrowable(e);
        }
    }

    public void update(MeCardEntity meCard) {
        long rawContactId = this.getRawContactIdForProfile();
        // 0 is the not-found value from getRawContactIdForProfile, so it selects a full insert
        // rather than an update.
        if(rawContactId == 0) {
            this.insertMyProfile(meCard);
        }
        else {
            this.updateMyProfile(meCard, rawContactId);
        }
    }

    /**
     * Builds deletes and inserts in separate lists so that, once joined, every delete runs before
     * any insert. Kinds whose value is empty or absent are left as stored. For example, a card
     * with phones but no emails replaces the stored phones and keeps the stored emails.
     */
    public void updateMyProfile(MeCardEntity meCard, long rawContactId) {
        ArrayList<ContentProviderOperation> otherOperations = new ArrayList<>();
        ArrayList<ContentProviderOperation> insertOperations = new ArrayList<>();
        ArrayList<ContentProviderOperation> deleteOperations = new ArrayList<>();
        if(!TextUtils3.isNullOrEmptyLegacy(meCard.getFirstName()) && !TextUtils3.isNullOrEmptyLegacy(meCard.getLastName())) {
            this.updateFirstAndLastName(meCard.getFirstName(), meCard.getLastName(), deleteOperations, insertOperations, rawContactId);
        }
        if(!CollectionUtils.isCollectionNullOrEmpty(meCard.getPhones())) {
            this.updatePhones(meCard.getPhones(), deleteOperations, insertOperations, rawContactId);
        }
        if(!CollectionUtils.isCollectionNullOrEmpty(meCard.getWebsites())) {
            this.updateWebsites(meCard.getWebsites(), deleteOperations, insertOperations, rawContactId);
        }

        if(!CollectionUtils.isCollectionNullOrEmpty(meCard.getAddresses())) {
            this.updateAddresses(meCard.getAddresses(), deleteOperations, insertOperations, rawContactId);
        }
        if(!CollectionUtils.isCollectionNullOrEmpty(meCard.getEmails())) {
            this.updateEmails(meCard.getEmails(), deleteOperations, insertOperations, rawContactId);
        }
        if(meCard.getImageUri() != null) {
            this.updatePhoto(meCard.getImageUri(), deleteOperations, insertOperations, rawContactId);
        }
        meCard.getBirthday();
        // Always called, so the organization row is deleted and inserted again on every update.
        this.updateJobTitleAndCompany(meCard.getJobTitle(), meCard.getCompany(), deleteOperations, insertOperations, rawContactId);
        try {
            // Deletes must run before inserts, or the mimetype-wide deletes would remove the new
            // rows too. Both go in one batch, deletes first, so a failed insert also undoes the
            // deletes.
            deleteOperations.addAll(insertOperations);
            this.mContentResolver.applyBatch("com.android.contacts", deleteOperations);
            this.mContentResolver.applyBatch("com.android.contacts", otherOperations);
        }
        catch(Exception e) {
            Logger13.logThrowable(e);
        }
    }
}
