package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.SbnPerson

fun launchPersonUpdate(
    personRepository: SbnPersonRepository,
    phoneNumber: String?,
    sbnPerson: SbnPerson?,
    scope: CoroutineScope,
) {
    // Nothing is launched unless both phone number and person are present; the save runs
    // asynchronously in scope, so the caller does not wait for it.
    if (phoneNumber != null && sbnPerson != null) {
        scope.launch {
            runInCoroutineScope {
                runInChildScope {
                    personRepository.savePersonByPhone(
                        phoneNumber = phoneNumber,
                        sbnPerson = sbnPerson,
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
        phoneNumber = call.a(),
        sbnPerson = call.c(),
        scope = scope,
    )
}
