package com.dormezo.device.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dormezo.sync.sync_model.CompanySyncField;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.Phone;
import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.utils.types.PhoneTypeUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Contact sync: a contact written to a raw contact of its own keeps the network's fields, also without a phone;
 * the fields of a match that is gone are deleted from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUpdaterTest {

  @Test
  public void newRawContactWithoutPhoneGetsTheCompany() {
    Rows rows = new Rows();
    ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, rows);
    SyncDeviceContact contact = new SyncDeviceContact();
    contact.setId("7");
    contact.setDisplayName("Noa Cohen");
    contact.setRawContactId(0L);
    ContactUpdatesHolder updates = new ContactUpdatesHolder();
    updates.addNew(new CompanySyncField(true, DataSource.LINKEDIN, "Acme"));

    new ContactUpdater(new SyncContactHolder(contact), updates).update();
    assertTrue("the company was not written",
        rows.inserted.stream().anyMatch(v -> "Acme".equals(v.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY))));
  }

  @Test
  public void phoneOfARemovedMatchIsDeleted() {
    SyncDeviceContact contact = new SyncDeviceContact();
    contact.setId("7");
    contact.setRawContactId(5L);
    contact.setPhones(new ArrayList<>(List.of(
        new PhoneSyncField(false, DataSource.LINKEDIN, new Phone("+12015550102", PhoneTypeUtils.PhoneType.MOBILE)))));

    ContactUpdatesHolder updates = new ContactUpdatesAnalyzer(new SyncContactHolder(contact)).getUpdates();
    assertEquals(1, updates.getCollectionsToDelete().size());
  }

  /** The contacts provider: numbers each inserted row and keeps its values. */
  public static final class Rows extends ContentProvider {
    final List<ContentValues> inserted = new ArrayList<>();

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      inserted.add(values);
      return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      return null;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
