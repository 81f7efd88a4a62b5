/*
 * An IOException subtype that only code in this module can construct.
 */
package unnamed

import java.io.IOException

class DataIoException internal constructor(message: String) : IOException(message)
