package app.theme

/** What the calendar shows: the days of a month, the month picker or the year picker. */
enum class CalendarMode { DAYS, MONTHS, YEARS }
