/*
 * A ConstraintLayout that inflates the found-on-server row into itself and exposes the row's views
 * through getters that read the binding on each access.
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
import com.dormezo.ui.CircularContactView
import unnamed.FoundOnServerItemBinding

class FoundOnServerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Inflating through a ContextThemeWrapper gives the children AppTheme_MainActivity attributes,
   * whatever theme the host context carries.
   */
  val binding = FoundOnServerItemBinding.inflate(LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme_MainActivity)),this)

  /**
   * This is the image inside the CircularContactView; binding.photoImageView is the
   * CircularContactView itself.
   */
  val photoImageView: AppCompatImageView get() = circularContactView.imageView
  val titleTextView: AppCompatTextView get() = binding.titleTextView
  val descTextView: AppCompatTextView get() = binding.descTextView
  val circularContactView: CircularContactView get() = binding.photoImageView
  val callPersonButton: AppCompatImageView get() = binding.callPersonButton

  init {
      titleTextView.gravity = Gravity.LEFT
  }

}
