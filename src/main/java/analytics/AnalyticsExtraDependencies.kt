package analytics

/** Further dependencies of the analytics component, handed over by the app. */
interface AnalyticsExtraDependencies
