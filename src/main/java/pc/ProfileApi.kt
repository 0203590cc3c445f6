package pc

/**
 * State of the add-device screen: the name typed so far and what is wrong with it, if anything.
 * An empty name is not yet valid.
 */
data class ProfileApi(
    val name: String = "",
    val validation: NameValidation? = NameValidation.EMPTY,
)
