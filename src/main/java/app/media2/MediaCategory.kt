/*
 * Sealed set of audio, video and photo kinds; only audio carries a flag.
 */
package app.media2

sealed class MediaCategory {
    data class Audio(val includeMovExtension: Boolean) : MediaCategory()
    object Video : MediaCategory()
    object Photo : MediaCategory()

}
