/*
 * An ad event that pairs a waterfall lifecycle stage with a component string. Two events are equal
 * when both fields match, and equal events produce equal hash codes.
 */
package unnamed

public class WaterfallStateEvent(
  public val innerEvent: InnerEventType,
  public val component: String,
) : AdEvent() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is WaterfallStateEvent) return false
    if (innerEvent != other.innerEvent) return false
    if (component != other.component) return false
    return true
  }

  override fun hashCode(): Int {
    var result = innerEvent.hashCode()
    // Multiplying by 31 before adding the component's hash makes the result depend on both fields
    // and on their order.
    result = 31 * result + component.hashCode()
    return result
  }

  override fun toString(): String = "WaterfallStateEvent(innerEvent=$innerEvent, component=$component)"

  /**
   * These constants name the waterfall stages an event can report, from load or load failure
   * through shown and clicked to destroyed.
   */
  public enum class InnerEventType {
    WaterfallAdLoaded,
    WaterfallAdFailedToLoad,
    WaterfallAdShown,
    WaterfallAdClicked,
    WaterfallAdDestroyed,
  }
}
