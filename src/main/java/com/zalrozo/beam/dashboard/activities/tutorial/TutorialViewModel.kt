/*
 * Supplies the content for a tutorial screen: a one-time device check for the tablet layout and a
 * fixed, ordered list of eight tutorial pages. Each page pairs a localized title and description
 * with three drawable references. The titles and descriptions come from the injected
 * StringResource. Nothing is stored between calls, so the view model holds no mutable state and
 * its two members can be used in any order.
 */
package com.zalrozo.beam.dashboard.activities.tutorial

import androidx.lifecycle.ViewModel
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.resources4.StringRes
import app.config3.AppConfiguration
import app.config3.DeviceType
import strings.StringResource
import app.tutorial2.TutorialData

class TutorialViewModel(
    private val stringResource: StringResource,
    private val applicationConfiguration: AppConfiguration,
) : ViewModel() {

    /**
     * Exposed as the Lazy itself, so callers read .value. The device type is compared only on
     * first access, and the result is kept for the life of the view model, so a later change in
     * the configuration is not seen.
     */
    val tabletLayout: Lazy<Boolean> = lazy {
        applicationConfiguration.deviceType == DeviceType.TABLET
    }

    /**
     * Each call resolves all sixteen strings again and returns a new list. The list order, from
     * clone through backup and restore, is the order in which callers receive the pages.
     */
    fun buildTutorialItems(): List<TutorialData> {
        // Every entry passes its arguments by position: title, description, the main icon, then
        // the drawables named for that page's downward and upward curve.
        return listOf(
            TutorialData(
                stringResource.getString(StringResourceIds.phone_clone),
                stringResource.getString(StringResourceIds.tut_phone_clone_description),
                DrawableRes.ic_tut_clone,
                DrawableRes.ic_tut_clone_curve_down,
                DrawableRes.ic_tut_clone_curve_up
            ),
            TutorialData(
                stringResource.getString(StringResourceIds.tut_data_sharing),
                stringResource.getString(StringResourceIds.tut_data_sharing_description),
                DrawableRes.ic_tut_share,
                DrawableRes.ic_tut_share_curve_down,
                DrawableRes.ic_tut_share_curve_up
            ),
            TutorialData(
                stringResource.getString(StringResourceIds.tut_gallery_manager),
                stringResource.getString(StringResourceIds.tut_gallery_manager_description),
                DrawableRes.ic_tut_storage,
                DrawableRes.ic_tut_storage_curve_down,
                DrawableRes.ic_tut_storage_curve_up
            ),
            TutorialData(
                stringResource.getString(StringResourceIds.bookmarks),
                stringResource.getString(StringResourceIds.tut_bookmarks_description),
                DrawableRes.ic_bookmark_tutorial,
                DrawableRes.ic_bookmark_curve_down,
                DrawableRes.ic_bookmark_curve_up
            ),
            TutorialData(
                stringResource.getString(StringResourceIds.tut_contacts_manager),
                stringResource.getString(StringResourceIds.tut_contacts_manager_description),
                DrawableRes.ic_tut_contact,
                DrawableRes.ic_tut_contact_curve_down,
                DrawableRes.ic_tut_contact_curve_up
            ),
            TutorialData(
                stringResource.getString(StringResourceIds.tut_network_new),
                stringResource.getString(StringResourceIds.tut_network_new_description),
                DrawableRes.ic_tut_network,
                DrawableRes.ic_tut_network_curve_down,
                DrawableRes.ic_tut_network_curve_up
            ),
            TutorialData(
                stringResource.getString(StringRes.battery_module),
                stringResource.getString(
                    StringResourceIds.tut_battery_information_description
                ),
                DrawableRes.ic_tut_battery,
                DrawableRes.ic_tut_battery_curve_down,
                DrawableRes.ic_tut_battery_curve_up
            ),
            TutorialData(
                stringResource.getString(StringResourceIds.back_up_restore),
                stringResource.getString(
                    StringResourceIds.tut_backup_restore_information_description
                ),
                DrawableRes.ic_tut_backup_restore,
                DrawableRes.ic_tut_backup_curve_down,
                DrawableRes.ic_tut_backup_curve_up
            )
        )
    }
}
