/*
 * Base for delegates that bind items into a plain View holder. createViewHolder wraps the view in
 * a KViewHolder whose constructor runs onCreated once, and both binding paths end in onBind.
 * Subclasses implement the three-argument onBind and override the payload variant only to handle
 * partial updates.
 */
package com.dormezo.utils.composite.adapter

import android.view.View

abstract class KDelegateAdapter<T> : BaseDelegateAdapter<KDelegateAdapter.KViewHolder, T>() {

    override fun createViewHolder(parent: View): KViewHolder {
        return KViewHolder(parent) { onCreated(it) }
    }

    open fun onCreated(view: View) {
    }

    /**
     * By default the payloads are ignored and a full bind is done.
     */
    open fun onBind(position: Int, item: T, viewHolder: KViewHolder, payloads : List<Any>) {
        onBind(position, item, viewHolder)
    }

    final override fun onBindViewHolder(position: Int, view: View, item: T, viewHolder: KViewHolder) {
        onBind(position, item, viewHolder)
    }

    override fun onBindViewHolder(position: Int, item: T, viewHolder: KViewHolder, payloads: List<Any>) {
        onBind(position, item, viewHolder, payloads)
    }

    abstract fun onBind(position: Int, item: T, viewHolder: KViewHolder)

    open class KViewHolder(val containerView: View , onCreated: ((View) -> Unit)) : BaseViewHolder(containerView) {
        init {
            onCreated(containerView)
        }

        fun layout(block: (View) -> Unit) {
            return block(containerView)
        }
    }
}
