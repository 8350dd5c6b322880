/*
 * Builds the node for a personal data form block from its appearance config. It creates the UI
 * mapper and the network error mapper, fetches three picker relays keyed by the ancestor key, and
 * assembles the store, whose starting fields come from the mapper. The returned Node carries two
 * plugins: a Disposable that cancels the store and clears those relays, and a DrabeLorBlock that
 * joins store, view, mapper and dispatchers. The key used to fetch the relays must match the one
 * used to clear them, which both take from the same ancestor key.
 */
package pm.tech.block.change_personal_data

import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bottomsheetpicker.BottomSheetPickerRelayFactory
import countrypicker.CountryPickerObserveRelayFactory
import countrypickeremitter.CountryPickerEmitterRelayFactory
import keyboard.KeyboardController
import app.component.AncestorInfo
import app.component.Node
import app.header.component.Disposable
import drabelor.mapper.DrabeLorMapper
import personaldatamapper.DrabeLorMapperFactory
import drabelor.mapper.NetworkErrorMapper
import personaldatamapper.NetworkErrorMapperFactory
import personaldatastore.DrabeLorStoreFactory
import personaldatavalidation.DrabeLorValidationFactory
import app.toast.ToastHost

/**
 * Factory for creating DrabeLorBlock instances.
 */
internal class DrabeLorBlock3(
    private val featureAssistedFactory: DrabeLorStoreFactory,
    private val validatorAssistedFactory: DrabeLorValidationFactory,
    private val mapperFactory: DrabeLorMapperFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val keyboardController: KeyboardController,
    private val networkErrorMapperFactory: NetworkErrorMapperFactory,
    private val bottomSheetPickerRegularRelayFactory: BottomSheetPickerRelayFactory,
    private val countryPickerEmitterRelayFactory: CountryPickerEmitterRelayFactory,
    private val countryPickerObserveRelayFactory: CountryPickerObserveRelayFactory,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // One key does three jobs: it scopes each relay lookup, each clear on disposal, and the
        // block's scopeId.
        val ancestorKey = ancestorInfo.ancestorKey
        // The config must be a DrabeLorAppearanceConfig; any other type fails here with
        // ClassCastException.
        val appearanceConfig = param.config as DrabeLorAppearanceConfig
        // The same view instance goes to DrabeLorBlock and to the Node's view, so the block and
        // the node work on one view.
        val nodeParams = DrabeLorViewImpl()

        // Flattens every section's fields into one list in section order for the validator; for
        // example, sections holding 2 and 3 fields give a list of 5.
        val allFields = appearanceConfig.sections.flatMap { it.fields }

        val mapper = mapperFactory.create(
            DrabeLorMapper.Params(
                sections = appearanceConfig.sections,
                bottomMessage = appearanceConfig.bottomMessage,
                unknownErrorState = appearanceConfig.errorState,
                submitButtonConfig = appearanceConfig.confirmButton,
            )
        )
        // A null processing error message is passed as an empty string, so Params never gets null.
        val networkErrorMapper = networkErrorMapperFactory.create(
            NetworkErrorMapper.Params(
                unknownErrorMessage = appearanceConfig.processingErrorMessage.orEmpty()
            )
        )

        // The same bottom-sheet relay serves both as picker emitter and as result source
        val bottomSheetPickerSource = bottomSheetPickerRegularRelayFactory.get(ancestorKey)
        // Country picker emit and observe relays come from separate factories, yet both are
        // fetched under the same ancestor key.
        val countryEmitter = countryPickerEmitterRelayFactory.get(ancestorKey)
        val countryObserver = countryPickerObserveRelayFactory.get(ancestorKey)
        // The validator covers the flattened list of every section's fields, and the feature
        // starts from mapper.mapFields(), so the mapper must exist before the store is built.
        val store = featureAssistedFactory.create(
                validator = validatorAssistedFactory.create(allFields),
                networkErrorMapper = networkErrorMapper,
                bottomSheetPickerEmitter = bottomSheetPickerSource,
                pickerResultRelay = bottomSheetPickerSource,
                countryPickerEmitter = countryEmitter,
                countryPickerObserver = countryObserver,
            ).createFeature(mapper.mapFields())

        return Node(
            plugins = listOf(
                Disposable {
                    // Runs when the node is disposed: it stops the store, then drops the relays
                    // held under this ancestor key in all three factories.
                    store.cancel()
                    bottomSheetPickerRegularRelayFactory.clear(ancestorKey)
                    countryPickerEmitterRelayFactory.clear(ancestorKey)
                    countryPickerObserveRelayFactory.clear(ancestorKey)
                },
                DrabeLorBlock(
                    scopeId = ancestorKey,
                    feature = store,
                    view = nodeParams,
                    config = appearanceConfig,
                    mapper = mapper,
                    navigationDispatcher = navigationDispatcher,
                    toastDispatcher = toastDispatcher,
                    keyboardController = keyboardController
                )
            ),
            view = nodeParams
        )
    }
}
