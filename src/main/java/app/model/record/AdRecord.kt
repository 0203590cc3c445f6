package app.model.record

/**
 * An ad as it is stored; app.mapping's toDomainModel maps it to an AdStatus.
 */
class AdRecord
