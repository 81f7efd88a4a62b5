package com.dormezo.caller_id.fetcher

import com.dormezo.caller_id.ICEContact

object ContactMerger {

    /**
     * Merge address book [local] and remote [remote] lookups.
     *
     * Local address book fields win where they are present; remote data is only used as the base
     * when it does not need to be fetched again.
     */
    fun merge(local: ICEContact, remote: ICEContact?): ICEContact {
        // With no remote result the local contact is returned unchanged, including its own retry
        // flag.
        if(remote == null) return local

        // A remote result that still needs a retry is not used as the base at all. Local becomes
        // the base, so none of the remote fields survive apart from what is copied below.
        val bestContact: ICEContact = if (remote.isRetryFetchRequired) local else remote

        return bestContact
            .buildUpon()
            //always use local ab
            .also {
                //address book info
                it.isDeviceContact = local.isDeviceContact
                it.addressBookName = local.addressBookName
                it.contactKey = local.contactKey

                // The retry flag always comes from remote, even when local is the base, so the
                // caller can still see that a fresh remote fetch is due.
                it.isRetryFetchRequired = remote.isRetryFetchRequired
            }
            //always use local name, if not blank
            .also { builder ->
                local.contactName
                    ?.takeIf(String::isNotBlank)
                    ?.let { builder.contactName = it }
            }
            //always use local ab
            .also {
                //thumbnail
                local.photoThumbnailPath?.let { thumbnail ->
                    it.contactPhotoThumbnailPath = thumbnail
                }
                //photo
                local.photoPath?.let { photo ->
                    it.contactPhotoPath = photo
                }

                it.photoVersion = local.photoVersion
            }
            //if something available in local, then use it
            .also {
                local.jobTitle?.takeIf(String::isNotBlank)?.let { jobTitle ->
                    it.jobTitle = jobTitle
                }

                local.company?.takeIf(String::isNotBlank)?.let { company ->
                    it.company = company
                }
            }
            //when the remote result needs a retry, the business flag is kept if either side has it
            .also {
                // Only in the retry case. Otherwise the remote business flag stands, even if local
                // says otherwise.
                if (remote.isRetryFetchRequired) {
                    it.isBusiness = it.isBusiness || local.isBusiness
                }
            }
            .build()
    }
}
