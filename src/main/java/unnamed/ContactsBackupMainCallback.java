/*
 * Declares a single method that receives a ContactsBackupMainActivity instance.
 */
package unnamed;

import com.dormezo.activities.contacts_backup.contacts_backup_main.ContactsBackupMainActivity;

public interface ContactsBackupMainCallback {
    void onContactsBackupMain(ContactsBackupMainActivity ContactsBackupMainActivity);
}
