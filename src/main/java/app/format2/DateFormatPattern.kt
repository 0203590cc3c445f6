package app.format2

/** The date and time layouts the app shows; the formatter turns each into a pattern. */
enum class DateFormatPattern {
    MONTH_DAY_YEAR,
    DAY_MONTH_YEAR,
    YEAR_MONTH_DAY,
    DAY_MONTH_HOUR_MIN_SS,
    HOUR_MIN_AM,
}
