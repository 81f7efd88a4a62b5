/*
 * Shows a contact note as a single row that starts collapsed to two lines with an end ellipsis,
 * then expands or collapses on each tap. setNote clears the frame and hides it for a null or empty
 * note. Otherwise it builds the row and finds the row's subtitle text view after creation.
 */
package com.dormezo.ui.rows.note

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dormezo.syncmeapp.R
import java.util.concurrent.atomic.AtomicReference
import unnamed.ContentDescription
import unnamed.RowViewBuilder

class NoteRowView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    private val rowBuilder = RowViewBuilder()

    fun setNote(note: String?) {
        removeAllViews()

        if (note.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        // The click listener is built before the row exists, so it reaches the subtitle view
        // through this holder, which is filled once the row is created.
        val subtitleTextViewReference = AtomicReference<AppCompatTextView>()

        // toggles between the collapsed (2 lines) and fully expanded note
        val onClickListener = fun(_: View) {
            subtitleTextViewReference.get().apply {
                // Any value other than 2, including the expanded Int.MAX_VALUE, collapses the note
                // back to 2 lines.
                maxLines = if (maxLines == 2) {
                    Int.MAX_VALUE
                } else {
                    2
                }
            }
        }

        val noteRowView = rowBuilder
                .createRow(
                        LayoutInflater.from(context),
                        this,
                        context.resources.getString(R.string.note_field_title),
                        note,
                        0,
                        onClickListener,
                        ContentDescription(context, note)
                )
        noteRowView.view.apply {
            // Always clickable, unlike the birthday row, because toggling needs no external
            // intent.
            isClickable = true
            setOnClickListener(onClickListener)

            noteRowView.view.findViewById<AppCompatTextView>(R.id.subtitleTextView).apply {
                subtitleTextViewReference.set(this)
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }
        }

        addView(noteRowView.view)

        visibility = View.VISIBLE
    }
}
