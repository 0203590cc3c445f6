/*
 * Builds the two-step hint lists shown to the user. Each list is a pair of ShowcaseViewData: index
 * 1 holds a tap-to-view-full-screen text and index 2 a long-press-to-delete text. Every text comes
 * from the injected StringResource. Some texts are format strings filled with a name that is
 * looked up, sometimes lowercased, and sometimes suffixed by appendImageLabel or appendMediaLabel.
 * getSimpleHowTo, getBasicHowTo and getDefaultHowTo return the same two resource strings. No state
 * is kept between calls, so each call reads the strings again.
 */
package app.help

import app.text.compose.ShowcaseViewData
import strings.StringResource
import app.resources3.StringResourceIds

class HowToProvider(
    val stringResource: StringResource
) {

    fun getHowToForApp(applicationType: ApplicationType): List<ShowcaseViewData> {
        // This when is used as an expression with no else branch, so every ApplicationType value
        // must have its own branch here or the file stops compiling.
        val appStringId: Int = when (applicationType) {
            ApplicationType.WHATSAPP -> StringResourceIds.whatsapp
            ApplicationType.FACEBOOK -> StringResourceIds.lb_facebook
            ApplicationType.TELEGRAM -> StringResourceIds.lb_telegram
            ApplicationType.SIGNAL -> StringResourceIds.lb_signal
            ApplicationType.WE_CHAT -> StringResourceIds.lb_wechat
            ApplicationType.LINE -> StringResourceIds.lb_line
        }
        // The app name is used as-is, not lowercased, and gets the media label after two spaces;
        // for example a name string "Signal" and a media label "media" give "Signal  media", which
        // fills both hints below.
        val appName = appendMediaLabel(stringResource.getString(appStringId))

        return listOf(
            ShowcaseViewData(
                description = stringResource.getString(
                    id = StringResourceIds.tap_to_view_full_screen_how_to_description,
                    formatArgs = arrayOf(
                        appName
                    )
                ),
                index = 1
            ), ShowcaseViewData(
                description = stringResource.getString(
                    id = StringResourceIds.long_press_to_delete_how_to_description,
                    formatArgs = arrayOf(
                        appName
                    )
                ),
                index = 2
            )
        )
    }

    fun getSimpleHowTo(): List<ShowcaseViewData> {
        return listOf(
            ShowcaseViewData(
                description = stringResource.getString(StringResourceIds.view_media_full_screen_how_to_description),
                index = 1
            ),
            ShowcaseViewData(
                description = stringResource.getString(StringResourceIds.long_press_to_delete_image_video_how_to_description),
                index = 2
            )
        )
    }

    fun getNoteHowTo(): List<ShowcaseViewData> {
        // Unlike getBlurHowTo, the lowercased note text gets no label appended, and only the first
        // hint is formatted with it.
        val imageStringText = stringResource.getString(StringResourceIds.note).lowercase()
        return listOf(
            ShowcaseViewData(
                description = stringResource.getString(
                    id = StringResourceIds.tap_to_view_a_full_screen_how_to_description,
                    formatArgs = arrayOf(
                        imageStringText
                    )
                ),
                index = 1
            ), ShowcaseViewData(
                description = stringResource.getString(StringResourceIds.long_press_to_delete_image_how_to_description),
                index = 2
            )
        )
    }

    fun getBlurHowTo(): List<ShowcaseViewData> {
        // Only the blur text is lowercased; the image label added by appendImageLabel keeps its
        // own case.
        val imageStringText = appendImageLabel(stringResource.getString(StringResourceIds.lb_blur).lowercase())
        return listOf(
            ShowcaseViewData(
                description = stringResource.getString(
                    id = StringResourceIds.tap_to_view_a_full_screen_how_to_description,
                    formatArgs = arrayOf(
                        imageStringText
                    )
                ),
                index = 1
            ), ShowcaseViewData(
                description = stringResource.getString(StringResourceIds.long_press_to_delete_image_how_to_description),
                index = 2
            )
        )
    }

    /**
     * The screenshots text is looked up and lowercased separately for each hint, and both hints
     * get the same value.
     */
    fun getScreenshotsHowTo(): List<ShowcaseViewData> {
        return listOf(
            ShowcaseViewData(
                description = stringResource.getString(
                    id = StringResourceIds.tap_to_view_a_full_screen_how_to_description,
                    formatArgs = arrayOf(
                        stringResource.getString(StringResourceIds.lb_screenshots).lowercase()
                    )
                ),
                index = 1
            ), ShowcaseViewData(
                description = stringResource.getString(
                    id = StringResourceIds.long_press_to_delete_how_to_description,
                    formatArgs = arrayOf(
                        stringResource.getString(StringResourceIds.lb_screenshots).lowercase()
                    )
                ),
                index = 2
            )
        )
    }

    fun getBasicHowTo(): List<ShowcaseViewData> {
        return listOf(
            ShowcaseViewData(
                description = stringResource.getString(StringResourceIds.view_media_full_screen_how_to_description),
                index = 1
            ), ShowcaseViewData(
                description = stringResource.getString(StringResourceIds.long_press_to_delete_image_video_how_to_description),
                index = 2
            )
        )
    }

    fun getDefaultHowTo(): List<ShowcaseViewData> {
        return listOf(
            ShowcaseViewData(
                description = stringResource.getString(StringResourceIds.view_media_full_screen_how_to_description),
                index = 1
            ), ShowcaseViewData(
                description = stringResource.getString(StringResourceIds.long_press_to_delete_image_video_how_to_description),
                index = 2
            )
        )
    }

    /**
     * Joins the text and the image label with two spaces and does not change the case of either.
     */
    fun appendImageLabel(text: String): String {
        return "$text  ${stringResource.getString(StringResourceIds.image)}"
    }

    /**
     * Same two-space join as appendImageLabel, but with the media label; getHowToForApp is its
     * only caller here.
     */
    fun appendMediaLabel(imageString: String): String {
        return "$imageString  ${stringResource.getString(StringResourceIds.lb_media)}"
    }
}
