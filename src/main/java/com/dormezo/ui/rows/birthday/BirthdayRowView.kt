/*
 * Shows a single row for a contact's birthday inside a frame layout, or hides the frame when no
 * birthday is given. Each call to setBirthday clears the previous row, formats the date and asks a
 * helper for a calendar intent. The row is clickable only when that intent exists, and a tap tries
 * to start it.
 */
package com.dormezo.ui.rows.birthday

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dormezo.syncmeapp.R
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.tryStartActivity
import java.util.Date
import unnamed.ContentDescription
import unnamed.DateUtils2
import unnamed.RowViewBuilder

class BirthdayRowView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val rowBuilder = RowViewBuilder()

    fun setBirthday(birthdayMVP: MultiValueProperty<Date>?) {

        // Clearing first means repeated calls replace earlier rows instead of stacking them.
        removeAllViews()
        if (birthdayMVP==null) {
            visibility = View.GONE
            return
        }

        val birthdayDate = birthdayMVP.value
        val birthdayDateString = DateUtils2.formatDateWithYearOption(context, birthdayDate, true)
        val birthIntent: Intent? = ThirdPartyIntentsUtil.prepareIntentForCalendar(context, birthdayDate)

        // No intent means no listener, so the row is later marked not clickable.
        val onClickListener: View.OnClickListener? = if (birthIntent == null)
            null
        else
            View.OnClickListener {
                context.tryStartActivity(birthIntent)
            }

        val birthdayRowView = rowBuilder
                .createRow(
                        LayoutInflater.from(context),
                        this,
                        context.resources.getString(R.string.birthday_field_title),
                        birthdayDateString,
                        R.drawable.ic_event_24_px,
                        onClickListener,
                        ContentDescription(
                                context,
                                birthdayDateString
                        )
                )
        birthdayRowView.view.apply {
            // Set explicitly because setOnClickListener makes a view clickable when given a
            // listener, but passing null does not undo that.
            isClickable = onClickListener != null
            setOnClickListener(onClickListener)
        }

        addView(birthdayRowView.view)

        visibility = View.VISIBLE
    }
}
