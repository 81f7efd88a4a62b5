package com.dormezo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Whether the ads SDK has been given its bridge; App raises it once the SDK is set up.
 */
private val adsSdkInitedFlow = MutableStateFlow(false)

val adsSdkIsInited: Boolean
    get() = adsSdkInitedFlow.value

fun setAdsSdkIsInited(isInited: Boolean) {
    adsSdkInitedFlow.value = isInited
}

/**
 * Runs [block] on the main thread once the ads SDK is initialised (at once if it already is).
 */
fun waitForAdsSdkInit(block: () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        adsSdkInitedFlow.first { it }
        block()
    }
}
