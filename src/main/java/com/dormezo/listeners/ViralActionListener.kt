package com.dormezo.listeners

/** Told whether the user did a viral action (rate, like, invite, exit feedback) or dismissed it. */
fun interface ViralActionListener {
    fun onViralActionDone(success: Boolean)
}
