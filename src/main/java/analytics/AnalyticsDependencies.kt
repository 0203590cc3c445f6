package analytics

/** What the analytics component needs from the app; the app hands it over at start. */
interface AnalyticsDependencies
