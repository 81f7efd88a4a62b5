/*
 * Holds a header-style value with name=value parameters. Lookups match parameter names regardless
 * of case, and toString renders the content followed by the pairs, quoting values that need it.
 */
package unnamed

public abstract class ParameterizedValue(
    public val content: String,
    public val parameters: List<HeaderParameter>
) {

    public fun getParameterValue(name: String): String? {
        for (index in parameters.indices) {
            val parameter = parameters[index]
            // The first match wins, so a duplicate parameter later in the list is never returned.
            if (parameter.name.equals(name, ignoreCase = true)) {
                return parameter.value
            }
        }

        return null
    }

    override fun toString(): String {
        if (parameters.isEmpty()) return content

        return buildString(
            capacity = content.length + parameters.sumOf { it.name.length + it.value.length + 3 }
        ) {
            append(content)
            for (index in parameters.indices) {
                val parameter = parameters[index]
                append("; ").append(parameter.name).append("=")
                val quoted = parameter.value
                if (quoted.needsQuoting()) append(quoted.quote()) else append(quoted)
            }
        }
    }

    public companion object
}
