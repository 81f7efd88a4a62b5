/*
 * Splits a header string into comma-separated values, each with a name and semicolon-separated
 * name=value parameters. parseHeaderValues calls parseItem once per value. parseItem hands each
 * parameter to parseParameter, which uses parseParameterValue and, for quoted values,
 * parseQuotedString; each returns the index where scanning stopped. The result and parameter lists
 * are lazy, so nothing is allocated until something is added. For example, "text/html; q=0.8, a"
 * gives text/html with q=0.8, then a with no parameters.
 */
package unnamed

/**
 * Returns the list only if the lazy was initialized, so no empty list is created.
 */
private fun <T> Lazy<List<T>>.valuesOrEmpty(): List<T> {
    if (isInitialized()) return value
    return emptyList()
}

public fun parseHeaderValue(value: String?): List<HeaderValue> = parseHeaderValues(value, parametersOnly = false)

/**
 * With parametersOnly, every value gets an empty name and all its text is parsed as parameters, so
 * "a=1, b=2" gives two nameless values holding a=1 and b=2.
 */
public fun parseHeaderValues(value: String?, parametersOnly: Boolean): List<HeaderValue> {
    if (value == null) return emptyList()

    val result = lazy(LazyThreadSafetyMode.NONE) { newCookieList() }

    var current = 0
    while (current <= value.lastIndex) {
        current = parseItem(value, current, result, parametersOnly)
    }

    return result.valuesOrEmpty()
}

private fun parseItem(string: String, startAt: Int, result: Lazy<MutableList<HeaderValue>>, parametersOnly: Boolean): Int {
    val parameters = lazy(LazyThreadSafetyMode.NONE) { newParameterList() }

    // The delimiter marks where the name ends: at the first ';', or at startAt itself in
    // parameters-only mode.
    var delimiter: Int? = if (parametersOnly) startAt else null
    var current = startAt

    while (current <= string.lastIndex) {
        val c = string[current]
        when {
            c == ';' -> {
                if (delimiter == null) delimiter = current
                current = parseParameter(string, current + 1, parameters)
            }
            c == ',' -> {
                result.value.add(HeaderValue(name = string.substringTrimmed(startAt, delimiter ?: current), parameters = parameters.valuesOrEmpty()))
                // Returns the index past the comma, so the next item starts after it.
                return current + 1
            }
            parametersOnly -> {
                current = parseParameter(string, current, parameters)
            }
            else -> current++
        }
    }

    result.value.add(HeaderValue(string.substringTrimmed(startAt, delimiter ?: current), parameters.valuesOrEmpty()))

    return current
}

/**
 * Returns the index of the ',' or ';' that ends the parameter, not past it, so parseItem still
 * sees the delimiter. A name without '=' gets an empty value.
 */
private fun parseParameter(value: String, startAt: Int, result: Lazy<MutableList<HeaderParameter>>): Int {
    for (i in startAt..value.lastIndex) {
        when (value[i]) {
            '=' -> {
                val (current, parameterValue) = parseParameterValue(value, i + 1)
                result.addParameter(value, startAt, i, parameterValue)
                return current
            }
            ',', ';' -> {
                result.addParameter(value, startAt, i, "")
                return i
            }
        }
    }

    result.addParameter(value, startAt, value.length, "")
    return value.length
}

private fun Lazy<MutableList<HeaderParameter>>.addParameter(value: String, from: Int, to: Int, parameterValue: String) {
    val name = value.substringTrimmed(from, to)
    // Blank names, as from "a;;b" or stray spaces, are dropped.
    if (name.isEmpty()) return

    this.value.add(HeaderParameter(name, parameterValue))
}

private fun parseParameterValue(value: String, startAt: Int): Pair<Int, String> {
    if (value.length == startAt) return startAt to ""
    if (value[startAt] == '\"') return parseQuotedString(value, startAt + 1)

    for (i in startAt..value.lastIndex) {
        when (value[i]) {
            ';', ',' -> return i to value.substringTrimmed(startAt, i)
        }
    }

    return value.length to value.substringTrimmed(startAt, value.length)
}

/**
 * A backslash takes the next character literally. A quote ends the value only when followed by
 * optional spaces and then the end, ';' or ','; so the input "a\"b" gives a"b. Without a closing
 * quote, the rest of the string is returned with its opening quote put back.
 */
private fun parseQuotedString(value: String, startAt: Int): Pair<Int, String> {
    val result = StringBuilder()
    var current = startAt

    while (current <= value.lastIndex) {
        val c = value[current]
        when {
            c == '\"' && isTokenEnd(value, current) ->
                return current + 1 to result.toString()
            c == '\\' && current < value.lastIndex -> {
                result.append(value[current + 1])
                current += 2
                continue
            }
        }

        result.append(c)
        current++
    }

    return current to result.insert(0, "\"").toString()
}

private fun String.substringTrimmed(starIndex: Int, endIndex: Int): String = substring(starIndex, endIndex).trim()

private fun isTokenEnd(string: String, start: Int): Boolean {
    var pos = start + 1
    while (pos < string.length && string[pos] == ' ') pos++

    return pos == string.length || string[pos] == ';' || string[pos] == ','
}

private fun newCookieList() = ArrayList<HeaderValue>()

private fun newParameterList() = ArrayList<HeaderParameter>()
