/*
 * Moshi adapter that writes a Pair of strings as a JSON object with "first" and "second" keys; a
 * missing key reads back as null.
 */
package com.zalrozo.scanner.engine.impl.di

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PairAdapter {
    @FromJson
    fun fromJson(map: Map<String, String>): Pair<String?, String?> {
        return Pair(map["first"], map["second"])
    }

    @ToJson
    fun toJson(pair: Pair<String?, String?>): Map<String, String?> {
        return mapOf("first" to pair.first, "second" to pair.second)
    }
}
