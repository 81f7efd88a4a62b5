package com.dormezo.utils.composite.adapter

import androidx.viewbinding.ViewBinding

/** A holder of one row's view binding. */
open class BaseViewBindingViewHolder(open override val binding: ViewBinding) : BaseViewHolder(binding.root), ViewBindingHolder
