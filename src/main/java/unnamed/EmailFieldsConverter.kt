package unnamed

import com.dormezo.sync.sync_model.EmailSyncField

/**
 * The addresses of a contact's e-mail sync fields, for sending to the server. Only this direction
 * is used.
 */
class EmailFieldsConverter : ListConverter<EmailSyncField, String?>() {
    override fun convertFirst(input: EmailSyncField): String? = input.email?.address

    override fun convertSecond(input: String?): EmailSyncField {
        throw UnsupportedOperationException("not in use")
    }
}
