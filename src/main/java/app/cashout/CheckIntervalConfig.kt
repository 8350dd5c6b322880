/*
 * Holds how often the cash-out poller asks for fresh amounts.
 */
package app.cashout

import kotlin.time.Duration

data class CheckIntervalConfig(val checkIntervalDuration: Duration)
