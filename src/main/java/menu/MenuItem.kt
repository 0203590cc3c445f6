package menu

/** What a click in home's menu asks the activity to open. */
sealed interface MenuItem {
    data object Profile : MenuItem
    data object InAppScreen : MenuItem
    data object PrivacyPolicy : MenuItem
    data object TermsAndConditions : MenuItem
    data object Faq : MenuItem
    data object Feedback : MenuItem
    data object MediationDebugger : MenuItem
    data object NoAction : MenuItem
}
