package unnamed

/**
 * The returned formatter is nullable, so every caller must handle the case where none exists.
 */
interface ProfileLinkProvider {

    /**
     * @return the [PhoneNumberFormatter], or null if there is none
     */
    fun getProfileLink(): PhoneNumberFormatter?
}
