/*
 * Builds the on-screen walkthrough steps for four contact tutorials: duplicates, incomplete
 * contacts, selection and merging. Each method looks up two string resource ids through the
 * injected StringResource and wraps each text in a ShowcaseViewData. The steps get indexes 0 and 1
 * in the order they are shown. No state is kept between calls, so the methods can be called in any
 * order, and each call builds a new list with freshly resolved text.
 */
package app.contacts2

import app.text.compose.ShowcaseViewData
import app.resources3.StringResourceIds
import resources.StringResource

class ContactHelpSteps(private val stringResource: StringResource) {

    /**
     * The list type allows null entries, but this method and the three below always return exactly
     * two non-null steps. The first step explains how to select and the second how to view.
     */
    fun duplicateContactSteps(): List<ShowcaseViewData?> {
        return listOf(
            ShowcaseViewData(
                description = stringResource.get(StringResourceIds.select_duplicate_contact_new_how_to),
                index = 0
            ),
            ShowcaseViewData(
                description = stringResource.get(StringResourceIds.view_duplicate_contact_new_how_to),
                index = 1
            )
        )
    }

    fun incompleteContactSteps(): List<ShowcaseViewData?> {
        return listOf(
            ShowcaseViewData(
                description = stringResource.get(StringResourceIds.select_incomplete_contact_new_how_to),
                index = 0
            ),
            ShowcaseViewData(
                description = stringResource.get(StringResourceIds.view_incomplete_contact_new_how_to),
                index = 1
            )
        )
    }

    /**
     * Unlike the other three methods, the second step here describes a long press for viewing
     * rather than a separate view action.
     */
    fun contactSelectionSteps(): List<ShowcaseViewData?> {
        return listOf(
            ShowcaseViewData(
                description = stringResource.get(StringResourceIds.tap_to_select_contacts_new_how_to),
                index = 0
            ),
            ShowcaseViewData(
                description = stringResource.get(StringResourceIds.long_press_to_view_contacts_new_how_to),
                index = 1
            )
        )
    }

    fun mergeContactSteps(): List<ShowcaseViewData?> {
        return listOf(
            ShowcaseViewData(
                description = stringResource.get(StringResourceIds.select_merge_contact_new_how_to),
                index = 0
            ),
            ShowcaseViewData(
                description = stringResource.get(StringResourceIds.view_merge_contact_new_how_to),
                index = 1
            )
        )
    }
}
