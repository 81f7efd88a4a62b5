/*
 * Exception whose message includes the rejected Content-Type value.
 */
package unnamed

class BadContentTypeException internal constructor(value: String) :
    Exception("Bad Content-Type format: $value")
