/*
 * Nullable read-only fields describing one contact: id, name, key, photo URL, phone number.
 */
package unnamed

interface ContactDetails {
    val id: String?

    val fullName: String?

    val contactKey: String?

    val contactPhotoUrl: String?

    val contactPhoneNumber: String?
}
