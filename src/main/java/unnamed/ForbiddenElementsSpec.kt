/*
 * A BaseSpec holding one integer bitmask, exposed as a plain Java field.
 */
package unnamed

import kotlin.jvm.JvmField

class ForbiddenElementsSpec(@JvmField val forbiddenElementsBitmask: Int) : BaseSpec()
