/*
 * A ConstraintLayout that inflates the not-found row into itself and exposes its photo, title and
 * call button. The getters read the binding each time, and the title is left-aligned at
 * construction.
 */
package com.dormezo.activities.contacts_search_full.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormezo.syncmeapp.R
import unnamed.NotFoundAnyWhereItemBinding

class NotFoundAnyWhereItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Same themed inflation as the found row, so both rows style the same under any host theme.
   */
  val binding = NotFoundAnyWhereItemBinding.inflate(LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme_MainActivity)),this)

  val photoImageView: AppCompatImageView get() = binding.photoImageView
  val titleTextView: AppCompatTextView get() = binding.titleTextView
  val callPersonButton: AppCompatImageView get() = binding.callPersonButton

  init {
      titleTextView.gravity = Gravity.LEFT
  }
}
