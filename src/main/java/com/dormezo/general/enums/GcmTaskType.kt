package com.dormezo.general.enums

import kotlin.jvm.JvmField

/**
 * Tags of GCM tasks
 */
enum class GcmTaskType(@JvmField val tag: String) {

    /**
     * promo notification to upgrade to premium!
     */
    INVITATION_PREMIUM_FREE_TRIAL_ENDING_SOON_PROMO_NOTIFICATION("INVITATION_PREMIUM_FREE_TRIAL_ENDING_SOON_PROMO_NOTIFICATION"),

    /**
     * backup of contacts
     */
    CONTACTS_BACKUP("CONTACTS_BACKUP"),

    /**
     * backup/restore promotion
     */
    CONTACTS_BACKUP_PROMO_NOTIFICATION("CONTACTS_BACKUP_PROMO_NOTIFICATION"),

    /**
     * Each tag repeats its constant name as an explicit string, so renaming a constant leaves its
     * tag unchanged.
     */
    MERGE_CONTACTS("MERGE_CONTACTS"),

    FULL_REPORT("FULL_REPORT"),

    NOT_REGISTERED("NOT_REGISTERED");
}
