/*
 * Pairs the current media groups with a flag for whether analysis is running.
 */
package app.media.analysis

data class MediaWithAnalyzing(
    val mediaTypes: List<MediaGroup>,
    val isAnalyzing: Boolean
)
