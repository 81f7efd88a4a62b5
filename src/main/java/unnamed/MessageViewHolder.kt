/*
 * Holds the message TextView; the dialog argument is accepted but not kept.
 */
package unnamed

import android.widget.TextView

class MessageViewHolder(dialog: BaseBlockDialog, messageTextView: TextView) {
    val messageView = messageTextView
}
