/*
 * Serializable name of an other contact that maps to and from a People API Name.
 * createFromPersonName trims each part and returns null when all four parts are null or blank.
 * toPersonName writes the stored parts back unchanged.
 */
package com.dormezo.sn_managers.gp.entities

import com.google.api.services.people.v1.model.Name
import unnamed.TextUtils3
import java.io.Serializable

class GPOtherContactName(
    private val familyName: String?,
    private val givenName: String?,
    var middleName: String?,
    private val unstructuredName: String?
) : Serializable {

  fun toPersonName(): Name {
    return Name()
        .setFamilyName(familyName)
        .setGivenName(givenName)
        .setMiddleName(middleName)
        .setUnstructuredName(unstructuredName)
  }

  /**
   * Joins the given, middle and family names with a space separator; unstructuredName is left out.
   */
  override fun toString(): String = TextUtils3.joinNonEmpty(' ', givenName, middleName, familyName)

  companion object {
    private val serialVersionUID = 1L

    fun createFromPersonName(name: Name): GPOtherContactName?{
      // The trimmed values are what get stored, so a part that trims to "" is kept as "" when some
      // other part is non-blank.
      val familyName = name.familyName?.trim()
      val givenName = name.givenName?.trim()
      val middleName = name.middleName?.trim()
      val unstructuredName = name.unstructuredName?.trim()

      // Example: a family name of "  " with the other parts null trims to blank and gives null,
      // while an unstructured name of "Ann" alone is enough to keep the name.
      if (familyName.isNullOrBlank() && givenName.isNullOrBlank() && middleName.isNullOrBlank() && unstructuredName.isNullOrBlank())
        return null
      else
        return GPOtherContactName(familyName, givenName, middleName, unstructuredName)
    }
  }
}
