/*
 * Exposes one read-only CallAudioStateListener through value.
 */
package unnamed

interface ValueProvider {
  val value: CallAudioStateListener
}
