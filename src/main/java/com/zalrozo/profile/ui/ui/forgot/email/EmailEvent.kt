package com.zalrozo.profile.ui.ui.forgot.email

/** What the user does on the forgotten-password email screen. */
sealed interface EmailEvent {
    data class EmailChanged(val email: String) : EmailEvent

    object SendCodeClicked : EmailEvent

    object BackClicked : EmailEvent
}
