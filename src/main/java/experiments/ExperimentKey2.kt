package experiments

/**
 * A local experiment with a built-in value: [enabled] is what every module reads for it.
 */
enum class ExperimentKey2(val enabled: Boolean) : Experiment {
    HOTSPOT_UI_ENABLED(false)
}
