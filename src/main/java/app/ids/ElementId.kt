package app.ids

/** The id of one element, as [app.util3.LongSet] holds it. */
@JvmInline
value class ElementId(val value: Long)
