package app.common.util

import app.account.ModuleType
import experiments.ExperimentKey
import experiments.Experiments

/**
 * Determines whether an ad should be shown before starting a file transfer.
 *
 * @receiver Contains the experiment configuration.
 * @return Returns `true` if ads are enabled before transfer, otherwise `false`.
 */
fun Experiments.shouldShowAdBeforeTransfer(): Boolean {
    // Reads the flag for ModuleType.SHARE only; the KDoc above covers the return value.
    return isEnabled(ExperimentKey.ShowAdBeforeStartTransfer, ModuleType.SHARE)
}


/**
 * Determines whether an ad should be shown after file transfer completion.
 *
 * @receiver Contains the experiment configuration.
 * @return Returns `true` if ads are enabled after completion, otherwise `false`.
 */
fun Experiments.shouldShowAdOnCompletion(): Boolean {
    // Same module scope as shouldShowAdBeforeTransfer, with a separate experiment key.
    return isEnabled(ExperimentKey.ShowAdOnTransferCompletion, ModuleType.SHARE)
}
