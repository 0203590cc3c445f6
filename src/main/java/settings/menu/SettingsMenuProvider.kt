/*
 * Builds the settings menu as a fixed list of items, each with a localized label and an icon, and
 * appends a debug item only when an experiment flag is on.
 */
package settings.menu

import experiments.ExperimentFlag
import app.experiments.Experiments
import app.home.model.SettingItem
import app.resources3.StringResourceIds
import app.resources4.StringRes
import app.resources5.DrawableIds
import app.strings.StringResource

/**
 * A [MenuItemsProvider] that provides menu items for the settings UI.
 *
 * @property strings String resources for user-facing labels.
 */
class SettingsMenuProvider(
  private val strings: StringResource,
  private val experiments: Experiments,
) : MenuItemsProvider {

  override fun buildItems(): List<SettingItem> {
    // Items appear in insertion order, so the order of these add calls is the order shown.
    val settings = ArrayList<SettingItem>()
    settings.add(
      SettingItem.ProfileItem(strings.get(StringResourceIds.profile), DrawableIds.ic_profile),
    )
    settings.add(
      SettingItem.SettingsEntry(
        strings.get(StringResourceIds.settings),
        DrawableIds.ic_menu_settings,
      ),
    )
    settings.add(
      SettingItem.FeedbackItem(
        strings.get(label = StringResourceIds.feedback),
        DrawableIds.ic_settings_feedback,
      ),
    )
    settings.add(
      SettingItem.PrivacyItem(
        strings.get(label = StringResourceIds.privacy_policy),
        DrawableIds.ic_privacy_policy,
      ),
    )
    settings.add(
      SettingItem.TermsItem(
        strings.get(label = StringResourceIds.terms_and_conditions),
        DrawableIds.ic_terms_and_conditions,
      ),
    )
    // The FAQ label is looked up through StringRes instead of StringResourceIds.
    settings.add(
      SettingItem.FaqItem(strings.get(label = StringRes.faq), DrawableIds.ic_faq),
    )
    settings.add(
      SettingItem.RateUsItem(
        strings.get(label = StringResourceIds.rate_us),
        DrawableIds.ic_settings_rate_us,
      ),
    )

    // The flag is checked on every build, so the item's presence follows the flag's current value.
    if (experiments.isEnabled(ExperimentFlag.ShowMediationDebugger)) {
      // This label is a hardcoded string, not a localized resource.
      settings.add(
        SettingItem.TestMediationItem("Test Mediation", DrawableIds.ic_24_locked_gray),
      )
    }

    return settings
  }
}
