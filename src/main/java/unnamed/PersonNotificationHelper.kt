/*
 * Saves the person attached to a call under its phone number in a coroutine launched on the given
 * scope, and does nothing when either value is null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.SbnPerson

fun launchPersonUpdate(
    personRepository: SbnPersonRepository,
    phoneNumber: String?,
    sbnPerson: SbnPerson?,
    scope: CoroutineScope,
) {
    if (phoneNumber != null && sbnPerson != null) {
        scope.launch {
            coroutineScope {
                // The save runs directly in the supervisorScope body, so an exception from it is
                // rethrown and fails the launched job.
                supervisorScope {
                    personRepository.savePersonByPhone(
                        phone = phoneNumber,
                        value = sbnPerson,
                    )
                }
            }
        }
    }
}

fun SbnPersonRepository.launchPersonUpdateForCall(
    call: CallContext,
    scope: CoroutineScope,
) {
    launchPersonUpdate(
        personRepository = this,
        phoneNumber = call.phoneNumber,
        sbnPerson = call.sbnPerson,
        scope = scope,
    )
}
