package unnamed

import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter
import java.nio.charset.Charset
import java.text.Collator
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.io.copyTo
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Utilities for working with text
 */
object TextUtils3 {

    /**
     * Streams and readers are read to their end, so they can't be read again afterwards; arrays
     * and collections are joined with ", ".
     */
    @JvmStatic
    @JvmOverloads
    fun toStringOrDefault(o: Any?, defaultString: String = ""): String {
        return when (o) {
            null     -> defaultString
            is InputStream -> readStream(o)
            is Reader -> readReader(o)
            is Array<*> -> joinWithDelimiter(", ", *o)
            is Collection<*> -> o.joinToString(separator = ", ")
            else     -> o.toString()
        }
    }

    /**
     * The regex \s matches only ASCII whitespace by default, so other Unicode spaces stay at the
     * start.
     */
    @JvmStatic
    fun trimLeading(s: String) = s.replace("^\\s+".toRegex(), "")

    /**
     * Null is compared as an empty string, so null and "" compare as equal.
     */
    @JvmStatic
    fun compareStrings(str1: String?, str2: String?, ignoreUpperCase: Boolean = false) =
            collate(str1 ?: "", str2 ?: "", ignoreUpperCase)

    /** Names sort alike whatever their letter case. */
    @JvmStatic
    fun compareNames(name1: String?, name2: String?) = compareStrings(name1, name2, true)

    /**
     * Null is turned into "" first, so equalAsStrings(null, "") is true.
     */
    @JvmStatic
    fun equalAsStrings(a: Any?, b: Any?) = toStringOrDefault(a) == toStringOrDefault(b)

    /**
     * Will try to display a country name in the current locale if an ISO code is provided, or the
     * passed code will be returned
     */
    @JvmStatic
    fun getCountryName(countryCode: String?): String? {
        if (countryCode == null || countryCode.length == 0) {
            return null
        }
        val defaultLocale = Locale.getDefault()
        // The code is uppercased with the default locale before it is looked up.
        val locale = Locale("", countryCode.uppercase(defaultLocale))
        val country = locale.displayCountry
        // An empty display name falls back to the code exactly as it was passed, not uppercased.
        return if (country == null || country.length == 0) {
            countryCode
        } else {
            country
        }
    }

    /**
     * Utility that will make sure that if the input is `null`, an empty string will be
     * returned, otherwise it just returns the input
     * @param input the string that will be checked for a `null` value
     * @return An empty string if the input is `null`, otherwise the input
     */
    @JvmStatic
    fun nullToEmpty(input: CharSequence?): String = input?.toString() ?: ""

    /**
     * A utility that will split a string by an input delimiter and return the part at the
     * requested index
     *
     * @param input     the input string that will be split and searched
     * @param delimiter the delimiter that will be used when splitting the input string
     * @param partIndex the index of the part that will be returned
     * @return `null` if the index is not found, otherwise the requested part
     */
    @JvmStatic
    fun splitAndGetPart(input: String, delimiter: String, partIndex: Int): String? {
        // For example, "a,b,c" with "," gives "b" at index 1 and null at index 3, and "a," gives
        // "" at index 1. A negative index never matches, so it gives null.
        var position = 0
        var count = 0
        while (true) {
            val delimiterIndex = input.indexOf(delimiter, position, false)
            if (delimiterIndex == -1) {
                // The last part runs from position to the end. When there is no delimiter at all,
                // the whole input is part 0.
                return if (partIndex == count) {
                    if (position == 0) {
                        input
                    } else {
                        input.substring(position)
                    }
                } else {
                    null
                }
            }
            if (partIndex == count) {
                return input.substring(position, delimiterIndex)
            }
            position = delimiterIndex + delimiter.length
            count++
        }
    }

