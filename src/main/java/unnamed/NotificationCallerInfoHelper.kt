/*
 * Picks the caller information for a call from a batch of status-bar notifications. The first
 * notification with a phone number is the base of the result, and only its sbnPerson may be
 * replaced by a better one found elsewhere. findLastComplete ranks persons by whether they have a
 * name and a URI, and selectBest adds fallbacks when none qualifies. ensureName fills a missing
 * person name from the notification title through the injected mapper.
 */
package unnamed

import javax.inject.Inject
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.CidSbnNotificationMapper

/**
 * Выбирает caller-info: находит первое уведомление с phone, среди уведомлений
 * с тем же номером ищет SbnPerson — приоритет: hasName+hasUri > hasName > hasUri > null.
 * Если такого нет, берёт лучшее из остальных уведомлений.
 */
class NotificationCallerInfoHelper
@Inject constructor(
    val notificationMapper: CidSbnNotificationMapper,
) {

    fun findNotificationWithCallerInfo(cidSbnNotifications: List<CidSbnNotificationFull>): CidSbnNotificationFull? {
        Debug.Logger2.logDebug(
            TAG,
            buildString {
                append("findNotificationWithCallerInfo:")
                append(" ${cidSbnNotifications.size}")
            }
        )

        val firstCidSbnNotificationWithPhone =
            cidSbnNotifications.firstOrNull { it.phone != null }

        // If no notification has a phone, the result is null, even when other notifications carry
        // a person.
        val firstPhone = firstCidSbnNotificationWithPhone?.phone ?: return null

        val cidSbnNotificationsSamePhone = cidSbnNotifications.filter {
            it.phone == firstPhone
        }

        // Example: A has phone x and a URI only, and B has phone x with a name and a URI. B's
        // person is put on A.
        val completeSbnPerson = cidSbnNotificationsSamePhone.findLastComplete()

        if (completeSbnPerson != null) {
            return firstCidSbnNotificationWithPhone.copy(sbnPerson = completeSbnPerson.sbnPerson)
        }

        val isDefaultCallerApp = firstCidSbnNotificationWithPhone.isDefaultCallerApp

        // When the first notification comes from the default caller app, notifications with a
        // different number are dropped and those without a phone are kept. Otherwise notifications
        // with other numbers can also supply the person.
        var cidSbnNotificationFilteredList = if (isDefaultCallerApp) {
            cidSbnNotifications.filter {
                it.phone == null || it.phone == firstPhone
            }
        } else {
            cidSbnNotifications
        }

        var selectedNotification = cidSbnNotificationFilteredList.selectBest(
        ) ?: return firstCidSbnNotificationWithPhone

        val needToUpdatePhone = selectedNotification.phone == null

        // A pick without a phone gets the first phone, and its person gets a name from the title
        // when it has none.
        if (needToUpdatePhone) {
            selectedNotification =
                selectedNotification.copy(phone = firstPhone).ensureName()
        }

        // Every field except sbnPerson comes from the first notification that has a phone.
        return firstCidSbnNotificationWithPhone.copy(sbnPerson = selectedNotification.sbnPerson)
    }

    fun CidSbnNotificationFull.ensureName(
    ): CidSbnNotificationFull {
        val person = sbnPerson
        // The name is filled only when a person exists and has no name. The title goes through
        // filterCallWord first.
        if (person != null && person.name == null) {
            val name = filterCallWord(
                notificationMapper.getSbnTitle(sbn)
            )
            return copy(sbnPerson = person.copy(name = name))
        }
        return this
    }

    // Приоритет select для основного источника caller-info:
    // 1. findLastComplete (name+uri > name > uri), последняя побеждает
    // 2. fallback — последняя с sbnPerson, иначе последняя вообще
    fun List<CidSbnNotificationFull>.selectBest(): CidSbnNotificationFull? {
        val latestComplete = findLastComplete()
        if (latestComplete != null) return latestComplete

        return lastOrNull { it.sbnPerson != null } ?: lastOrNull()
    }

    fun List<CidSbnNotificationFull>.findLastComplete(): CidSbnNotificationFull? {
        // There are three passes, and each takes the last match. A later name-only entry therefore
        // never beats an earlier one that has both a name and a URI.
        return lastOrNull { it.sbnPerson?.hasName == true && it.sbnPerson?.hasUri == true }
            ?: lastOrNull { it.sbnPerson?.hasName == true }
            ?: lastOrNull { it.sbnPerson?.hasUri == true }
    }

    companion object {
        private const val TAG = "CidNotificationCallerInfoHelper"
    }
}
