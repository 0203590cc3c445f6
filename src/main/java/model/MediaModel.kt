package model

/**
 * A row of the all-media grid: a media file, or the [MediaSelection] header of its group.
 */
interface MediaModel
