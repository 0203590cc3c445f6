package app.media.model

/**
 * Base type of the items shown in a media grid: headers ([MediaSelection]) and media entries.
 */
abstract class GridItem
