package com.dormezo.general.events

/** The app-wide event kinds that are neither caller-ID nor network events. */
enum class EventType : unnamed.EventType {
    CONNECTIVITY_CHANGE
}
