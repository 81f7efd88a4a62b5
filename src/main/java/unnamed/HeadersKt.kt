/*
 * Header helpers: equality and hash defer to plain set equality and hash, and putAllHeaders passes
 * each name with its values to the receiver's appendAll.
 */
package unnamed

fun headersEqual(a: Set<Map.Entry<String, List<String>>>

     , b: Set<Map.Entry<String, List<String>>>):
   Boolean = entriesEqual(a, b)

fun headersHashCode(entries: Set<Map.Entry<String, List<String>>>, seed: Int): Int = entriesHashCode(entries, seed)

fun StringValuesBuilder.putAllHeaders(headers: StringValuesBuilder): StringValuesBuilder
{
        headers.entries().forEach { (name, values) ->
            appendAll(name, values)
        }
        return this
}

internal fun entriesEqual(a: Set<Map.Entry<String, List<String>>>,
                          b:   Set<Map.Entry<String, List<String>>>) =
    a == b

/**
 * Example: seed 7 and an entry-set hash of 100 give 7 * 31 + 100 = 317; Int arithmetic wraps on
 * overflow.
 */
internal fun entriesHashCode(entries: Set<Map.Entry<String, List<String>>>, seed: Int): Int =
    seed * 31 + entries.hashCode()
