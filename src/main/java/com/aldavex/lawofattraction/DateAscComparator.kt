/*
 * Orders gratitude entries oldest first by parsing each date text with the given format; an entry
 * whose date is null sorts before any dated entry.
 */
package com.aldavex.lawofattraction

import java.text.SimpleDateFormat
import java.util.Comparator

class DateAscComparator(private val dateFormat: SimpleDateFormat) : Comparator<gratitude.Entry> {
    override fun compare(o1: gratitude.Entry, o2: gratitude.Entry): Int {
        val date1 = o1.date?.let { dateFormat.parse(it) }
        val date2 = o2.date?.let { dateFormat.parse(it) }
        return compareValues(date1, date2)
    }
}
