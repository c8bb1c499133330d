package com.evveno.android.model.stats

/**
 * The users on each day of a range.
 */
data class Stats(val days: List<String>?, val users: List<Int>?)

/**
 * Days as yyyy-MM-dd.
 */
data class DateRange(val fromDate: String, val toDate: String)
