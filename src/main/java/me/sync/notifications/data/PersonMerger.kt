/*
 * Combines two records of the same sender by filling gaps in the existing one from the incoming
 * one. Existing non-null values always win, and the bot and important flags are OR-ed. A null on
 * either side returns the other unchanged.
 */
package me.sync.notifications.data

fun mergePersons(existing: SbnPerson?, incoming: SbnPerson?): SbnPerson? {
    if (existing == null) return incoming
    if (incoming == null) return existing

    // Example: existing has name 'Ann' and no phone, while incoming has 'Bob' and a phone, so the
    // result keeps 'Ann' and takes the phone.
    val builder = existing.buildUpon()

    if (existing.name == null && incoming.name != null) {
        builder.setName(incoming.name)
    }

    if (existing.key == null && incoming.key != null) {
        builder.setKey(incoming.key)
    }

    if (existing.contentUri == null && incoming.contentUri != null) {
        builder.setContentUri(incoming.contentUri)
    }

    if (!existing.isBot && incoming.isBot) {
        builder.setBot(true)
    }

    if (!existing.isImportant && incoming.isImportant) {
        builder.setImportant(true)
    }

    if (existing.phoneNumber == null && incoming.phoneNumber != null) {
        builder.setPhoneNumber(incoming.phoneNumber)
    }

    if (existing.pkg == null && incoming.pkg != null) {
        builder.setPkg(incoming.pkg)
    }

    return builder.build()
}
