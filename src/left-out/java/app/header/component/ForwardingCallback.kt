/*
 * Adapts a Disposable to BackPressHandler by passing each back press to its onBackPressed.
 */
package app.header.component

import integration.BackPressHandler

public class ForwardingCallback(
    private val target: Disposable,
) : BackPressHandler {
    override fun onBackPressed(): Unit = target.onBackPressed()
}
