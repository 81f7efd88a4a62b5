/*
 * Maps a known messenger package to its display name, or null otherwise.
 */
package me.sync.notifications.data

fun lookupAppName(packageName: String): String? {
    return CidSbnNotificationMapper.messengerAppNames[packageName]
}
