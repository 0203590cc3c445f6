/*
 * Holds one folder entry's title, kind and drawable icon id as a grid item.
 */
package app.media7

data class FoldersData(
    val title: String,
    val folderType: MediaType2,
    val icon: Int
) : app.media.model.GridItem()
