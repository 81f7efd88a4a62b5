/*
 * Creates, copies and renders URL parts: strings or Urls become a UrlBuilder through parse or
 * takeFrom, build turns it into a Url, and the append helpers write path, query and credentials as
 * text.
 */
package unnamed

internal fun toBuilder(url: Url): UrlBuilder = UrlBuilder().takeFrom(url)

internal fun parseToBuilder(urlString: String): UrlBuilder = UrlBuilder().parse(urlString)

/**
 * Parses the given string [urlString] to [Url]
 */
public fun parseUrl(urlString: String): Url = parseToBuilder(urlString).build()

/**
 * Appends the encoded path, then the encoded query parameters joined by '&'.
 * A parameter without values is written as its bare name.
 */
public fun Appendable.appendPathAndQuery(
    encodedPath: String,
    encodedQueryParameters: ParametersBuilder,
    trailingQuery: Boolean
) {
    // A non-blank path gets a leading slash: 'a/b' is written as '/a/b', while a blank path adds
    // nothing.
    if (encodedPath.isNotBlank() && !encodedPath.startsWith("/")) {
        append('/')
    }

    append(encodedPath)

    // With no parameters, '?' appears only when trailingQuery is set, as in 'path?'.
    if (!encodedQueryParameters.isEmpty() || trailingQuery) {
        append("?")
    }

    // A key with two values yields two pairs, so a=[1,2] and b=[] give 'a=1&a=2&b'.
    encodedQueryParameters.entries()
        .flatMap { (key, values) ->
            if (values.isEmpty()) listOf(key to null) else values.map { key to it }
        }
        .joinTo(this, "&") {
            val name = it.first
            if (it.second == null) name else "$name=${it.second}"
        }
}

public fun StringBuilder.appendUserAndPassword(encodedUser: String?, encodedPassword: String?) {
    // A null user writes nothing, even when a password is given.
    val user = encodedUser ?: return

    append(user)
    encodedPassword?.let { pass ->
        append(':')
        append(pass)
    }

    // User 'u' with password 'p' gives 'u:p@'.
    append("@")
}

public fun Url.hostWithPort(): String = "$host:$port"

/**
 * Port 0 or the protocol's default prints the host alone; any other specified port adds ':port'.
 */
public fun Url.hostWithPortIfSpecified(): String = when {
    specifiedPort == 0 -> host
    specifiedPort != protocol.defaultPort -> hostWithPort()
    else -> host
}

/**
 * Copies all components of [url] into this builder.
 */
public fun UrlBuilder.takeFrom(url: UrlBuilder): UrlBuilder {
    protocol = url.protocol
    host = url.host
    port = url.port
    encodedPathSegments = url.encodedPathSegments
    encodedUser = url.encodedUser
    encodedPassword = url.encodedPassword

    // A new ParametersBuilder is filled, so later parameter edits here do not change the source
    // builder's object.
    encodedParameters = ParametersBuilder().also {
        it.appendAll(url.encodedParameters)
    }

    encodedFragment = url.encodedFragment
    trailingQuery = url.trailingQuery

    return this
}

/**
 * Copies all components of [url] into this builder, keeping the query encoded.
 */
public fun UrlBuilder.takeFrom(url: Url): UrlBuilder {
    protocol = url.protocolOrNull
    host = url.host
    port = url.port

    encodedPath = url.encodedPath
    encodedUser = url.encodedUser
    encodedPassword = url.encodedPassword
    encodedParameters = ParametersBuilder().also {
        // decode = false keeps the query's percent escapes, since this builder holds encoded
        // parameters.
        it.appendAll(parseQueryString(url.encodedQuery, decode = false))
    }
    encodedFragment = url.encodedFragment
    trailingQuery = url.trailingQuery

    return this
}
