package app.flow

/**
 * An identifier that an [app.database2.IdHolder] keeps.
 */
interface Identifier
