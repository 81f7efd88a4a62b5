package com.dormezo.caller_id.notifications

import unnamed.CompetitorNotificationListener

/**
 * Takes the caller data read from other caller-ID apps' notifications.
 */
interface ICompetitorCallerDataHandler : CompetitorNotificationListener
