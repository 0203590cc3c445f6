/*
 * Sealed contract returning folder entries, whose implementers must share this module and package.
 */
package app.media7

sealed interface MediaListSource {
    fun getItems(): List<FoldersData>
}
