/*
 * Injection entry point the contacts fragment's component implements; its base class casts to it.
 */
package com.dormezo.activities.main_activity.fragment_contacts;

public interface ContactsFragment_GeneratedInjector {
  void injectContactsFragment(ContactsFragment contactsFragment);
}
