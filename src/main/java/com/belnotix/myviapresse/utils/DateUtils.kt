/*
 * Turns a UTC timestamp string into a short elapsed-time label measured against the current clock,
 * picking seconds, minutes, hours or days ("j") by size.
 */
package com.belnotix.myviapresse.utils

import android.annotation.SuppressLint
import android.util.Log
import java.text.SimpleDateFormat
import java.util.TimeZone

class DateUtils() {
    companion object {
        private val MINUTE = 60
        private val HOUR = 3600
        private val DAY = 86400

        @SuppressLint("SimpleDateFormat")
        private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        fun formatDateShort(date: String?): String {

            formatter.timeZone = TimeZone.getTimeZone("UTC")
            var ret = ""
            if (date != null) {
                val localDate = formatter.parse(date).time
                val diff = (System.currentTimeMillis() - localDate) / 1000

                Log.e("DIFF", diff.toString())

                // Integer division truncates. A diff of 5000 s is not under 3600 but is under
                // 86400, so it gives 5000 / 3600 = 1, i.e. "1h". A null date returns an empty
                // string.
                ret = when {
                    diff < MINUTE -> diff.toString() + "s"
                    diff < HOUR -> ((diff / MINUTE).toString()) + "m"
                    diff < DAY -> ((diff / HOUR).toString()) + "h"
                    else -> ((diff / DAY).toString()) + "j"
                }
            }
            return ret
        }
    }
}
