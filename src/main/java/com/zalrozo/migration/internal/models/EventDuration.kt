/*
 * Holds a signed duration split into weeks, days, hours, minutes and seconds. parse fills these
 * parts from text such as P1DT2H30M, and toMillis folds them into one millisecond count.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonClass

/**
 * Duration of an event, parsed from strings such as "P1DT2H30M" or "-PT15M".
 */
@JsonClass(generateAdapter = true)
data class EventDuration(var durationString: String = "",
                         var sign: Int = 1,
                         var weeks: Int = 0,
                         var days: Int = 0,
                         var hours: Int = 0,
                         var minutes: Int = 0,
                         var seconds: Int = 0) {
    fun toMillis(): Long {
        // Example: -P1DT2H30M gives sign -1 and 86400 + 7200 + 1800 = 95400 seconds, so the result
        // is -95,400,000 ms. The sum is computed in Int and becomes Long only in the
        // multiplication below.
        val dSeconds = 604800 * weeks + 86400 * days + 3600 * hours + 60 * minutes + seconds
        return (1000 * sign).toLong() * dSeconds
    }

    fun parse(str: String) {
        durationString = str

        // Resetting first means values from an earlier call never carry over into this one.
        sign = 1
        weeks = 0
        days = 0
        hours = 0
        minutes = 0
        seconds = 0

        fun abort(position: Int, strings: String): Nothing = throw Exception("Duration.parse(str='$str') $strings at index=$position")

        val strLen = str.length
        var i = 0
        // An empty string, or one holding only a sign, returns with every part zero.
        if (strLen < 1) {
            return
        }
        when (str[i]) {
            '+' -> i++
            '-' -> {
                sign = -1
                i++
            }
        }
        if (strLen <= i) {
            return
        }
        if (str[i] != 'P') {
            abort(i, "expected 'P'")
        }
        i++
        var _num = 0
        // Digits build up in _num until a designator letter stores it and resets it to zero, and
        // digits after the last letter are dropped. Because T is not tracked, M always sets
        // minutes, wherever it appears.
        while (i < strLen) {
            val c = str[i].toInt()
            when {
                // 48 until 58 is the range of ASCII codes for the digits 0 to 9.
                c in (48 until 58) -> _num = 10 * _num + (c - 48)
                c == 'W'.toInt() -> {
                    weeks = _num
                    _num = 0
                }
                c == 'D'.toInt() -> {
                    days = _num
                    _num = 0
                }
                // the time designator is skipped without touching the pending number
                c == 'T'.toInt() -> {
                }
                c == 'H'.toInt() -> {
                    hours = _num
                    _num = 0
                }
                c == 'M'.toInt() -> {
                    minutes = _num
                    _num = 0
                }
                c == 'S'.toInt() -> {
                    seconds = _num
                    _num = 0
                }
                else -> abort(i, "unexpected char '${c.toChar()}'")
            }
            ++i
        }
    }
}
