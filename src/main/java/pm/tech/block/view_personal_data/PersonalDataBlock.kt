/*
 * Binds a personal-data feature to its view for the lifetime of a Lifecycle. Feature states pass
 * through StateCollector and ContentMapper. These turn each state into either an error screen or a
 * processing screen, built from the configured groups of account rows and action items, and
 * deliver it to the view while started. View events go the other way: each click is looked up in
 * the config by id and becomes a navigation effect, a copy-and-toast step or a Load action. Copy
 * steps read the feature's current state at click time, so they only act once data is Loaded.
 */
package pm.tech.block.view_personal_data

import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.startStop
import bounty.button.ButtonEntityAdapter
import app.platform.Logger as ClipboardManager
import effects.ActionNavEffect
import pm.tech.block.view_personal_data.PersonalDataBlock2 as PersonalDataView
import app.header.content.callbackFlow
import app.image.ImageAdapter
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import personaldata.mapping.ValueMapper
import app.navigation2.EffectDispatcher
import pm.tech.block.view_personal_data.PersonalDataFeature.PersonalDataAction
import pm.tech.block.view_personal_data.PersonalDataFeature.PersonalDataState
import pm.tech.block.view_personal_data.PersonalDataBlock2.ViewState.Processing as ProcessingState
import pm.tech.block.view_personal_data.ViewPersonalDataAppearanceConfig.Item.AccountInfo
import pm.tech.block.view_personal_data.ViewPersonalDataAppearanceConfig.Item.ActionItem
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.toast.ToastHost

