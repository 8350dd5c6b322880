/*
 * Connects a notifications feature to a notification-center view for the life of a screen. On
 * attach, scoped collectors send view events into the feature, turn feature state into view state
 * and turn refresh-kicker events into reload intents. Two more observers send a force-read intent
 * on each start and trigger the refresh source on each resume. View events have two subscribers,
 * one feeding the feature and one opening links, so every event passes through both. Loaded state
 * becomes up to two titled sections, or an empty state when there are no notifications at all.
 */
package app.notifications3

import app.date.DateFormatter
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.image.ImageAdapter
import app.image.ImageSource
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.notifications3.NotificationCenterContract.NotificationCenterEvent.OnNotificationButtonClicked
import app.notifications3.NotificationCenterContract.NotificationCenterEvent.OnNotificationVisible
import app.notifications3.NotificationCenterContract.NotificationCenterEvent.ReloadEvent
import app.notifications3.NotificationCenterContract.NotificationCenterState
import app.notifications3.NotificationCenterContract.NotificationCenterState.LoadedState.ItemModel
import app.notifications3.NotificationCenterContract.NotificationCenterState.LoadedState.LoadedButton
import app.notifications3.NotificationCenterContract.NotificationCenterState.LoadedState.SectionModel
import app.notifications3.NotificationsContract.Intent.ForceReadNotifications as OnForceReadNotifications
import app.notifications3.NotificationsContract.Intent.OnNotificationsVisible
import app.notifications3.NotificationsContract.Intent.Reload
import app.notifications3.NotificationsContract.State
import app.refresh.RefreshSource
import app.view.events
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.Lifecycle.LifecycleObserver
import lifecycle.bridge.lifecycleScope
import pm.tech.block.account.notification_center.NotificationCenterAppearanceConfig
import pm.tech.block.account.notification_center.data.NotificationsResponse
import pm.tech.core.sdui.ButtonConfig

/**
 * Bridges the refreshable notifications feature with [NotificationCenterContract].
 *
 * This presenter handles composition/mapping:
 * - Maps [NotificationsContract.State] into [NotificationCenterContract.NotificationCenterState].
 * - Places unread notifications first and already-read notifications below.
 * - Forwards visibility and reload events to the feature and opens button links through [LinkManager].
 */
