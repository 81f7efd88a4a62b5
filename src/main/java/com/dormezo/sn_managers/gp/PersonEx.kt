package com.dormezo.sn_managers.gp

import com.google.api.services.people.v1.model.Name
import com.google.api.services.people.v1.model.Person
import com.google.api.services.people.v1.model.Photo

/**
 * The person's email addresses, trimmed, without blanks and repeats; null when it has none.
 */
fun Person.getFilteredEmailSequence(): Sequence<String>? =
    emailAddresses?.asSequence()?.mapNotNull { it?.value?.trim() }?.filter { it.isNotEmpty() }?.distinct()

/**
 * The person's phone numbers (the canonical form where Google gives one), without blanks and
 * repeats; null when it has none.
 */
fun Person.getFilteredPhoneSequence(): Sequence<String>? =
    phoneNumbers?.asSequence()?.mapNotNull { (it?.canonicalForm ?: it?.value)?.trim() }?.filter { it.isNotEmpty() }?.distinct()

/**
 * The person's names that hold any text; null when it has none.
 */
fun Person.getFilteredNameSequence(): Sequence<Name>? =
    names?.asSequence()?.filterNotNull()?.filter { !it.displayName.isNullOrBlank() || !it.givenName.isNullOrBlank() || !it.familyName.isNullOrBlank() }

/**
 * The person's real photos: those with a URL that are not Google's generated placeholder.
 */
fun Person.getFilteredPhotoSequence(): Sequence<Photo>? =
    photos?.asSequence()?.filterNotNull()?.filter { !it.url.isNullOrBlank() && !isPlaceHolder(it) }

/**
 * True for the generated letter avatar Google returns when the person has no photo.
 */
fun isPlaceHolder(photo: Photo): Boolean = photo.default == true

/**
 * True when both people have the same emails and the same phones.
 */
fun Person.hasSamePhonesAndEmails(other: Person): Boolean =
    getFilteredEmailSequence().orEmpty().toSet() == other.getFilteredEmailSequence().orEmpty().toSet() &&
        getFilteredPhoneSequence().orEmpty().toSet() == other.getFilteredPhoneSequence().orEmpty().toSet()
