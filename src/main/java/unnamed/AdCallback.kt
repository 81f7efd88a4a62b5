/*
 * Adds ad load success and failure hooks to DraggableSticker.
 */
package unnamed

interface AdCallback: DraggableSticker {
    fun onAdLoaded()
    fun onAdFailed()
}
