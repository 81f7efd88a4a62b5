/*
 * Exposes a descriptor's element names as a set by delegating to serialElementNames.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal fun SerialDescriptor.getElementNames(): Set<String> = serialElementNames(this)
