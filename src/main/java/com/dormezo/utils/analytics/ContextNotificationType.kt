/*
 * Holds string identifiers for context notification types, each value equal to its constant name.
 */
package com.dormezo.utils.analytics

object ContextNotificationType {

    const val voip_permission = "voip_permission"

    const val telegram_sync = "telegram_sync"
    const val default_dialer_v1 = "default_dialer_v1"
    const val default_dialer_v2 = "default_dialer_v2"
    const val default_dialer_v3 = "default_dialer_v3"
}
