package unnamed

/** The device-contact search result, under the name its searchers use; [ContactItem] holds its members. */
typealias SpamCheckableContact = ContactItem
