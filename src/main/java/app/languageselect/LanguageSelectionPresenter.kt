/*
 * Drives the language selection button: the feature's state is mapped to a view state and sent to
 * the view, view clicks become a navigation action, and a failed language change effect shows an
 * error toast. All three bindings are set up together inside the lifecycle's start-stop block.
 * Every label and icon comes from the appearance config, and the feature only supplies the applied
 * language and the loading flag.
 */
package app.languageselect

import app.component.AncestorInfo
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.locale.Language
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import localisation.selection.LanguageSelectionContract
import pm.tech.block.menu.language.button.LanguageSelectionButtonAppearanceConfig
import app.component.param.createAction

class LanguageSelectionPresenter(
    private val view: LanguageSelectionView,
    private val config: LanguageSelectionButtonAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val ancestorInfo: AncestorInfo,
    private val feature: LanguageSelectionContract,
    private val toastDispatcher: ToastHost,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // The bindings are registered in the LifecycleScope given to this block, so their
        // collectors belong to that scope and not to the presenter.
        lifecycle.startStop { bindStartStop() }
    }

    private fun LifecycleScope.bindStartStop() {
        bindClickEvents()
        bindNavigation()

        // The one handled effect shows a root toast of the default type, with
        // config.errorToastTitle as its text.
        feature.toFlow().collectWith { effect ->
            when (effect) {
                is LanguageSelectionContract.Effect.FailedToChangeLanguage -> {
                    toastDispatcher.show(
                        ToastHost.Toast.RootToast(
                            type = ToastHost.Toast.ToastType.DefaultType,
                            message = config.errorToastTitle
                        )
                    )
                }
            }
        }
    }

    private fun LifecycleScope.bindNavigation() {
        feature.toStateFlow()
            .map { it.toViewState() }
            .collectInto(view)
    }

    private fun LifecycleScope.bindClickEvents() {
        view.callbackFlow().collectWith { action ->
            when (action) {
                LanguageSelectionView.ViewAction.ButtonClicked -> {
                    // The action from config.action is created with a single parameter, scopeId,
                    // set to this component's ancestor key.
                    navigationDispatcher.emit(
                        config.action.createAction(
                            mapOf(
                                "scopeId" to ancestorInfo.ancestorKey
                            )
                        )
                    )
                }
            }
        }
    }

    private fun LanguageSelectionContract.State.toViewState(): LanguageSelectionView.ViewState {
        // Picks the configured language whose id matches the applied language and falls back to
        // the first one. For example, with ids en and de and applied fr, the en entry is shown. An
        // empty languages list makes first() throw.
        val currentLanguage = config.languages.firstOrNull { language ->
            Language(language.id) == appliedLanguage
        } ?: config.languages.first()

        return LanguageSelectionView.ViewState(
            title = config.title,
            language = currentLanguage.title,
            languageIcon = imageAdapter.adapt(currentLanguage.icon),
            leadingIcon = imageAdapter.adapt(config.leadingIcon),
            trailingIcon = imageAdapter.adapt(config.trailingIcon),
            isLoading = isLoading
        )
    }

}
