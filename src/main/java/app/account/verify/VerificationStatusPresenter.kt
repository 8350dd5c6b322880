/*
 * Binds VerificationFeature state to the VerifyContract view and handles the view's click events
 * inside the lifecycle's startStop block. Loaded states become UserVerified or UserNotVerified
 * view states carrying a labelled player id and a joined name, while Initial states are dropped.
 * Copy clicks pass the loaded player id to the Logger and show a toast. Verify clicks turn the
 * configured button behaviour into an action for the EffectDispatcher.
 */
package app.account.verify

import app.account.verify.VerificationFeature.State.Initial
import app.account.verify.VerificationFeature.State.Loaded
import app.account.verify.VerifyContract.Event
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.asFlow
import app.component.param.createAction
import app.navigation2.EffectDispatcher
import app.platform.Logger
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.block.verification_status_v2.VerificationStatusV2AppearanceConfig

class VerificationStatusPresenter(
    private val feature: VerificationFeature,
    private val view: VerifyContract,
    private val config: VerificationStatusV2AppearanceConfig,
    private val clipboardManager: Logger,
    private val toastDispatcher: ToastHost,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val verificationIcon: Int,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            handleViewEvents()
            collectVerificationStatus()
        }
    }

    /**
     * Initial maps to null and is filtered out, so the view only receives states built from Loaded
     * data.
     */
    private fun LifecycleScope.collectVerificationStatus() {
        collectWhileAwake(
            flow = feature.toStateFlow().map { state ->
                when (state) {
                    is Initial -> null
                    is Loaded -> {
                        // The label and id are joined by one space, e.g. playerIdText "ID:" and
                        // playerId "42" give "ID: 42".
                        val playerId = "${config.playerIdText} ${state.playerId}"
                        // username is null only when both names are null or empty. Otherwise the
                        // non-null names are joined with a space, e.g. "Ann" and null give "Ann",
                        // while "" and "Lee" give " Lee" because listOfNotNull keeps empty
                        // strings.
                        val username = if (state.firstName.isNullOrEmpty() && state.lastName.isNullOrEmpty()) {
                            null
                        } else listOfNotNull(state.firstName, state.lastName).joinToString(" ")
                        if (state.isVerified) {
                            VerifyContract.State.UserVerified(playerId, username)
                        } else {
                            VerifyContract.State.UserNotVerified(
                                playerId = playerId,
                                username = username,
                                verifyHint = config.verifyHint,
                                verifyButton = buttonAdapter.adapt(config.verifyButton),
                            )
                        }
                    }
                }
            }.filterNotNull(),
            view
        )
    }

    private fun LifecycleScope.handleViewEvents() {
        consumeAll(view.asFlow()) {
            when (it) {
                Event.CopyPlayerIdClicked -> {
                    // The id is read from the feature's current state, not the view. When the
                    // state is not Loaded, the click does nothing and no toast is shown.
                    val playerId = (feature.state as? Loaded)?.playerId ?: return@consumeAll
                    // The raw player id is passed, without the playerIdText label shown in the
                    // view.
                    clipboardManager.log(playerId)
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.AccentType,
                            message = config.idCopiedToast,
                            iconRes = verificationIcon,
                        )
                    )
                }
                // Nothing is emitted when the button has no behavior or createAction returns null.
                Event.VerifyButtonClicked -> config.verifyButton.behavior
                    ?.let { createAction(it)?.let(navigationDispatcher::emit) }
            }
        }
    }
}
