/*
 * Delegate base built on view binding. createViewHolder passes the view through bindingFactory,
 * and the resulting KViewHolder hands that binding to onCreated once when it is constructed. Binds
 * without payloads go to the abstract onBind. Binds with payloads go to the open payload onBind,
 * which by default drops them and calls the full bind.
 */
package com.dormezo.utils.composite.adapter

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class KDelegateViewBindingAdapter<T : Any> : BaseViewBindingDelegateAdapter<KDelegateViewBindingAdapter.KViewHolder, T>() {

    override fun createViewHolder(parent: View): KViewHolder {
        return KViewHolder(bindingFactory(parent)) { onCreated(it) }
    }

    open fun onCreated(view: ViewBinding) {
    }

    open fun onBind(position: Int, item: T, viewHolder: KViewHolder, payloads: List<Any>) {
        onBind(position, item, viewHolder)
    }

    final override fun onBindViewHolder(position: Int, view: View, item: T, viewHolder: KViewHolder) {
        onBind(position, item, viewHolder)
    }

    override fun onBindViewHolder(position: Int, item: T, viewHolder: KViewHolder, payloads: List<Any>) {
        onBind(position, item, viewHolder, payloads)
    }

    abstract val bindingFactory: (View) -> ViewBinding

    abstract fun onBind(position: Int, item: T, viewHolder: KViewHolder)

    open class KViewHolder(viewBinding: ViewBinding, onCreated: ((ViewBinding) -> Unit)) : BaseViewBindingViewHolder(viewBinding) {
        init {
            onCreated(viewBinding)
        }

        fun <T : ViewBinding> layout(block: T.() -> Unit) {
            // The cast is unchecked, so T must match the type bindingFactory produces, or the
            // block fails when it uses the binding.
            @Suppress("UNCHECKED_CAST")
            (binding as T).apply(block)
        }
    }
}
