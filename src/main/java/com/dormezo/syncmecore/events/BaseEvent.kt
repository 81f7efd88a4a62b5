package com.dormezo.syncmecore.events

import unnamed.EventBase

/** The app's event base, under the name the event classes extend. */
typealias BaseEvent = EventBase
