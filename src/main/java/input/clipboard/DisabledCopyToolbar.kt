/*
 * Decorates a TextToolbar so its menu never offers copy or cut, while paste and select-all pass
 * through and hiding goes to the wrapped toolbar.
 */
package input.clipboard

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

internal class DisabledCopyToolbar(
    private val textToolbar: TextToolbar
) : TextToolbar {
    /**
     * Always reports Shown, whatever state the wrapped toolbar is in.
     */
    override val status = TextToolbarStatus.Shown

    override fun hide() = textToolbar.hide()

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) {
        textToolbar.showMenu(
            rect = rect,
            onCopyRequested = null,
            onPasteRequested = onPasteRequested,
            onCutRequested = null,
            onSelectAllRequested = onSelectAllRequested
        )
    }
}
