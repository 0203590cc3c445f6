package model

/** What the verification screen's action button does: check the entered code, or send a new one. */
enum class ActionButtonType {
    SUBMIT,
    RESEND,
}
