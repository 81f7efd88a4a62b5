/*
 * Date helpers: comparing only the calendar-date part of two Dates, absolute durations converted
 * into coarse units through a nanosecond-based legacy unit enum, and locale-aware MEDIUM date
 * formatting that can drop the year.
 */
package unnamed

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object DateUtils2 {

    @JvmStatic
    fun compareDatePart(date1: Date,
            date2: Date
    ): Int{
        // The clone keeps date1's time of day but takes date2's day, month and year. Comparing
        // date1 against it therefore gives a negative result when date1 is on an earlier day and
        // zero on the same day.
        val d1Clone = Date(date1.time)
        d1Clone.date = date2.date
        d1Clone.month = date2.month
        d1Clone.year = date2.year
        return date1.compareTo(d1Clone)
    }

    @JvmStatic
    fun absoluteDurationIn(
        time1InMs: Long,
        time2InMs: Long,
        timeUnit: LegacyTimeUnit
    ): Long {
        // The difference is absolute, so argument order does not matter; results truncate, e.g.
        // 90,000,000 ms in HOURS gives 25.
        val abs = abs(time2InMs - time1InMs)
        return when (timeUnit) {
            LegacyTimeUnit.DAYS -> LegacyTimeUnit.MILLISECONDS.convertTo(abs, LegacyTimeUnit.DAYS)
            LegacyTimeUnit.HOURS -> LegacyTimeUnit.MILLISECONDS.convertTo(abs, LegacyTimeUnit.HOURS)
            LegacyTimeUnit.MINUTES -> LegacyTimeUnit.MILLISECONDS.convertTo(abs, LegacyTimeUnit.MINUTES)
            LegacyTimeUnit.SECONDS -> LegacyTimeUnit.MILLISECONDS.convertTo(abs, LegacyTimeUnit.SECONDS)
            LegacyTimeUnit.MILLISECONDS -> abs
            LegacyTimeUnit.MICROSECONDS, LegacyTimeUnit.NANOSECONDS -> {
                // Units finer than milliseconds go to UnsupportedOps.unsupported; if that returns,
                // the result is 0.
                UnsupportedOps.unsupported("only time units equal or larger than ms are supported")
                0L
            }
        }
    }

    @Deprecated(message = "use {@link java.util.concurrent.TimeUnit} instead")
    enum class LegacyTimeUnit(private val mComparisonUnit: Long) {
        DAYS(86400000000000), HOURS(3600000000000), MINUTES(
            60000000000
        ),
        SECONDS(1000000000), MILLISECONDS(1000000), MICROSECONDS(1000), NANOSECONDS(1);

        fun convertTo(value: Long, timeUnit: LegacyTimeUnit): Long {
            if (this == timeUnit) {
                return value
            }

            // To a finer unit the integer ratio is nonzero and multiplies: 3 HOURS to MINUTES
            // gives 3 × 60 = 180. To a coarser unit the ratio is 0, so the value is scaled to
            // nanoseconds and divided, which truncates.
            val diff = this.mComparisonUnit / timeUnit.mComparisonUnit
            if (diff != 0L) {
                return value * diff
            }

            return (value * this.mComparisonUnit) / timeUnit.mComparisonUnit
        }
    }

    fun formatDate(context: Context, date: Date): String {
        return formatLocalizedDate(context, Locale.getDefault(), date, true)
    }

    fun formatDateWithYearOption(
        context: Context,
        date: Date,
        alsoShowYearIfPossible: Boolean
    ): String {
        return formatLocalizedDate(context, Locale.getDefault(), date, alsoShowYearIfPossible)
    }

    fun formatLocalizedDate(
        context: Context, currentLocale: Locale?,
        date: Date?, alsoShowYearIfPossible: Boolean
    ): String {
        if (date == null) {
            return ""
        }

        // A null locale falls back to the default locale.
        @Suppress("NAME_SHADOWING") val currentLocale = currentLocale ?: Locale.getDefault()

        val dateFormat = DateFormat.getDateInstance(
            DateFormat.MEDIUM,
            currentLocale
        ) as SimpleDateFormat
        val localizedBestPattern = dateFormat.toLocalizedPattern()

        val calendar = Calendar.getInstance()
        calendar.time = date
        val year = calendar[Calendar.YEAR]

        //the year is shown only if asked for and it looks like a real one
        return if (alsoShowYearIfPossible && year > 1904 && year != 1970) {
            // Years of 1904 or earlier, and 1970 itself, always take the no-year branch below.
            SimpleDateFormat(localizedBestPattern, currentLocale).format(date)

        } else {
            // The regex removes a run of y together with the neighbouring characters that are not
            // m, d, M, D or braces. In "MMM d, y" it removes ", y" and leaves "MMM d".
            var localizedDatePattern = localizedBestPattern.replace("[^{mdMD}]*y+[^{mdMD}]*".toRegex(), "")
            //we remove the year from the pattern; some languages use a fixed short pattern instead
            localizedDatePattern =
                when (currentLocale.language) {
                    "lv" -> "d. MMM"
                    "pt" -> "d 'de' MMM"
                    "kea" -> "d MMM"
                    "seh" -> "d 'de' MMM"
                    else -> localizedDatePattern
                }
            SimpleDateFormat(localizedDatePattern, currentLocale).format(date)
        }
    }

    /**
     * Writes the same value into every listed Calendar field; with no fields given, the calendar
     * is untouched.
     */
    fun setCalendarFields(cal: Calendar, value: Int, vararg fields: Int) {
        for (field in fields) {
            cal[field] = value
        }
    }
}
