/*
 * A MaterialCheckBox that keeps its own copy of the checked-change listener so the checked state
 * can be changed without notifying it. When alsoNotify is false, setChecked detaches the listener,
 * changes the state and then reattaches the saved listener.
 */
package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import com.google.android.material.checkbox.MaterialCheckBox

class CheckBox : MaterialCheckBox {
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun setChecked(checked: Boolean, alsoNotify: Boolean) {
        if (!alsoNotify) {
            // Detaching first means the state change below fires no callback; the saved listener
            // is then restored unchanged.
            super.setOnCheckedChangeListener(null)
            super.setChecked(checked)
            super.setOnCheckedChangeListener(this.checkedChangeListener)
        } else {
            super.setChecked(checked)
        }
    }


    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Saving here is what lets the silent setChecked path put back the same listener
        // afterwards.
        this.checkedChangeListener = listener
        super.setOnCheckedChangeListener(listener)
    }
}
