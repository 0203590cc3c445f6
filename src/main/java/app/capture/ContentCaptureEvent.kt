/*
 * Immutable record of one capture event, with optional view-structure data.
 */
package app.capture

import app.structure.ViewStructureInfo

data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ContentCaptureType,
    val structureCompat: ViewStructureInfo?
)
