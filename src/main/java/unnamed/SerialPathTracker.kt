/*
 * Builds serialization paths from descriptor element names. s joins each element's name onto the
 * current path through the subclass's joinPath, and getCurrentPath renders t() as a dotted path,
 * for example a and b become "$.a.b", or "$" when empty.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

abstract class SerialPathTracker : vwd<String>() {

  fun appendNestedName(nestedName: String): String {
    val currentPath = r() ?: ""
    return joinPath(currentPath, nestedName)
  }

  fun getCurrentPath(): String {
    val path = t()
    return if (path.isEmpty()) "$" else path.joinToString(prefix = "$.", separator = ".")
  }

  protected open fun getElementName(descriptor: SerialDescriptor, index: Int): String =
    descriptor.getElementName(index)

  protected abstract fun joinPath(parentName: String, childName: String): String

  final override fun SerialDescriptor.s(
    index: Int,
  ): String = appendNestedName(getElementName(this, index))
}
