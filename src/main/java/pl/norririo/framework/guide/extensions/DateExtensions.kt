package pl.norririo.framework.guide.extensions

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val TREESPOT_DATE_FORMATS = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

/** A date as the server writes it ("2030-07-01 18:00:00", or the day alone), in the device's time zone. */
fun String.toTreespotDate(): Date {
    val text = trim()
    TREESPOT_DATE_FORMATS.forEach { pattern ->
        val position = ParsePosition(0)
        val date = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text, position)
        if (date != null && position.index == text.length) return date
    }
    throw IllegalArgumentException("Not a date: $this")
}
