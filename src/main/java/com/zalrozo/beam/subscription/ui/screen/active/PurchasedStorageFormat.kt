package com.zalrozo.beam.subscription.ui.screen.active

import formatting.BytesFormatter

/**
 * The purchased storage as the active-subscription screen shows it: its largest fitting unit with
 * the unit's suffix; [isShort] drops trailing zeros, [withSpace] keeps the space before the suffix.
 */
internal fun BytesFormatter.format(bytes: Long, isShort: Boolean, withSpace: Boolean): String {
    val text = formatSize(bytes, containsTrailingZero = !isShort, containsSizeUnit = true)
    return if (withSpace) text else text.replace(" ", "")
}
