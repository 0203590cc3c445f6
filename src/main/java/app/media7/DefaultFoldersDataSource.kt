/*
 * Supplies the fixed set of folder entries as a MediaListSource. Each entry pairs a title read
 * through the injected StringResource with a MediaType2 kind and a drawable icon id. No state is
 * kept between calls, so every getItems call looks the titles up again and builds a new list.
 */
package app.media7

import app.melnolia.DrawableResources
import app.resources3.StringResourceIds
import resources.StringResource

/**
 * As an implementation of the sealed MediaListSource, this class must stay in the same module and
 * package as that interface.
 */
class DefaultFoldersDataSource(
    private val stringResource: StringResource,
) : MediaListSource {

    /**
     * Always returns six entries, in this folder-type order: MyFolders, Images, Videos, Audios,
     * Documents, Downloads.
     */
    override fun getItems(): List<FoldersData> {
        val folders = mutableListOf<FoldersData>()

        folders.addAll(
            listOf(
                FoldersData(
                    title = stringResource.getResource(StringResourceIds.my_folders),
                    folderType = MediaType2.MyFolders,
                    icon = DrawableResources.ic_my_folders_filled,
                ),
                FoldersData(
                    title = stringResource.getResource(StringResourceIds.lb_images),
                    folderType = MediaType2.Images,
                    icon = DrawableResources.ic_images_folder,
                ),
                FoldersData(
                    title = stringResource.getResource(StringResourceIds.lb_videos),
                    folderType = MediaType2.Videos,
                    icon = DrawableResources.ic_videos_folder,
                ),
                FoldersData(
                    title = stringResource.getResource(StringResourceIds.bookmarks_category_audios),
                    folderType = MediaType2.Audios,
                    icon = DrawableResources.ic_music_folder,
                ),
                FoldersData(
                    title = stringResource.getResource(StringResourceIds.documents),
                    folderType = MediaType2.Documents,
                    icon = DrawableResources.ic_documents_folder,
                ),
                FoldersData(
                    title = stringResource.getResource(StringResourceIds.downloads),
                    folderType = MediaType2.Downloads,
                    icon = DrawableResources.ic_downloads_folder,
                ),
            )
        )

        return folders
    }
}
