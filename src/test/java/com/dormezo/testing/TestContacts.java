package com.dormezo.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowContentResolver;

/** The host's contacts provider for tests: contacts with one phone number each, answered by column name. */
public final class TestContacts extends ContentProvider {

  private final List<Map<String, Object>> contacts = new ArrayList<>();
  private final List<Map<String, Object>> phones = new ArrayList<>();

  /** Registers a provider holding no contacts yet. */
  public static TestContacts install() {
    TestContacts provider = new TestContacts();
    ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
    return provider;
  }

  public TestContacts add(long id, String name, String number, boolean starred) {
    Map<String, Object> contact = new HashMap<>();
    contact.put(ContactsContract.Contacts._ID, id);
    contact.put(ContactsContract.Contacts.LOOKUP_KEY, "lookup-" + id);
    contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
    contact.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
    contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
    contacts.add(contact);
    Map<String, Object> phone = new HashMap<>(contact);
    phone.put(ContactsContract.Data.CONTACT_ID, id);
    phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
    phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
    phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
    phones.add(phone);
    return this;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    String path = uri.getPath();
    boolean phoneRows = path.startsWith("/data/phones")
        || (path.equals("/data") && args != null && List.of(args).contains(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
    List<Map<String, Object>> rows = path.equals("/contacts") ? contacts : phoneRows ? phones : List.of();
    String[] columns = projection != null ? projection : new String[] {ContactsContract.Contacts._ID};
    MatrixCursor cursor = new MatrixCursor(columns);
    for (Map<String, Object> row : rows) {
      Object[] values = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        values[i] = row.get(columns[i]);
      }
      cursor.addRow(values);
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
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
