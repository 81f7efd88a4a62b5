package unnamed

/** The formatter that an external contact-info source supplies: [PhoneNumberFallbackFormatter]. */
typealias SecondaryContactInfo = PhoneNumberFallbackFormatter
