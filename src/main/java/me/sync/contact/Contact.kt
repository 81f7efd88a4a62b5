/*
 * Carries one contact's names, suggested alternatives, spam flags, geospace, address-book link and
 * lists of phones, emails, addresses and urls, and moves it across Android Parcels. writeToParcel
 * flattens the fields in a fixed order, nesting Geospace through its own writeToParcel.
 * ContactCreator, exposed as CREATOR, reads them back in that same order, so the two sides must
 * always change together. equals and hashCode both cover all twenty-one constructor fields, so two
 * instances match only when every value matches.
 */
package me.sync.contact

import android.os.Parcel
import android.os.Parcelable

/**
 * App specific data class represents contact info from contact book or from server.
 */
class Contact(val uuid: String,
              val name: String,
              val suggestName: String,
              val thumbnailUrl: String,
              val jobTitle: String,
              val suggestJobTitle: String,
              val company: String,
              val suggestCompany: String,
              val isBigSpammer: Boolean,
              val spamReportCount: Int,
              val attrSpammer: Boolean,
              val extendedData: String,
              val geospace: Geospace,
              val existInAddressBook: Boolean,
              val addressBookContactLookupKey: String?,
              val isDeleted: Boolean,
              val phones: List<String>,
              val emails: List<String>,
              val addresses: List<String>,
              val urls: List<String>,
              val serverId: String?) : Parcelable {
    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of writeToParcel(android.os.Parcel, int),
     * the return value of this method must include the
     * CONTENTS_FILE_DESCRIPTOR bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int = 0


    /**
     * Compares field by field in declaration order. Lists compare by size, order and element
     * equality, Geospace compares by country and region, and the two nullable keys are equal when
     * both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contact) return false
        if (uuid != other.uuid) return false
        if (name != other.name) return false
        if (suggestName != other.suggestName) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (jobTitle != other.jobTitle) return false
        if (suggestJobTitle != other.suggestJobTitle) return false
        if (company != other.company) return false
        if (suggestCompany != other.suggestCompany) return false
        if (isBigSpammer != other.isBigSpammer) return false
        if (spamReportCount != other.spamReportCount) return false
        if (attrSpammer != other.attrSpammer) return false
        if (extendedData != other.extendedData) return false
        if (geospace != other.geospace) return false
        if (existInAddressBook != other.existInAddressBook) return false
        if (addressBookContactLookupKey != other.addressBookContactLookupKey) return false
        if (isDeleted != other.isDeleted) return false
        if (phones != other.phones) return false
        if (emails != other.emails) return false
        if (addresses != other.addresses) return false
        if (urls != other.urls) return false
        if (serverId != other.serverId) return false
        return true
    }

    /**
     * Folds each field into a running hash with multiplier 31, in the same field order that equals
     * checks, so equal contacts always hash alike. The nullable fields add 0 when null, and Int
     * arithmetic wraps on overflow. For example, if uuid hashed to 1 and name to 2, the result
     * after two steps would be 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + suggestName.hashCode()
        result = 31 * result + thumbnailUrl.hashCode()
        result = 31 * result + jobTitle.hashCode()
        result = 31 * result + suggestJobTitle.hashCode()
        result = 31 * result + company.hashCode()
        result = 31 * result + suggestCompany.hashCode()
        result = 31 * result + isBigSpammer.hashCode()
        result = 31 * result + spamReportCount.hashCode()
        result = 31 * result + attrSpammer.hashCode()
        result = 31 * result + extendedData.hashCode()
        result = 31 * result + geospace.hashCode()
        result = 31 * result + existInAddressBook.hashCode()
        result = 31 * result + (addressBookContactLookupKey?.hashCode() ?: 0)
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + phones.hashCode()
        result = 31 * result + emails.hashCode()
        result = 31 * result + addresses.hashCode()
        result = 31 * result + urls.hashCode()
        result = 31 * result + (serverId?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field by name in declaration order, with lists printed through their own
     * toString.
     */
    override fun toString(): String {
        return "Contact(uuid=$uuid, name=$name, suggestName=$suggestName, thumbnailUrl=$thumbnailUrl, jobTitle=$jobTitle, suggestJobTitle=$suggestJobTitle, company=$company, suggestCompany=$suggestCompany, isBigSpammer=$isBigSpammer, spamReportCount=$spamReportCount, attrSpammer=$attrSpammer, extendedData=$extendedData, geospace=$geospace, existInAddressBook=$existInAddressBook, addressBookContactLookupKey=$addressBookContactLookupKey, isDeleted=$isDeleted, phones=$phones, emails=$emails, addresses=$addresses, urls=$urls, serverId=$serverId)"
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This sequence is the wire format: createFromParcel reads fields in exactly this order.
        // Adding, removing or reordering a write without the mirror change there shifts every
        // later field onto the wrong position.
        dest.writeString(uuid)
        dest.writeString(name)
        dest.writeString(suggestName)
        dest.writeString(thumbnailUrl)
        dest.writeString(jobTitle)
        dest.writeString(suggestJobTitle)
        dest.writeString(company)
        dest.writeString(suggestCompany)
        // Booleans go out as the ints 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isBigSpammer) 1 else 0)
        dest.writeInt(spamReportCount)
        dest.writeInt(if (attrSpammer) 1 else 0)
        dest.writeString(extendedData)
        // Geospace writes its two strings inline, with no class marker, so the reader must call
        // Geospace.CREATOR directly at this same position.
        geospace.writeToParcel(dest, flags)
        dest.writeInt(if (existInAddressBook) 1 else 0)
        // May be null. writeString accepts null, and readString returns it as null.
        dest.writeString(addressBookContactLookupKey)
        dest.writeInt(if (isDeleted) 1 else 0)
        // Each list is written as a count followed by its elements, and createStringArrayList
        // rebuilds it as an ArrayList.
        dest.writeStringList(phones)
        dest.writeStringList(emails)
        dest.writeStringList(addresses)
        dest.writeStringList(urls)
        dest.writeString(serverId)
    }


    /**
     * Rebuilds a Contact from a parcel laid out by writeToParcel, reading fields in that method's
     * order.
     */
    class ContactCreator: Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            // The non-null fields use !!, so a null in any of these slots throws
            // NullPointerException instead of producing a Contact.
            val uuid = parcel.readString()!!
            val name = parcel.readString()!!
            val suggestName = parcel.readString()!!
            val thumbnailUrl = parcel.readString()!!
            val jobTitle = parcel.readString()!!
            val suggestJobTitle = parcel.readString()!!
            val company = parcel.readString()!!
            val suggestCompany = parcel.readString()!!
            // Any nonzero int reads as true, matching the 1 or 0 that writeToParcel stores.
            val isBigSpammer = parcel.readInt() != 0
            val spamReportCount = parcel.readInt()
            val attrSpammer = parcel.readInt() != 0
            val extendedData = parcel.readString()!!
            // Reads country and then region in place, consuming exactly the two strings that
            // Geospace.writeToParcel wrote at this point.
            val geospace = Geospace.CREATOR.createFromParcel(parcel)
            val existInAddressBook = parcel.readInt() != 0
            // This is a nullable field, so it is read without !! and a written null stays null.
            val addressBookContactLookupKey = parcel.readString()
            val isDeleted = parcel.readInt() != 0
            // createStringArrayList returns null only for a list marked null. The lists are
            // non-null on the write side, so !! holds for parcels written by writeToParcel.
            val phones = parcel.createStringArrayList()!!
            val emails = parcel.createStringArrayList()!!
            val addresses = parcel.createStringArrayList()!!
            val urls = parcel.createStringArrayList()!!
            val serverId = parcel.readString()

            // The arguments must follow the constructor's parameter order, because many
            // neighbouring parameters share the String type and a swap would still compile.
            return Contact(uuid,
                    name,
                    suggestName,
                    thumbnailUrl,
                    jobTitle,
                    suggestJobTitle,
                    company,
                    suggestCompany,
                    isBigSpammer,
                    spamReportCount,
                    attrSpammer,
                    extendedData,
                    geospace,
                    existInAddressBook,
                    addressBookContactLookupKey,
                    isDeleted,
                    phones,
                    emails,
                    addresses,
                    urls,
                    serverId)
        }


        /**
         * Returns an array of the requested size, with every slot null.
         */
        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = ContactCreator()
    }
}
