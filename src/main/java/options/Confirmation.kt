package options

/**
 * When the user is asked to confirm an app install; IMMEDIATE asks as soon as the install starts.
 */
enum class Confirmation {
    IMMEDIATE
}
