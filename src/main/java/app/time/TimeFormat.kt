@file:JvmName("TimeFormat")

package app.time

import java.util.Locale
import java.util.concurrent.TimeUnit

// Formats a duration in milliseconds as mm:ss; whole hours are not shown.
fun formatDuration(millis: Long): String {
    // 3_725_000 ms gives 62 % 60 = 2 minutes and 5 seconds, so "02:05".
    return String.format(
        Locale.getDefault(),
        "%02d:%02d",
        TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
        TimeUnit.MILLISECONDS.toSeconds(millis) % 60)
}
