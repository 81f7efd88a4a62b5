/*
 * Builds multi-line text dumps of Android objects for logging: cursor rows, call details,
 * notification fields, views, pending intents and RemoteViews actions. Each append helper writes a
 * block into the caller's StringBuilder. The block opens with a label and a brace, gives every
 * field its own line as prefix, key, '=' and value, and closes with a brace, so output builds up
 * in call order. Nested values are rendered through the general toString overloads. Hidden
 * framework members are reached through reflection, and every reflective helper turns a failure
 * into an empty, null or false result instead of throwing.
 */
package com.dormezo.utils

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.telecom.Call
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import android.widget.TextView

import java.util.Locale

object ToString {
    /**
     * Renders only the cursor's current row as column=value pairs, each followed by a tab; columns
     * _id=5 and title=abc give "_id=5\ttitle=abc\t". Blob contents are not read, only the word
     * blob is written, and an unrecognised type code writes a tab where the value would be.
     */
    private fun cursorToString(cursor: Cursor): String {
        val sb = StringBuilder()
        val cc = cursor.columnCount
        for (i in 0 until cc) {
            val type = cursor.getType(i)
            sb.append(cursor.getColumnName(i))
            sb.append("=")
            when (type) {
                Cursor.FIELD_TYPE_NULL -> sb.append("null")
                Cursor.FIELD_TYPE_INTEGER -> sb.append(cursor.getLong(i))
                Cursor.FIELD_TYPE_STRING -> sb.append(cursor.getString(i))
                Cursor.FIELD_TYPE_BLOB -> sb.append("blob")
                Cursor.FIELD_TYPE_FLOAT -> sb.append(cursor.getFloat(i))
                else -> sb.append("\t")
            }
            sb.append("\t")
        }
        return sb.toString()
    }

    /**
     * Walks every row from the first, with a dashed separator line after each row; an empty cursor
     * appends nothing. The cursor is left past its last row, so a caller that reads it again must
     * reposition it first.
     */
    private fun appendCursorToString(@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") sb: StringBuilder, cursor: Cursor) {
        if (cursor.moveToFirst()) {
            do {
                sb.append(cursorToString(cursor))
                sb.append("\n-------------------------------------------------\n")
            } while (cursor.moveToNext())
        }
    }

    /**
     * Writes one prefixed key=value line per field, while the opening label and closing brace
     * carry no prefix. Values from the Call.Details extensions in ToStringKt (displayName,
     * callVerificationStatus, direction, isIncomingPrivateNumber, phoneNumber) are appended
     * directly, and the rest go through toString with the prefix.
     */
    private fun appendCallDetailsString(@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") sb: StringBuilder, prefix: String, details: Call.Details) {
        sb.append("Call.Details {")
        sb.append("\n")

        sb.append(prefix)
        sb.append("handle")
        sb.append("=")
        sb.append(details.handle)
        sb.append("\n")

        sb.append(prefix)
        sb.append("extras")
        sb.append("=")
        sb.append(toString(prefix, details.extras))
        sb.append("\n")

        sb.append(prefix)
        sb.append("mIntentExtras")
        sb.append("=")
        sb.append(toString(prefix, details.intentExtras))
        sb.append("\n")

        sb.append(prefix)
        sb.append("gatewayInfo")
        sb.append("=")
        sb.append(toString(prefix, details.gatewayInfo))
        sb.append("\n")

        sb.append(prefix)
        sb.append("mAccountHandle")
        sb.append("=")
        sb.append(toString(prefix, details.accountHandle))
        sb.append("\n")

        sb.append(prefix)
        sb.append("mCallProperties")
        sb.append("=")
        sb.append(toString(prefix, details.callProperties))
        sb.append("\n")

        sb.append(prefix)
        sb.append("callerDisplayName")
        sb.append("=")
        sb.append(toString(prefix, details.callerDisplayName))
        sb.append("\n")

        sb.append(prefix)
        sb.append("callerDisplayNamePresentation")
        sb.append("=")
        sb.append(toString(prefix, details.callerDisplayNamePresentation))
        sb.append("\n")

        sb.append(prefix)
        sb.append("statusHints")
        sb.append("=")
        sb.append(toString(prefix, details.statusHints))
        sb.append("\n")

        // The creation time getter exists only from API 26, so older devices omit this line rather
        // than failing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sb.append(prefix)
            sb.append("mCreationTimeMillis")
            sb.append("=")
            sb.append(toString(prefix, details.creationTimeMillis))
            sb.append("\n")
        }


