/*
 * Builds language-picker stores on the shared feature framework. Intents go to IntentHandler,
 * which turns a selection into a message and runs an apply as a coroutine. Messages go to Reducer,
 * which updates the state, and a failure is posted as an effect. A successful apply updates the
 * config, clears the cache, applies the config and restarts the app.
 */
package localisation.selection

import app.feature.state.FeatureFactory
import app.locale.Language
import app.locale.LanguageProvider
import app.platform.ApplicationLauncher
import cancellation.Cancellable
import cancellation.Consumer
import configupdate.ConfigUpdateManager
import app.cache.CacheCleaner
import applier.ConfigApplier
import pm.tech.network.MwResult.ErrorResult
import pm.tech.network.MwResult.SuccessResult
import ui.CallbackExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class LanguageSelectionFeature(
    private val featureFactory: FeatureFactory,
    private val configUpdateManager: ConfigUpdateManager,
    private val languageProvider: LanguageProvider,
    private val appRestarter: ApplicationLauncher,
    private val configApplier: ConfigApplier,
    private val cacheCleaner: CacheCleaner
) {

    /**
     * Each call returns a new store. The default context uses the main dispatcher with a
     * SupervisorJob, so one failing child coroutine does not cancel its siblings.
     */
    fun create(
        mainContext: CoroutineContext = Dispatchers.Main.plus(SupervisorJob())
    ): LanguageSelectionContract {
        return LanguageSelectionStore(
            mainContext
        )
    }

    private inner class LanguageSelectionStore(context: CoroutineContext) : LanguageSelectionContract {

        /**
         * Selected and applied language both start from the provider's current language, so an
         * apply does nothing until a different language is selected.
         */
        private val feature = featureFactory.create(
            name = "LocalisationSelectionFeature",
            initialState = LanguageSelectionContract.State(
                selectedLanguage = Language(languageProvider.currentLanguage()),
                appliedLanguage = Language(languageProvider.currentLanguage()),
                isLoading = false,
            ),
            executor = IntentHandler(context),
            reducer = Reducer(),
        )

        override fun accept(intent: LanguageSelectionContract.Intent) {
            feature.accept(intent)
        }

        override fun observe(consumer: Consumer<LanguageSelectionContract.Effect>): Cancellable {
            return feature.observe(consumer)
        }

        override val state: LanguageSelectionContract.State
            get() = feature.state

        override fun subscribe(consumer: Consumer<LanguageSelectionContract.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }
    }

    inner class IntentHandler(mainContext: CoroutineContext) : CallbackExecutor<LanguageSelectionContract.Intent, Nothing, LanguageSelectionContract.State, Msg, LanguageSelectionContract.Effect>(mainContext) {

        override fun onIntent(
            intent: LanguageSelectionContract.Intent,
            getState: () -> LanguageSelectionContract.State
        ) {
            when (intent) {
                is LanguageSelectionContract.Intent.SelectLanguage -> {
                    sendMessage(
                        Msg.Selected(intent.language)
                    )
                }
                LanguageSelectionContract.Intent.ApplyLanguage -> {
                    // Applying the language already in use is a no-op. Reducer never changes
                    // appliedLanguage, so it stays the language read when the store was built.
                    if (getState().selectedLanguage != getState().appliedLanguage) {
                        scope.launch {
                            sendMessage(Msg.Loading(true))
                            val result = configUpdateManager.update(getState().selectedLanguage)

                            // The cache is cleaned and the config applied before the restart is
                            // requested.
                            if (result is SuccessResult<*>) {
                                cacheCleaner.clean()
                                configApplier.applyConfig()
                                appRestarter.restart()
                            }

                            // On failure, the effect is posted and the selection is rolled back to
                            // the applied language, so the picker shows the language still in use.
                            if (result is ErrorResult<*>) {
                                postNews(LanguageSelectionContract.Effect.FailedToChangeLanguage)
                                sendMessage(Msg.Selected(getState().appliedLanguage))
                            }

                            // Runs after either branch, so isLoading goes back to false whenever
                            // the coroutine reaches this line.
                            sendMessage(Msg.Loading(false))
                        }
                    }
                }
            }
        }
    }

    inner class Reducer : app.feature.state.Reducer<LanguageSelectionContract.State, Msg> {
        override fun LanguageSelectionContract.State.reduce(
            msg: Msg
        ): LanguageSelectionContract.State {
            // Loading only toggles isLoading, and Selected only replaces selectedLanguage; every
            // other field is copied unchanged.
            return when (msg) {
                is Msg.Loading -> copy(isLoading = msg.isLoading)
                is Msg.Selected -> copy(selectedLanguage = msg.language)
            }
        }
    }

    /**
     * Selected is sent both for a user's choice and for the rollback after a failed apply.
     */
    sealed class Msg {
        data class Selected(val language: Language) : Msg()
        data class Loading(val isLoading: Boolean) : Msg()
    }
}
