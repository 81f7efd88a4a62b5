package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import me.sync.common.debug.Debug
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.SbnPerson

// Any failure while looking up the person yields null
suspend fun resolvePerson(
    source: PersonSource,
    pkg: String?,
    phoneNumber: String?
): SbnPerson? {
    // Without both a package and a number, no lookup is made.
    if (phoneNumber == null || pkg == null) return null
    // The outer runCatching also covers failures from the scope wrappers, which are dropped
    // without a log.
    return runCatching {
        coroutineScope {
            supervisorScope {
                runCatching {
                    source.findPerson(pkg, phoneNumber)
                }.onFailure {
                    // Only errors from findPerson itself are logged.
                    Debug.Logger.d("Error", "Error: $it")
                }.getOrNull()
            }
        }
    }.getOrNull()
}

suspend fun PersonSource.resolvePersonForCall(
    call: CallContext
): SbnPerson? =
    resolvePerson(this, call.pkg, call.phoneNumber)

fun savePersonAsync(
    source: PersonSource,
    pkg: String?,
    phoneNumber: String?,
    sbnPerson: SbnPerson?,
    scope: CoroutineScope
) {
    // Nothing is saved unless all three values are present.
    if (phoneNumber == null || sbnPerson == null || pkg == null) return

    // Returns at once without waiting for the save, and no failure is caught here.
    scope.launch {
        coroutineScope {
            supervisorScope {
                source.savePerson(
                    pkg,
                    phoneNumber,
                    sbnPerson
                )
            }
        }
    }
}

fun PersonSource.savePersonForCall(
    call: CallContext,
    scope: CoroutineScope
) = savePersonAsync(this, call.pkg, call.phoneNumber, call.sbnPerson, scope)
