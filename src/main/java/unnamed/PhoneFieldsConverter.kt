package unnamed

import com.dormezo.sync.sync_model.Phone
import com.dormezo.sync.sync_model.PhoneSyncField

/**
 * The phones of a contact's sync fields, for sending to the server. Only this direction is used.
 */
class PhoneFieldsConverter : ListConverter<PhoneSyncField, Phone?>() {
    override fun convertFirst(input: PhoneSyncField): Phone? = input.phone

    override fun convertSecond(input: Phone?): PhoneSyncField {
        throw UnsupportedOperationException("not in use")
    }
}
