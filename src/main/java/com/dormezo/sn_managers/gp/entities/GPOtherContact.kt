/*
 * Serializable snapshot of a People API other contact that converts both ways with Person.
 * createFromPerson copies the filtered emails, phones, names and photo URLs from a Person.
 * toPerson rebuilds a Person, setting only the lists that are non-null and tagging each photo with
 * source type OTHER_CONTACT.
 */
package com.dormezo.sn_managers.gp.entities

import com.google.api.services.people.v1.model.EmailAddress
import com.google.api.services.people.v1.model.FieldMetadata
import com.google.api.services.people.v1.model.Person
import com.google.api.services.people.v1.model.PhoneNumber
import com.google.api.services.people.v1.model.Photo
import com.google.api.services.people.v1.model.Source
import com.dormezo.sn_managers.gp.getFilteredEmailSequence
import com.dormezo.sn_managers.gp.getFilteredNameSequence
import com.dormezo.sn_managers.gp.getFilteredPhoneSequence
import com.dormezo.sn_managers.gp.getFilteredPhotoSequence
import java.io.Serializable
import java.util.Objects

/**
 * Encapsulates info about other contact received from google api
 */
class GPOtherContact(
    /**
     * The contacts resource name
     */
    var resourceName: String) : Serializable {
  /**
   * After createFromPerson, names is either null or non-empty. The other lists may be null when
   * their filter returns null, or empty.
   */
  var names: List<GPOtherContactName>? = null
  var phoneNumbers: List<String>? = null
  var emails: List<String>? = null
  var photos: List<String>? = null

  fun toPerson(): Person {
    val person = Person()
    names?.let { names ->
      person.names = names.map { it.toPersonName() }
    }
    phoneNumbers?.let { phones ->
      person.phoneNumbers = phones.map { PhoneNumber().setValue(it) }
    }
    emails?.let { emails ->
      person.emailAddresses = emails.map { EmailAddress().setValue(it) }
    }
    photos?.let { photos ->
      // our photo are "other contact" type
      person.photos = photos.map { Photo().setUrl(it).setMetadata(FieldMetadata().setSource(Source().setType("OTHER_CONTACT"))) }
    }
    return person
  }

  override fun toString(): String = super.toString()

  companion object {
    private val serialVersionUID = 1L

    fun createFromPerson(person: Person): GPOtherContact {
      // Throws NullPointerException if the Person has no resourceName.
      return GPOtherContact(person.resourceName.let { Objects.requireNonNull(it) }).apply {
        emails = person.getFilteredEmailSequence()?.toList()
        phoneNumbers = person.getFilteredPhoneSequence()?.toList()
        // no list at all when none of the names is usable
        names = person.getFilteredNameSequence()?.mapNotNull { GPOtherContactName.createFromPersonName(it) }?.toList()?.ifEmpty { null }
        photos = person.getFilteredPhotoSequence()?.map { getPhotoUrl(it) }?.toList()
      }
    }

    private fun getPhotoUrl(photo: Photo) = photo.url
  }
}
