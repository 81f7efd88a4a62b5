/*
 * Converts parameter collections between encoded and decoded forms with ConfigBuilder.
 * encodeToBuilder encodes names as query components and values as parameter values.
 * buildParameters decodes names, and decodes values with '+' read as a space, before building. A
 * null value lookup becomes an empty list.
 */
package unnamed

fun encodeToBuilder(parameters: StringValues): ConfigBuilder {
    return ConfigBuilder().apply {
        appendEncodedParameters(parameters)
    }
}

fun buildParameters(parameters: StringValuesBuilder): EventSource2 {
    return ConfigBuilder().apply {
        appendParametersRaw(parameters)
    }.build()
}

/**
 * plusIsSpace is applied only to values, so a '+' in a name stays a literal '+'.
 */
fun StringValuesBuilder.appendParametersRaw(parameters: StringValuesBuilder) {
    parameters.names().forEach { name ->
        val values = parameters.a(name) ?: listOf<String>()
        this@appendParametersRaw.c(
            name.decodeURLQueryComponent(),
            values.map { value ->
                value.decodeURLQueryComponent(plusIsSpace = true)
            }
        )
    }
}

fun StringValuesBuilder.appendEncodedParameters(parameters: StringValues) {
    parameters.names().forEach { name ->
        val values = parameters.getValues(name) ?: listOf<String>()
        this@appendEncodedParameters.c(name.encodeURLQueryComponent(), values.map { it.encodeURLParameterValue() })
    }
}
