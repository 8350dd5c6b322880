/*
 * Turns an appearance into a country-picker node. A scope id from the bundle selects the emitter
 * and observer used by a new feature, and a presenter ties that feature to the view and input
 * adapter. The node's Disposable cancels the feature.
 */
package countrypicker2

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.initialstate.CountryPickerObserverFactory
import app.input.field.InputFieldAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.theme3.ThemeIntegrationPoint
import countrypicker.CountryPickerEmitterFactory
import pm.tech.block.country_picker.CountryPickerAppearanceConfig

internal class CountryPickerBlockFactory(
    private val featureFactoryAssisted: CountryPickerAssistedFactory,
    private val inputFieldAdapter: InputFieldAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val countryPickerEmitterFactory: CountryPickerEmitterFactory,
    private val countryPickerObserverFactory: CountryPickerObserverFactory,
    private val iconsProvider: ThemeIntegrationPoint,
) : BlockFactory {
    /**
     * A missing bundle or a missing scopeId throws IllegalArgumentException before anything is
     * built.
     */
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        // create view
        val view = CountryPickerViewImpl()

        // create feature and presenter
        val scopeId = param.bundle?.getString("scopeId")
            ?: throw IllegalArgumentException("Scope id is required")
        // The emitter and observer share the one scopeId, so picks are reported on the same scope
        // the initial state comes from.
        val countryPickerEmitter = countryPickerEmitterFactory.create(scopeId)
        val observer = countryPickerObserverFactory.create(scopeId)
        // newFeature is called with defaults, so the feature gets its own Main-dispatcher job and
        // auto-starts.
        val countryPickerFeature = featureFactoryAssisted.create(
            emitter = countryPickerEmitter,
            observer = observer,
        ).newFeature()
        // A config of any other type makes this cast throw ClassCastException.
        val typedParam = param.config as CountryPickerAppearanceConfig
        val presenter = CountryPickerPresenter(
            feature = countryPickerFeature,
            view = view,
            config = typedParam,
            inputAdapter = inputFieldAdapter,
            navigationDispatcher = navigationDispatcher,
            titleRes = iconsProvider.icons.titleRes,
            emptyQueryRes = iconsProvider.icons.emptyQueryRes,
            searchRes = iconsProvider.icons.searchRes,
        )
        // The Disposable lambda calls cancel on this feature.
        return Node(
            plugins = listOf(
                Disposable { countryPickerFeature.cancel() },
                presenter,
            ),
            view = view,
        )
    }
}