internal class PersonalDataBlock(
    private val feature: PersonalDataFeature,
    private val view: PersonalDataView,
    private val config: ViewPersonalDataAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val valueMapper: ValueMapper,
    private val navigationDispatcher: EffectDispatcher,
    private val clipboardManager: ClipboardManager,
    private val toastDispatcher: ToastHost,
) : LifecycleBinder {
    // Maps every feature state of the upstream flow to a view state
    private inner class StateCollector(
        private val flow: Flow<PersonalDataState>,
    ) : Flow<PersonalDataView.ViewState> {
        override suspend fun collect(collector: FlowCollector<PersonalDataView.ViewState>) {
            // A fresh ContentMapper wraps each downstream collector, so every collection maps
            // states on its own.
            flow.collect(ContentMapper(collector))
        }
    }

    private inner class ContentMapper(
        private val downstream: FlowCollector<PersonalDataView.ViewState>
    ) : FlowCollector<PersonalDataState> {
        override suspend fun emit(state: PersonalDataState) {
            // Loading and Loaded both give the processing screen; only toAccountRow tells them
            // apart.
            val viewState = when (state) {
                // The error screen comes entirely from config and does not depend on any data.
                PersonalDataState.Error -> PersonalDataView.ViewState.Error(
                    title = config.error.title,
                    message = config.error.message,
                    button = buttonAdapter.adapt(config.error.button),
                )
                is PersonalDataState.Loaded, PersonalDataState.Loading -> ProcessingState(
                    items = state.buildAccountInfoSection()
                )
            }
            downstream.emit(viewState)
        }
    }

    // Groups that end up empty are left out
    private fun PersonalDataState.buildAccountInfoSection() = config.items.mapNotNull { group ->
        group.map { item ->
            when (item) {
                is AccountInfo -> toAccountRow(item)
                is ActionItem -> toActionItem(item)
            }
        }.toImmutableList().takeIf { it.isNotEmpty() }
    }.toImmutableList()

    /**
     * Action items ignore the state, so they look the same before and after loading.
     */
    private fun toActionItem(item: ActionItem) = ProcessingState.ActionItem(
        title = item.title,
        leadingIcon = imageAdapter.adapt(item.leadingIcon),
        action = item.action,
        testTag = item.testTag,
    )

    private fun PersonalDataState.toAccountRow(item: AccountInfo): ProcessingState.AccountInfoItem {
        // Error never reaches this method, so the else branch here means Loading and gives the row
        // a Loading value.
        val value = if (this is PersonalDataState.Loaded) {
            var rawValue: Any? = personalData[item.id]
            // Only string values go through valueMapper, and only when the item names a value
            // source type; other values keep their raw form.
            if (item.valueSourceType != null && rawValue is String) {
                rawValue = valueMapper.map(item.id, rawValue)
            }

            // A row is copyable only with copy settings and a value; an absent key gives null and
            // so no copy option.
            val copyAvailable = item.copyInfo != null && rawValue != null

            // The confirmation flag is stored in the personal data under the confirmation id
            val confirmationInfo = item.confirmationInfo
            // A null value has nothing to confirm, so it always stays Idle.
            val confirmState = if (rawValue != null && confirmationInfo != null) {
                // Example: with data {phone: "1", phoneConfirmed: false} and confirmation id
                // phoneConfirmed, the result is ConfirmRequired if a button is configured, else
                // Idle. A value of true gives Confirmed with the verified label. An absent or
                // non-Boolean flag casts to null and gives Idle.
                when (personalData[confirmationInfo.id] as? Boolean) {
                    false -> confirmationInfo.buttonConfig?.let { ProcessingState.AccountInfoItem.AccountInfoValue.ConfirmState.ConfirmRequired(
                        button = buttonAdapter.adapt(it)
                    ) } ?: ProcessingState.AccountInfoItem.AccountInfoValue.ConfirmState.Idle
                    true -> ProcessingState.AccountInfoItem.AccountInfoValue.ConfirmState.Confirmed(
                        label = confirmationInfo.verifiedLabel
                    )
                    null -> ProcessingState.AccountInfoItem.AccountInfoValue.ConfirmState.Idle
                }
            } else ProcessingState.AccountInfoItem.AccountInfoValue.ConfirmState.Idle

            // text is the string form of the possibly mapped value, or null when the key is
            // absent.
            ProcessingState.AccountInfoItem.AccountInfoValue.Loaded(
                text = rawValue?.toString(),
                isCopyable = copyAvailable,
                confirmState = confirmState,
            )
        } else ProcessingState.AccountInfoItem.AccountInfoValue.Loading

        return ProcessingState.AccountInfoItem(
            id = item.id,
            label = item.title,
            value = value,
        )
    }

    /**
     * Shared by row clicks and copy-icon clicks: passes the value's string form to
     * clipboardManager.log, then shows an accent screen toast with the item's configured message.
     */
    private fun copyValue(value: Any, copyInfo: AccountInfo.CopyInfo) {
        clipboardManager.log(value.toString())
        toastDispatcher.show(
            ToastHost.Toast.ScreenToast(
                type = ToastHost.Toast.ToastType.AccentType,
                message = copyInfo.toast,
            )
        )
    }

    /**
     * Subscribes to the feature's event flow while created; each event is received and then
     * ignored.
     */
    private fun collectEvents(lifecycle: LifecycleScope) =
        lifecycle.collectWhenCreated(feature.toFlow()) { }

    /**
     * States reach the view only between start and stop, with the view itself acting as the
     * collector.
     */
    private fun collectState(lifecycle: LifecycleScope) = lifecycle.collectWhenStarted(
        StateCollector(feature.toStateFlow()),
        view
    )

    private fun collectViewEvents(lifecycle: LifecycleScope) = lifecycle.collectWhenCreated(
        view.callbackFlow()
    ) { event ->
        when (event) {
            is PersonalDataView.Event.AccountInfoClicked -> {
                // Clicks on ids that are not in the config are ignored.
                val item = config.itemsById[event.id]
                if (item != null) {
                    // A configured action takes precedence over copying; an item with neither does
                    // nothing.
                    when {
                        item.action != null -> navigationDispatcher.emit(ActionNavEffect(item.action))
                        item.copyInfo != null -> {
                            // Copying needs Loaded data with a non-null value for this id;
                            // otherwise the click returns with no effect.
                            val rawValue = feature.state.personalDataOrNull?.get(event.id) ?: return@collectWhenCreated
                            copyValue(rawValue, item.copyInfo)
                        }
                    }
                }
            }
            is PersonalDataView.Event.ConfirmClicked -> {
                val item = config.itemsById[event.id]
                // Nothing happens unless the item has a confirmation button that carries an
                // action.
                val confirmAction = item?.confirmationInfo?.buttonConfig?.action ?: return@collectWhenCreated
                navigationDispatcher.emit(ActionNavEffect(confirmAction))
            }
            is PersonalDataView.Event.CopyClicked -> {
                // Both the current value and the item's copy settings must exist before anything
                // is copied.
                val rawValue = feature.state.personalDataOrNull?.get(event.id) ?: return@collectWhenCreated
                val item = config.itemsById[event.id]
                val copyInfo = item?.copyInfo ?: return@collectWhenCreated
                copyValue(rawValue, copyInfo)
            }
            is PersonalDataView.Event.ActionItemClicked -> navigationDispatcher.emit(ActionNavEffect(event.action))
            // Retry sends the same Load action that each resume sends.
            PersonalDataView.Event.RetryButtonClicked -> feature.accept(PersonalDataAction.Load)
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // All three collections start inside startStop, and each one's activity window is set by
        // its collectWhenCreated or collectWhenStarted call.
        lifecycle.startStop {
            collectViewEvents(this)
            collectState(this)
            collectEvents(this)
        }
        // Reloads the personal data on every resume
        val keepSubscribed = true
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onResume() {
                // Load goes out on each resume, whatever the current state, so a Loaded screen is
                // refetched as well as an Error one.
                feature.accept(PersonalDataAction.Load)
                if (!keepSubscribed) {
                    lifecycle.removeObserver(this)
                }
            }
        })
    }
}
