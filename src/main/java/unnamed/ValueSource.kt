/*
 * Job exposing a current value, a ParameterizedMarker and a suspending fetch; implementing it
 * requires an opt-in.
 */
package unnamed

import kotlin.SubclassOptInRequired

@SubclassOptInRequired(ExperimentalValueSourceApi::class)
public interface ValueSource<T> : Job {

    public val flow: ParameterizedMarker<T>

    public val value: T

    public suspend fun fetch(): T
}
