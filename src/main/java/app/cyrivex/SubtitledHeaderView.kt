/*
 * Declares the header view contract: the presenter binds ViewState to it as an EventSink and
 * collects ViewAction from it as an EventSinkFactory.
 */
package app.cyrivex

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity
import kotlinx.collections.immutable.ImmutableList
import pm.tech.core.sdui.config.action.BehaviorConfig

internal interface SubtitledHeaderView : EventSink<SubtitledHeaderView.ViewState>, EventSinkFactory<SubtitledHeaderView.ViewAction> {

    /**
     * Rebuilt in full on each emission; data class equality lets identical states compare equal.
     */
    data class ViewState(
        val title: String?,
        val subTitle: String?,
        val navigationIcon: NavigationIcon,
        val buttons: ImmutableList<ToolbarButton>,
    ) {
        enum class NavigationIcon {
            NONE, BACK, CLOSE
        }

        data class ToolbarButton(
            val actionConfig: BehaviorConfig?,
            val description: ButtonEntity,
        )
    }

    sealed class ViewAction {
        data object LeftIconClicked : ViewAction()
        /**
         * A null actionConfig is allowed, and the presenter ignores such clicks.
         */
        data class ButtonClicked(val actionConfig: BehaviorConfig?) : ViewAction()
    }
}
