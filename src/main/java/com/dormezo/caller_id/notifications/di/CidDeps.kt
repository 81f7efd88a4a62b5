/*
 * Bundles seven injected collaborators into one value, so a consumer can take one constructor
 * parameter instead of seven. Dagger fills each field from the binding for its declared type.
 */
package com.dormezo.caller_id.notifications.di

import com.dormezo.caller_id.notifications.ICompetitorCallerDataHandler
import com.dormezo.caller_id.notifications.voip.VoipEventTracker
import javax.inject.Inject
import unnamed.CallListener
import unnamed.CallNotificationHost
import unnamed.NotificationCallStateDelegate
import unnamed.PermissionChecker
import unnamed.ReadableContacts

/**
 * As a data class, equals and hashCode compare all seven references.
 */
data class CidDeps @Inject constructor(
    val notificationDelegate: CallNotificationHost,
    val callStateDelegate: CallListener,
    val notificationCallStateDelegate: NotificationCallStateDelegate,
    val voipNotificationCallState: ReadableContacts,
    val checkPermissionUseCase: PermissionChecker,
    val voipEventTracker: VoipEventTracker,
    val competitorCallerDataHandler: ICompetitorCallerDataHandler
)
