package pm.tech.block.integrated.top_sports_widget

import countdown.CountdownTicker

/** The ticker's controller, under the name the widget gives it. */
internal val CountdownTicker.watcher get() = countdownManager

/** Sets the interval between the ticks (ms), as the lobby sets its tickers'. */
internal fun countdown.PlaybackController.setInterval(intervalMs: Long) = isPositionReached(intervalMs)
