/*
 * When invoked, reads the boolean flag gads:topics_signal:enabled, defaulting to false, from the
 * held reference.
 */
package unnamed

import ads_mobile_sdk.do_
import ads_mobile_sdk.hq0

internal class TopicsSignalEnabledReference(private val ref: hq0) : () -> Boolean {
    override fun invoke(): Boolean {
        return (ref as do_).a("gads:topics_signal:enabled", false, do_.b) as Boolean
    }
}
