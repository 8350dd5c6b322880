/*
 * Presents the logout confirmation bottom sheet. On every lifecycle start it renders the title,
 * description and both buttons from the config, then collects the sheet's click events until stop.
 * A left click emits the button's configured navigation action, if one exists. A right click sends
 * the Logout intent to the feature and records an AuthEvent.Logout analytics event.
 */
package app.logout

import analytics.Analytics
import app.bottomsheet.BottomSheet
import app.component.param.createAction
import app.event.AuthEvent
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.block.bottom_sheet_regular.logout.BottomSheetLogoutAppearanceConfig

class LogoutPresenter(
    private val view: BottomSheet,
    private val config: BottomSheetLogoutAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val feature: SessionModel,
    private val analytics: Analytics
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // The start handler runs again on each start, so the sheet re-renders and collection
        // resumes after every stop.
        lifecycle.startStop { onStart(this) }
    }

    private fun onStart(startStop: LifecycleScope) {
        val state = BottomSheet.ViewState(
            title = config.title,
            description = config.description,
            leftButton = buttonAdapter.adapt(config.leftButton),
            rightButton = buttonAdapter.adapt(config.rightButton)
        )
        view.render(state)
        startStop.collect(view.callbackFlow) { event ->
            when (event) {
                is BottomSheet.BottomSheetEvent.LeftButtonClick -> {
                    // If the left button has no action, or createAction returns null, nothing is
                    // emitted.
                    config.leftButton.action?.createAction()?.let(navigationDispatcher::emit)
                }

                is BottomSheet.BottomSheetEvent.RightButtonClick -> {
                    // The intent is sent before the analytics event, so logout starts even if
                    // tracking fails.
                    feature.accept(SessionModel.Intent.Logout.INSTANCE)
                    analytics.track(AuthEvent.Logout)
                }
            }
        }
    }
}
