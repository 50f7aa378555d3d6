/*
 * Orders gratitude entries newest first by parsing each date text with the given format and
 * swapping the operands to compareValues, so null-dated entries sort last.
 */
package com.aldavex.lawofattraction

import java.text.SimpleDateFormat
import java.util.Comparator

class DateDescComparator(private val dateFormat: SimpleDateFormat) : Comparator<gratitude.Entry> {
    override fun compare(o1: gratitude.Entry, o2: gratitude.Entry): Int {
        val date2 = o2.date?.let { dateFormat.parse(it) }
        val date1 = o1.date?.let { dateFormat.parse(it) }
        return compareValues(date2, date1)
    }
}
