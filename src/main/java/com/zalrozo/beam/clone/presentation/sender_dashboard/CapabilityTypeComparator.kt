/*
 * Orders capability data by the declaration order of each item's capability enum value, earliest
 * first.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import app.capability2.CapabilityData

internal object CapabilityTypeComparator : Comparator<CapabilityData> {
    override fun compare(
        first: CapabilityData, second: CapabilityData
    ): Int = compareValues(
        a = first.capability.ordinal,
        b = second.capability.ordinal
    )
}
