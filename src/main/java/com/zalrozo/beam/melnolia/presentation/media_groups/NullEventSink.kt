/*
 * Accepts any value and always returns null without reading it.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

object NullEventSink : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
