package app.account

/**
 * What an account sync sends: the sign-up fields, the verification code and the user it is for.
 * A field the request does not need stays empty.
 */
data class AccountUpdate(
    val name: String = "",
    val email: String = "",
    val password: String = "",
    val code: String = "",
    val userId: String = "",
)
