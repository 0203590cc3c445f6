package shareutils

import app.common.util.shouldShowAdBeforeTransfer
import app.common.util.shouldShowAdOnCompletion
import experiments.Experiments

/** Whether an ad shows before a share starts. */
fun shouldShowAdBeforeTransfer(experiments: Experiments): Boolean = experiments.shouldShowAdBeforeTransfer()

/** Whether an ad shows when a share ends. */
fun shouldShowAdOnCompletion(experiments: Experiments): Boolean = experiments.shouldShowAdOnCompletion()
