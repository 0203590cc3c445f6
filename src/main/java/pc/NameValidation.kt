package pc

/**
 * Why a device name cannot be taken: it is empty, or another device already has it.
 */
enum class NameValidation {
    EMPTY,
    DUPLICATE,
}
