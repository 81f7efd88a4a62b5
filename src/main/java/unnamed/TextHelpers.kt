package unnamed

import android.text.BidiFormatter
import android.text.TextUtils

fun String.isRtlText(): Boolean {
    return BidiFormatter.getInstance().isRtl(this)
}

// Strips URLs and returns the first all-digit token of 4 to 6 characters, if any.
fun String.extractOtp(): String? {
    // URLs are removed first so digits inside links are never returned.
    val withoutUrls = this.replace(Regex("(https?://|www\\.)[^\\s/$.?#].[^\\s]*"), "")
    // Dots become spaces, so "12.3456" yields the tokens "12" and "3456".
    val withoutDots = withoutUrls.replace(".", " ")
    val tokens = Regex("[\\w/.]+(?!\\*)")
        .findAll(withoutDots)
        .map { it.value }
        .filter { it.length in 4..6 }
        .filter { TextUtils.isDigitsOnly(it) }
        .toList()

    for (token in tokens) {
        val match = Regex("\\d{4,6}").find(token)
        if (match != null) return token
    }
    return null
}

fun String.isPhoneNumber(): Boolean {
    // Also true for an empty string and for punctuation-only input such as "()".
    val phoneRegex = Regex("^[+\\d\\s\\-().]*$")
    return this.matches(phoneRegex)
}

fun Char.isSpaceChar(): Boolean {
    return Character.isSpaceChar(this)
}

fun String.digitsOnly(): String {
    // "+1 (555) 010" becomes "1555010".
    return this.replace(Regex("\\D"), "")
}

fun String?.normalizeEmail(defaultValue: String?): String? {
    val cleaned = this?.replaceAfter("@", "")?.replace("@", "")?.replace(".", " ")
    return cleaned ?: defaultValue
}

// Null for a null or empty string, so callers can fall back with ?:.
fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

// Null for a null, empty or whitespace-only string.
fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this

// The same for collections: null for a null or empty one.
fun <C : Collection<*>> C?.nullIfEmpty(): C? = if (isNullOrEmpty()) null else this
