package com.dormezo.caller_id.sms.after_sms.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dormezo.syncmeapp.R
import com.dormezo.utils.tryStartActivity

/**
 * Shows an MMS attachment that is not a picture or video as a line naming its type; a tap opens it
 * in an app that handles that type.
 */
class MmsFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun loadFile(uri: Uri, mime: String) {
        text = context.getString(R.string.sms_mms_attachment, mime)
        visibility = View.VISIBLE
        setOnClickListener {
            context.tryStartActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun clear() {
        text = null
        setOnClickListener(null)
        visibility = View.GONE
    }
}
