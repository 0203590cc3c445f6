/*
 * Groups the kinds of setting rows under one interface that exposes a title and an icon. Each
 * nested data class carries only those two values, so callers tell the kinds apart by their
 * concrete type.
 */
package app.home.model

/**
 * The interface is not sealed, so a when expression over these types needs an else branch.
 */
interface SettingItem {
    val title: String
    val icon: Int

    data class SettingsEntry(override val title: String, override val icon: Int) : SettingItem
    data class ProfileItem(override val title: String, override val icon: Int) : SettingItem
    data class FeedbackItem(override val title: String, override val icon: Int) : SettingItem
    data class PrivacyItem(override val title: String, override val icon: Int) : SettingItem
    data class TermsItem(override val title: String, override val icon: Int) : SettingItem
    data class FaqItem(override val title: String, override val icon: Int) : SettingItem
    data class RateUsItem(override val title: String, override val icon: Int) : SettingItem

    data class TestMediationItem(override val title: String, override val icon: Int) : SettingItem

}
