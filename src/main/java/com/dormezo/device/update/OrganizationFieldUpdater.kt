package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.Data
import com.dormezo.sync.sync_model.CompanySyncField
import com.dormezo.sync.sync_model.JobTitleSyncField
import com.dormezo.sync.sync_model.SyncField

/**
 * Gathers a contact's company and job title and writes them together into one organization row.
 */
class OrganizationFieldUpdater : AggregatedFieldUpdater {
    private var company: CompanySyncField? = null
    private var jobTitle: JobTitleSyncField? = null

    override fun addField(syncField: SyncField) {
        when (syncField) {
            is CompanySyncField -> company = syncField
            is JobTitleSyncField -> jobTitle = syncField
        }
    }

    override fun shouldRun(): Boolean = company != null || jobTitle != null

    override fun getInsertOperation(rawContactIds: ContactUpdater.RawContactIds): List<ContentProviderOperation> = listOf(
        withValues(ContentProviderOperation.newInsert(Data.CONTENT_URI)
            .withValue(Data.RAW_CONTACT_ID, OrganizationPartFieldUpdater.organizationRawId(rawContactIds))
            .withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE))
    )

    override fun getUpdateOperation(rawContactIds: ContactUpdater.RawContactIds): List<ContentProviderOperation> = listOf(
        withValues(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
            .withSelection("${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?",
                arrayOf(OrganizationPartFieldUpdater.organizationRawId(rawContactIds).toString(), Organization.CONTENT_ITEM_TYPE)))
    )

    private fun withValues(builder: ContentProviderOperation.Builder): ContentProviderOperation {
        company?.let { builder.withValue(Organization.COMPANY, it.company) }
        jobTitle?.let { builder.withValue(Organization.TITLE, it.jobTitle) }
        return builder.build()
    }
}
