/*
 * Looks up a contact by phone number, either once or as a stream, by asking the injected loader
 * and passing the result through the mapper, so callers receive an Optional of Contact2.
 */
package com.dormezo.caller_id.loader

import kotlinx.coroutines.flow.Flow

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Optional
import javax.inject.Inject
import unnamed.CallerInfoLookup
import unnamed.Contact2
import unnamed.DataParam

@StabilityInferred(parameters = 0)
class DialerGetContactByPhoneNumberUseCase @Inject constructor(private val loadCallerInfoUseCase: ILoadContactDataUseCase, internal val mapper: DialerContactMapper) : CallerInfoLookup {
    /**
     * An isIncoming of null or false is treated as outgoing: null gives isOutgoing = true, and
     * only true gives false.
     */
    override suspend fun execute(input: DataParam): Optional<Contact2> =
        Optional.ofNullable(
            mapper.map(
                loadCallerInfoUseCase.load(
                    phoneNumber = input.phoneNumber,
                    isOutgoing = input.isIncoming != true
                )
            )
        )

    override fun observe(input: DataParam): Flow<Optional<Contact2>> =
        ObserveOptionalFlow(
            ObserveMappedFlow(
                loadCallerInfoUseCase.loadData(phoneNumber = input.phoneNumber, isOutgoing = input.isIncoming != true),
                this
            )
        )

}
