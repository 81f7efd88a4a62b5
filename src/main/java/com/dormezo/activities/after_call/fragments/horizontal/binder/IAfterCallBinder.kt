/*
 * Shared contract for after-call binders, each exposing the screen's view binding.
 */
package com.dormezo.activities.after_call.fragments.horizontal.binder

import unnamed.CallerIdScreenBinding

interface IAfterCallBinder {
    val binding: CallerIdScreenBinding
}
