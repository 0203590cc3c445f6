package com.zalrozo.beam.subscription.ui.screen.how

import formatting.BytesFormatter

/**
 * The purchased storage as the how-it-works screen shows it: its largest fitting unit with the
 * unit's suffix; [roundUp] rounds a fraction up to the next whole number of that unit.
 */
internal fun BytesFormatter.formatTotal(bytes: Long, roundUp: Boolean): String {
    if (!roundUp) return formatSize(bytes, containsSizeUnit = true)
    val value = toUnitFloat(bytes)
    val unit = formatSize(bytes, containsSizeUnit = true).substringAfter(' ', "")
    return "${kotlin.math.ceil(value).toLong()} $unit".trim()
}
