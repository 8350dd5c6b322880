package timing

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/** Emits [Unit] every [period], after a first wait of one period, while the collector is active. */
fun intervalTicks(period: Duration): Flow<Unit> = app.platform.intervalTicks(period.inWholeMilliseconds)
