/*
 * Reads the charset parameter as a Charset, giving null when the parameter is absent or the name
 * is rejected; withCharset stores a charset's name.
 */
package unnamed

import java.nio.charset.Charset
import kotlin.text.Charsets

fun ParameterizedValue.getCharset(): Charset? {
    val charset: String? = getParameterValue("charset")
    return charset?.let { try { Charsets.charsetForName(it) } catch (e: IllegalArgumentException) { null } }
}

fun RequestBuilder.withCharset(charset: Charset): RequestBuilder = withParameter("charset", charset.name)
