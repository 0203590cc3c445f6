/*
 * Keeps each module's experiment switches in memory and answers whether an experiment is on. The
 * lookup falls back from the module's map to the DEFAULT map and then to false. setConfigurations
 * must run before any lookup, or every ExperimentKey and ExperimentFlag reads false. The
 * notification multiplier, its updated flag and each module's last premium-screen time are kept in
 * the key-value store. The premium screen is allowed once per calendar day per module, and only
 * while its experiment is on.
 */
package experiment

import app.account.ModuleType
import app.analytics3.AnalyticsTracker
import app.storage3.KeyValueStore2 as KeyValueStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import experiments.Experiments
import experiments.Experiment
import experiments.ExperimentKey
import experiments.ExperimentKey2
import experiments.ExperimentFlag

class ExperimentManager(
    private val storage: KeyValueStore,
    private val eventLogger: AnalyticsTracker
) : Experiments {


    /**
     * Filled only by setConfigurations. A key is null when its name matched neither ExperimentKey
     * nor ExperimentFlag. Values are read back with an as Boolean? cast.
     */
    private val moduleExperiments: MutableMap<ModuleType, Map<Any?, Any>> = mutableMapOf()

    override fun isEnabledForModule(experiment: Experiment, module: ModuleType): Boolean {
        return when (experiment) {
            is ExperimentKey, is ExperimentFlag -> {
                // Only a missing entry falls through to DEFAULT: a module value of false gives
                // false even when DEFAULT holds true.
                moduleExperiments[module]?.get(experiment) as Boolean?
                    ?: moduleExperiments[ModuleType.DEFAULT]?.get(experiment) as Boolean?
                    ?: false
            }

            is ExperimentKey2 -> isEnabledByDefault(experiment)
            else -> false
        }
    }

    override fun isEnabledByDefault(experiment: Experiment): Boolean {
        return when (experiment) {
            is ExperimentKey -> {
                moduleExperiments[ModuleType.DEFAULT]?.get(experiment) as Boolean? ?: false
            }

            is ExperimentKey2 -> experiment.enabled
            is ExperimentFlag -> {
                moduleExperiments[ModuleType.DEFAULT]?.get(experiment) as Boolean? ?: false
            }

            else -> false
        }
    }

    /**
     * Each listed module's map is replaced whole, not merged. Modules not listed keep the map they
     * had before.
     */
    override fun setConfigurations(configurations: Map<ModuleType, Map<String, Any>>) {
        configurations.map { (module, experiments) ->
            // Each key names either an experiment or a flag
            moduleExperiments[module] = experiments.mapKeys { (name, _) ->
                ExperimentKey.fromKey(name) ?: ExperimentFlag.fromKey(name)
            }
        }
    }


    override fun getNotificationMultiplier(): Float {
        return storage.loadOrDefault(NOTIFICATION_MULTIPLIER_KEY, 1F, Float::class.java)
    }

    override fun setNotificationMultiplier(multiplier: Float) {
        // The updated flag is raised only when the value really changes.
        if (multiplier == getNotificationMultiplier()) return
        storage.store(MULTIPLIER_UPDATED_KEY, true)
        storage.store(NOTIFICATION_MULTIPLIER_KEY, multiplier)
    }

    override fun consumeMultiplierUpdated(consume: Boolean): Boolean {
        // The flag defaults to true when never stored, so the first call reports an update.
        // Consuming a true result resets the flag, so later calls return false until the
        // multiplier changes.
        val result = storage.loadOrDefault(MULTIPLIER_UPDATED_KEY, true, Boolean::class.java)
        if (consume && result) {
            storage.store(MULTIPLIER_UPDATED_KEY, false)
        }
        return result
    }


    override fun shouldShowPremiumScreen(
        experiment: Experiment,
        module: ModuleType,
        trackDisplay: Boolean
    ): Boolean {
        // Epoch millis stored under module.name plus the suffix; 0 means the screen was never
        // shown for that module.
        val lastDisplayedTimeString =
            storage.loadOrDefault(module.name + IS_PREMIUM_SCREEN_DISPLAYED, 0L, Long::class.java)

        // One Calendar supplies both the date being compared and the millis saved below, so the
        // stored time is the moment that was checked.
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        val shouldShow =
            if (isEnabledForModule(experiment, module)) {
                if (lastDisplayedTimeString == 0L) {
                    true
                } else {
                    val lastDisplayedDate = Date(lastDisplayedTimeString)
                    !isSameDay(lastDisplayedDate, currentDate)

                }
            } else {
                false
            }
        // Only a call with trackDisplay set logs the event and records the time. A check without
        // it can be repeated without using up the day's display.
        if (shouldShow && trackDisplay) {
            eventLogger.logEvent("premium_screen_displayed_from_${module.key}")
            storage.store(
                module.name + IS_PREMIUM_SCREEN_DISPLAYED,
                calendar.timeInMillis
            )
        }
        return shouldShow
    }

    /**
     * Compares yyyyMMdd strings in the default time zone, so 23:59 and 00:01 on the next day are
     * different days.
     */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return sdf.format(date1) == sdf.format(date2)
    }

    companion object {
        private const val IS_PREMIUM_SCREEN_DISPLAYED = "IsPremiumScreenDisplayedToday"
        private const val MULTIPLIER_UPDATED_KEY = "multiplier_updated"
        private const val NOTIFICATION_MULTIPLIER_KEY = "notification_multiplier"
    }
}
