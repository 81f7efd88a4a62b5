/*
 * Kinds of lifecycle callback that ActivityLifecycleFlow turns into events.
 */
package com.dormezo.utils.flow

enum class ActivityLifecycleEventType() {
    CREATE,
    START,
    RESUME,
    PAUSE,
    SAVE_INSTANCE_STATE,
    STOP,
    DESTROY

}
