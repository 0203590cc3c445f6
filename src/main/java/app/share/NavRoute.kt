package app.share

/**
 * Marks a type-safe navigation route. Every route object or class of the app's graphs
 * implements it, so navigation callbacks can take any route.
 */
interface NavRoute
