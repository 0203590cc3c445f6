package experiments

/**
 * Anything [Experiments] can answer for: a per-module [ExperimentKey], a remote [ExperimentFlag]
 * or a local [ExperimentKey2].
 */
interface Experiment
