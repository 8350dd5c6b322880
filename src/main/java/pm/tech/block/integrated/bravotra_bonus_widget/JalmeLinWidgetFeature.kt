/*
 * Builds JalmeLinWidget instances. Each createWidget call creates a fresh Feature through
 * featureFactory, which starts in Loading. Data flows from an intent through
 * IntentHandler.onIntent, which sends one Message per intent, to Reducer.reduce, which returns the
 * next State. The handler never reads the current state, and the reducer ignores the previous
 * state, so every message leads to the same state whatever state the widget was in.
 */
package pm.tech.block.integrated.bravotra_bonus_widget

import ui.CallbackExecutor
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class JalmeLinWidgetFeature(
    private val featureFactory: FeatureFactory,
) {

    /**
     * The default argument is evaluated on each call. Each widget created without an explicit
     * context therefore gets its own SupervisorJob on the main dispatcher.
     */
    fun createWidget(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): JalmeLinWidget = JalmeLinWidgetImpl(mainContext)


    /**
     * Being an inner class gives it access to featureFactory. All Feature members delegate to the
     * instance created here, and every widget is given the same fixed name.
     */
    private inner class JalmeLinWidgetImpl(
        mainContext: CoroutineContext,
    ) : JalmeLinWidget,
        Feature<JalmeLinWidget.Intent, JalmeLinWidget.State, Nothing> by
        featureFactory.create(
            name = "IntegratedJalmeLinWidgetFeature",
            initialState = JalmeLinWidget.State.Loading,
            executor = IntentHandler(mainContext),
            reducer = Reducer(),
        )


    /**
     * Maps each intent to exactly one message synchronously. It starts no other work and emits no
     * labels.
     */
    inner class IntentHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<JalmeLinWidget.Intent, Nothing, JalmeLinWidget.State, Message, Nothing>(mainContext) {
        override fun onIntent(
            intent: JalmeLinWidget.Intent,
            getState: () -> JalmeLinWidget.State
        ) {
            when (intent) {
                JalmeLinWidget.Intent.SetLoading -> sendMessage(Message.SetLoading)
                is JalmeLinWidget.Intent.SetEnabled -> {
                    sendMessage(
                        Message.SetEnabled(
                            imageUrl = intent.imageUrl,
                            title = intent.title,
                            currentBravotraAmount = intent.currentBravotraAmount,
                            targetBravotraAmount = intent.targetBravotraAmount
                        )
                    )
                }

                is JalmeLinWidget.Intent.SetDisabled -> {
                    sendMessage(Message.SetDisabled)
                }
                // There is no error message. An error becomes SetDisabled and so ends in the same
                // Hidden state as a disabled widget.
                JalmeLinWidget.Intent.SetError -> {
                    sendMessage(Message.SetDisabled)
                }
            }
        }
    }

    /**
     * Has one case fewer than Intent because SetError folds into SetDisabled.
     */
    sealed class Message {
        data object SetLoading : Message()
        data class SetEnabled(
            val imageUrl: String?,
            val title: String?,
            val currentBravotraAmount: Double?,
            val targetBravotraAmount: Double?,
        ) : Message()

        data object SetDisabled : Message()
    }

    /**
     * The receiver state is never read. For example, a Hidden widget goes straight to Loading on
     * SetLoading, and a repeated SetEnabled rebuilds Loaded from the new values alone.
     */
    inner class Reducer : app.feature.state.Reducer<JalmeLinWidget.State, Message> {
        override fun JalmeLinWidget.State.reduce(
            msg: Message
        ): JalmeLinWidget.State = when (msg) {
            is Message.SetLoading -> JalmeLinWidget.State.Loading
            is Message.SetDisabled -> JalmeLinWidget.State.Hidden
            is Message.SetEnabled -> {
                // Bonus is always built, even when imageUrl and title are both null. As a result,
                // Loaded.bonus produced here is never null.
                JalmeLinWidget.State.Loaded(
                    bonus = JalmeLinWidget.State.Loaded.Bonus(
                        imageUrl = msg.imageUrl,
                        title = msg.title
                    ),
                    progress = if (
                        msg.currentBravotraAmount != null
                        && msg.targetBravotraAmount != null
                    ) {
                        // Reached only when both amounts are non-null. Current 25.0 with target
                        // 100.0 gives Progress(25.0, 100.0), while current 25.0 with a null target
                        // gives a null progress. The values are not checked for sign or order.
                        JalmeLinWidget.State.Loaded.Progress(
                            currentBravotraAmount = msg.currentBravotraAmount,
                            targetBravotraAmount = msg.targetBravotraAmount
                        )
                    }
                    else {
                        null
                    }
                )
            }
        }
    }
}
