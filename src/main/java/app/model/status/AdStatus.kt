package app.model.status

/**
 * The state of an ad in the domain model.
 */
class AdStatus
