package featureflags

import app.account.ModuleType
import experiments.ExperimentKey
import experiments.Experiments

/** Whether the clone's old phone shows a rewarded ad before it starts sending. */
fun Experiments.isStartTransferAdEnabled(): Boolean =
    isEnabled(ExperimentKey.ShowRewardedOnSenderTransferStart, ModuleType.CLONE)