class NotificationCenterPresenter(
    private val feature: NotificationsContract,
    private val view: NotificationCenterContract,
    private val config: NotificationCenterAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val dateFormatter: DateFormatter,
    private val openLinkManager: LinkManager,
    private val notificationFeatureRefreshEmitter: RefreshSource
) : LifecycleBinder {

    /**
     * The parent attach is called before the scoped collectors and observers are registered.
     * startStop is passed as the block to lifecycle.startStop, so the collectors belong to that
     * scope rather than to this call.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop { startStop(this) }
        lifecycle.addObserver(object : LifecycleObserver {
            // Sends the force-read intent whenever the screen starts
            override fun onStart() {
                feature.accept(OnForceReadNotifications)
            }
        })

        // Emits a refresh signal for the notifications feature on resume.
        lifecycle.addObserver(object : LifecycleObserver {
            override fun onResume() {
                // refresh runs inside a coroutine launched on the lifecycle scope, so onResume
                // returns without waiting for it. Each resume starts a new launch.
                lifecycle.lifecycleScope().launch { notificationFeatureRefreshEmitter.refresh() }
            }
        })
    }

    private fun startStop(scope: LifecycleScope) {
        collectFeatureEvents(scope)
        collectUiState(scope)
        collectRefreshes(scope)
        // Every kicker event becomes the same Reload intent, whatever its payload, just like a
        // ReloadEvent coming from the view.
        scope.collect(refreshKicker.events()) { feature.accept(Reload) }
    }

    /**
     * Both when blocks list every event type without an else branch. A new event type therefore
     * fails to compile until both collectors decide what to do with it.
     */
    private fun collectFeatureEvents(scope: LifecycleScope) {
        // Visibility and reload events go to the feature; button clicks are handled below.
        scope.bind(view.events.mapNotNull { event ->
            when (event) {
                is OnNotificationButtonClicked -> null
                is OnNotificationVisible -> OnNotificationsVisible(event.notificationsId)
                // ReloadEvent is matched as a single object, not with is, and maps to the plain
                // Reload intent.
                ReloadEvent -> Reload
            }
        }, feature)

        // Button clicks open their link.
        scope.collect(view.events) { event ->
            when (event) {
                is OnNotificationButtonClicked -> openLinkManager.open(event.link)
                is OnNotificationVisible,
                ReloadEvent -> Unit
            }
        }
    }

    private fun collectUiState(scope: LifecycleScope) {
        val featureState = feature.toStateFlow()
        // Every branch returns a non-null state, so every feature state reaches the view. The
        // error view is built only from configured texts and a button, so it shows nothing about
        // the actual failure.
        scope.bind(featureState.mapNotNull { state ->
            when (state) {
                is State.ErrorState -> NotificationCenterState.ErrorState(
                    title = config.errorState.title,
                    message = config.errorState.message,
                    buttonEntity = buttonAdapter.adapt(config.errorState.button)
                )

                is State.LoadedState -> buildViewState(state)
                is State.LoadingState -> NotificationCenterState.LoadingState
            }
        }, view)
    }

    private fun buildViewState(
        state: State.LoadedState
    ): NotificationCenterState {
        // The read and unread groups are taken as given and are not re-sorted or deduplicated
        // here.
        val items = state.notifications
        val readItems = items.readNotification
        val unreadItems = items.unreadNotification

        // Unread notifications on top, read ones below.
        val sections = buildList {
            addSection(
                items = unreadItems,
                title = config.unreadLabel
            )
            addSection(
                items = readItems,
                title = config.readLabel
            )
        }

        // Sections is empty only when both groups are empty, because addSection adds nothing for
        // an empty list. For example, 0 unread and 3 read items give one section titled with the
        // uppercased read label, not the empty state.
        return if (sections.isEmpty()) {
            NotificationCenterState.EmptyState(
                title = config.emptyState.title,
                message = config.emptyState.message
            )
        } else {
            NotificationCenterState.LoadedState(
                sections = sections
            )
        }
    }

    /**
     * This is an extension on the list being built, so the order of the addSection calls sets the
     * order of the sections on screen.
     */
    private fun MutableList<SectionModel>.addSection(
        items: List<NotificationsResponse.Item>,
        title: String
    ) {
        // Empty groups get no section.
        if (items.isEmpty()) return

        // Section titles are shown in upper case.
        val sectionTitle = title.uppercase()
        // Each item keeps its order within the group. A missing iconSrc gives a null icon. Only
        // the first button is used, so an item with two buttons shows one and an item with none
        // gets a null button. A highlighted button gets the DEPOSIT style, any other gets
        // ALWAYS_WHITE. The creation date is formatted as day, abbreviated month and 24-hour time.
        val mappedItems = items.map { item ->
            ItemModel(
                id = item.id,
                icon = item.body.iconSrc?.let(ImageSource::RemoteImage),
                title = item.body.title,
                description = item.body.description,
                createdAt = dateFormatter.format(
                    pattern = "dd MMM HH:mm",
                    date = item.createdAt
                ),
                button = item.body.buttons.firstOrNull()?.let { link ->
                    LoadedButton(
                        linkToOpen = link.link,
                        description = buttonAdapter.adapt(
                            ButtonConfig.Default(
                                link.id,
                                link.caption,
                                if (link.highlighted) ButtonConfig.Style.DEPOSIT else ButtonConfig.Style.ALWAYS_WHITE,
                                null
                            )
                        )
                    )
                },
                isRead = item.isRead
            )
        }

        // The section is added last, after all items are mapped, so a section is never added
        // without its items.
        add(SectionModel(title = sectionTitle, items = mappedItems))
    }

    // Feature labels are collected without being acted upon.
    private fun collectRefreshes(scope: LifecycleScope) {
        scope.collect(feature.toFlow()) {}
    }
}
