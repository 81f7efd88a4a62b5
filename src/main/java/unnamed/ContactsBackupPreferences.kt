/*
 * Exposes the contacts backup preference XML resource as a top-level constant.
 */
package unnamed

import com.dormezo.syncmeapp.R

val CONTACTS_BACKUP_PREFERENCES: Int = R.xml.contacts_backup_preferences