    /**
     * A utility that will generate the sum of all hash codes of the input objects, this could
     * be used to make sure that all objects are accounted for in a `hashCode()` override.
     *
     * @param objects all objects used in a constructor or parameter that should be considered in a
     * `hashCode()` method
     * @return the sum of the objects hash codes
     */
    @JvmStatic
    fun hashCodeSum(vararg objects: Any): Int = objects.sumBy { it.hashCode() }
    /**
     * Checks that the passed character is between `A` and `Z`, or `a` and `z` in the Unicode chart only. Note: passing other characters
     * that might appear to be latin letters such as `À` and `ù` will cause this method to return `false`.
     * @param c the character that will be checked
     * @return `true` if the character falls in one of these ranges
     */
    @JvmStatic
    fun isAsciiLetter(c: Char) = ('A'..'Z').contains(c) || ('a'..'z').contains(c)

    /**
     * Utility that will return `true` if the input string is either `null` or empty.
     */
    @Deprecated("use the kotlin one instead", ReplaceWith("string.isNullOrEmpty()"))
    @JvmStatic
    @ExperimentalContracts
    fun isNullOrEmptyLegacy(string: CharSequence?): Boolean = string == null || string.isEmpty()

    /**
     * A variation of the `joinWithDelimiter()` that works with a single character
     *
     * @param delimiter the character that will delimit the elements of the input array
     * @param objects   all elements that will be joined using the delimiter character
     * @return a string where all elements are delimited by the input character
     */
    @JvmStatic
    fun <T> joinNonEmpty(delimiter: Char, vararg objects: T): String {
        // Null items and items whose string is empty are dropped first, so no delimiter is ever
        // doubled. For example ('-', "a", null, "", "b") gives "a-b".
        val list = ArrayList<CharSequence>(objects.size)
        for (item in objects) {
            if (item != null) {
                val l = item.toString()
                if (l.isNotEmpty()) {
                    list += l
                }
            }
        }
        // With nothing left after filtering, the result is "", not the delimiter.
        if (list.isEmpty()) return ""
        val i = list.iterator()
        val sb = StringBuilder(i.next())
        while (i.hasNext()) {
            i.next().let {
                if (it.isNotEmpty()) {
                    sb.append(delimiter)
                    sb.append(toStringOrDefault(it))
                }
            }
        }
        return sb.toString()
    }

    /**
     * Utility that will combine a series of objects in an array into a single string
     * delimited by a string
     *
     * @param delimiter the string that will delimit the elements of the input array
     * @param objects   all elements that will be joined using the delimiter string
     * @return a string where all elements are delimited by the input string
     */
    @JvmStatic
    fun <T> joinWithDelimiter(delimiter: String?, vararg objects: T): String {
        // A null or empty delimiter just concatenates the non-empty items.
        if (delimiter.isNullOrEmpty()) {
            return StringBuilder().run {
                for (item in objects) {
                    val l = item?.toString()
                    if (!l.isNullOrEmpty()) {
                        append(toStringOrDefault(item))
                    }
                }
                toString()
            }
        }
        // A single-character delimiter is handled by joinNonEmpty. For example (", ", "a", null,
        // "b") gives "a, b".
        if (delimiter!!.length == 1) {
            return joinNonEmpty(delimiter[0], *objects)
        }
        val list = ArrayList<CharSequence>(objects.size)
        for (it in objects) {
            if (it != null) {
                val l = it.toString()
                if (l.isNotEmpty()) {
                    list += l
                }
            }
        }
        return joinCollection(delimiter, list)
    }

    @JvmStatic
    fun lengthOrZero(string: CharSequence?): Int = string?.length ?: 0

