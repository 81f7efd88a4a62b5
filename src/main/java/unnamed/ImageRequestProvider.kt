/*
 * Exposes an image request together with a drawable that may be null.
 */
package unnamed

interface ImageRequestProvider {

    val request: ImageRequest2
    val image: SizedDrawable?
}
