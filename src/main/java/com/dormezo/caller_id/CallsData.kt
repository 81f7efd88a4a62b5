/*
 * Counts how often each valid phone number appears among stored caller-ID records and returns one
 * entity per number, most frequent first.
 */
package com.dormezo.caller_id

import androidx.annotation.WorkerThread
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import unnamed.PhoneHelper
import kotlin.jvm.JvmStatic

object CallsData {
    @JvmStatic
    @WorkerThread
    fun getMostPopularNumbers(): List<CallerIdEntity> {
        val numbersCountMap = HashMap<String, Int>()
        val numbersMap = HashMap<String, CallerIdEntity>()
        val sortedEntities = ArrayList<CallerIdEntity>()

        val numbers = CallerIdDBManager.getCallerIds()
        // A null or empty source returns an empty list.
        if (!numbers.isNullOrEmpty()) {
            for (callerIdEntity in numbers) {
                val number = callerIdEntity.phoneNumber ?: continue
                if(!PhoneHelper.isValidNumber(number, null)) continue

                numbersCountMap[number] = (numbersCountMap[number] ?: 0).plus(1)
                // When a number repeats, the last record read replaces earlier ones.
                numbersMap[number] = callerIdEntity
            }

            val sortedList = ArrayList(numbersCountMap.entries)
            // Sorts by count, highest first: counts A=3, B=1, C=2 give A, C, B; tied counts keep
            // HashMap iteration order.
            sortedList.sortWith { o1, o2 -> o2.value.compareTo(o1.value) }
            for (entry in sortedList) {
                // The non-null assertion holds because every counted key was also stored in
                // numbersMap.
                sortedEntities.add(numbersMap[entry.key]!!)
            }
        }
        return sortedEntities
    }
}
