package experiments

/** Whether the premium screen comes before an action: the dashboard's engagement reminder then always shows. */
fun Experiments.isPremiumGateEnabled(): Boolean = isEnabled(ExperimentKey.ShowPremiumScreenBeforeAction)
