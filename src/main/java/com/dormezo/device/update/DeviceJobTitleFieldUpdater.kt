package com.dormezo.device.update

import android.provider.ContactsContract.CommonDataKinds.Organization
import com.dormezo.sync.sync_model.JobTitleSyncField

class DeviceJobTitleFieldUpdater : OrganizationPartFieldUpdater<JobTitleSyncField>(Organization.TITLE, JobTitleSyncField::getJobTitle)
