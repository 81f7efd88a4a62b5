/*
 * Reads and writes persons in a PersonSource, keyed by package name and phone number, with
 * wrappers that take both keys from a CallContext. Lookups suspend and turn a missing key or any
 * thrown failure into null. Saves are launched in the given scope and return immediately.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import me.sync.common.debug.Debug
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.SbnPerson

object PersonResolver {

// Any failure while looking up the person yields null
suspend fun resolvePerson(
    sbnCache: PersonSource,
    packageName: String?,
    phoneNumber: String?
): SbnPerson? {
    // A missing key skips the cache entirely.
    if (phoneNumber == null || packageName == null) return null
    // The inner runCatching logs a failed lookup and yields null; the outer one turns anything
    // that still escapes into null without logging.
    return runCatching {
        coroutineScope {
            supervisorScope {
                runCatching {
                    sbnCache.findPerson(packageName, phoneNumber)
                }.onFailure {
                    Debug.Logger.d("Error", "Error: $it")
                }.getOrNull()
            }
        }
    }.getOrNull()
}

suspend fun resolvePersonForCall(
    sbnCache: PersonSource,
    call: CallContext
): SbnPerson? =
    resolvePerson(sbnCache, call.pkg, call.phoneNumber)

fun savePersonAsync(
    sbnCache: PersonSource,
    packageName: String?,
    phoneNumber: String?,
    sbnPerson: SbnPerson?,
    executor: CoroutineScope
) {
    // A save happens only when all three values are present, and otherwise nothing is launched.
    if (phoneNumber == null || sbnPerson == null || packageName == null) return

    // The caller returns before the save finishes, and a failure in savePerson is not caught here
    // but leaves the launched coroutine.
    executor.launch {
        coroutineScope {
            supervisorScope {
                sbnCache.savePerson(
                    packageName,
                    phoneNumber,
                    sbnPerson
                )
            }
        }
    }
}

/**
 * Saves the person carried on the call itself.
 */
fun savePersonForCall(
    sbnCache: PersonSource,
    call: CallContext,
    executor: CoroutineScope
) = savePersonAsync(sbnCache, call.pkg, call.phoneNumber, call.sbnPerson, executor)
}
