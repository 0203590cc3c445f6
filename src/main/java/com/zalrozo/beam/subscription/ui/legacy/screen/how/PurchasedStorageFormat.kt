package com.zalrozo.beam.subscription.ui.legacy.screen.how

import formatting.BytesFormatter

/**
 * The purchased storage as the legacy how-it-works screen shows it: its largest fitting unit with
 * the unit's suffix; [includeTenths] keeps the decimal digit of a whole number.
 */
internal fun BytesFormatter.formatBytes(byteCount: Long, includeTenths: Boolean): String =
    formatSize(byteCount, containsTrailingZero = includeTenths, containsSizeUnit = true)
