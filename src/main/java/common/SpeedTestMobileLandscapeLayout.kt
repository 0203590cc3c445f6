package common

/**
 * Base of the contact cleaner's contact model; it adds no state of its own.
 */
abstract class SpeedTestMobileLandscapeLayout
