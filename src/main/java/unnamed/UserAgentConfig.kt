package unnamed

/**
 * Mutable so the default agent can be replaced after construction.
 */
class UserAgentConfig(var agent: String = "Ktor http-client")
