/*
 * Delegate adapter base whose view holders must be BaseViewBindingViewHolder subclasses.
 */
package com.dormezo.utils.composite.adapter

abstract class BaseViewBindingDelegateAdapter<VB : BaseViewBindingViewHolder, T> : BaseDelegateAdapter<VB, T>()
