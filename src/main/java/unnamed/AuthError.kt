package unnamed

/** An error of the phone sign-in, shown to the user and thrown by Result2.getOrThrow. */
open class AuthError(message: String) : Exception(message)
