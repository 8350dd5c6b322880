package flows

import app.platform.intervalTicks
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/** Emits Unit once every period of this length, while the collector is active. */
fun Duration.intervalTicks(): Flow<Unit> = intervalTicks(inWholeMilliseconds)
