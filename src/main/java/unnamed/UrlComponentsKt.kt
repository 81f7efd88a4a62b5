/*
 * Builds a URL's authority from encoded user info followed by the host and any port.
 */
package unnamed

public val Url.authority: String get() {
    return encodedUserAndPassword + hostWithPortIfSpecified
}

public val Url.encodedUserAndPassword: String get() = buildString { appendUserInfo(this, decodedUser, decodedPassword) }
