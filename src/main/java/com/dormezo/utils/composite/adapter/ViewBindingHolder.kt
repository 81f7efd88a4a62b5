/*
 * Exposes a holder's view binding and reads a binding's Context from its root view.
 */
package com.dormezo.utils.composite.adapter

import android.content.Context
import androidx.viewbinding.ViewBinding

interface ViewBindingHolder {
    val binding: ViewBinding
}

val ViewBinding.context: Context
    get() = root.context
