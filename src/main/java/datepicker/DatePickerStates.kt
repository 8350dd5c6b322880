package datepicker

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import java.util.Calendar
import java.util.TimeZone

/** The years a date picker offers: those of [from] to [to] (epoch milliseconds). */
fun dateRange(from: Long, to: Long): IntRange = yearOf(from)..yearOf(to)

private fun yearOf(millis: Long): Int =
    Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = millis }.get(Calendar.YEAR)

/** The state of a date picker that opens on [initialSelectedDateMillis] and offers [yearRange]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberDatePickerBountyState(
    initialSelectedDateMillis: Long?,
    yearRange: IntRange,
): DatePickerState = rememberDatePickerState(
    initialSelectedDateMillis = initialSelectedDateMillis,
    yearRange = yearRange,
)