        sb.append(prefix)
        sb.append("handlePresentation")
        sb.append("=")
        sb.append(details.handlePresentation)
        sb.append("\n")

        sb.append(prefix)
        sb.append("displayName")
        sb.append("=")
        sb.append(details.displayName)
        sb.append("\n")

        sb.append(prefix)
        sb.append("verificationStatus")
        sb.append("=")
        sb.append(details.callVerificationStatus)
        sb.append("\n")

        // direction and isIncomingPrivateNumber are declared to need API 29, so both lines appear
        // only on Q and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sb.append(prefix)
            sb.append("direction")
            sb.append("=")
            sb.append(details.direction)
            sb.append("\n")

            sb.append(prefix)
            sb.append("isPrivate")
            sb.append("=")
            sb.append(details.isIncomingPrivateNumber)
            sb.append("\n")
        }

        sb.append(prefix)
        sb.append("phoneNumber")
        sb.append("=")
        sb.append(details.phoneNumber)
        sb.append("\n")

        sb.append("}")
    }

    /**
     * Maps the three visibility constants to their names. Any other value is written as a decimal
     * number, formatted with Locale.US so the digits stay ASCII whatever the device locale.
     */
    private fun notificationVisibility2String(visibility: Int): String {
        var visibiItyStr = ""
        when (visibility) {
            Notification.VISIBILITY_SECRET -> visibiItyStr = "VISIBILITY_SECRET"
            Notification.VISIBILITY_PUBLIC -> visibiItyStr = "VISIBILITY_PUBLIC"
            Notification.VISIBILITY_PRIVATE -> visibiItyStr = "VISIBILITY_PRIVATE"
            else -> visibiItyStr = String.format(Locale.US, "%d", visibility)
        }
        return visibiItyStr
    }

    /**
     * Names the five priority levels, from PRIORITY_MIN (-2) to PRIORITY_MAX (2); a value outside
     * them, such as 3, comes back as "3".
     */
    private fun notificationPriority2String(priority: Int): String {
        var priorityStr = ""
        when (priority) {
            Notification.PRIORITY_MAX -> priorityStr = "PRIORITY_MAX"
            Notification.PRIORITY_HIGH -> priorityStr = "PRIORITY_HIGH"
            Notification.PRIORITY_DEFAULT -> priorityStr = "PRIORITY_DEFAULT"
            Notification.PRIORITY_LOW -> priorityStr = "PRIORITY_LOW"
            Notification.PRIORITY_MIN -> priorityStr = "PRIORITY_MIN"
            else -> priorityStr = String.format(Locale.US, "%d", priority)
        }
        return priorityStr
    }

    /**
     * Writes the whole value in hex, then lists the names of the recognised bits it has set, in
     * the order they are checked here. For 0x22, FLAG_NO_CLEAR (0x20) and FLAG_ONGOING_EVENT (0x2)
     * are set, giving "0x22 [FLAG_NO_CLEAR | FLAG_ONGOING_EVENT]". A value of 0 gives "0x0 []",
     * and unlisted bits show up only in the hex part.
     */
    private fun notificationFlags2String(flags: Int): String {
        val flagsStr = ArrayList<String>()
        // Infix 'and' binds tighter than '!=', so each test masks first and then compares the
        // result with zero.
        if (flags and Notification.FLAG_AUTO_CANCEL != 0) {
            flagsStr.add("FLAG_AUTO_CANCEL")
        }
        if (flags and Notification.FLAG_FOREGROUND_SERVICE != 0) {
            flagsStr.add("FLAG_FOREGROUND_SERVICE")
        }
        if (flags and Notification.FLAG_GROUP_SUMMARY != 0) {
            flagsStr.add("FLAG_GROUP_SUMMARY")
        }
        if (flags and Notification.FLAG_INSISTENT != 0) {
            flagsStr.add("FLAG_INSISTENT")
        }
        if (flags and Notification.FLAG_LOCAL_ONLY != 0) {
            flagsStr.add("FLAG_LOCAL_ONLY")
        }
        if (flags and Notification.FLAG_NO_CLEAR != 0) {
            flagsStr.add("FLAG_NO_CLEAR")
        }
        if (flags and Notification.FLAG_ONGOING_EVENT != 0) {
            flagsStr.add("FLAG_ONGOING_EVENT")
        }
        if (flags and Notification.FLAG_ONLY_ALERT_ONCE != 0) {
            flagsStr.add("FLAG_ONLY_ALERT_ONCE")
        }
        if (flags and Notification.FLAG_SHOW_LIGHTS != 0) {
            flagsStr.add("FLAG_SHOW_LIGHTS")
        }

        return String.format(Locale.US, "0x%X [", flags) + flagsStr.joinToString(" | ") + "]"
    }

    /**
     * Writes the runtime class's simple name, the view id and its current text. The prefix is
     * nullable, and StringBuilder writes a null prefix as the text null.
     */
    private fun appendTextViewToString(@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") sb: StringBuilder, prefix: String?, view: TextView) {
        sb.append("text view {")
        sb.append("\n")

        sb.append(prefix)
        sb.append("class")
        sb.append("=")
        sb.append(view.javaClass.simpleName)
        sb.append("\n")

        sb.append(prefix)
        sb.append("id")
        sb.append("=")
        sb.append(view.id)
        sb.append("\n")

        sb.append(prefix)
        sb.append("text")
        sb.append("=")
        sb.append(view.text)
        sb.append("\n")

        sb.append("}")
    }

    /**
     * Copies the direct children into a list first so they can be passed to toString as one
     * subviews value; this method itself visits no grandchildren.
     */
    private fun appendViewGroupToString(@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") sb: StringBuilder, prefix: String, view: ViewGroup) {
        val subviews = ArrayList<View>(view.childCount)
        for (j in 0 until view.childCount) {
            subviews.add(view.getChildAt(j))
        }

        sb.append("group view {")
        sb.append("\n")

        sb.append(prefix)
        sb.append("class")
        sb.append("=")
        sb.append(view.javaClass.simpleName)
        sb.append("\n")

        sb.append(prefix)
        sb.append("id")
        sb.append("=")
        sb.append(view.id)
        sb.append("\n")

        sb.append(prefix)
        sb.append("subviews")
        sb.append("=")
        sb.append(toString(prefix, subviews))
        sb.append("\n")

        sb.append("}")
    }

    /**
     * Plain-view form of the text and group blocks, writing only the class name and the id.
     */
    private fun appendViewToString(@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") sb: StringBuilder, prefix: String?, view: View) {
        sb.append("view {")
        sb.append("\n")

        sb.append(prefix)
        sb.append("class")
        sb.append("=")
        sb.append(view.javaClass.simpleName)
        sb.append("\n")

        sb.append(prefix)
        sb.append("id")
        sb.append("=")
        sb.append(view.id)
        sb.append("\n")

        sb.append("}")
    }

    /**
     * Combines public PendingIntent getters with the reflective isActivity and getIntent helpers.
     * When reflection fails, those lines show false and the rendering of a null intent.
     */
    private fun appendPendingIntentToString(@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") sb: StringBuilder, prefix: String, pendingIntent: PendingIntent) {
        sb.append("pending intent {")
        sb.append("\n")

        sb.append(prefix)
        sb.append("creator package")
        sb.append("=")
        sb.append(pendingIntent.creatorPackage)
        sb.append("\n")

        sb.append(prefix)
        sb.append("creator uid")
        sb.append("=")
        sb.append(pendingIntent.creatorUid)
        sb.append("\n")

        sb.append(prefix)
        sb.append("sender")
        sb.append("=")
        sb.append(toString(pendingIntent.intentSender))
        sb.append("\n")

        sb.append(prefix)
        sb.append("isActivity")
        sb.append("=")
        sb.append(isActivity(pendingIntent))
        sb.append("\n")

        sb.append(prefix)
        sb.append("intent")
        sb.append("=")
        sb.append(toString(prefix, getIntent(pendingIntent)))
        sb.append("\n")

        sb.append("}")

    }

    /**
     * Collects the String-typed field values of each RemoteViews action. Duplicates are dropped
     * within one action but not across actions, so two actions holding the same text both add it.
     * A null RemoteViews or no action list gives an empty list. Any exception also gives an empty
     * list and discards the titles already gathered, including the one the !! check throws on a
     * null element.
     */
    private fun printActions(views: RemoteViews?): List<String> {
        return try {
            val actionsList = getActionsList(views) ?: return emptyList()
            val titles = mutableListOf<String>()
            for (action in actionsList) {
                val fields = action!!.javaClass.declaredFields.orEmpty().filterNotNull()
                fields.forEach {
                    // Private fields must be made accessible before Field.get can read them.
                    it.isAccessible = true
                }

                val titlesForAction = fields
                    .map { it.get(action) }.filterNotNull()
                    .mapNotNull { it as? String }
                titles.addAll(titlesForAction.distinct())
            }
            titles
        } catch (e: Exception) {
            // e is typed Exception, so this call resolves to the logError(Exception) overload.
            logError(e)
            emptyList()
        }
    }

    // Reads the hidden RemoteViews "mActions" list via reflection.
    private fun getActionsList(views: RemoteViews?) : ArrayList<*>?{
        if (views == null) {
            return null
        }

        return try {
            // getDeclaredFields searches only the runtime class itself, not its superclasses, so a
            // subclass of RemoteViews finds no mActions field and the method returns null.
            val mActionsFields = views.javaClass.declaredFields.orEmpty().filterNotNull()
                    .filter { it.name == "mActions" }
                    .onEach { it.isAccessible = true }

            // Takes the first matching field whose value is an ArrayList; a value of any other
            // type is dropped, which leaves null.
            mActionsFields.map { it[views] }.filterNotNull()
                    .mapNotNull { it as? ArrayList<*> }
                    .firstOrNull()
        } catch (e: Exception) {
            logError(e)
            null
        }
    }

    // Invokes PendingIntent.isActivity via reflection.
    private fun isActivity(pi: PendingIntent): Boolean {
        return try {
            // getMethod finds only public methods, inherited ones included. If the lookup or the
            // call fails, the error is logged and false is returned.
            val m = pi::class.java.getMethod("isActivity")
            m.isAccessible = true
            m.invoke(pi) as Boolean
        } catch (e: Exception) {
            Log.e("Error", "Unable to get isActivity value from PendingIntent: $e")
            false
        }
    }

    private fun getIntent(pi: PendingIntent): Intent? {
        var intent: Intent? = null
        return try {
            // getDeclaredMethod looks only on PendingIntent itself. A missing method, a failed
            // call or a null result all end in the catch and return null, because the cast to
            // non-null Intent rejects null.
            val m = PendingIntent::class.java.getDeclaredMethod("getIntent")
            m.isAccessible = true
            m.invoke(pi) as Intent
        } catch (e: Exception) {
            e.toString()
            intent
        }
    }

    fun toString(basePrefix: String, obj: Any?): String {
        return "n/a"
    }

    fun toString(any: Any?): String {
        return "n/a"
    }

    /**
     * Names the three TelephonyManager call states; any other code comes back as its decimal
     * string.
     */
    fun callStateToString(state: Int): String {
        return when (state) {
            TelephonyManager.CALL_STATE_IDLE -> "CALL_STATE_IDLE"
            TelephonyManager.CALL_STATE_RINGING -> "CALL_STATE_RINGING"
            TelephonyManager.CALL_STATE_OFFHOOK -> "CALL_STATE_OFFHOOK"
            else -> String.format(Locale.US, "%d", state)
        }
    }
}
