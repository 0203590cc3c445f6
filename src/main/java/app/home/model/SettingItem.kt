package app.home.model

/**
 * Not sealed, so a when over SettingItem needs an else branch.
 */
interface SettingItem {
    val title: String
    val icon: Int

    /**
     * Variants differ only by type; equal title and icon across two variants still compare
     * unequal.
     */
    data class Settings(override val title: String, override val icon: Int) : SettingItem
    data class Profile(override val title: String, override val icon: Int) : SettingItem
    data class Feedback(override val title: String, override val icon: Int) : SettingItem
    data class Privacy(override val title: String, override val icon: Int) : SettingItem
    data class TermsAndConditions(override val title: String, override val icon: Int) : SettingItem
    data class FAQ(override val title: String, override val icon: Int) : SettingItem
    data class RateUs(override val title: String, override val icon: Int) : SettingItem

    data class TestMediation(override val title: String, override val icon: Int) : SettingItem

}
