package formatting

/** [bytes] in its largest fitting unit, with the unit's suffix when [withUnit] is set. */
fun BytesFormatter.formatSize(bytes: Long, withUnit: Boolean): String = format(bytes, showUnit = withUnit)
