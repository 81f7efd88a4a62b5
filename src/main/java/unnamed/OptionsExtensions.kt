package unnamed

import unnamed.AuthConfig.AuthOptions
import unnamed.AuthNetwork.AuthSession

// Returns the session itself; the options are not applied to it.
fun AuthSession.withOptions(options: AuthOptions): AuthSession {
    // Returns the same instance, not a copy.
    return this
}