    /**
     * Will replace every non-letter char with the given string, space characters only if they
     * are not ignored
     */
    @JvmStatic
    fun replaceSeparators(inputString: String, replaceWith: String, isIgnoreSpace: Boolean): String {
        // When nothing needs replacing, the same instance is returned.
        if (inputString.isEmpty()) return inputString
        // Only letters are kept as they are, so digits count as separators too. Each separator is
        // replaced on its own and runs are not collapsed: "a1-b" with "_" gives "a__b".
        val isSeparator: (Char) -> Boolean = { isSeparatorChar(isIgnoreSpace, it) }
        val index = inputString.indexOfFirst(isSeparator)
        if (index < 0) return inputString
        // The text before the first separator is copied in one step, and the scan resumes after
        // it.
        val sb = StringBuilder(inputString.substring(0, index))
        sb.append(replaceWith)
        for (i in (index + 1) until inputString.length) {
            val c = inputString[i]
            if (isSeparator(c)) {
                sb.append(replaceWith)
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }


    /**
     * Returns the first case-insensitive match that starts the text or follows whitespace, or -1.
     * For example "Joan Anna" with "an" skips index 2 and returns 5.
     */
    fun indexOfWordStart(name: String, query: String): Int {
        var last = 0
        while (true) {
            last = name.indexOf(query, last, true)
            if (last > 0 && !name[last - 1].isWhitespace()) {
                // Search again one character further on, so overlapping matches are still found.
                last++
                continue
            }
            return last
        }
    }

    fun indexOfIgnoreCase(name: String, query: String): Int = name.indexOf(query, 0, true)

    fun <T> joinCollection(delimiter: String?, objs: Collection<T>?): String =
            if (objs.isNullOrEmpty()) ""
            else {
                objs.let {
                    val i = it.iterator()
                    // The first element is always taken, even when it is null or empty. A null
                    // first element becomes "", so [null, "a"] with "," gives ",a". Later null or
                    // empty elements are skipped.
                    val sb = StringBuilder(toStringOrDefault(i.next()))
                    while (i.hasNext()) {
                        val item = i.next()
                        val str = item?.toString()
                        if (!str.isNullOrEmpty()) {
                            // A null delimiter concatenates the elements.
                            if (delimiter != null) {
                                sb.append(delimiter)
                            }
                            sb.append(toStringOrDefault(item))
                        }
                    }
                    sb.toString()
                }
            }



    fun readStream(input: InputStream): String =
        StringWriter().also {
            // The bytes are always decoded as UTF-8, whatever the platform default is.
            InputStreamReader(input, Charset.forName("utf-8")).copyTo(it)
        }.toString()

    fun readReader(input: Reader): String = StringWriter().also {
        input.copyTo(it)
    }.toString()

    /**
     * Will replace the non-letter chars that are in the given set, space characters only if
     * they are not ignored
     */
    fun replaceChars(
        inputString: String,
        charsToReplace: Set<Char>,
        replaceWith: String,
        isIgnoreSpace: Boolean
    ): String {
        if (inputString.isEmpty()) return inputString
        // Letters are never replaced, even when they are in the set.
        val isSeparator: (Char) -> Boolean = { isSeparatorInSet(isIgnoreSpace, charsToReplace, it) }
        val index = inputString.indexOfFirst(isSeparator)
        if (index < 0) return inputString
        val sb = StringBuilder(inputString.substring(0, index))
        sb.append(replaceWith)
        for (i in (index + 1) until inputString.length) {
            val c = inputString[i]
            if (!isSeparator(c)) {
                sb.append(c)
            } else {
                sb.append(replaceWith)
            }
        }
        return sb.toString()
    }

    /**
     * Will remove every char that is not a digit
     */
    fun keepOnlyDigits(inputString: String?): String? {
        if (inputString.isNullOrEmpty()) return inputString
        val isRemoved: (Char) -> Boolean = { isNonDigit(it) }
        // The character at index is a non-digit, so the copy starts after it. isDigit accepts any
        // Unicode digit, not only 0-9. For example "+1 (555)" gives "1555".
        val index = inputString.indexOfFirst(isRemoved)
        if (index < 0) return inputString
        val sb = StringBuilder(inputString.substring(0, index))
        for (i in (index + 1) until inputString.length) {
            val c = inputString[i]
            if (!isRemoved(c)) {
                sb.append(c)
            }
        }
        return sb.toString()
    }


    /**
     * Will strip control characters from a string including any leading or trailing spaces
     */
    fun stripControlAndTrim(inputString: String?): String? {
        return if (inputString.isNullOrEmpty())
            inputString
        else {
            inputString.let { input ->
                StringBuilder(input!!.length).apply {
                    repeat(input.length) {
                        val c = input[it]
                        // Identifier-ignorable characters include most C0 and C1 controls and
                        // format characters. Tab and line feed are not among them, so they stay
                        // inside the text and are only trimmed at the ends.
                        if (!Character.isIdentifierIgnorable(c)) {
                            append(c)
                        }
                    }
                }.toString().trim { it <= ' ' }
            }
        }
    }

    /**
     * Returns "" when every argument is null or empty.
     */
    fun firstNonEmpty(vararg strs: String?): String =
        strs.firstOrNull { !it.isNullOrEmpty() } ?: ""


    /**
     * Used to cache the most recent collator used for sorting, since this is most likely the
     * only one that will be used
     *
     */
    private var collatorCache: Pair<Locale, Collator>? = null

    /**
     * Used to do natural text collation in the current locale
     *
     * @param str1 the first value to compare
     * @param str2 the second value to compare
     * @param ignoreUpperCase if `true` this will convert the input strings to lower case
     * before comparison
     * @return a value < 0 means `str1` < `str2`, = 0 means `str1` = `str2`
     * > 0 means `str1` > `str2`
     */
    fun collate(str1: String, str2: String, ignoreUpperCase: Boolean = false): Int {
        // The collator is cached against the default locale at the time of the call. It is rebuilt
        // whenever that locale changes.
        val cache = collatorCache
        val locale = Locale.getDefault()
        var collator: Collator?
        if (cache != null && cache.first == locale) {
            collator = cache.second
        } else {
            collator = Collator.getInstance(locale)
            collatorCache = Pair(locale, collator)
        }
        return if (ignoreUpperCase) {
            collator!!.compare(
                str1.lowercase(locale),
                str2.lowercase(locale)
            )
        } else {
            collator!!.compare(str1, str2)
        }
    }

    /**
     * Only the text is lowercased, with the root locale, so callers must pass a query that is
     * already lowercase.
     */
    fun containsLowercase(text: String, query: String): Boolean = text.lowercase(Locale.ROOT).contains(query)

    /**
     * Performs an ignore case match
     */
    fun containsIgnoreCase(str1: String?, str2: String?): Boolean {
        // A null or empty query always matches. A null text with a non-empty query never matches.
        return if (str2.isNullOrEmpty()) true
        else str1?.let { s1: String ->
            val locale = Locale.getDefault()
            val lower1 = s1.lowercase(locale)
            val lower2 = str2.lowercase(locale)
            return@let lower1.contains(lower2)
        } ?: false
    }

    /**
     * A utility that will try do a fuzzy match between to input strings and return a range
     * of matching characters. This method gets the index of the first character in the query
     * that is allowed in this set, then tries every position of the text as a start. A match
     * has to start on an allowed text character; after that, characters that are not in the
     * set are skipped in both strings while the remaining characters are compared. It will
     * always return the first match as it passes through the text.
     *
     * @param text the text that will be searched
     * @param query the string that will be searched for in the text
     * @param allowedCharactersSet the set of character to be considered significant while
     * searching, any other characters will be ignored in the search.
     * @return `Pair(0, 0)` if the query has no allowed characters, `null` if the text is empty
     * or nothing was found, otherwise a `Pair` with the start index of the text match, and the
     * exclusive end index
     */
    fun fuzzyMatchRange(text: String, query: String, allowedCharactersSet: HashSet<Char>): Pair<Int, Int>? {
        // Leading query characters outside the set are skipped. A match must begin with the first
        // significant query character.
        val startIndex = query.indexOfFirst {
            allowedCharactersSet.contains(it)
        }
        // A query with no significant characters matches at (0, 0), even against an empty text.
        if (startIndex == -1) return Pair(0, 0)
        if (text.isEmpty()) {
            return null
        }
        // Each text index is tried as a start in turn. Worst case this is text length times query
        // length.
        val textLastIndex = text.length
        // Scan through the text forward
        repeat(textLastIndex) { startTextIndex ->
            var startChar = query[startIndex]
            var currentIndex = startTextIndex
            var start = startIndex
            var isFirstMatch = true
            matching@ while (currentIndex < textLastIndex) {
                if (!isFirstMatch) {
                    // Skip the query characters that are not significant
                    while (!allowedCharactersSet.contains(startChar)) {
                        start++
                        if (start >= query.length) {
                            // We are at the end of the query, we found a match already
                            return Pair(startTextIndex, currentIndex)
                        }
                        startChar = query[start]
                    }
                }
                var currentChar: Char? = null
                while (true) {
                    if (currentIndex < textLastIndex) {
                        currentChar = text[currentIndex]
                        if (!allowedCharactersSet.contains(currentChar)) {
                            // A match can't start on an insignificant character, inside a
                            // match these are skipped
                            if (isFirstMatch) {
                                break
                            }
                            currentIndex++
                            continue
                        }
                    }
                    if (currentIndex == textLastIndex) {
                        if (isFirstMatch) {
                            return null
                        }
                        // The text ran out in the middle of a match, so try the next start
                        // position.
                        break
                    }
                    if (currentChar == null || currentChar != startChar) {
                        break
                    }
                    // We have a match, let's see if there is further continuation
                    start++
                    if (start >= query.length) {
                        // We are at the end of the query
                        return Pair(startTextIndex, currentIndex + 1)
                    }
                    startChar = query[start]
                    currentIndex++
                    isFirstMatch = false
                    continue@matching
                }
                break
            }
        }
        return null
    }

    /**
     * This is the shared instance, not a copy, so every caller sees any change made to it.
     */
    fun getAllowedChars(): HashSet<Char> = phoneChars

    fun getPluralString(
            res: Resources,
            @PluralsRes pluralResId: Int,
            @StringRes zeroStringResId: Int,
            quantity: Int,
            vararg params: Any
    ): String =
            if (quantity == 0 && zeroStringResId != 0) {
                // The zero string is used only for a quantity of 0 with a non-zero resource id.
                // Both branches receive the same format arguments.
                res.getString(zeroStringResId, *params)
            } else {
                res.getQuantityString(pluralResId, quantity, *params)
            }

    /**
     * Tells if the character is a separator, letters never are and space characters only
     * if they are not ignored
     */
    private fun isSeparatorChar(isIgnoreSpace: Boolean, char: Char): Boolean {
        return when {
            char.isLetter()         -> false
            Character.isSpaceChar(char) -> !isIgnoreSpace
            else                    -> true
        }
    }

    /**
     * Tells if the character is a separator included in the given set, letters never are and
     * space characters only if they are not ignored
     */
    private fun isSeparatorInSet(isIgnoreSpace: Boolean, set: Set<Char>, char: Char): Boolean {
        return when {
            char.isLetter()         -> false
            Character.isSpaceChar(char) -> !isIgnoreSpace && char in set
            else                    -> char in set
        }
    }

    /**
     * If the input is not a digit then it will return true.
     *
     * @param inputChar return true if the input character is not a digit
     * @return true if the input char is not a digit
     */
    private fun isNonDigit(inputChar: Char): Boolean = !inputChar.isDigit()

    private val phoneChars: HashSet<Char> = HashSet<Char>(14).apply { "01234567890+*#".forEach { add(it) } }

}

typealias PluralsHelper = TextUtils3
