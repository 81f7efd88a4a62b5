package com.dormezo.device.update

import android.provider.ContactsContract.CommonDataKinds.Organization
import com.dormezo.sync.sync_model.CompanySyncField

class DeviceCompanyFieldUpdater : OrganizationPartFieldUpdater<CompanySyncField>(Organization.COMPANY, CompanySyncField::getCompany)
