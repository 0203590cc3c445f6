package app.transfer.model

/** Whether an APK file's bytes are about to start or have ended, in the APK transfer's status packet. */
enum class TransferAction {
    START,
    END,
}
