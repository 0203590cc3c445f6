package options

import dispatch.DispatchOptions
import dispatch.ExecutionMode

/** The options of one install: when the user is asked to confirm it. */
class InstallOptions private constructor(val confirmation: Confirmation?) {
    class Builder {
        private var confirmation: Confirmation? = null

        fun setConfirmation(confirmation: Confirmation) = apply { this.confirmation = confirmation }

        fun build() = InstallOptions(confirmation)
    }

    /** The installer's form of these options; without a confirmation the user is asked later. */
    fun toDispatchOptions(): DispatchOptions = DispatchOptions.Builder()
        .setMode(if (confirmation == Confirmation.IMMEDIATE) ExecutionMode.IMMEDIATE else ExecutionMode.DEFERRED)
        .build()
}
