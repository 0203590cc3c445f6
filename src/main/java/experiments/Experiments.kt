package experiments

import app.account.ModuleType

/**
 * Answers whether an experiment is switched on, per module or by default, and holds the
 * notification multiplier that the remote configuration sets.
 */
interface Experiments {
    fun isEnabledForModule(experiment: Experiment, module: ModuleType): Boolean

    fun isEnabledByDefault(experiment: Experiment): Boolean

    /** Per module, the experiment names from the remote configuration and their values. */
    fun setConfigurations(configurations: Map<ModuleType, Map<String, Any>>)

    fun getNotificationMultiplier(): Float

    fun setNotificationMultiplier(multiplier: Float)

    /** Whether the multiplier changed since the last consuming call; consume resets it. */
    fun consumeMultiplierUpdated(consume: Boolean): Boolean

    /** Whether the premium screen is due for [module]; trackDisplay records the display. */
    fun shouldShowPremiumScreen(experiment: Experiment, module: ModuleType, trackDisplay: Boolean = true): Boolean

    fun isEnabled(experiment: Experiment, module: ModuleType): Boolean = isEnabledForModule(experiment, module)

    fun isEnabled(experiment: Experiment): Boolean = isEnabledByDefault(experiment)
}
