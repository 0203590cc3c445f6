package app.navigation3

/** Why a code is sent to an e-mail address; key is the request type the backend is sent. */
enum class ActivationType(val key: String) {
    ACTIVATION("activation"),
    RESET_PASSWORD("reset_password"),
}
