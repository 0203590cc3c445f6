/*
 * Renames a Bundle's keys through a lookup table and keeps only entries with a non-empty key and a
 * non-null value; any exception yields an empty map.
 */
package app.bundle

import android.os.Bundle

private fun bundleToMap(bundle: Bundle): Map<String, Any?> =
    bundle.keySet().associateWith { key ->
        bundle[key]
    }

fun Bundle.remapBundleKeys(utmParams: Map<String, String>): Map<String, Any?> = runCatching {
    val bundleMap = bundleToMap(this)
    // Map the source key to the desired destination key
    val mappedMap = bundleMap.mapKeys { (key, _) -> utmParams[key] }
    // Source keys missing from utmParams become null and are dropped here; if two keys map to one
    // name, the later entry wins.
    mappedMap.withoutEmptyEntries()
}.getOrDefault(emptyMap())

fun Map<String?, Any?>.withoutEmptyEntries(): Map<String, Any> = buildMap {
    for ((key, value) in this@withoutEmptyEntries.entries) {
        if (!key.isNullOrEmpty() && value != null) {
            put(key, value)
        }
    }
}
