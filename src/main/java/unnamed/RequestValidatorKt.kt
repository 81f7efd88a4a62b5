/*
 * Rejects requests that have a target or lifecycle; only the first one found is reported.
 */
package unnamed

fun checkRequestEmpty(request: ImageRequest) {
    if (request.target != null) {
        fail("request.target must be null.")
    } else if (request.lifecycle != null) {
        fail("request.lifecycle must be null.")
    }
}
