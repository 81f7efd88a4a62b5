/*
 * Declares the contract for pulling the person and phone number behind a posted notification. Each
 * result reports whether a source was found separately from the phone, which may be null.
 */
package unnamed

import android.os.Bundle
import android.service.notification.StatusBarNotification

import me.sync.notifications.data.SbnPerson

interface NotificationPersonResolver2 {

    /**
     * supportOnlyName lets a match rest on a display name alone.
     */
    fun findSbnPerson(sbn: StatusBarNotification, supportOnlyName: Boolean): SbnPerson?

    fun resolvePerson(
        bundle: Bundle,
        sbn: StatusBarNotification,
        fallbackAlias: String?,
    ): kotlin.Pair<SbnPerson?, String?>

    fun extractPersonList(sbn: StatusBarNotification): PersonListResult

    fun extractCallPerson(sbn: StatusBarNotification): CallPersonResult

    /**
     * hasPersonList can be true while phone stays null.
     */
    data class PersonListResult(
        val hasPersonList: Boolean,
        val phone: String?,
    )

    data class CallPersonResult(
        val hasCallPerson: Boolean,
        val phone: String?,
    )
}
