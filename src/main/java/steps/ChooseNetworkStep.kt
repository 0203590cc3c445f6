package steps

/** Where the network choice stands: nothing open, the activation code, or a storage purchase (offered, or its product not found). */
enum class ChooseNetworkStep {
    NONE,
    ACTIVATION_CODE,
    PURCHASE_INFORMATION_NOT_FOUND,
    PURCHASE_STORAGE,
}
