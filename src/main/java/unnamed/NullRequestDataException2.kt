package unnamed

/**
 * Thrown to indicate that the request's data is `null`.
 */
public class NullRequestDataException2 : RuntimeException("The request's data is null.")
