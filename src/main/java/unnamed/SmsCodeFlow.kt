/*
 * Passes on each value from source and drops nulls.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SmsCodeFlow(
    private val source: Flow<String?>
) : Flow<String> {

    override suspend fun collect(
        collector: FlowCollector<String>,
    ) {
        source.collect { smsCode ->
            smsCode?.let { collector.emit(it) }
        }
    }
}
