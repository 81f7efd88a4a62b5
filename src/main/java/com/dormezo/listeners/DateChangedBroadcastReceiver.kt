/*
 * Gives subclasses a callback when the calendar day changes by comparing today, with its time
 * cleared, to a stored day. register seeds that day, listens for time, date and time-zone
 * broadcasts, and checks once right away; onReceive repeats the same check on each broadcast.
 * registerOnResume also attaches a ResumeObserver that unregisters the receiver at the next pause,
 * so listening lasts only until then.
 */
package com.dormezo.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.dormezo.utils.date_generator.DateNameFormattingUtils

import java.util.Calendar

abstract class DateChangedBroadcastReceiver : BroadcastReceiver() {

    /**
     * Last reported day; register overwrites it, and otherwise it changes only when a different
     * day is detected.
     */
    private var curDate: Calendar = Calendar.getInstance()

    override fun onReceive(context: Context, intent: Intent) {
        val cal = Calendar.getInstance()
        DateNameFormattingUtils.resetTime(cal)

        // Time or zone changes that stay within the same day still deliver a broadcast but end
        // here without a callback.
        if(DateNameFormattingUtils.areOfSameDate(cal, curDate))
            return

        val prevDate = curDate.clone() as Calendar
        curDate = cal

        onDateChanged(previousDate = prevDate, newDate = cal)
    }

    fun register(context: Context, date: Calendar) {
        // Cloned so that clearing the time does not alter the caller's Calendar.
        curDate = date.clone() as Calendar
        DateNameFormattingUtils.resetTime(curDate)

        val dateFilter = IntentFilter()
        dateFilter.addAction(Intent.ACTION_TIME_CHANGED)
        dateFilter.addAction(Intent.ACTION_DATE_CHANGED)
        dateFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)

        ContextCompat.registerReceiver(
            context,
            this,
            dateFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        //force check
        val cal = Calendar.getInstance()
        DateNameFormattingUtils.resetTime(cal)

        // Catches a day change that happened between the caller taking its date and registration,
        // which no broadcast would report.
        if(!DateNameFormattingUtils.areOfSameDate(cal, curDate)) {
            val prevDate = curDate.clone() as Calendar
            curDate = cal

            onDateChanged(previousDate = prevDate, newDate = cal)
        }
    }

    fun registerOnResume(activity: AppCompatActivity, date: Calendar, fragment: Fragment? = null) {
        register(activity, date)

        // With a fragment, the observer follows the fragment's lifecycle, yet unregistration still
        // goes through the activity.
        val lifecycle = fragment?.lifecycle ?: activity.lifecycle

        lifecycle.addObserver(ResumeObserver(lifecycle, activity, this))
    }

    abstract fun onDateChanged(previousDate: Calendar, newDate: Calendar)
}
