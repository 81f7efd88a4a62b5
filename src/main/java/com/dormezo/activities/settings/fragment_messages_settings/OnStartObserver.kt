/*
 * Lifecycle observer that calls the given function every time its owner reaches the started state.
 */
package com.dormezo.activities.settings.fragment_messages_settings

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnStartObserver(
        val function: () -> Unit,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        function()
    }
}
