/*
 * The sheet view's contract: it receives ViewState values that carry a hide flag and the
 * appearances to list.
 */
package screen.bottomsheet

import app.header.content.EventSink
import pm.tech.core.navigation.AppearanceArgs

interface BottomSheetScreenView : EventSink<BottomSheetScreenView.ViewState> {

    data class ViewState(
        val hide: Boolean = false,
        val appearances: List<AppearanceArgs> = emptyList(),
    )
}
