package obvevio.util

/** What [Formatter2.formatTime] shows: the time ("01:02:03"), its unit ("Hr"), or both. */
enum class TimeFormat { TIME, UNIT, TIME_UNIT }
