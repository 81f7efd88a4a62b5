package unnamed

/**
 * Exposes a single CallAudioStateListener through value.
 */
internal interface ValueProvider {
  val value: CallAudioStateListener
}
