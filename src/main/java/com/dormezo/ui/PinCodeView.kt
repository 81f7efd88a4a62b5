/*
 * Collects a pin through an edit field in the inflated binding and mirrors its last characters
 * into four boxes, pulsing each box that newly gets a character. Each text change reports the
 * current length to the listener, and it reports completion when the length equals the configured
 * maximum. The input's action event reports completion again if the field is already full. Tapping
 * anywhere focuses the field and raises the soft keyboard. The error, success and filled methods
 * only restyle the four boxes, and the error state also shakes them.
 */
package com.dormezo.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import com.dormezo.syncmeapp.R

import unnamed.PinCodeBinding
import unnamed.TextWatcherAdapter
import unnamed.onInputAction

/**
 * Pin code input that shows the text of its edit field in four TextViews
 */
class PinCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface PinListener {
        fun onPinComplete(pinCode: String)
        fun onPinLengthChanged(length: Int, maxLength: Int)
    }

    /**
     * The completion checks compare against this value, while the display always has exactly four
     * boxes.
     */
    private val maxLength = resources.getInteger(R.integer.frag_verification_pin_code_max_length)

    /**
     * Kotlin runs initializers in declaration order, so the orientation is set before the binding
     * below inflates its views into this layout.
     */
    init {
        orientation = HORIZONTAL
    }

    private val binding = PinCodeBinding.inflate(LayoutInflater.from(context), this)
        .apply {
            // Make entire view clickable to show keyboard
            root.setOnClickListener { showKeyboard() }
            pinInput.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    // takeLast caps what the boxes see. For example, with maxLength 4 and text
                    // "123456" the boxes show "3456", but the listener is still told length 6.
                    setPinCodeText(s.toString().takeLast(maxLength))
                    pinCodeListener?.onPinLengthChanged(s.length, maxLength)

                    // Emit once the input reaches the full pin length
                    if (s.length == maxLength) {
                        // This fires on every edit that lands exactly on maxLength, so deleting
                        // and retyping the last digit fires it again; text longer than maxLength
                        // never fires it here.
                        pinCodeListener?.onPinComplete(s.toString())
                    }
                }
            })
            // The action callback reports completion only when the field is full, so triggering it
            // on a partial pin does nothing.
            pinInput.onInputAction({ notifyIfComplete() })
        }

    private var pinCodeListener: PinListener? = null

    // Shows each character of the pin in its TextView, animating newly filled ones
    private fun setPinCodeText(pinCodeText: String) {
        binding.run {
            listOf(pin1, pin2, pin3, pin4).forEachIndexed { i, pin ->
                val char = pinCodeText.getOrNull(i)?.toString()
                val scaleX = ObjectAnimator.ofFloat(pin, SCALE_X, 1f, 1.1f, 1f)
                val scaleY = ObjectAnimator.ofFloat(pin, SCALE_Y, 1f, 1.1f, 1f)

                // Comparing each box's text with its new character skips unchanged boxes, so only
                // the newly typed box pulses and only cleared boxes return to the empty
                // background.
                if (pin.text != char) {
                    if (char != null) {
                        pin.text = char
                        pin.setBackgroundResource(R.drawable.pin_code_bg_filled)
                        AnimatorSet().apply {
                            duration = 300L
                            playTogether(scaleX, scaleY)
                        }.start()
                    } else {
                        pin.text = ""
                        pin.setBackgroundResource(R.drawable.pin_code_bg_empty)
                    }
                }
            }
        }
    }

    private fun notifyIfComplete() {
        val text = binding.pinInput.text
        // A null text counts as incomplete.
        if (text != null && text.length == maxLength) {
            pinCodeListener?.onPinComplete(binding.pinInput.text.toString())
        }
    }

    fun showKeyboard() {
        binding.pinInput.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.pinInput, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.pinInput.windowToken, 0)
    }

    /**
     * Setting the text goes through the same watcher, so the boxes update and completion fires if
     * the string has exactly maxLength characters.
     */
    fun setPinCode(pinCode: String) {
        binding.pinInput.setText(pinCode)
    }

    /**
     * Returns the whole field text, which may be longer than what the four boxes display.
     */
    fun getPinCode(): String = binding.pinInput.text.toString()

    fun setInputEnabled(enabled: Boolean) {
        binding.pinInput.isEnabled = enabled
    }

    fun showErrorState() {
        binding.run {
            val animations = ArrayList<Animator>()
            // The sign alternates with the index, so neighbouring boxes shake in opposite
            // directions: box 0 moves left first and box 1 moves right first.
            listOf(pin1, pin2, pin3, pin4).forEachIndexed { i, tv ->
                val translateX = if (i % 2 == 0) 1 else -1

                tv.setBackgroundResource(R.drawable.pin_code_bg_error)

                // shake animation
                animations.add(
                    ObjectAnimator.ofFloat(tv, TRANSLATION_X, 0f, -10f * translateX, 10f * translateX, -10f * translateX, 10f * translateX, 0f)
                )

                AnimatorSet().apply {
                    duration = 200L
                    playTogether(animations)
                }.start()
            }
        }
    }

    /**
     * Success and filled only swap backgrounds and leave the text as it is; setPinCodeText resets
     * a box's background the next time that box's character changes.
     */
    fun showSuccessState() {
        binding.run {
            listOf(pin1, pin2, pin3, pin4).forEach { tv ->
                tv.setBackgroundResource(R.drawable.pin_code_bg_success)
            }
        }
    }

    fun showFilledState() {
        binding.run {
            listOf(pin1, pin2, pin3, pin4).forEach { tv ->
                tv.setBackgroundResource(R.drawable.pin_code_bg_filled)
            }
        }
    }

    /**
     * Only one listener is held, so each call replaces the previous one.
     */
    fun setPinCodeListener(listener: PinListener) {
        pinCodeListener = listener
    }
}
